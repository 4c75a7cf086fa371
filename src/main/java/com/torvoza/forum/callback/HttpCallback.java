/*
 * Sends each parsed response to onSuccess, which shows a toast with the server text when ret is
 * nonzero. Each request failure goes to the three-argument onError with code ERROR_NETWORK.
 */
package com.torvoza.forum.callback;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.torvoza.forum.MyApplication;

/**
 * 回调：成功走 onSuccess（ret 不为 0 时显示答复的 text，子类先调用它，再只处理 ret 为 0），失败走带错误码的 onError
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
        // The cast requires T to serialize to a JSON object, such as an entity bean or a map.
        // fastjson's getIntValue reads a missing ret as 0, so such an answer shows no toast.
        JSONObject answer = (JSONObject) JSON.toJSON(response);
        if (answer.getIntValue("ret") != 0) {
            Toast.makeText(MyApplication.getInstance(), "" + answer.getString("text"), Toast.LENGTH_SHORT).show();
        }
    }

    public void onError(Request request, Exception e, int code) {
    }
}
