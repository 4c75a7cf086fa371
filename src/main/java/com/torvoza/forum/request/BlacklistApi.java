/*
 * Wraps the chat message, nearby-people, contact and blacklist server calls. Each method copies
 * its arguments into a new JSONObject under fixed keys and chooses a URL_CHAT or URL_USER
 * constant. It then hands both, with the callback configured through defaultType, to the inherited
 * request or requestWithTag. No fields are declared, and several methods send identical payloads
 * to the same endpoint under different names.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.BaseResultEntity;
import com.torvoza.forum.entity.chat.ChatFriendEntity;
import com.torvoza.forum.entity.chat.ChatMessageEntity;
import com.torvoza.forum.entity.chat.Chat_BadManEntity;
import com.torvoza.forum.entity.chat.NearbyEntity;
import com.torvoza.forum.entity.chat.ResultContactsEntity;

/**
 * 接口请求：聊天消息、附近的人、黑名单
 */
public class BlacklistApi<T> extends BaseApi<T> {

    /**
     * Both type and last_id are Strings, so numeric paging values must be converted by the caller.
     * The tag is forwarded through requestWithTag.
     */
    public void getChatMessages(String type, String last_id, String tag, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("last_id", last_id);
        requestWithTag(AppConstants.URL_CHAT_MESSAGES, params, tag, callback.defaultType(ChatMessageEntity.class));
    }

    /**
     * Deletion replies are parsed into ChatMessageEntity, the same class used for listing
     * messages.
     */
    public void deleteChatMessages(String type, String id, String tag, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("id", id);
        requestWithTag(AppConstants.URL_CHAT_DELETEMESSAGES, params, tag, callback.defaultType(ChatMessageEntity.class));
    }

    /**
     * fetchNearby and requestNearby share URL_CHAT_NEARBY and NearbyEntity. fetchNearby sends
     * distance while requestNearby sends time in its place, so the server receives different
     * filter keys depending on which method is called.
     */
    public void fetchNearby(String longitude, String latitude, int gender, int age, int distance, int page, String tag, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("gender", gender);
        params.put("age", age);
        params.put("distance", distance);
        params.put("page", page);
        requestWithTag(AppConstants.URL_CHAT_NEARBY, params, tag, callback.defaultType(NearbyEntity.class));
    }

    /**
     * Argument order is gender, time, age, page, which differs from fetchNearby's gender, age,
     * distance, page. Swapped ints would compile without error.
     */
    public void requestNearby(String longitude, String latitude, int gender, int time, int age, int page, String tag, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("gender", gender);
        params.put("time", time);
        params.put("age", age);
        params.put("page", page);
        requestWithTag(AppConstants.URL_CHAT_NEARBY, params, tag, callback.defaultType(NearbyEntity.class));
    }

    /**
     * Sends an empty params object and still maps the reply to NearbyEntity.
     */
    public void clearLocation(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_CHAT_CLEARLOCATION, params, callback.defaultType(NearbyEntity.class));
    }

    /**
     * addBlacklist, both addToBlacklist overloads, both changeBlacklist overloads and
     * operateBlacklist all post type and uid to URL_CHAT_BLACKLIST and expect Chat_BadManEntity.
     * The int overloads store uid as a number rather than text.
     */
    public void addBlacklist(String type, String uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("uid", uid);
        request(AppConstants.URL_CHAT_BLACKLIST, params, callback.defaultType(Chat_BadManEntity.class));
    }

    public void addToBlacklist(String type, String uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("uid", uid);
        request(AppConstants.URL_CHAT_BLACKLIST, params, callback.defaultType(Chat_BadManEntity.class));
    }

    /**
     * Picked over the String overload when uid is an int, so the value is stored as a JSON number.
     */
    public void addToBlacklist(String type, int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("uid", uid);
        request(AppConstants.URL_CHAT_BLACKLIST, params, callback.defaultType(Chat_BadManEntity.class));
    }

    public void changeBlacklist(String type, String uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("uid", uid);
        request(AppConstants.URL_CHAT_BLACKLIST, params, callback.defaultType(Chat_BadManEntity.class));
    }

    /**
     * Int-uid form of changeBlacklist.
     */
    public void changeBlacklist(String type, int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("uid", uid);
        request(AppConstants.URL_CHAT_BLACKLIST, params, callback.defaultType(Chat_BadManEntity.class));
    }

    /**
     * Same payload and endpoint as the other blacklist methods.
     */
    public void operateBlacklist(String type, String uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("uid", uid);
        request(AppConstants.URL_CHAT_BLACKLIST, params, callback.defaultType(Chat_BadManEntity.class));
    }

    /**
     * Uses the clear-friends endpoint with last_id and maps the reply to the generic
     * BaseResultEntity.
     */
    public void clearChatFriends(int last_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("last_id", last_id);
        request(AppConstants.URL_CHAT_CLEARFRIENDS, params, callback.defaultType(BaseResultEntity.class));
    }

    /**
     * Pages the chat friend list by last_id, which the caller carries from the previous reply.
     */
    public void getChatFriendList(int last_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("last_id", last_id);
        request(AppConstants.URL_CHAT_FRIENDS, params, callback.defaultType(ChatFriendEntity.class));
    }

    /**
     * Sends no parameters, and the reply maps to ResultContactsEntity.
     */
    public void getContacts(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_CHAT_CONTACTS, params, callback.defaultType(ResultContactsEntity.class));
    }

    /**
     * Seven String fields are copied in order with no checks, and the reply class is String.class
     * rather than an entity, so the callback receives the reply mapped to a String.
     */
    public void sendMessage(String admin_uid, String admin_name, String admin_avatar, String uid, String user, String username, String message, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("admin_uid", admin_uid);
        params.put("admin_name", admin_name);
        params.put("admin_avatar", admin_avatar);
        params.put("uid", uid);
        params.put("user", user);
        params.put("username", username);
        params.put("message", message);
        request(AppConstants.URL_CHAT_ADMINMESSAGE, params, callback.defaultType(String.class));
    }

    /**
     * Reads from the user-side URL_USER_BLACKLIST rather than the chat blacklist endpoint, and
     * uses the BlackListEntity class from the my package.
     */
    public void getBlackList(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_USER_BLACKLIST, params, callback.defaultType(com.torvoza.forum.entity.my.BlackListEntity.class));
    }
}
