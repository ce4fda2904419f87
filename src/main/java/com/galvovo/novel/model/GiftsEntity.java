/*
 * Holds the gift-box reply as one data object with two text members, both parsed by the caller.
 */
package com.galvovo.novel.model;

/**
 * The timed gift box (headlines/getGifts).
 */
public class GiftsEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * status "1" = a gift can be opened, "0" = wait remain_t seconds.
     */
    public static class DataBean {
        private String status;
        /**
         * Seconds as text. Long.parseLong("90") gives 90, so a countdown in milliseconds is 90 *
         * 1000 = 90000; null throws NumberFormatException.
         */
        private String remain_t;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemain_t() {
            return remain_t;
        }

        public void setRemain_t(String remain_t) {
            this.remain_t = remain_t;
        }
    }
}
