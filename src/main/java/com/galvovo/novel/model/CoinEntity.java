/*
 * Holds one page of the coin ledger as a list of rows, each with a title, a coin amount and a
 * time, all as text. Rows keep reply order, and an absent data key leaves the list null.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * The user's coin ledger, paged (api/getGoldCoinsList).
 */
public class CoinEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One coin-ledger row.
     */
    public static class DataBean {
        private String title;
        /**
         * Amount held as text. Integer.parseInt("20") gives 20, while null or "" throws
         * NumberFormatException, so guard each row before summing.
         */
        private String goldCoins;
        private String time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGoldCoins() {
            return goldCoins;
        }

        public void setGoldCoins(String goldCoins) {
            this.goldCoins = goldCoins;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
