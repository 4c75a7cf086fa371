/*
 * Generic answer envelope. data is typed Object, so fastjson leaves it as a JSONObject or
 * JSONArray, and callers convert it to a concrete entity themselves.
 */
package com.torvoza.forum.entity;

/**
 * 服务器通用答复：ret 为 0 表示成功，text 为提示，data 为数据
 */
public class BaseResultEntity {

    private int ret;
    private String text;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
