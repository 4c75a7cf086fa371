/*
 * Event holding a scan result string plus an optional function name and tag. The constructor sets
 * only the result, and getContent returns the same field as getResult. functionName and tag stay
 * null until set.
 */
package com.torvoza.forum.event;

/**
 * 扫码结果事件
 */
public class CaptureEvent {
    private String result;
    private String functionName;
    private String tag;

    public CaptureEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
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

    public String getContent() {
        return result;
    }
}
