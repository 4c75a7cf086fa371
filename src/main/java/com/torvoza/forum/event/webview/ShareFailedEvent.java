/*
 * Holds two independent reason strings. Setting failedReason leaves reason unchanged and the other
 * way round, so a reader may need to check both.
 */
package com.torvoza.forum.event.webview;

/**
 * 分享失败
 */
public class ShareFailedEvent {
    private String failedReason;
    private String reason;

    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
