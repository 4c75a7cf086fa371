/*
 * Holds the ret/text/data reply whose data, GoldLevelEntity, gathers gold, level, assign and
 * reward fields side by side. Nearly all of them are Strings, including gold_num, balance and
 * u_level_num, so any numeric use needs parsing first; is_assign is the only int. Getter names
 * keep the fields' underscores, for example getU_level_num, so the accessors line up one to one
 * with the fields.
 */
package com.torvoza.forum.entity.gold;

/**
 * 用户金币、等级、签到与打赏设置的答复
 */
public class ResultGoldLevelEntity {

    private int ret;

    private String text;

    private GoldLevelEntity data;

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

    public GoldLevelEntity getData() {
        return data;
    }

    public void setData(GoldLevelEntity data) {
        this.data = data;
    }

    /**
     * 金币、等级、签到与打赏设置
     */
    public static class GoldLevelEntity {

        private String gold_name;

        /**
         * A String, so sorting or adding must parse it; Integer.parseInt("120") gives 120, while
         * null, or text with a decimal point such as "1.5", throws NumberFormatException.
         */
        private String gold_num;

        private String gold_url;

        /**
         * Also a String, kept apart from gold_num, so setting one does not change the other; a
         * decimal value needs Double.parseDouble, which turns "12.50" into 12.5.
         */
        private String balance;

        private String level_name;

        private String level_url;

        private String u_level_name;

        /**
         * Paired with u_level_name by name only; nothing checks that the two describe the same
         * level.
         */
        private String u_level_num;

        /**
         * The only int in this class, so it reads as 0 when never set, the same as an explicit 0.
         */
        private int is_assign;

        private String assign_name;

        private String assign_str;

        private String assign_url;

        private String reward_txt;

        public String getGold_name() {
            return gold_name;
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        public String getGold_num() {
            return gold_num;
        }

        public void setGold_num(String gold_num) {
            this.gold_num = gold_num;
        }

        public String getGold_url() {
            return gold_url;
        }

        public void setGold_url(String gold_url) {
            this.gold_url = gold_url;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getLevel_url() {
            return level_url;
        }

        public void setLevel_url(String level_url) {
            this.level_url = level_url;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public String getU_level_num() {
            return u_level_num;
        }

        public void setU_level_num(String u_level_num) {
            this.u_level_num = u_level_num;
        }

        public int getIs_assign() {
            return is_assign;
        }

        public void setIs_assign(int is_assign) {
            this.is_assign = is_assign;
        }

        public String getAssign_name() {
            return assign_name;
        }

        public void setAssign_name(String assign_name) {
            this.assign_name = assign_name;
        }

        public String getAssign_str() {
            return assign_str;
        }

        public void setAssign_str(String assign_str) {
            this.assign_str = assign_str;
        }

        public String getAssign_url() {
            return assign_url;
        }

        public void setAssign_url(String assign_url) {
            this.assign_url = assign_url;
        }

        public String getReward_txt() {
            return reward_txt;
        }

        public void setReward_txt(String reward_txt) {
            this.reward_txt = reward_txt;
        }
    }
}
