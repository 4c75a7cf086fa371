/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): login, conversations and messages.
 * Login succeeds for any non-empty user name and password (the app's own account; there is no server to ask).
 * A sent, saved or imported message is stored in the conversation with the other user; unread counts are the
 * received messages not yet read. As the IM server would, a sent message also goes, unread and from the sender,
 * into the receiver's conversation with the sender (unless the receiver has blacklisted the sender), and
 * EventNewMessage tells of it when the receiver is the user logged in. Callbacks are answered at once on the calling thread. */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    /** 每个用户的会话 */
    private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<>();
    private final List<EMCallStateChangeListener> callStateListeners = new ArrayList<>();
    private EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser = "";
    private String nick;
    private boolean connected;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            if (callback != null) {
                callback.onError(-1005, "invalid user name or password");
            }
            return;
        }
        List<EMConnectionListener> listeners;
        synchronized (this) {
            currentUser = username;
            connected = true;
            listeners = new ArrayList<>(connectionListeners);
        }
        if (callback != null) {
            callback.onSuccess();
        }
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
    }

    /** 会话都在内存中，无需加载 */
    public void loadAllConversations() {
        conversations();
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        // The nick is only kept in this stub and is never read or sent, whereas Easemob passes it
        // to its server for push notifications.
        this.nick = nick;
        return connected;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        boolean notify;
        synchronized (this) {
            if (listener == null || connectionListeners.contains(listener)) {
                return;
            }
            connectionListeners.add(listener);
            notify = connected;
        }
        if (notify) {
            listener.onConnected();
        }
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public synchronized void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        callStateListeners.remove(listener);
    }

    /** 界面回到前台；没有离线消息要取 */
    public void activityResumed() {
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.put(listener, new ArrayList<>(Arrays.asList(events)));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    private void fire(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> e : eventListeners.entrySet()) {
                if (e.getValue().contains(event)) {
                    targets.add(e.getKey());
                }
            }
        }
        for (EMEventListener listener : targets) {
            listener.onEvent(new EMNotifierEvent(event, data));
        }
    }

    private synchronized Hashtable<String, EMConversation> conversations() {
        return conversations(currentUser);
    }

    private synchronized Hashtable<String, EMConversation> conversations(String user) {
        Hashtable<String, EMConversation> table = conversationsByUser.get(user);
        if (table == null) {
            table = new Hashtable<>();
            conversationsByUser.put(user, table);
        }
        return table;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations();
    }

    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        Hashtable<String, EMConversation> table = conversations();
        synchronized (table) {
            EMConversation conversation = table.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username, type);
                table.put(username, conversation);
            }
            return conversation;
        }
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        Hashtable<String, EMConversation> table = conversations();
        synchronized (table) {
            for (EMConversation conversation : table.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /** 存入消息所属的会话 */
    private void store(EMMessage message) {
        String other = message.getUserName();
        if (other == null) {
            return;
        }
        Hashtable<String, EMConversation> table = conversations();
        boolean isNew;
        synchronized (table) {
            isNew = !table.containsKey(other) || table.get(other).getMsgCount() == 0;
            getConversationByType(other, EMConversation.EMConversationType.Chat).addMessage(message);
        }
        if (isNew) {
            fire(EMNotifierEvent.Event.EventConversationListChanged, other);
        }
    }

    /** 发送消息：存入会话；未登录时状态为失败 */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        boolean ok;
        synchronized (this) {
            ok = connected;
            message.direct = EMMessage.Direct.SEND;
            if (message.getFrom() == null || message.getFrom().isEmpty()) {
                message.setFrom(currentUser);
            }
            message.status = ok ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
        }
        store(message);
        if (ok) {
            deliver(message);
        }
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(-1001, "not connected to the chat server");
            }
        }
    }

    /** 投递给接收人（拉黑了发送人的除外）：存入其与发送人的会话，未读；接收人正登录时通知新消息 */
    private void deliver(EMMessage sent) {
        String to = sent.getUserName();
        if (to == null || to.isEmpty() || EMContactManager.getInstance().blocks(to, sent.getFrom())) {
            return;
        }
        EMMessage received = sent.receivedCopy();
        Hashtable<String, EMConversation> table;
        boolean online;
        synchronized (this) {
            table = conversations(to);
            online = to.equals(currentUser);
        }
        synchronized (table) {
            EMConversation conversation = table.get(received.getFrom());
            if (conversation == null) {
                conversation = new EMConversation(received.getFrom(), EMConversation.EMConversationType.Chat);
                table.put(received.getFrom(), conversation);
            }
            conversation.addMessage(received);
        }
        if (online) {
            fire(EMNotifierEvent.Event.EventNewMessage, received);
        }
    }

    /** 导入消息：消息只保存在内存的会话里，所以总是存入会话 */
    public void importMessage(EMMessage message, boolean addToConversation) {
        if (message.status == EMMessage.Status.CREATE) {
            message.status = EMMessage.Status.SUCCESS;
        }
        store(message);
    }

    /** 保存消息（如通话记录）到它的会话 */
    public void saveMessage(EMMessage message, boolean notify) {
        importMessage(message, true);
    }

    public boolean deleteConversation(String username) {
        return deleteConversation(username, true);
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        EMConversation removed = conversations().remove(username);
        if (removed != null && deleteMessages) {
            removed.clear();
        }
        if (removed != null) {
            fire(EMNotifierEvent.Event.EventConversationListChanged, username);
        }
        return removed != null;
    }

    public boolean deleteAllConversation() {
        Hashtable<String, EMConversation> table = conversations();
        boolean any;
        synchronized (table) {
            any = !table.isEmpty();
            table.clear();
        }
        if (any) {
            fire(EMNotifierEvent.Event.EventConversationListChanged, null);
        }
        return true;
    }

    /** 清空聊天记录，会话保留 */
    public boolean clearConversation(String username) {
        EMConversation conversation = conversations().get(username);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
    }

    public synchronized EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public synchronized void setChatOptions(EMChatOptions options) {
        // The options are only handed back by getChatOptions, and nothing in this manager reads
        // them. Easemob acts on them, for example on its notification settings.
        this.chatOptions = options;
    }
}
