/*
 * Carries one connectivity flag, which reads false until setConnected(true) is called.
 */
package com.torvoza.forum.event;

public class WifiStateEvent {
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
