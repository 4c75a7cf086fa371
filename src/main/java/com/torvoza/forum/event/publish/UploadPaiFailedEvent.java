/*
 * Carries the index of a publish attempt that failed; the no-arg constructor leaves index at 0
 * until setIndex is called.
 */
package com.torvoza.forum.event.publish;

/**
 * 发布动态失败
 */
public class UploadPaiFailedEvent {
    private int index;

    public UploadPaiFailedEvent() {
    }

    public UploadPaiFailedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
