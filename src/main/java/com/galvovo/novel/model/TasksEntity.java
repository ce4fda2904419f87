/*
 * Holds the task list as a list of task rows, each with its reward, counters and a status code,
 * all as text. Rows keep reply order. The list is null when the reply has no data key, so callers
 * check before iterating.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * The task list (api/getTasks).
 */
public class TasksEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One task; status "0" = to do, "1" = reward claimable, "2" = done.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String goldCoins;
        /**
         * type is text and Gson leaves it null when absent. Null-check it before a switch, because
         * switching on a null String throws NullPointerException.
         */
        private String type;
        /**
         * num, successNum and successReceiveNum are counts held as text, so parse them before
         * comparing: Integer.parseInt("10") > Integer.parseInt("9") holds, while
         * "10".compareTo("9") is negative.
         */
        private String num;
        private String remarks;
        /**
         * Compare with "1".equals(status) so that a null status reads as not claimable instead of
         * throwing.
         */
        private String status;
        private String successNum;
        private String successReceiveNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGoldCoins() {
            return goldCoins;
        }

        public void setGoldCoins(String goldCoins) {
            this.goldCoins = goldCoins;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSuccessNum() {
            return successNum;
        }

        public void setSuccessNum(String successNum) {
            this.successNum = successNum;
        }

        public String getSuccessReceiveNum() {
            return successReceiveNum;
        }

        public void setSuccessReceiveNum(String successReceiveNum) {
            this.successReceiveNum = successReceiveNum;
        }
    }
}
