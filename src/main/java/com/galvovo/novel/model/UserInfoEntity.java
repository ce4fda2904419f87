/*
 * Carries the user-profile reply: the BaseModel envelope wraps one data object holding name,
 * gender, mobile, avatar, coin and money balances, the invite code and today's reading time. All
 * of these are strings exactly as received. Nothing here parses or checks them, so callers convert
 * numbers themselves and must allow for null on any field the reply omits.
 */
package com.galvovo.novel.model;

/**
 * The user's profile and balances (api/getUserInfo).
 */
public class UserInfoEntity extends BaseModel {
    /**
     * Null until set or filled from a reply, so callers check it before reading the profile.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * code is the user's own invite code; gender "1" = 男, "2" = 女, "0" = unset; todayDuration is seconds.
     */
    public static class DataBean {
        private String name;
        private String gender;
        private String mobile;
        private String avatar;
        /**
         * Balances are text, not numbers, so any arithmetic on them needs a parse that tolerates
         * null or a malformed value.
         */
        private String goldCoins;
        private String money;
        private String todayGoldCoins;
        private String proportion;
        private String code;
        /**
         * Seconds as text, so showing whole minutes means parsing and dividing by 60; for example,
         * "125" gives 2 minutes.
         */
        private String todayDuration;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGoldCoins() {
            return goldCoins;
        }

        public void setGoldCoins(String goldCoins) {
            this.goldCoins = goldCoins;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTodayGoldCoins() {
            return todayGoldCoins;
        }

        public void setTodayGoldCoins(String todayGoldCoins) {
            this.todayGoldCoins = todayGoldCoins;
        }

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTodayDuration() {
            return todayDuration;
        }

        public void setTodayDuration(String todayDuration) {
            this.todayDuration = todayDuration;
        }
    }
}
