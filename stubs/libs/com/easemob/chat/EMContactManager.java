/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): the blacklist of the logged-in user. With no server,
 * the list kept on this device is also the server's list. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();

    private final Map<String, List<String>> blackLists = new HashMap<>();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    private List<String> blackList() {
        String user = EMChatManager.getInstance().getCurrentUser();
        List<String> list = blackLists.get(user);
        if (list == null) {
            list = new ArrayList<>();
            blackLists.put(user, list);
        }
        return list;
    }

    /** 拉黑；both为true时对方也收不到自己的消息 */
    public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
        if (username == null || username.isEmpty()) {
            throw new EaseMobException("empty user name");
        }
        List<String> list = blackList();
        if (!list.contains(username)) {
            list.add(username);
        }
    }

    public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
        if (username == null || username.isEmpty()) {
            throw new EaseMobException("empty user name");
        }
        blackList().remove(username);
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(blackList());
    }

    public synchronized List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        return new ArrayList<>(blackList());
    }

    public synchronized void saveBlackList(List<String> usernames) {
        List<String> list = blackList();
        list.clear();
        if (usernames != null) {
            list.addAll(usernames);
        }
    }

    /** user 拉黑了 other：收不到 other 的消息 */
    synchronized boolean blocks(String user, String other) {
        List<String> list = blackLists.get(user);
        return list != null && list.contains(other);
    }
}
