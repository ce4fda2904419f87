/*
 * Holds the sign-in calendar reply: a data object with the current streak, tomorrow's reward and a
 * list of day entries. All counts are strings that the caller must parse. A missing data key
 * leaves everything unreachable, because getData returns null. Each day entry carries its own coin
 * figures, a status and a doubleId.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * Sign-in calendar (api/getSignIn).
 */
public class DaysEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Streak length as text. Integer.parseInt("3") gives 3, and null throws
         * NumberFormatException.
         */
        private String continuousNum;
        private String tomorrowGoldCoin;
        /**
         * Day entries in reply order, or null when the key is absent. Looking up a day by its type
         * string, as in "3".equals(day.getType()), does not depend on that order.
         */
        private List<SignInListBean> signInList;

        public String getContinuousNum() {
            return continuousNum;
        }

        public void setContinuousNum(String continuousNum) {
            this.continuousNum = continuousNum;
        }

        public String getTomorrowGoldCoin() {
            return tomorrowGoldCoin;
        }

        public void setTomorrowGoldCoin(String tomorrowGoldCoin) {
            this.tomorrowGoldCoin = tomorrowGoldCoin;
        }

        public List<SignInListBean> getSignInList() {
            return signInList;
        }

        public void setSignInList(List<SignInListBean> signInList) {
            this.signInList = signInList;
        }

        /**
         * One day of the 7-day sign-in table; type is the day index "1".."7", status "1" = signed.
         */
        public static class SignInListBean {
            /**
             * goldCoin and signInGoldCoins are two separate coin figures. Both are text and are
             * parsed by the caller, not here.
             */
            private String goldCoin;
            private String status;
            private String signInGoldCoins;
            private String type;
            /**
             * Kept as text exactly as sent, and null when the key is absent.
             */
            private String doubleId;

            public String getGoldCoin() {
                return goldCoin;
            }

            public void setGoldCoin(String goldCoin) {
                this.goldCoin = goldCoin;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSignInGoldCoins() {
                return signInGoldCoins;
            }

            public void setSignInGoldCoins(String signInGoldCoins) {
                this.signInGoldCoins = signInGoldCoins;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getDoubleId() {
                return doubleId;
            }

            public void setDoubleId(String doubleId) {
                this.doubleId = doubleId;
            }
        }
    }
}
