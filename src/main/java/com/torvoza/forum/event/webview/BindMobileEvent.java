/*
 * Carries a phone binding result, together with the name of the page function to call and a
 * request tag.
 */
package com.torvoza.forum.event.webview;

/**
 * 绑定手机结果事件
 */
public class BindMobileEvent {
    private boolean success;
    private String functionName;
    private String tag;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    /**
     * Writes the same success field as setSuccess, so either setter changes what isSuccess
     * returns.
     */
    public void setBindSuccess(boolean success) {
        this.success = success;
    }
}
