/*
 * Base for API request classes. Each subclass instance configures the shared OkHttp client, and
 * the request methods post form fields with common app and device values plus the caller's JSON
 * wrapped under "params". For a logged-in user, the user id and login token are added and the
 * signature also covers the user id; otherwise an anonymous signature is used. requestWithTag adds
 * a tag handed on to ImageLoader. requestWithParams sends only strings the caller supplies, with
 * no signature.
 */
package com.torvoza.forum.base;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.SignatureUtil;
import com.squareup.okhttp.OkHttpClient;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class BaseApi<T> {

	/**
	 * One static field shared by every BaseApi subclass.
	 */
	private static OkHttpClient httpClient;
	
	public BaseApi() {
		if (httpClient == null) {
			httpClient = ImageLoader.getClient();
		}

		// Each constructor call fetches the client from ImageLoader again and applies 60 000 ms
		// connect, write and read timeouts plus retry on connection failure.
		httpClient = ImageLoader.getClient();
		httpClient.setConnectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
		httpClient.setWriteTimeout(60 * 1000, TimeUnit.MILLISECONDS);
		httpClient.setReadTimeout(60 * 1000, TimeUnit.MILLISECONDS);
		httpClient.setRetryOnConnectionFailure(true);
	}

	protected void request(String url, JSONObject params, ResponseCallback<T> callback) {
		// A fresh random UUID without its dashes, 32 hex characters, for each call.
		final String nonce = UUID.randomUUID().toString().replaceAll("-", "");
		final long timestamp = System.currentTimeMillis();
		// The same nonce, timestamp and wrapped data go both into the signature and into the sent
		// fields, so a change to any of them must reach both places.
		final JSONObject jsonParams = wrapParams(params);
		// Login state and user data are read when the call is made, so a login or logout takes
		// effect on the next request.
		if (MyApplication.getInstance().isLogin()) {
			// The fields after codeSign are the same in both branches: product_version is the
			// fixed text 230 and system the fixed text 2. Values become strings through "" +, so a
			// null value is sent as "null".
			ImageLoader.post(url, new ImageLoader.Param[] {
					new ImageLoader.Param("user_id", "" + MyApplication.getInstance().getUserDataEntity().getUid()),
					new ImageLoader.Param("login_token", "" + MyApplication.getInstance().getUserDataEntity().getLogin_token()),
					new ImageLoader.Param("nonce", nonce),
					new ImageLoader.Param("codeSign", SignatureUtil.signWithUser(nonce, jsonParams, "" + MyApplication.getInstance().getUserDataEntity().getUid(), timestamp)),
					new ImageLoader.Param("timestamp", "" + timestamp),
					new ImageLoader.Param("data", jsonParams.toString()),
					new ImageLoader.Param("version", "" + AppConstants.VERSION),
					new ImageLoader.Param("product_version", "230"),
					new ImageLoader.Param("platform", "" + Build.PRODUCT),
					new ImageLoader.Param("network", "" + MyApplication.getNetworkType()),
					new ImageLoader.Param("device", "" + MyApplication.getDeviceId_2()),
					new ImageLoader.Param("access_token", "" + AppConstants.ACCESS_TOKEN),
					new ImageLoader.Param("screen_width", "" + AppConstants.SCREEN_WIDTH),
					new ImageLoader.Param("screen_height", "" + AppConstants.SCREEN_HEIGHT),
					new ImageLoader.Param("bbsnopic", "" + MyApplication.isForumNoIMG()),
					new ImageLoader.Param("system", "2"),
					new ImageLoader.Param("system_version", "" + Build.VERSION.SDK_INT),
					new ImageLoader.Param("theme", "" + AppConstants.THEME)
			}, callback);
		} else {
			// Same list as the logged-in branch without user_id and login_token, with codeSign
			// from SignatureUtil.sign, which takes no user id.
			ImageLoader.post(url, new ImageLoader.Param[] {
					new ImageLoader.Param("nonce", nonce),
					new ImageLoader.Param("codeSign", SignatureUtil.sign(nonce, jsonParams, timestamp)),
					new ImageLoader.Param("timestamp", "" + timestamp),
					new ImageLoader.Param("data", jsonParams.toString()),
					new ImageLoader.Param("version", "" + AppConstants.VERSION),
					new ImageLoader.Param("product_version", "230"),
					new ImageLoader.Param("platform", "" + Build.PRODUCT),
					new ImageLoader.Param("network", "" + MyApplication.getNetworkType()),
					new ImageLoader.Param("device", "" + MyApplication.getDeviceId_2()),
					new ImageLoader.Param("access_token", "" + AppConstants.ACCESS_TOKEN),
					new ImageLoader.Param("screen_width", "" + AppConstants.SCREEN_WIDTH),
					new ImageLoader.Param("screen_height", "" + AppConstants.SCREEN_HEIGHT),
					new ImageLoader.Param("bbsnopic", "" + MyApplication.isForumNoIMG()),
					new ImageLoader.Param("system", "2"),
					new ImageLoader.Param("system_version", "" + Build.VERSION.SDK_INT),
					new ImageLoader.Param("theme", "" + AppConstants.THEME)
			}, callback);
		}
	}

	protected void requestWithTag(String url, JSONObject params, String tag, ResponseCallback<T> callback) {
		// Unlike request, this method logs the URL before sending.
		LogUtils.logInfo(BaseApi.class.getSimpleName(), url);
		final String nonce = UUID.randomUUID().toString().replaceAll("-", "");
		final JSONObject jsonParams = wrapParams(params);
		final long timestamp = System.currentTimeMillis();
		if (MyApplication.getInstance().isLogin()) {
			// Same fields as request, with timestamp listed before codeSign; the tag goes to
			// ImageLoader.postWithTag as its last argument.
			ImageLoader.postWithTag(url, new ImageLoader.Param[] {
					new ImageLoader.Param("user_id", "" + MyApplication.getInstance().getUserDataEntity().getUid()),
					new ImageLoader.Param("login_token", "" + MyApplication.getInstance().getUserDataEntity().getLogin_token()),
					new ImageLoader.Param("nonce", nonce),
					new ImageLoader.Param("timestamp", "" + timestamp),
					new ImageLoader.Param("codeSign", SignatureUtil.signWithUser(nonce, jsonParams, "" + MyApplication.getInstance().getUserDataEntity().getUid(), timestamp)),
					new ImageLoader.Param("data", jsonParams.toString()),
					new ImageLoader.Param("version", "" + AppConstants.VERSION),
					new ImageLoader.Param("product_version", "230"),
					new ImageLoader.Param("platform", "" + Build.PRODUCT),
					new ImageLoader.Param("network", "" + MyApplication.getNetworkType()),
					new ImageLoader.Param("device", "" + MyApplication.getDeviceId_2()),
					new ImageLoader.Param("access_token", "" + AppConstants.ACCESS_TOKEN),
					new ImageLoader.Param("screen_width", "" + AppConstants.SCREEN_WIDTH),
					new ImageLoader.Param("screen_height", "" + AppConstants.SCREEN_HEIGHT),
					new ImageLoader.Param("bbsnopic", "" + MyApplication.isForumNoIMG()),
					new ImageLoader.Param("system", "2"),
					new ImageLoader.Param("system_version", "" + Build.VERSION.SDK_INT),
					new ImageLoader.Param("theme", "" + AppConstants.THEME)
			}, callback, tag);
		} else {
			ImageLoader.postWithTag(url, new ImageLoader.Param[] {
					new ImageLoader.Param("nonce", nonce),
					new ImageLoader.Param("codeSign", SignatureUtil.sign(nonce, jsonParams, timestamp)),
					new ImageLoader.Param("timestamp", "" + timestamp),
					new ImageLoader.Param("data", jsonParams.toString()),
					new ImageLoader.Param("version", "" + AppConstants.VERSION),
					new ImageLoader.Param("product_version", "230"),
					new ImageLoader.Param("platform", "" + Build.PRODUCT),
					new ImageLoader.Param("network", "" + MyApplication.getNetworkType()),
					new ImageLoader.Param("device", "" + MyApplication.getDeviceId_2()),
					new ImageLoader.Param("access_token", "" + AppConstants.ACCESS_TOKEN),
					new ImageLoader.Param("screen_width", "" + AppConstants.SCREEN_WIDTH),
					new ImageLoader.Param("screen_height", "" + AppConstants.SCREEN_HEIGHT),
					new ImageLoader.Param("bbsnopic", "" + MyApplication.isForumNoIMG()),
					new ImageLoader.Param("system", "2"),
					new ImageLoader.Param("system_version", "" + Build.VERSION.SDK_INT),
					new ImageLoader.Param("theme", "" + AppConstants.THEME)
			}, callback, tag);
		}
	}

	protected void requestWithParams(String url, String user_id, String token, String device, String system, String screen_width, String useragent, String network, String product_version, String theme, ResponseCallback<T> callback) {
		// No nonce, timestamp, signature or data field is added here. Each argument is sent as
		// given, and a null argument becomes the text "null" through the "" + conversion.
		ImageLoader.post(url, new ImageLoader.Param[] {
				new ImageLoader.Param("user_id", "" + user_id),
				new ImageLoader.Param("login_token", "" + token),
				new ImageLoader.Param("device", "" + device),
				new ImageLoader.Param("system", "" + system),
				new ImageLoader.Param("screen_width", "" + screen_width),
				new ImageLoader.Param("useragent", "" + useragent),
				new ImageLoader.Param("network", "" + network),
				new ImageLoader.Param("product_version", "" + product_version),
				new ImageLoader.Param("theme", "" + theme)}, callback);
	}

	/**
	 * 用data封装下数据
	 */
	protected JSONObject wrapParams(JSONObject jsonParams){
		// A new object is built on each call and the caller's object is nested inside it, not
		// merged: {"page":1} is sent as {"params":{"page":1}}.
		JSONObject data = new JSONObject();
		try {
			data.put("params", jsonParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
