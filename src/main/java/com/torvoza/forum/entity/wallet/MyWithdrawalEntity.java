/*
 * Wraps a response status ret, a message text and one nested block of withdrawal settings: a
 * nickname, two int values named phone and pwd, a tip string, a minimum, a maximum and three fee
 * figures. There are only getters and setters, with no validation or arithmetic, so numbers are
 * stored exactly as set and unset doubles read 0.0.
 */
package com.torvoza.forum.entity.wallet;

/** 提现信息 */
public class MyWithdrawalEntity {
    private int ret;
    private String text;
    /**
     * Unlike the shipping address response, neither this class nor its nested block is
     * Serializable.
     */
    private MyWithdrawalData data;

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

    public MyWithdrawalData getData() {
        return data;
    }

    public void setData(MyWithdrawalData data) {
        this.data = data;
    }

    public static class MyWithdrawalData {
        private String nickname;
        private int phone;
        private int pwd;
        private String tips;
        /**
         * min, fee, fee_min and fee_max are doubles, while max below is a String, so a range check
         * such as min <= amount <= max must first parse max, for example "500" to 500.0.
         */
        private double min;
        private String max;
        private double fee;
        private double fee_min;
        private double fee_max;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getPhone() {
            return phone;
        }

        public void setPhone(int phone) {
            this.phone = phone;
        }

        public int getPwd() {
            return pwd;
        }

        public void setPwd(int pwd) {
            this.pwd = pwd;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public double getFee_min() {
            return fee_min;
        }

        public void setFee_min(double fee_min) {
            this.fee_min = fee_min;
        }

        public double getFee_max() {
            return fee_max;
        }

        public void setFee_max(double fee_max) {
            this.fee_max = fee_max;
        }
    }
}
