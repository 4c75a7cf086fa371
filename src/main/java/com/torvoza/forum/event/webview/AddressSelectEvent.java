/*
 * Carries the id of the selected address, which is 0 until set.
 */
package com.torvoza.forum.event.webview;

/**
 * 选中了收货地址
 */
public class AddressSelectEvent {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
