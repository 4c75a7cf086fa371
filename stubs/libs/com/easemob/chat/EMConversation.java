/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): the messages exchanged with one user, in time order. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String userName;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String userName, EMConversationType type) {
        this.userName = userName;
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    /** 按时间顺序加入，同一msgId只保存一次 */
    synchronized void addMessage(EMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                messages.set(i, message);
                return;
            }
        }
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        messages.add(index, message);
    }

    /** 会话里的消息列表本身（同环信：之后收发的消息也在其中） */
    public synchronized List<EMMessage> getAllMessages() {
        return messages;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    /** 本机保存的全部消息数 */
    public synchronized int getAllMsgCount() {
        // Same as getMsgCount here, unlike the Easemob SDK, where getMsgCount counts only the
        // messages loaded into memory and this counts all the conversation's messages in the local
        // database.
        return messages.size();
    }

    /** 消息都已在内存中，没有更早的可加载 */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        // Always an empty list in this stub, unlike the Easemob SDK, which loads up to pageSize
        // earlier messages from its local database.
        return new ArrayList<>();
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.direct == EMMessage.Direct.RECEIVE && message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    synchronized void clear() {
        messages.clear();
    }
}
