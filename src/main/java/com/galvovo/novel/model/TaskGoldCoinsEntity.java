/*
 * Holds the reply to claiming a task reward as one data object with three text members. One member
 * needs a Gson annotation to map its key.
 */
package com.galvovo.novel.model;

import com.google.gson.annotations.SerializedName;

/**
 * Coins credited for a task (api/getReceive).
 */
public class TaskGoldCoinsEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * doubleX holds the JSON key "double" (a Java keyword); "doubleX" is read too.
     */
    public static class DataBean {
        /**
         * When serializing, Gson writes this field under "double". When reading an object that has
         * both keys, the value Gson processes last wins.
         */
        @SerializedName(value = "double", alternate = {"doubleX"})
        private String doubleX;
        /**
         * Coins as text. Integer.parseInt("40") gives 40, and null throws NumberFormatException.
         */
        private String taskGoldCoins;
        private String doubleId;

        public String getDoubleX() {
            return doubleX;
        }

        public void setDoubleX(String doubleX) {
            this.doubleX = doubleX;
        }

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
