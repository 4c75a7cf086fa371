/*
 * Fetches the discover page's data: requestDiscoverData passes an empty fastjson JSONObject and
 * the discover endpoint constant to the inherited request, with the callback set via defaultType
 * to expect a DiscoverResponseResultEntity.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.discover.DiscoverResponseResultEntity;

/**
 * 接口请求：发现页
 */
public class DiscoverRequester<T> extends BaseApi<T> {

    public void requestDiscoverData(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_SITE_DISCOVER, params, callback.defaultType(DiscoverResponseResultEntity.class));
    }
}
