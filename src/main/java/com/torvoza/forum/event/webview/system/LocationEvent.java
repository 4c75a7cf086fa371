/*
 * Holds the same data as LocationRequestEvent, a callback name plus a tag, for requests from
 * system web pages; only the callback name is set by the constructor.
 */
package com.torvoza.forum.event.webview.system;

/**
 * 系统网页请求定位事件
 */
public class LocationEvent {
    private String callbackName;
    private String tag;

    public LocationEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
