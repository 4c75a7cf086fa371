/*
 * Account-related API calls built on BaseApi's request. Each method puts its arguments into a
 * fresh JSONObject under fixed key names and picks an endpoint constant. It then passes the
 * callback to request after calling defaultType on it with the entity class for that endpoint. The
 * key spellings are the request fields and must stay as written. Several methods send identical
 * requests under different names.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.entity.login.UserStatusEntity;
import com.torvoza.forum.entity.login.VerifyCodeEntiry;

/**
 * 接口请求：登录、注册、验证码、账号状态
 */
public class ApiRequest<T> extends BaseApi<T> {

    /**
     * Keys here are camelCase (openId, unionId, loginType), unlike the snake_case open_id and
     * lower-case unionid used by register and the third-party login calls.
     */
    public void bindAccount(String openId, String unionId, String loginType, String username, String password, String nickname, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("openId", openId);
        params.put("unionId", unionId);
        params.put("loginType", loginType);
        params.put("username", username);
        params.put("password", password);
        params.put("nickname", nickname);
        request(AppConstants.URL_USER_BINDACCOUNT, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void bindPhone(int status, String oldPhone, String phone, String code, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("status", status);
        params.put("oldPhone", oldPhone);
        params.put("phone", phone);
        params.put("code", code);
        request(AppConstants.URL_USER_BINDPHONE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * The five methods from here to requestVerifyCodeConfig send the same empty request to the
     * verify-code settings endpoint and expect VerifyCodeEntiry; only their names differ.
     */
    public void checkImageVerifyOpen(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_USER_VERIFYCODESETTING, params, callback.defaultType(VerifyCodeEntiry.class));
    }

    public void checkPicCodeOpen(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_USER_VERIFYCODESETTING, params, callback.defaultType(VerifyCodeEntiry.class));
    }

    public void checkVerifyCodeOpen(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_USER_VERIFYCODESETTING, params, callback.defaultType(VerifyCodeEntiry.class));
    }

    public void getVerifyCodeSetting(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_USER_VERIFYCODESETTING, params, callback.defaultType(VerifyCodeEntiry.class));
    }

    public void requestVerifyCodeConfig(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_USER_VERIFYCODESETTING, params, callback.defaultType(VerifyCodeEntiry.class));
    }

    /**
     * The nickname is sent together with the phone and code in this single check request.
     */
    public void checkSmsCode(String phone, String code, String nickname, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", code);
        params.put("nickname", nickname);
        request(AppConstants.URL_USER_CHECKSMSCODE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * checkUserStatus and updateStatus hit the same status endpoint and expect UserStatusEntity;
     * they differ only in the key sent, is_chat here and type below.
     */
    public void checkUserStatus(int is_chat, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("is_chat", is_chat);
        request(AppConstants.URL_USER_STATUS, params, callback.defaultType(UserStatusEntity.class));
    }

    public void updateStatus(int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        request(AppConstants.URL_USER_STATUS, params, callback.defaultType(UserStatusEntity.class));
    }

    /**
     * Sends only the username; the reply type is SimpleReplyEntity.
     */
    public void checkUsername(String username, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("username", username);
        request(AppConstants.URL_USER_CHECKUSERNAME, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * The login variants login, quickLogin, register, thirdLogin and thirdPartyLogin all expect
     * UsersEntity.
     */
    public void login(String username, String password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        request(AppConstants.URL_USER_LOGIN, params, callback.defaultType(UsersEntity.class));
    }

    /**
     * Logs in with a phone and SMS code instead of a password, on its own endpoint.
     */
    public void quickLogin(String phone, String code, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", code);
        request(AppConstants.URL_USER_QUICKLOGIN, params, callback.defaultType(UsersEntity.class));
    }

    /**
     * type and gender go out as ints while the rest are strings; the third-party fields use
     * snake_case keys, with unionid in lower case.
     */
    public void register(int type, String third_login_type, String open_id, String username, String password, String phone, int gender, String unionid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("third_login_type", third_login_type);
        params.put("open_id", open_id);
        params.put("username", username);
        params.put("password", password);
        params.put("phone", phone);
        params.put("gender", gender);
        params.put("unionid", unionid);
        request(AppConstants.URL_USER_REGISTER, params, callback.defaultType(UsersEntity.class));
    }

    /**
     * requestSmsCode and sendSmsCode share the send-SMS endpoint; sendSmsCode adds a type field,
     * which requestSmsCode leaves out entirely.
     */
    public void requestSmsCode(String phone, String check, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("check", check);
        request(AppConstants.URL_USER_SENDSMSCODE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    public void sendSmsCode(int type, String phone, String check, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("phone", phone);
        params.put("check", check);
        request(AppConstants.URL_USER_SENDSMSCODE, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * thirdLogin and thirdPartyLogin build identical requests to the same endpoint.
     */
    public void thirdLogin(String open_id, String type, String unionid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("open_id", open_id);
        params.put("type", type);
        params.put("unionid", unionid);
        request(AppConstants.URL_USER_THIRDLOGIN, params, callback.defaultType(UsersEntity.class));
    }

    public void thirdPartyLogin(String open_id, String type, String unionid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("open_id", open_id);
        params.put("type", type);
        params.put("unionid", unionid);
        request(AppConstants.URL_USER_THIRDLOGIN, params, callback.defaultType(UsersEntity.class));
    }

    /**
     * Resets the password with the phone and SMS code; the reply type is the same
     * SimpleReplyEntity, written out with its full name.
     */
    public void findPassword(String phone, String code, String password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        request(AppConstants.URL_USER_FINDPASSWORD, params, callback.defaultType(com.torvoza.forum.entity.SimpleReplyEntity.class));
    }
}
