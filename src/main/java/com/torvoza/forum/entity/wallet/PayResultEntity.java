/*
 * Carries the result of placing an order: status ret, message text and one data block with two
 * alternatives. One is a single string under ali; the other is a nested block of seven string
 * fields under wx. Nothing here chooses between them, and both stay null until set, so a caller
 * must null-check whichever it reads.
 */
package com.torvoza.forum.entity.wallet;

/** 下单结果：支付宝订单串或微信支付参数 */
public class PayResultEntity {
    private int ret;
    private String text;
    private PayResultData data;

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

    public PayResultData getData() {
        return data;
    }

    public void setData(PayResultData data) {
        this.data = data;
    }

    public static class PayResultData {
        private String ali;
        /**
         * Null unless set, so getWx().getSign() on a response where only ali was set throws
         * NullPointerException.
         */
        private PayResultWX wx;

        public String getAli() {
            return ali;
        }

        public void setAli(String ali) {
            this.ali = ali;
        }

        public PayResultWX getWx() {
            return wx;
        }

        public void setWx(PayResultWX wx) {
            this.wx = wx;
        }

        /**
         * Plain holder; no method checks that all seven fields are present before use.
         */
        public static class PayResultWX {
            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * Named packageValue because package is a reserved word in Java and cannot be a field
             * name.
             */
            private String packageValue;
            private String noncestr;
            /**
             * All seven values, timestamp included, are Strings, so the exact text set is kept,
             * with no number parsing or formatting here.
             */
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public void setPackageValue(String packageValue) {
                this.packageValue = packageValue;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
