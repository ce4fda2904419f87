/*
 * Groups one label's id and name with a list of its books, which reuse BookBean through an empty
 * subclass.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * A label section: the label and some of its books.
 */
public class LabelBean {
    private String id;
    private String name;
    /**
     * Books of this label. This is null when the key is absent, so check it before reading its
     * size.
     */
    private List<ListBean> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Adds nothing to BookBean.
     */
    public static class ListBean extends BookBean {
    }
}
