/*
 * Plain data holder for the result of a reward made from a system web page: type, status, step,
 * cash amount, order id, a description and an error text, plus the name of the page function to
 * call back and a request tag. There is no explicit constructor, so numbers start at 0 and strings
 * at null until they are set. The class does no checking, so the meaning of each code lies with
 * the code that fills and reads it.
 */
package com.torvoza.forum.event.reward;

/**
 * 系统网页打赏结果事件
 */
public class RewardEvent {
    private int type;
    private int status;
    private int step;
    private float cash;
    private int orderId;
    private String desc;
    private String error;
    private String functionName;
    private String tag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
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
