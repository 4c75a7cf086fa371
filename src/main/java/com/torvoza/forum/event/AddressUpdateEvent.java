/*
 * Event holding one MyShippingAddressData, set through setAddress and returned unchanged by
 * getAddress; it is null until set, so receivers must check it.
 */
package com.torvoza.forum.event;

import com.torvoza.forum.entity.wallet.MyShippingAddressEntity;

/** 收货地址编辑后 */
public class AddressUpdateEvent {
    private MyShippingAddressEntity.MyShippingAddressData address;

    public MyShippingAddressEntity.MyShippingAddressData getAddress() {
        return address;
    }

    public void setAddress(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
    }
}
