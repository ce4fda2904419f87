/*
 * Holds the app-update reply: the BaseModel envelope plus one data object whose string fields
 * carry the update status, change notes, version name, force flag and download address.
 * Deserialization or the setters fill it in, and callers read it back through the getters.
 */
package com.galvovo.novel.model;

/**
 * App update info (api/getAppUpdateInfo).
 */
public class UpdateInfoEntity extends BaseModel {
    /**
     * Null until set or filled from a reply, so callers check it before reading any flag.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * status "1" = an update exists; forceUpdateFlg "1" = it is forced.
     */
    public static class DataBean {
        /**
         * A string like every other field here, so an update check compares text against "1", and
         * an absent value stays null.
         */
        private String status;
        private String updateContent;
        private String versionName;
        private String forceUpdateFlg;
        /**
         * The place to fetch the update from, kept as received; nothing here parses or checks it.
         */
        private String updateAddress;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getForceUpdateFlg() {
            return forceUpdateFlg;
        }

        public void setForceUpdateFlg(String forceUpdateFlg) {
            this.forceUpdateFlg = forceUpdateFlg;
        }

        public String getUpdateAddress() {
            return updateAddress;
        }

        public void setUpdateAddress(String updateAddress) {
            this.updateAddress = updateAddress;
        }
    }
}
