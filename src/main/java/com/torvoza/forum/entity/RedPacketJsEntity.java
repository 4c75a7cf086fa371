/*
 * Bean for a red packet that comes from a web page, holding its id, title and amount.
 */
package com.torvoza.forum.entity;

/**
 * 网页红包
 */
public class RedPacketJsEntity {
    private int id;
    private String title;
    /**
     * The amount is kept as a String, so any arithmetic on it must parse it first.
     */
    private String amount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
