/*
 * Holds the parsed reply for one book's detail page: a single data object with the book itself and
 * a list of related books, every member stored as text. Readers go from data to novel or
 * recommend, and each step is null when its key is missing, so callers check before chaining.
 * Counts and flags arrive as strings and nothing here parses them, so any arithmetic or comparison
 * happens in the caller.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * Book detail page (api/getNovelInfo): the book and related books.
 */
public class BookInfoEntity extends BaseModel {
    /**
     * Null until a reply is parsed or setData is called; a reply with no data key leaves it null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the reply. getNovel and getRecommend return the stored objects themselves, not
     * copies, so edits made through them change this instance.
     */
    public static class DataBean {
        private NovelBean novel;
        /**
         * Related books. This is null when the key is absent and empty when the reply sends an
         * empty array, so test for both before showing the section.
         */
        private List<RecommendBean> recommend;

        public NovelBean getNovel() {
            return novel;
        }

        public void setNovel(NovelBean novel) {
            this.novel = novel;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
            this.recommend = recommend;
        }

        /**
         * isBookshelf / isBookDownload are "1" when the user has the book on the shelf / in downloads.
         */
        public static class NovelBean {
            private String title;
            private String author;
            private String img;
            private String shelf;
            private String download;
            /**
             * hits, chaptersCount and words are counts held as text, so parse them before doing
             * sums: Integer.parseInt("1200") gives 1200, while null or "" throws
             * NumberFormatException.
             */
            private String hits;
            private String chaptersCount;
            private String words;
            private String summary;
            private String channel_str;
            private String score;
            /**
             * Compare with "1".equals(isBookshelf) so that a null flag reads as not shelved
             * instead of throwing.
             */
            private String isBookshelf;
            private String isBookDownload;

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

            public String getShelf() {
                return shelf;
            }

            public void setShelf(String shelf) {
                this.shelf = shelf;
            }

            public String getDownload() {
                return download;
            }

            public void setDownload(String download) {
                this.download = download;
            }

            public String getHits() {
                return hits;
            }

            public void setHits(String hits) {
                this.hits = hits;
            }

            public String getChaptersCount() {
                return chaptersCount;
            }

            public void setChaptersCount(String chaptersCount) {
                this.chaptersCount = chaptersCount;
            }

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getChannel_str() {
                return channel_str;
            }

            public void setChannel_str(String channel_str) {
                this.channel_str = channel_str;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getIsBookshelf() {
                return isBookshelf;
            }

            public void setIsBookshelf(String isBookshelf) {
                this.isBookshelf = isBookshelf;
            }

            public String getIsBookDownload() {
                return isBookDownload;
            }

            public void setIsBookDownload(String isBookDownload) {
                this.isBookDownload = isBookDownload;
            }
        }

        /**
         * Adds no members to BookBean; the separate type only gives the recommend list its own
         * element class.
         */
        public static class RecommendBean extends BookBean {
        }
    }
}
