/*
 * Holds one chapter's reply as a data object with id, title and content. The caller reads data
 * first, which is null when the key is missing.
 */
package com.galvovo.novel.model;

/**
 * A chapter's text (api/getChapterContent).
 */
public class NovelConEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One chapter's id, title and plain text.
     */
    public static class DataBean {
        private String id;
        private String title;
        /**
         * The whole chapter body in one string. It is held as sent, with no splitting or trimming
         * here, and is null if the reply omits it.
         */
        private String content;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
