/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): told when the chat connection comes up or goes down. */
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
