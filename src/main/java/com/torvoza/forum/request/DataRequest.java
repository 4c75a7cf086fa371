/*
 * Wraps the general site calls: abuse reports, version check, startup ad and weather lookups. Each
 * method copies its arguments into a new JSONObject under fixed keys, picks a URL_SITE or
 * URL_WEATHER constant and passes it to the inherited request. The callback is given its reply
 * entity class through defaultType. No fields are declared.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.CheckVersionEntity;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.home.StartAdEntity;
import com.torvoza.forum.entity.weather.Weather15DayEntity;
import com.torvoza.forum.entity.weather.WeatherCityEntity;
import com.torvoza.forum.entity.weather.WeatherDetailEntity;

/**
 * 接口请求：版本、启动广告、举报、天气
 */
public class DataRequest<T> extends BaseApi<T> {

    /**
     * Six values describe the report. The three ids and two type codes are ints sent as given,
     * with no range checks.
     */
    public void report(int uid, String reason, int belong_type, int type, int belong_id, int extend_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("reason", reason);
        params.put("belong_type", belong_type);
        params.put("type", type);
        params.put("belong_id", belong_id);
        params.put("extend_id", extend_id);
        request(AppConstants.URL_SITE_REPORT, params, callback.defaultType(SimpleReplyEntity.class));
    }

    /**
     * All three version values are Strings, so a numeric version code must be converted by the
     * caller.
     */
    public void checkVersion(String product_version, String version_name, String version_code, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("product_version", product_version);
        params.put("version_name", version_name);
        params.put("version_code", version_code);
        request(AppConstants.URL_SITE_CHECKVERSION, params, callback.defaultType(CheckVersionEntity.class));
    }

    /**
     * Sends an empty params object and maps the reply to StartAdEntity.
     */
    public void getStartAd(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_SITE_STARTAD, params, callback.defaultType(StartAdEntity.class));
    }

    /**
     * Named load, but it fetches weather detail for one city string, which is passed without
     * trimming or checks.
     */
    public void load(String city, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("city", city);
        request(AppConstants.URL_WEATHER_DETAIL, params, callback.defaultType(WeatherDetailEntity.class));
    }

    /**
     * The search keyword is sent as is, so an empty string still produces a request.
     */
    public void requestCitySearch(String keyword, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("keyword", keyword);
        request(AppConstants.URL_WEATHER_CITYSEARCH, params, callback.defaultType(WeatherCityEntity.class));
    }

    /**
     * Uses the same city key as load but targets the 15-day endpoint and Weather15DayEntity.
     */
    public void requestWeather15Day(String city, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("city", city);
        request(AppConstants.URL_WEATHER_DAYS15, params, callback.defaultType(Weather15DayEntity.class));
    }
}
