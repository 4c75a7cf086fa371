/*
 * Abstract callback around an OkHttp Request. onBefore and onAfter are optional no-op hooks, while
 * subclasses must implement onError and onResponse.
 */
package com.torvoza.forum.entity;

import com.squareup.okhttp.Request;

/**
 * 下载、上传文件的回调：下载答复本地文件路径，上传答复解析好的实体
 */
public abstract class ResultCallback {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(Object response);
}
