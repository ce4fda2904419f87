/*
 * Holds the opened-box reply as one data object with the coins won and a doubleId, both as text.
 */
package com.galvovo.novel.model;

/**
 * Coins from an opened gift box (headlines/receiveGifts).
 */
public class ReceiveGiftsEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Integer.parseInt("30") gives 30, while null or "" throws NumberFormatException. doubleId
         * below is also text and is null when absent.
         */
        private String giftsGoldCoins;
        private String doubleId;

        public String getGiftsGoldCoins() {
            return giftsGoldCoins;
        }

        public void setGiftsGoldCoins(String giftsGoldCoins) {
            this.giftsGoldCoins = giftsGoldCoins;
        }

        public String getDoubleId() {
            return doubleId;
        }

        public void setDoubleId(String doubleId) {
            this.doubleId = doubleId;
        }
    }
}
