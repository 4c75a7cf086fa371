/*
 * Mutable holder for a single String, null until setValue is called.
 */
package com.torvoza.forum.base;

public class ValueHolder {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
