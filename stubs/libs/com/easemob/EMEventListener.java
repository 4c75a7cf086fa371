/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): told of chat events (new messages, conversation list changes). */
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
