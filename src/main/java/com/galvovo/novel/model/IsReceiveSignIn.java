/*
 * Holds the reply that says whether today's sign-in has been made, as one data object with a text
 * status.
 */
package com.galvovo.novel.model;

/**
 * Whether today's sign-in is done (api/isReceiveSignIn).
 */
public class IsReceiveSignIn extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * status "0" = not signed in today.
     */
    public static class DataBean {
        /**
         * Test with "0".equals(status) so that a missing status key reads as false instead of
         * throwing.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
