/*
 * Wraps the invite reply: data holds one poster image URL as a string, and either may be null when
 * the reply omits it.
 */
package com.galvovo.novel.model;

/**
 * The invite poster image URL (api/getUserInvite).
 */
public class UserInviteEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String poster;

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }
    }
}
