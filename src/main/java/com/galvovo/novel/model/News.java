/*
 * Holds one page of news items, each with id, title, source, mdt, old_pic and summary, all as
 * text. The list keeps reply order and is null when the reply has no data key.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * A paged news list of one category (headlines/getNews).
 */
public class News extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id is text, so use equals to compare ids, because == compares references.
         */
        private String id;
        private String title;
        private String source;
        /**
         * With Gson's default naming, mdt and old_pic must keep these exact names to match their
         * keys; a renamed field parses as null.
         */
        private String mdt;
        private String old_pic;
        /**
         * May be null when the key is absent, so check before showing or measuring it.
         */
        private String summary;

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

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getMdt() {
            return mdt;
        }

        public void setMdt(String mdt) {
            this.mdt = mdt;
        }

        public String getOld_pic() {
            return old_pic;
        }

        public void setOld_pic(String old_pic) {
            this.old_pic = old_pic;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
}
