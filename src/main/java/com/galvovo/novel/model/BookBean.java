/*
 * Plain holder with getters and setters for the fields every book shares, and no logic.
 */
package com.galvovo.novel.model;

/**
 * The members every book of a list has (id, title, author, cover img); the list beans of the
 * entities (shelf, mall, detail recommendations, labels, paged lists) extend it.
 */
public class BookBean {
    /**
     * All fields, id included, are strings exactly as the server sends them; nothing here parses
     * or checks them.
     */
    private String id;
    private String title;
    private String author;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
