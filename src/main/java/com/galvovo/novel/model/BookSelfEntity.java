/*
 * Holds the parsed reply for the bookshelf page: a data object with three lists, holding shelved
 * books, recently read books and notices. The two book lists wrap BookBean in separate empty
 * subclasses. Each list is null on its own when its key is missing.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * The shelf page (api/getBookshelf): shelved books, recently read books and notice titles.
 */
public class BookSelfEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<NovelShelfBean> novel_shelf;
        private List<NovelLatelyBean> novel_lately;
        private List<NoticeListBean> noticeList;

        public List<NovelShelfBean> getNovel_shelf() {
            return novel_shelf;
        }

        public void setNovel_shelf(List<NovelShelfBean> novel_shelf) {
            this.novel_shelf = novel_shelf;
        }

        public List<NovelLatelyBean> getNovel_lately() {
            return novel_lately;
        }

        public void setNovel_lately(List<NovelLatelyBean> novel_lately) {
            this.novel_lately = novel_lately;
        }

        public List<NoticeListBean> getNoticeList() {
            return noticeList;
        }

        public void setNoticeList(List<NoticeListBean> noticeList) {
            this.noticeList = noticeList;
        }

        /**
         * Adds nothing to BookBean. Shelf items and recent items parse the same way and differ
         * only in which list holds them.
         */
        public static class NovelShelfBean extends BookBean {
        }

        public static class NovelLatelyBean extends BookBean {
        }

        /**
         * Only the title of each notice is kept; Gson drops any other keys in a notice object
         * during parsing.
         */
        public static class NoticeListBean {
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
