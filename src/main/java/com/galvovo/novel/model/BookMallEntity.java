/*
 * Holds the parsed reply for the featured mall page: one data object with a banner list and three
 * book lists that share one element type. Callers read data first, then whichever list a section
 * needs. Each list is independent, so a missing key leaves only that list null.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * The 精选 page (api/getBookMall): banners, hot books, recommendations and the bottom list.
 */
public class BookMallEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<BannerBean> banner;
        private List<RecommendBean> hotList;
        private List<RecommendBean> recommend;
        /**
         * goodBook, hotList and recommend use the same element class, so code written for the
         * items of one list works unchanged for the other two.
         */
        private List<RecommendBean> goodBook;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<RecommendBean> getHotList() {
            return hotList;
        }

        public void setHotList(List<RecommendBean> hotList) {
            this.hotList = hotList;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
            this.recommend = recommend;
        }

        public List<RecommendBean> getGoodBook() {
            return goodBook;
        }

        public void setGoodBook(List<RecommendBean> goodBook) {
            this.goodBook = goodBook;
        }

        /**
         * BookBean plus summary, score and channel_str. BookMallManEntity reuses this class for
         * its lists, so any change here changes the parsing of those pages too.
         */
        public static class RecommendBean extends BookBean {
            private String summary;
            /**
             * Score is held as text. For example, Double.parseDouble("8.5") gives 8.5, while null
             * throws NullPointerException.
             */
            private String score;
            private String channel_str;

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getChannel_str() {
                return channel_str;
            }

            public void setChannel_str(String channel_str) {
                this.channel_str = channel_str;
            }
        }
    }
}
