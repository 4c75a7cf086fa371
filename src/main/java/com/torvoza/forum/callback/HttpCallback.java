package com.torvoza.forum.callback;

import com.squareup.okhttp.Request;

/**
 * 回调：成功走 onSuccess，失败走带错误码的 onError
 */
public abstract class HttpCallback<T> extends ResponseCallback<T> {

    public static final int ERROR_NETWORK = -1;

    @Override
    public void onResponse(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Request request, Exception e) {
        onError(request, e, ERROR_NETWORK);
    }

    public void onSuccess(T response) {
    }

    public void onError(Request request, Exception e, int code) {
    }
}
