/*
 * Holds the account status response: ret and text wrap a DataEntity with one int, login_status.
 * Values pass through getters and setters unchanged.
 */
package com.torvoza.forum.entity.login;

/**
 * 账号状态的答复
 */
public class UserStatusEntity {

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

    /**
     * login_status 为 0 时登录已失效
     */
    public static class DataEntity {

        /**
         * A response without this value leaves it at the int default 0, which reads the same as an
         * expired login.
         */
        private int login_status;

        public int getLogin_status() {
            return login_status;
        }

        public void setLogin_status(int login_status) {
            this.login_status = login_status;
        }
    }
}
