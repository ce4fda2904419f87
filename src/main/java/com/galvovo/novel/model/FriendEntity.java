/*
 * Holds the invited-friends reply: one data object with a friend count, coin totals and a list of
 * friends. Each friend row has an id, a display name, an avatar, a coin figure and a status, all
 * as text. The totals and the list come from the same reply, and nothing here recomputes the
 * totals from the rows.
 */
package com.galvovo.novel.model;

import java.util.List;

/**
 * Invited friends and the coins earned from them (headlines/getFriends).
 */
public class FriendEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * count is not derived from friendsArr, and nothing here keeps it equal to
         * friendsArr.size(), so the two can disagree.
         */
        private String count;
        private String goldCoins;
        /**
         * intransit is a separate coin figure kept as text. Integer.parseInt on null or "" throws
         * NumberFormatException.
         */
        private String intransit;
        /**
         * Null when the reply has no friendsArr key. The getter returns this list itself, so edits
         * made through it change this object.
         */
        private List<FriendsArrBean> friendsArr;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getGoldCoins() {
            return goldCoins;
        }

        public void setGoldCoins(String goldCoins) {
            this.goldCoins = goldCoins;
        }

        public String getIntransit() {
            return intransit;
        }

        public void setIntransit(String intransit) {
            this.intransit = intransit;
        }

        public List<FriendsArrBean> getFriendsArr() {
            return friendsArr;
        }

        public void setFriendsArr(List<FriendsArrBean> friendsArr) {
            this.friendsArr = friendsArr;
        }

        public static class FriendsArrBean {
            /**
             * friendsId is text, so compare ids with equals, because == compares references.
             */
            private String friendsId;
            private String name;
            private String avatar;
            private String goldCoins;
            /**
             * status is a text code. Compare it as "1".equals(status) so that a null value does
             * not throw.
             */
            private String status;

            public String getFriendsId() {
                return friendsId;
            }

            public void setFriendsId(String friendsId) {
                this.friendsId = friendsId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
