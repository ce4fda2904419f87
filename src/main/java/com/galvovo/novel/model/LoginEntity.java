/*
 * Holds the login reply as one data object carrying two user ids, both as text.
 */
package com.galvovo.novel.model;

/**
 * Reply to the mobile, WeChat and QQ logins.
 */
public class LoginEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userId;
        /**
         * h5UserId is a second id kept apart from userId. Neither is checked here, and each is
         * null when its key is missing.
         */
        private String h5UserId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getH5UserId() {
            return h5UserId;
        }

        public void setH5UserId(String h5UserId) {
            this.h5UserId = h5UserId;
        }
    }
}
