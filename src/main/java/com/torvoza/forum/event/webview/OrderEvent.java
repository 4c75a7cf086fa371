/*
 * Carries an order id, the name of the page function to call with it, and a tag. The id and
 * function name come from the constructor, and the tag stays null until setTag is called.
 */
package com.torvoza.forum.event.webview;

/**
 * 网页订单结果事件
 */
public class OrderEvent {
    private int id;
    private String functionName;
    private String tag;

    public OrderEvent(int id, String functionName) {
        this.id = id;
        this.functionName = functionName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
