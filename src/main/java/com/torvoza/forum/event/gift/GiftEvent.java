/*
 * Gift result carrying a tag, an int result, an order id, an optional Gift and a callback name,
 * each null or 0 until set. The nested Gift holds a name and a count, and setGift attaches it by
 * reference.
 */
package com.torvoza.forum.event.gift;

/**
 * 网页送礼物结果事件
 */
public class GiftEvent {
    private String tag;
    private int result;
    private int orderId;
    /**
     * Null until setGift runs, so code reading getGift().getGiftName() must check for null first.
     */
    private Gift gift;
    private String callbackName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    /**
     * Static nested class, so it can be created without a GiftEvent instance.
     */
    public static class Gift {
        private String giftName;
        /**
         * A plain int count with no lower bound enforced.
         */
        private int giftCount;

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(int giftCount) {
            this.giftCount = giftCount;
        }
    }
}
