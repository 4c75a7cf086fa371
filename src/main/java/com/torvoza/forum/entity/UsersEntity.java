/*
 * Login or registration reply with a ret code, text and data. data is a UserDataEntity, the same
 * ActiveAndroid model stored in user_data, so the parsed user can be saved directly.
 */
package com.torvoza.forum.entity;

/**
 * 登录、注册返回的用户
 */
public class UsersEntity {
    private int ret;
    private String text;
    private UserDataEntity data;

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

    public UserDataEntity getData() {
        return data;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }
}
