/*
 * Carries the new order as a string, which stays null until setOrder is called.
 */
package com.torvoza.forum.event.forum;

/**
 * 版块列表排序变化
 */
public class ChangeEvent {
    private String order;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
