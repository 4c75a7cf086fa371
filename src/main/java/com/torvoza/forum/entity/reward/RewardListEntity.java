/*
 * Holds a reward list reply: a ret code, a text message and a data object with two lists, cash and
 * gold, that share one item type. Each item names a user by uid, username, avatar and sign, and
 * adds a floor and a followed value. Values are only stored and returned.
 */
package com.torvoza.forum.entity.reward;

import java.util.List;

/** 打赏列表 */
public class RewardListEntity {
    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * cash and gold are set and read separately; either can be null while the other is filled,
         * so check each one.
         */
        private List<RewardListItem> cash;
        private List<RewardListItem> gold;

        public List<RewardListItem> getCash() {
            return cash;
        }

        public void setCash(List<RewardListItem> cash) {
            this.cash = cash;
        }

        public List<RewardListItem> getGold() {
            return gold;
        }

        public void setGold(List<RewardListItem> gold) {
            this.gold = gold;
        }

        /**
         * Shared by both lists, so a field added here appears in cash and gold items alike.
         */
        public static class RewardListItem {
            private int uid;
            private String username;
            private String avatar;
            private String sign;
            private int floor;
            /**
             * floor and followed are ints that read 0 when absent, and this class gives no meaning
             * to their values.
             */
            private int followed;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getFloor() {
                return floor;
            }

            public void setFloor(int floor) {
                this.floor = floor;
            }

            public int getFollowed() {
                return followed;
            }

            public void setFollowed(int followed) {
                this.followed = followed;
            }
        }
    }
}
