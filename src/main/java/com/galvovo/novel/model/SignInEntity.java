/*
 * Holds the sign-in claim reply as one data object with the coins credited and a doubleId, both as
 * text.
 */
package com.galvovo.novel.model;

/**
 * Coins credited for today's sign-in (api/receiveSignIn).
 */
public class SignInEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * This differs from DaysEntity's signInGoldCoins by one letter, and each name must match
         * its own key. Integer.parseInt("10") gives 10, and null throws NumberFormatException.
         */
        private String signInGoldCoin;
        private String doubleId;

        public String getSignInGoldCoin() {
            return signInGoldCoin;
        }

        public void setSignInGoldCoin(String signInGoldCoin) {
            this.signInGoldCoin = signInGoldCoin;
        }

        public String getDoubleId() {
            return doubleId;
        }

        public void setDoubleId(String doubleId) {
            this.doubleId = doubleId;
        }
    }
}
