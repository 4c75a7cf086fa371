/*
 * Carries an int share type, which is 0 until setType is called.
 */
package com.torvoza.forum.event.webview;

/**
 * 分享成功
 */
public class ShareSuccessEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
