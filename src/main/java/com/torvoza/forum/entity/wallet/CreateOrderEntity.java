/*
 * Holds the reply to an order creation: a ret code, a text message and a data object with the
 * order id.
 */
package com.torvoza.forum.entity.wallet;

/**
 * 创建订单结果
 */
public class CreateOrderEntity {
    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /** 订单 */
    public static class DataEntity {
        /**
         * Reads 0 when never set, so 0 cannot be told apart from a missing id.
         */
        private int order_id;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
