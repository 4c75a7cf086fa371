/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): the content of a message. */
package com.easemob.chat;

public abstract class MessageBody {
}
