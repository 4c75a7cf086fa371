/*
 * Carries a hide value, a menu type and a request tag from a web page. The constructor sets the
 * hide value and the type, and the tag stays null until it is set.
 */
package com.torvoza.forum.event.webview;

/**
 * 网页隐藏菜单事件
 */
public class HideMenuEvent {
    private int hideValue;
    private int type;
    private String tag;

    public HideMenuEvent(int hideValue, int type) {
        this.hideValue = hideValue;
        this.type = type;
    }

    public int getHideValue() {
        return hideValue;
    }

    public void setHideValue(int hideValue) {
        this.hideValue = hideValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The getters below are second names: getHideFlag reads hideValue, getMenuType and getMenuItem
     * both read type, and getRequestTag reads tag.
     */
    public int getHideFlag() {
        return hideValue;
    }

    public int getMenuType() {
        return type;
    }

    public int getMenuItem() {
        return type;
    }

    public String getRequestTag() {
        return tag;
    }
}
