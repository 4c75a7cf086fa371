/*
 * Holds a third-party authorization result as five strings: source, type, open id, union id and
 * user name. Only the implicit constructor exists, so each field is null until its setter runs,
 * and no field is checked or derived from another.
 */
package com.torvoza.forum.event.webview.login;

/**
 * 第三方授权结果
 */
public class ThirdLoginEvent {
    private String from;
    private String type;
    private String openId;
    private String unionId;
    private String userName;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
