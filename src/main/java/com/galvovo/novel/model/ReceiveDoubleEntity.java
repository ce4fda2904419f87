/*
 * Holds the reply to claiming a double reward as one data object with a single coin amount.
 */
package com.galvovo.novel.model;

/**
 * Coins credited for a double voucher (api/receiveDouble).
 */
public class ReceiveDoubleEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Amount as text. Parse it before any arithmetic; null makes Integer.parseInt throw
         * NumberFormatException.
         */
        private String doubleGoldCoins;

        public String getDoubleGoldCoins() {
            return doubleGoldCoins;
        }

        public void setDoubleGoldCoins(String doubleGoldCoins) {
            this.doubleGoldCoins = doubleGoldCoins;
        }
    }
}
