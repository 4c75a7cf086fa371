/*
 * Holds the SMS code setting response: ret and text wrap a DataEntity with one int, open, all
 * reached through plain getters and setters.
 */
package com.torvoza.forum.entity.login;

/**
 * 短信验证码设置
 */
public class VerifyCodeEntiry {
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
         * An int switch rather than a boolean; an unset value reads 0.
         */
        private int open;

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }
    }
}
