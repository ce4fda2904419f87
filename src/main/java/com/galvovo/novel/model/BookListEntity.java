package com.galvovo.novel.model;

import java.util.List;

/**
 * A paged book list (label, shelf, history, finished, new, hot, search, downloads).
 */
public class BookListEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One book of a paged list; id is a numeric string.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String author;
        private String img;
        private String summary;
        private String isBookshelf;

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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getIsBookshelf() {
            return isBookshelf;
        }

        public void setIsBookshelf(String isBookshelf) {
            this.isBookshelf = isBookshelf;
        }
    }
}
