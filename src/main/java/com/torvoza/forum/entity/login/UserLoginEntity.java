/*
 * ActiveAndroid model for the user_login table, with one row per saved account holding username,
 * password and login time columns. Model supplies the row id, save and delete.
 */
package com.torvoza.forum.entity.login;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 登录过的账号（登录框下拉列表）
 */
@Table(name = "user_login")
public class UserLoginEntity extends Model {

    @Column(name = "username")
    private String userName;

    @Column(name = "password")
    private String userPassword;

    /**
     * Login time is a String column, so sorting rows by it orders text, not dates.
     */
    @Column(name = "logintime")
    private String loginTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
