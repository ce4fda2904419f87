/*
 * Holds one page of a book list as a list of books, each a BookBean plus a summary and a shelf
 * flag. The list is null when data is missing, so callers check for null before reading its size.
 */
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
    public static class DataBean extends BookBean {
        private String summary;
        /**
         * Text flag. "1".equals(isBookshelf) keeps a null value from throwing.
         */
        private String isBookshelf;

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
