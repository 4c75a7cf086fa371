/*
 * Manages a user's collection list. getCollectionList fetches one page as CollectionEntity, and
 * deleteCollection removes an entry given its tid and source; both go through the inherited
 * request.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.collection.CollectionEntity;

/**
 * 接口请求：收藏
 */
public class ReplyRequest<T> extends BaseApi<T> {

    /**
     * tid and source are both sent as ints, and the reply is only expected to be a
     * SimpleReplyEntity.
     */
    public void deleteCollection(int tid, int source, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("tid", tid);
        params.put("source", source);
        request(AppConstants.URL_USER_DELETECOLLECTION, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void getCollectionList(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_USER_COLLECTIONS, params, callback.defaultType(CollectionEntity.class));
    }
}
