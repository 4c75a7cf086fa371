/*
 * Requests a thread's detail: load copies seventeen String arguments into a fastjson JSONObject,
 * each under a key spelled like its parameter, and sends them to the thread-detail endpoint. The
 * callback is set to expect a PostStringEntity.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.forum.PostStringEntity;

/**
 * 接口请求：帖子详情
 */
public class PostDataRequest<T> extends BaseApi<T> {

    /**
     * Every value is a String, page and is_admin included, so numbers go out in string form, e.g.
     * "1". A null argument is still put under its key.
     */
    public void load(String tid, String uid, String login_token, String device, String system, String channel, String useragent, String network, String product_version, String appkey, String sort_type, String sort_order, String filter_type, String reply_id, String page, String point, String is_admin, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("tid", tid);
        params.put("uid", uid);
        params.put("login_token", login_token);
        params.put("device", device);
        params.put("system", system);
        params.put("channel", channel);
        params.put("useragent", useragent);
        params.put("network", network);
        params.put("product_version", product_version);
        params.put("appkey", appkey);
        params.put("sort_type", sort_type);
        params.put("sort_order", sort_order);
        params.put("filter_type", filter_type);
        params.put("reply_id", reply_id);
        params.put("page", page);
        params.put("point", point);
        params.put("is_admin", is_admin);
        request(AppConstants.URL_FORUM_THREADDETAIL, params, callback.defaultType(PostStringEntity.class));
    }
}
