/*
 * Holds the reply to claiming a gift reward as one data object with a coin amount and a doubleId,
 * both as text.
 */
package com.galvovo.novel.model;

/**
 * Reward of a reading / newbie gift (headlines/receiveGiftRead, headlines/receiveGiftTasks).
 */
public class NmbEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Coins as text. Integer.parseInt("50") gives 50, while null or "" throws
         * NumberFormatException, so guard before adding it to a total.
         */
        private String taskGoldCoins;
        private String doubleId;

        public String getTaskGoldCoins() {
            return taskGoldCoins;
        }

        public void setTaskGoldCoins(String taskGoldCoins) {
            this.taskGoldCoins = taskGoldCoins;
        }

        public String getDoubleId() {
            return doubleId;
        }

        public void setDoubleId(String doubleId) {
            this.doubleId = doubleId;
        }
    }
}
