/*
 * Event object for a cancelled address choice: the noneAddress flag plus functionName and tag
 * strings, which are stored and returned untouched. The flag defaults to false and the strings to
 * null.
 */
package com.torvoza.forum.entity.reward;

/**
 * 取消选择地址事件（noneAddress：已没有收货地址）
 */
public class AddressCancelEvent {
    private boolean noneAddress;
    private String functionName;
    private String tag;

    public boolean isNoneAddress() {
        return noneAddress;
    }

    public void setNoneAddress(boolean noneAddress) {
        this.noneAddress = noneAddress;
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
