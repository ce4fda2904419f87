/*
 * Holds a book's chapter list as parsed rows of id and title. List index 0 is the first row of the
 * reply, and the order is never changed here.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * A book's chapters in reading order (api/getChapterList).
 */
public class CatalogListEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One chapter; id is a numeric string that fits a long.
     */
    public static class DataBean {
        /**
         * Stored as text. Long.parseLong("1024") gives 1024L, while null or a non-digit value
         * throws NumberFormatException, so parse once and check the result.
         */
        private String id;
        private String title;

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
    }
}
