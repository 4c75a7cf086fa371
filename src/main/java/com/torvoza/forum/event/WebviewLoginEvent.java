/*
 * Carries the function name passed to the constructor, which setFunctionName can replace later,
 * plus an optional tag that stays null unless setTag is called.
 */
package com.torvoza.forum.event;

/**
 * 网页登录回调事件
 */
public class WebviewLoginEvent {
    private String functionName;
    private String tag;

    public WebviewLoginEvent(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
