/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; no location service here, the
 * position is a setting, see LocationClient): the address of a position; its text is the full address. */
package com.baidu.location;

public class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return address == null ? "" : address;
    }
}
