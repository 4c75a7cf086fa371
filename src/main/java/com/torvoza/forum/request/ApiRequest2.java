/*
 * Wraps the Pai feed, topic, chat and friend-matching server calls. Each public method builds a
 * new fastjson JSONObject from its arguments and picks a URL constant from AppConstants. It passes
 * both to the inherited request, or to requestWithTag when a tag is given, along with the caller's
 * callback after defaultType has been handed the entity class the reply should map to. The class
 * declares no fields, so a call depends only on its arguments and on what BaseApi and
 * ResponseCallback do after dispatch.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.NoticeEntity;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.pai.Pai24hActiveEntity;
import com.torvoza.forum.entity.pai.PaiChatEntity;
import com.torvoza.forum.entity.pai.PaiDetailsEntity;
import com.torvoza.forum.entity.pai.PaiFriendChooseEntity;
import com.torvoza.forum.entity.pai.PaiFriendMeetEntity;
import com.torvoza.forum.entity.pai.PaiFriendRecommendAdEntity;
import com.torvoza.forum.entity.pai.PaiFriendRecommendEntity;
import com.torvoza.forum.entity.pai.PaiHiEntity;
import com.torvoza.forum.entity.pai.PaiMyTopicActivityEntity;
import com.torvoza.forum.entity.pai.PaiNewTopicEntity;
import com.torvoza.forum.entity.pai.PaiParticipateActivityEntity;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.entity.pai.Pai_NearDynamicEntity;
import com.torvoza.forum.entity.pai.Pai_NewForumSquareEntity;
import com.torvoza.forum.entity.pai.Pai_PublishSuccessEntity;
import com.torvoza.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.torvoza.forum.entity.pai.Pai_Tag_NewFragmentEntity;
import com.torvoza.forum.entity.pai.PublishVideoEntity;
import com.torvoza.forum.entity.pai.QiNiuBucketEntity;

/**
 * 接口请求：拍拍（Pai）动态、话题、交友
 */
public class ApiRequest2<T> extends BaseApi<T> {

    /**
     * Posts a choice about user target_id to the friend-choose endpoint. The four ints are copied
     * unchanged under target_id, like, from and type, with no range check here, so a 0 or negative
     * value reaches the server as given.
     */
    public void chooseFriend(int target_id, int like, int from, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("target_id", target_id);
        params.put("like", like);
        params.put("from", from);
        params.put("type", type);
        request(AppConstants.URL_PAI_FRIENDCHOOSE, params, callback.defaultType(PaiFriendChooseEntity.class));
    }

    /**
     * Builds the same four keys and uses the same URL and PaiFriendChooseEntity reply class as
     * chooseFriend, so callers of either method hit one endpoint. A change to the request shape
     * must be repeated in both.
     */
    public void chooseUser(int target_id, int like, int from, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("target_id", target_id);
        params.put("like", like);
        params.put("from", from);
        params.put("type", type);
        request(AppConstants.URL_PAI_FRIENDCHOOSE, params, callback.defaultType(PaiFriendChooseEntity.class));
    }

    /**
     * A third copy of the friend-choose request, with the same keys, URL and reply class as
     * chooseFriend and chooseUser.
     */
    public void sendLike(int target_id, int like, int from, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("target_id", target_id);
        params.put("like", like);
        params.put("from", from);
        params.put("type", type);
        request(AppConstants.URL_PAI_FRIENDCHOOSE, params, callback.defaultType(PaiFriendChooseEntity.class));
    }

    /**
     * side_id goes out as a String here, while replyPai takes it as an int, so callers holding a
     * numeric id must convert it before calling.
     */
    public void collectPai(String side_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("side_id", side_id);
        request(AppConstants.URL_PAI_COLLECT, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * deleteItem, deletePai and both deletePost overloads post a single id to URL_PAI_DELETE and
     * expect SimpleReplyEntity. Java picks deletePost(String) or deletePost(int) from the static
     * type of the argument, so the value is stored as text or as a number accordingly.
     */
    public void deleteItem(int id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        request(AppConstants.URL_PAI_DELETE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void deletePai(int id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        request(AppConstants.URL_PAI_DELETE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void deletePost(String id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        request(AppConstants.URL_PAI_DELETE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void deletePost(int id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        request(AppConstants.URL_PAI_DELETE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * Takes a raw ResponseCallback rather than ResponseCallback<T>, so the compiler does not tie
     * this callback to the class's T. The reply class is the pai-package SimpleReplyEntity, a
     * different type from the SimpleReplyEntity imported at the top and used by the other delete
     * methods.
     */
    public void deleteReply(int id, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        request(AppConstants.URL_PAI_DELETEREPLY, params, callback.defaultType(com.torvoza.forum.entity.pai.SimpleReplyEntity.class));
    }

    /**
     * tag_id is sent as a String, matching requestTopicHotList, requestTopicNewList and
     * getTopicUsers, which take the topic id in the same form.
     */
    public void followTopic(String tag_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("tag_id", tag_id);
        request(AppConstants.URL_PAI_FOLLOWTOPIC, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * Goes through requestWithTag so the caller's tag travels with the request. page is a String
     * here, so it is stored as a text value, unlike the int page used by most other methods in
     * this class.
     */
    public void getLikeList(String side_id, String page, String tag, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("side_id", side_id);
        params.put("page", page);
        requestWithTag(AppConstants.URL_PAI_LIKELIST, params, tag, callback.defaultType(PaiParticipateActivityEntity.class));
    }

    /**
     * The caller must keep both the page number and last_user_id between calls, because nothing is
     * remembered here. Passing 1 and 0 sends exactly those numbers.
     */
    public void getMeetList(int page, int last_user_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("last_user_id", last_user_id);
        request(AppConstants.URL_PAI_MEETLIST, params, callback.defaultType(PaiFriendMeetEntity.class));
    }

    /**
     * Shares the PaiFriendMeetEntity reply class with getMeetList but targets URL_PAI_MEETMORE and
     * sends only page.
     */
    public void getMoreMeetList(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_PAI_MEETMORE, params, callback.defaultType(PaiFriendMeetEntity.class));
    }

    /**
     * Sends only page and maps the reply to PaiMyTopicActivityEntity.
     */
    public void getMyTopics(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_PAI_MYTOPICS, params, callback.defaultType(PaiMyTopicActivityEntity.class));
    }

    /**
     * Coordinates are Strings and are not parsed or validated, so whatever text the caller holds,
     * including an empty string, is sent. requestNotice builds the identical request.
     */
    public void getNotice(String longitude, String latitude, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        request(AppConstants.URL_PAI_MEETNOTICE, params, callback.defaultType(NoticeEntity.class));
    }

    /**
     * Same keys, URL and NoticeEntity reply class as getNotice.
     */
    public void requestNotice(String longitude, String latitude, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        request(AppConstants.URL_PAI_MEETNOTICE, params, callback.defaultType(NoticeEntity.class));
    }

    /**
     * Mixes types: page and reply_id are ints while side_id is a String. A caller must pass all
     * three even when it only needs one part of the detail.
     */
    public void getPaiDetail(int page, String side_id, int reply_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("side_id", side_id);
        params.put("reply_id", reply_id);
        request(AppConstants.URL_PAI_DETAIL, params, callback.defaultType(PaiDetailsEntity.class));
    }

    /**
     * One of three recommendation calls to URL_PAI_FRIENDRECOMMEND. This one sends no type key,
     * requestFriendRecommend adds type, and requestRecommend adds type but takes cursor as an int.
     * A cursor above 2147483647 can therefore only be passed through the two long variants.
     */
    public void getRecommend(int page, int gender, long cursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("gender", gender);
        params.put("cursor", cursor);
        request(AppConstants.URL_PAI_FRIENDRECOMMEND, params, callback.defaultType(PaiFriendRecommendEntity.class));
    }

    /**
     * Like getRecommend plus a type field, with cursor kept as a long.
     */
    public void requestFriendRecommend(int page, int gender, int type, long cursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("gender", gender);
        params.put("type", type);
        params.put("cursor", cursor);
        request(AppConstants.URL_PAI_FRIENDRECOMMEND, params, callback.defaultType(PaiFriendRecommendEntity.class));
    }

    /**
     * cursor is an int here, so a long cursor from another response has to be narrowed by the
     * caller before it fits this signature.
     */
    public void requestRecommend(int page, int gender, int type, int cursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("gender", gender);
        params.put("type", type);
        params.put("cursor", cursor);
        request(AppConstants.URL_PAI_FRIENDRECOMMEND, params, callback.defaultType(PaiFriendRecommendEntity.class));
    }

    /**
     * like, requestLike and submitLike send the same side_id and type pair to URL_PAI_LIKE and
     * expect SimpleReplyEntity.
     */
    public void like(String side_id, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("side_id", side_id);
        params.put("type", type);
        request(AppConstants.URL_PAI_LIKE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * Same request as like.
     */
    public void requestLike(String side_id, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("side_id", side_id);
        params.put("type", type);
        request(AppConstants.URL_PAI_LIKE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * Same request as like and requestLike.
     */
    public void submitLike(String side_id, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("side_id", side_id);
        params.put("type", type);
        request(AppConstants.URL_PAI_LIKE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * Named load, but it fetches the new-topics list: page goes to URL_PAI_NEWTOPICS and the reply
     * maps to PaiNewTopicEntity.
     */
    public void load(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_PAI_NEWTOPICS, params, callback.defaultType(PaiNewTopicEntity.class));
    }

    /**
     * paiChat, requestChat and sendGreeting all post uid and type to URL_PAI_CHAT and map the
     * reply to PaiChatEntity.
     */
    public void paiChat(int uid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("type", type);
        request(AppConstants.URL_PAI_CHAT, params, callback.defaultType(PaiChatEntity.class));
    }

    /**
     * Same request as paiChat.
     */
    public void requestChat(int uid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("type", type);
        request(AppConstants.URL_PAI_CHAT, params, callback.defaultType(PaiChatEntity.class));
    }

    /**
     * Same request as paiChat and requestChat.
     */
    public void sendGreeting(int uid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("type", type);
        request(AppConstants.URL_PAI_CHAT, params, callback.defaultType(PaiChatEntity.class));
    }

    /**
     * Uses its own URL_PAI_SAYHI endpoint and sends other_id alongside uid, yet reuses
     * PaiChatEntity as the reply class instead of PaiHiEntity.
     */
    public void requestSayHi(int uid, int other_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("other_id", other_id);
        request(AppConstants.URL_PAI_SAYHI, params, callback.defaultType(PaiChatEntity.class));
    }

    /**
     * paiHi, requestHi and sayHi post only uid to URL_PAI_HI and expect PaiHiEntity.
     */
    public void paiHi(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        request(AppConstants.URL_PAI_HI, params, callback.defaultType(PaiHiEntity.class));
    }

    /**
     * Same request as paiHi.
     */
    public void requestHi(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        request(AppConstants.URL_PAI_HI, params, callback.defaultType(PaiHiEntity.class));
    }

    /**
     * Same request as paiHi and requestHi.
     */
    public void sayHi(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        request(AppConstants.URL_PAI_HI, params, callback.defaultType(PaiHiEntity.class));
    }

    /**
     * Same single uid field and PaiHiEntity reply class as paiHi, but sent to the list endpoint
     * URL_PAI_HILIST.
     */
    public void requestHiList(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        request(AppConstants.URL_PAI_HILIST, params, callback.defaultType(PaiHiEntity.class));
    }

    /**
     * attaches and video are put into params as objects, not pre-serialized strings, so their
     * final wire form is decided by how BaseApi encodes the JSONObject. is_edit is stored as a
     * boolean, and longitude comes before latitude in the argument list.
     */
    public void publishPai(String content, String longitude, String latitude, String address, JSONArray attaches, PublishVideoEntity video, boolean is_edit, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("content", content);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("address", address);
        params.put("attaches", attaches);
        params.put("video", video);
        params.put("is_edit", is_edit);
        request(AppConstants.URL_PAI_PUBLISH, params, callback.defaultType(Pai_PublishSuccessEntity.class));
    }

    /**
     * Unlike collectPai and getPaiDetail, side_id is an int here. The reply maps to the
     * pai-package SimpleReplyEntity, the same class deleteReply uses.
     */
    public void replyPai(int side_id, int reply_id, String content, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("side_id", side_id);
        params.put("reply_id", reply_id);
        params.put("content", content);
        params.put("type", type);
        request(AppConstants.URL_PAI_REPLY, params, callback.defaultType(com.torvoza.forum.entity.pai.SimpleReplyEntity.class));
    }

    /**
     * The four request overloads below differ only by parameter list, and Java chooses among them
     * at compile time. This no-argument form sends an empty params object to the friend-recommend
     * ad endpoint.
     */
    public void request(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_PAI_FRIENDAD, params, callback.defaultType(PaiFriendRecommendAdEntity.class));
    }

    /**
     * The URL comes from the caller rather than AppConstants, and params stay empty, so the same
     * QiNiuBucketEntity parsing applies to any URL passed in.
     */
    public void request(String url, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(url, params, callback.defaultType(QiNiuBucketEntity.class));
    }

    /**
     * Two ints select this overload. They go to URL_PAI_RECOMMEND as page and last_id, with the
     * reply mapped to PaiRecommendEntity.
     */
    public void request(int page, int last_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("last_id", last_id);
        request(AppConstants.URL_PAI_RECOMMEND, params, callback.defaultType(PaiRecommendEntity.class));
    }

    /**
     * Takes latitude before longitude, the reverse of getNotice and publishPai. Both are Strings,
     * so swapped arguments compile and are sent without complaint.
     */
    public void request(int side_id, int page, String latitude, String longitude, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("side_id", side_id);
        params.put("page", page);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        request(AppConstants.URL_PAI_NEARDYNAMIC, params, callback.defaultType(Pai_NearDynamicEntity.class));
    }

    /**
     * Sends page and type through requestWithTag so the caller's tag accompanies the active-users
     * request.
     */
    public void requestData(int page, int type, String tag, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("type", type);
        requestWithTag(AppConstants.URL_PAI_ACTIVEUSERS, params, tag, callback.defaultType(Pai24hActiveEntity.class));
    }

    /**
     * Pages by last_id only, with no page number, so the caller passes the last id it received to
     * get the next batch.
     */
    public void requestForumSquare(int last_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("last_id", last_id);
        request(AppConstants.URL_PAI_FORUMSQUARE, params, callback.defaultType(Pai_NewForumSquareEntity.class));
    }

    /**
     * The hot and new topic lists differ in their third field: the hot list sends an int type, the
     * new list sends tag_name. Each maps to its own fragment entity.
     */
    public void requestTopicHotList(int page, String tag_id, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("tag_id", tag_id);
        params.put("type", type);
        request(AppConstants.URL_PAI_TOPICHOT, params, callback.defaultType(Pai_Tag_HotFragmentEntity.class));
    }

    /**
     * Sends tag_name alongside tag_id, so the caller must already know both the id and the name of
     * the topic.
     */
    public void requestTopicNewList(int page, String tag_id, String tag_name, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("tag_id", tag_id);
        params.put("tag_name", tag_name);
        request(AppConstants.URL_PAI_TOPICNEW, params, callback.defaultType(Pai_Tag_NewFragmentEntity.class));
    }

    /** 参与某话题的用户 */
    public void getTopicUsers(String tag_id, int page, ResponseCallback<T> callback) {
        // Uses the same PaiParticipateActivityEntity reply class as getLikeList but goes through
        // plain request, so no tag is attached.
        JSONObject params = new JSONObject();
        params.put("tag_id", tag_id);
        params.put("page", page);
        request(AppConstants.URL_PAI_TOPICUSERS, params, callback.defaultType(PaiParticipateActivityEntity.class));
    }
}
