/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): SDK-wide switches. */
package com.easemob.chat;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private boolean autoLogin = true;
    private boolean debugMode;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /**
     * Neither switch is read in this stub; the Easemob SDK acts on both.
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
