/*
 * Sends the password-recovery requests. Each method puts its arguments into a fresh JSONObject and
 * calls BaseApi.request with the endpoint constant, setting the callback's default type to the
 * entity the reply is read as. Arguments are sent as given, with no checks here.
 */
package com.torvoza.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.login.VerifyCodeEntiry;

/**
 * 接口请求：找回密码的验证码
 */
public class HttpRequest<T> extends BaseApi<T> {

    /**
     * Sends an empty parameter object; the reply type is VerifyCodeEntiry, unlike the other four
     * methods, which use SimpleReplyEntity.
     */
    public void load(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_USER_VERIFYCODESETTING, params, callback.defaultType(VerifyCodeEntiry.class));
    }

    /**
     * type and check are forwarded unchanged; the same key set serves sendSms, with email in place
     * of phone.
     */
    public void sendMail(int type, String email, String check, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("email", email);
        params.put("check", check);
        request(AppConstants.URL_USER_SENDMAILCODE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void sendSms(int type, String phone, String check, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("phone", phone);
        params.put("check", check);
        request(AppConstants.URL_USER_SENDSMSCODE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * Unlike the send methods, this one carries a country value and no type.
     */
    public void verify(String phone, String code, String country, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", code);
        params.put("country", country);
        request(AppConstants.URL_USER_CHECKSMSCODE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * The password is placed in the JSON parameters exactly as given.
     */
    public void resetPassword(String phone, String password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("password", password);
        request(AppConstants.URL_USER_RESETPASSWORD, params, callback.defaultType(SimpleReplyEntity.class));
    }
}
