/*
 * Holds the parsed reply for a gender-specific mall page: a data object with a hot list and a
 * recommended list. It has no element class of its own. Both lists reuse the featured page's
 * RecommendBean, so their items also carry summary, score and channel_str.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * The 男生 / 女生 mall pages (api/getBookMallMan, api/getBookMallWoman); the books have the
 * same members as the 精选 page's.
 */
public class BookMallManEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * When a key is absent, its list is left null rather than empty, so check each list before
         * iterating.
         */
        private List<BookMallEntity.DataBean.RecommendBean> hotList;
        private List<BookMallEntity.DataBean.RecommendBean> recommend;

        public List<BookMallEntity.DataBean.RecommendBean> getHotList() {
            return hotList;
        }

        public void setHotList(List<BookMallEntity.DataBean.RecommendBean> hotList) {
            this.hotList = hotList;
        }

        public List<BookMallEntity.DataBean.RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<BookMallEntity.DataBean.RecommendBean> recommend) {
            this.recommend = recommend;
        }
    }
}
