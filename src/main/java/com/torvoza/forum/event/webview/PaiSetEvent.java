/*
 * Carries the name of the page function to call after publishing in the local circle, plus a tag;
 * only the name is set at construction.
 */
package com.torvoza.forum.event.webview;

/**
 * 本地圈发布回调注册事件
 */
public class PaiSetEvent {
    private String functionName;
    private String tag;

    public PaiSetEvent(String functionName) {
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
