/*
 * Carries a single integer flag, hasReceived, which reads 0 until setHasReceived is called.
 */
package com.torvoza.forum.event;

/**
 * 登录成功
 */
public class LoginEvent {
    private int hasReceived;

    public int getHasReceived() {
        return hasReceived;
    }

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }
}
