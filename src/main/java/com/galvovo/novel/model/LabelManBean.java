/*
 * Holds one label's id and name as text; it is filled as an element of LabelChoicEntity's two
 * lists.
 */
package com.galvovo.novel.model;

/**
 * One label of the 分类 tab.
 */
public class LabelManBean {
    private String id;
    private String name;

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
}
