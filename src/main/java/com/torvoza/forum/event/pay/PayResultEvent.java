/*
 * Holds a payment result code, a message, an order id, a tag and a function name. Several getters
 * are aliases: getResultCode returns code, getErrorMessage and getError return message, and
 * getRewardId returns orderId.
 */
package com.torvoza.forum.event.pay;

/**
 * 支付结果，code 9000 为成功
 */
public class PayResultEvent {
    /**
     * An event whose code was never set reads 0, not 9000.
     */
    private int code;
    private String message;
    private int orderId;
    private String tag;
    private String functionName;

    public int getCode() {
        return code;
    }

    public int getResultCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getError() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getRewardId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }
}
