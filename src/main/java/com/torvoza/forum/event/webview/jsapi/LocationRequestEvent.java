/*
 * Carries the name of the page callback that is to receive a location, plus a tag; the constructor
 * sets the name and leaves the tag null.
 */
package com.torvoza.forum.event.webview.jsapi;

/**
 * 网页请求定位事件
 */
public class LocationRequestEvent {
    private String callbackName;
    private String tag;

    public LocationRequestEvent(String callbackName) {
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
