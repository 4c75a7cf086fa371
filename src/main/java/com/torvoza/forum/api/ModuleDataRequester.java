/*
 * Requests one page of the Pai module feed, sending page, tab_id and cursor to URL_PAI_MODULE with
 * ModuleDataEntity as the callback's default type.
 */
package com.torvoza.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.infoflowmodule.base.ModuleDataEntity;

/**
 * 接口请求：拍拍模块数据
 */
public class ModuleDataRequester<T> extends BaseApi<T> {

    /**
     * Four-argument overload; it builds the parameters and hands them to BaseApi's three-argument
     * request.
     */
    public void request(int page, int tab_id, int cursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("tab_id", tab_id);
        params.put("cursor", cursor);
        request(AppConstants.URL_PAI_MODULE, params, callback.defaultType(ModuleDataEntity.class));
    }
}
