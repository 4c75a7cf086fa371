/*
 * Wraps the forum board, thread list, favourite, publish and reply server calls. Each method fills
 * a new JSONObject with its arguments, picks a URL_FORUM constant and passes the params, with the
 * callback given its reply entity class through defaultType, to the inherited request. Only
 * publishImageTextForum reads outside state, taking classify_info from the SettingsManager
 * singleton at call time. Because of that, that request carries whatever value was last stored
 * there.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.forum.ForumInitEntity;
import com.torvoza.forum.entity.forum.ForumListActivityEntity;
import com.torvoza.forum.entity.forum.Forum_48HotActivityEntity;
import com.torvoza.forum.entity.forum.RankInfoEntity;
import com.torvoza.forum.entity.forum.ResultAllForumEntity;
import com.torvoza.forum.entity.forum.ResultForumHotPlatEntity;
import com.torvoza.forum.entity.forum.ResultForumPlateEntity;
import com.torvoza.forum.entity.forum.ResultPublishForumEntity;
import com.torvoza.forum.entity.forum.ResultSubForumEntity;
import com.torvoza.forum.util.SettingsManager;

/**
 * 接口请求：论坛版块、帖子、发帖回帖
 */
public class DataLoader<T> extends BaseApi<T> {

    /**
     * collect and collectThread send the same tid and type pair to URL_FORUM_COLLECT and expect
     * SimpleReplyEntity.
     */
    public void collect(int tid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("tid", tid);
        params.put("type", type);
        request(AppConstants.URL_FORUM_COLLECT, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * Same request as collect.
     */
    public void collectThread(int tid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("tid", tid);
        params.put("type", type);
        request(AppConstants.URL_FORUM_COLLECT, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * Sends an empty params object to the hot-plates endpoint.
     */
    public void getHotPlates(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_FORUM_HOTPLATES, params, callback.defaultType(ResultForumHotPlatEntity.class));
    }

    /**
     * order is passed as free text and not checked against any set of values.
     */
    public void getPlates(int page, String order, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("order", order);
        request(AppConstants.URL_FORUM_PLATES, params, callback.defaultType(ResultForumPlateEntity.class));
    }

    /**
     * tid is a String here, while collect and collectThread take it as an int.
     */
    public void getRankInfo(int type, String tid, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("tid", tid);
        params.put("page", page);
        request(AppConstants.URL_FORUM_RANK, params, callback.defaultType(RankInfoEntity.class));
    }

    /**
     * Named loadData, but it sends a single fid to URL_FORUM_FORUMINIT and maps the reply to
     * ForumInitEntity.
     */
    public void loadData(String fid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("fid", fid);
        request(AppConstants.URL_FORUM_FORUMINIT, params, callback.defaultType(ForumInitEntity.class));
    }

    /**
     * All ids are Strings while type is an int, and the reply maps to SimpleReplyEntity.
     */
    public void ping(String uid, String tid, String title, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("tid", tid);
        params.put("title", title);
        params.put("type", type);
        request(AppConstants.URL_FORUM_PING, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * attaches is put in as a JSONArray object, so its serialized form depends on how BaseApi
     * encodes params.
     */
    public void publishForum(String fid, String title, String content, JSONArray attaches, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("fid", fid);
        params.put("title", title);
        params.put("content", content);
        params.put("attaches", attaches);
        request(AppConstants.URL_FORUM_PUBLISH, params, callback.defaultType(ResultPublishForumEntity.class));
    }

    /**
     * Adds classify_info read from SettingsManager at the moment of the call. A post sent before
     * that value is stored carries whatever SettingsManager returns then. typeid, sortid and type
     * are ints, while fid and auth_cookie are Strings.
     */
    public void publishImageTextForum(String fid, String title, String content, int typeid, int sortid, String auth_cookie, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("fid", fid);
        params.put("title", title);
        params.put("content", content);
        params.put("typeid", typeid);
        params.put("sortid", sortid);
        // 发帖页存下的分类信息（ForumPublishActivity 提交时 setClassifyInfo）
        params.put("classify_info", SettingsManager.getInstance().getClassifyInfo());
        params.put("auth_cookie", auth_cookie);
        params.put("type", type);
        request(AppConstants.URL_FORUM_PUBLISHIMAGETEXT, params, callback.defaultType(ResultPublishForumEntity.class));
    }

    /**
     * fid and pid are ints while tid is a String. Every argument is sent even when unused, so
     * callers pass placeholder values such as 0 for touid or quoteuid when not replying to a
     * specific user.
     */
    public void replyThread(int fid, String tid, String title, int pid, int touid, String content, int quoteuid, JSONArray attaches, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("fid", fid);
        params.put("tid", tid);
        params.put("title", title);
        params.put("pid", pid);
        params.put("touid", touid);
        params.put("content", content);
        params.put("quoteuid", quoteuid);
        params.put("attaches", attaches);
        params.put("type", type);
        request(AppConstants.URL_FORUM_REPLY, params, callback.defaultType(ResultPublishForumEntity.class));
    }

    /**
     * Only type is sent, and the reply maps to ResultAllForumEntity.
     */
    public void requestAllForums(int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        request(AppConstants.URL_FORUM_ALLFORUMS, params, callback.defaultType(ResultAllForumEntity.class));
    }

    /**
     * requestFavor and requestSubforumFavor send the same fid and type pair to URL_FORUM_FAVOR and
     * expect SimpleReplyEntity.
     */
    public void requestFavor(String fid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("fid", fid);
        params.put("type", type);
        request(AppConstants.URL_FORUM_FAVOR, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * Same request as requestFavor.
     */
    public void requestSubforumFavor(String fid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("fid", fid);
        params.put("type", type);
        request(AppConstants.URL_FORUM_FAVOR, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * Eight filter fields are always sent together, so a caller that wants no keyword or time
     * range still has to pass some value for each. That value goes out unchanged.
     */
    public void requestForumList(int page, int sort_type, String fid, int type_id, int digest, int sort_order, int time_range, String keyword, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("sort_type", sort_type);
        params.put("fid", fid);
        params.put("type_id", type_id);
        params.put("digest", digest);
        params.put("sort_order", sort_order);
        params.put("time_range", time_range);
        params.put("keyword", keyword);
        request(AppConstants.URL_FORUM_THREADLIST, params, callback.defaultType(ForumListActivityEntity.class));
    }

    /**
     * sort is a String and page an int, and the reply maps to Forum_48HotActivityEntity.
     */
    public void requestHotList(int page, String sort, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("sort", sort);
        request(AppConstants.URL_FORUM_HOT48, params, callback.defaultType(Forum_48HotActivityEntity.class));
    }

    /**
     * Both fid and page are Strings here, unlike requestForumList, where page is an int.
     */
    public void requestSubForums(String fid, String page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("fid", fid);
        params.put("page", page);
        request(AppConstants.URL_FORUM_SUBFORUMS, params, callback.defaultType(ResultSubForumEntity.class));
    }
}
