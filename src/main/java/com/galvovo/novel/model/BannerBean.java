/*
 * Plain holder with getters and setters and no logic.
 */
package com.galvovo.novel.model;

/**
 * One banner of the 精选 page: a cover image and the id of the book it opens.
 */
public class BannerBean {
    private String id;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
