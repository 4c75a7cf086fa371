/*
 * Carries one int, tagTab, which reads 0 until setTagTab is called.
 */
package com.torvoza.forum.event.forum;

/**
 * 发帖成功
 */
public class PublishSuccessEvent {
    private int tagTab;

    public int getTagTab() {
        return tagTab;
    }

    public void setTagTab(int tagTab) {
        this.tagTab = tagTab;
    }
}
