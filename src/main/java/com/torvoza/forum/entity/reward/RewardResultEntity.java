/*
 * Holds the result of a reward: a ret code, a text message and a data object with gold and cash
 * ints. Both read 0 when not set, so a caller cannot tell an absent id from an id of 0.
 */
package com.torvoza.forum.entity.reward;

/** 打赏结果：gold 金币打赏记录id，cash 现金打赏的订单id */
public class RewardResultEntity {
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
        private int gold;
        private int cash;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }
    }
}
