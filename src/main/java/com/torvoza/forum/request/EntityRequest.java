/*
 * Wraps the user profile, follow, tip message, privacy, chat setting and personal list endpoints,
 * one method per call. Each method takes the same path: it builds a fresh fastjson JSONObject and
 * puts each argument under a key spelled like its parameter. It then passes the endpoint constant,
 * the params and callback.defaultType(entity class) to the inherited request, or to requestWithTag
 * for the two chat setting calls. The class declares no fields, so no call here depends on an
 * earlier one. The entity class picked in each method sets what the callback is told to expect.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.BaseResultEntity;
import com.torvoza.forum.entity.ResultFriendsEntity;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.gold.ResultGoldLevelEntity;
import com.torvoza.forum.entity.login.UserDefaultAvatarEntity;
import com.torvoza.forum.entity.my.JoinMeetEntity;
import com.torvoza.forum.entity.my.MakeFriendsEntity;
import com.torvoza.forum.entity.my.PrivateStatusEntity;
import com.torvoza.forum.entity.my.ProfileEntity;
import com.torvoza.forum.entity.my.ResultMyForumEntity;
import com.torvoza.forum.entity.my.ResultMyPublishPaiEntity;
import com.torvoza.forum.entity.my.ResultMyReplyPaiEntity;
import com.torvoza.forum.entity.my.ResultPrivateMsgEntity;
import com.torvoza.forum.entity.my.ResultTipMessageEntity;
import com.torvoza.forum.entity.my.ResultUploadAvatarEntity;
import com.torvoza.forum.entity.my.ResultUserCheckRelationEntity;
import com.torvoza.forum.entity.my.ResultUserDynamicEntity;
import com.torvoza.forum.entity.my.ResultUserInformationEntity;
import com.torvoza.forum.entity.my.SettingEMChatEntity;
import com.torvoza.forum.entity.pai.UserAlbumEntity;

/**
 * 接口请求：用户资料、关注、我的列表
 */
public class EntityRequest<T> extends BaseApi<T> {

    /**
     * index goes out as a String under "index", and the reply is only expected to be a
     * SimpleReplyEntity.
     */
    public void changeCover(String index, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("index", index);
        request(AppConstants.URL_USER_CHANGECOVER, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * uid is an int here, so the params hold an Integer rather than the String form that
     * getUserInfo and the follow methods send.
     */
    public void checkRelation(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        request(AppConstants.URL_USER_RELATION, params, callback.defaultType(ResultUserCheckRelationEntity.class));
    }

    /**
     * Both ints, type and mid, go to the clear-tips endpoint together, and the reply is expected
     * as SimpleReplyEntity.
     */
    public void clearTipMessages(int type, int mid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("mid", mid);
        request(AppConstants.URL_USER_CLEARTIPS, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * execute, follow, followUser(String) and requestFollow all put the same uid and type keys to
     * the same follow endpoint with the same SimpleReplyEntity. A change to the follow request has
     * to be made in every one of them to keep them in step.
     */
    public void execute(String uid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("type", type);
        request(AppConstants.URL_USER_FOLLOW, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void follow(String uid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("type", type);
        request(AppConstants.URL_USER_FOLLOW, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void followUser(String uid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("type", type);
        request(AppConstants.URL_USER_FOLLOW, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * This overload differs from followUser(String) only in the type of the uid value. Here the
     * params hold a number and there a string, e.g. 42 versus "42".
     */
    public void followUser(int uid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("type", type);
        request(AppConstants.URL_USER_FOLLOW, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void requestFollow(String uid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("type", type);
        request(AppConstants.URL_USER_FOLLOW, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * uid and username are both Strings, and a null argument is still put under its key rather
     * than being left out.
     */
    public void getGoldLevel(String uid, String username, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("username", username);
        request(AppConstants.URL_USER_GOLDLEVEL, params, callback.defaultType(ResultGoldLevelEntity.class));
    }

    public void getJoinMeetStatus(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        request(AppConstants.URL_USER_JOINMEET, params, callback.defaultType(JoinMeetEntity.class));
    }

    /**
     * Like getJoinMeetStatus, only an int uid is sent; the two differ just in endpoint and in the
     * entity expected.
     */
    public void getMakeFriendsInfo(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        request(AppConstants.URL_USER_MAKEFRIENDS, params, callback.defaultType(MakeFriendsEntity.class));
    }

    /**
     * page and uid are Strings here, unlike the int page in getMyReplyForumList, so callers pass
     * e.g. "1" rather than 1.
     */
    public void getMyPublishPaiList(String page, String uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("uid", uid);
        request(AppConstants.URL_USER_MYPUBLISHPAI, params, callback.defaultType(ResultMyPublishPaiEntity.class));
    }

    /**
     * getMyReplyForumList and requestMyForums both expect ResultMyForumEntity but call different
     * endpoints, so the same entity has to fit both replies.
     */
    public void getMyReplyForumList(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_USER_MYREPLYFORUM, params, callback.defaultType(ResultMyForumEntity.class));
    }

    public void getMyReplyPaiList(String page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_USER_MYREPLYPAI, params, callback.defaultType(ResultMyReplyPaiEntity.class));
    }

    public void getUserInfo(String uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        request(AppConstants.URL_USER_INFO, params, callback.defaultType(ResultUserInformationEntity.class));
    }

    /**
     * modifyUserInfo and updateProfile send identical type/value pairs to the same modify
     * endpoint. They differ only in the entity the callback expects: SimpleReplyEntity here,
     * ProfileEntity in updateProfile.
     */
    public void modifyUserInfo(int type, String value, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("value", value);
        request(AppConstants.URL_USER_MODIFY, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void updateProfile(int type, String value, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("value", value);
        request(AppConstants.URL_USER_MODIFY, params, callback.defaultType(ProfileEntity.class));
    }

    /**
     * There are no arguments, but an empty JSONObject is still built and passed, as in every other
     * parameterless call here.
     */
    public void requestDefaultAvatar(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_USER_DEFAULTAVATAR, params, callback.defaultType(UserDefaultAvatarEntity.class));
    }

    public void requestFriends(int type, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("page", page);
        request(AppConstants.URL_USER_FRIENDS, params, callback.defaultType(ResultFriendsEntity.class));
    }

    public void requestMyForums(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_USER_MYTHREADS, params, callback.defaultType(ResultMyForumEntity.class));
    }

    /**
     * Privacy is read here and written by setPrivacyStatus through two separate endpoints.
     * setPrivacyStatus sends its int status as given, with no range check in this class.
     */
    public void requestPrivacyStatus(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_USER_PRIVACY, params, callback.defaultType(PrivateStatusEntity.class));
    }

    public void setPrivacyStatus(int status, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("status", status);
        request(AppConstants.URL_USER_SETPRIVACY, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void requestPrivateMessages(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_USER_PRIVATEMESSAGES, params, callback.defaultType(ResultPrivateMsgEntity.class));
    }

    public void requestProfile(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        request(AppConstants.URL_USER_PROFILE, params, callback.defaultType(ProfileEntity.class));
    }

    /**
     * type is an int but page is a String, so the page number goes out in string form, e.g. "2".
     */
    public void requestTipMessages(int type, String page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("page", page);
        request(AppConstants.URL_USER_TIPS, params, callback.defaultType(ResultTipMessageEntity.class));
    }

    public void requestUserAlbum(int uid, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("page", page);
        request(AppConstants.URL_USER_ALBUM, params, callback.defaultType(UserAlbumEntity.class));
    }

    /**
     * uid, page and year go out as Strings and the two last_tid values as Longs. Because of that,
     * ids above the int range such as 3000000000 are kept intact.
     */
    public void requestUserDynamic(String uid, String page, long last_tid_0, long last_tid_1, String year, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("page", page);
        params.put("last_tid_0", last_tid_0);
        params.put("last_tid_1", last_tid_1);
        params.put("year", year);
        request(AppConstants.URL_USER_DYNAMIC, params, callback.defaultType(ResultUserDynamicEntity.class));
    }

    /** 读取聊天消息设置（不带 id 时服务器只返回当前设置） */
    public void requestEMChatSetting(String tag, ResponseCallback<T> callback) {
        // This call goes through requestWithTag rather than request and forwards the caller's tag
        // unchanged. updateEMChatSetting uses the same endpoint and the same SettingEMChatEntity,
        // adding id and status.
        requestWithTag(AppConstants.URL_USER_CHATSETTING, new JSONObject(), tag, callback.defaultType(SettingEMChatEntity.class));
    }

    public void updateEMChatSetting(int id, int status, String tag, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("status", status);
        requestWithTag(AppConstants.URL_USER_CHATSETTING, params, tag, callback.defaultType(SettingEMChatEntity.class));
    }

    /**
     * Unlike the other setters here, the reply is expected as BaseResultEntity rather than
     * SimpleReplyEntity.
     */
    public void updateReward(String text, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("text", text);
        request(AppConstants.URL_USER_REWARDTEXT, params, callback.defaultType(BaseResultEntity.class));
    }

    /**
     * avatar is sent as a String next to the int type, and the reply is expected as
     * ResultUploadAvatarEntity.
     */
    public void uploadAvatar(int type, String avatar, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("avatar", avatar);
        request(AppConstants.URL_USER_UPLOADAVATAR, params, callback.defaultType(ResultUploadAvatarEntity.class));
    }
}
