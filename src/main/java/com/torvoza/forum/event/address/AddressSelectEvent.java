package com.torvoza.forum.event.address;

/** 选择收货地址 */
public class AddressSelectEvent {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
