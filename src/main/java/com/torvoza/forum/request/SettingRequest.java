/*
 * Wraps the site base-setting, home page, my-like and weather endpoints. Each method puts its
 * arguments into a new fastjson JSONObject under same-named keys. It then passes the endpoint
 * constant, the params and callback.defaultType(entity class) to the inherited request. The paging
 * calls only forward the page and cursor values the caller keeps track of.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.home.BaseSettingEntity;
import com.torvoza.forum.entity.home.HomeActivitysEntity;
import com.torvoza.forum.entity.home.HomeDynamicEntity;
import com.torvoza.forum.entity.home.HomeEntity;
import com.torvoza.forum.entity.home.HomeHotEntity;
import com.torvoza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.torvoza.forum.entity.my.MyLikeEntity;
import com.torvoza.forum.entity.weather.WeatherEntity;

/**
 * 接口请求：基础设置、首页数据
 */
public class SettingRequest<T> extends BaseApi<T> {

    /**
     * There are no arguments; an empty JSONObject is still passed.
     */
    public void getBaseSetting(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_SITE_BASESETTING, params, callback.defaultType(BaseSettingEntity.class));
    }

    public void getHomeActivities(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_HOME_ACTIVITIES, params, callback.defaultType(HomeActivitysEntity.class));
    }

    /**
     * column_id, page and cursor are all ints, and the reply is expected as the generic
     * ModuleDataEntity rather than a home-specific entity.
     */
    public void getHomeColumnData(int column_id, int page, int cursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("column_id", column_id);
        params.put("page", page);
        params.put("cursor", cursor);
        request(AppConstants.URL_HOME_COLUMN, params, callback.defaultType(ModuleDataEntity.class));
    }

    /**
     * Besides the int page, four String cursor values are sent as given, and a null one is still
     * put under its key.
     */
    public void getHomeDynamic(int page, String last_sort, String last_side_id, String last_post_id, String first_sort, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        params.put("last_sort", last_sort);
        params.put("last_side_id", last_side_id);
        params.put("last_post_id", last_post_id);
        params.put("first_sort", first_sort);
        request(AppConstants.URL_HOME_DYNAMIC, params, callback.defaultType(HomeDynamicEntity.class));
    }

    public void getHomeHotList(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_HOME_HOT, params, callback.defaultType(HomeHotEntity.class));
    }

    /**
     * type and page are ints, and the reply is expected as MyLikeEntity even though the call sits
     * among the home endpoints.
     */
    public void getMyLikeList(int type, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("page", page);
        request(AppConstants.URL_HOME_MYLIKE, params, callback.defaultType(MyLikeEntity.class));
    }

    /**
     * latitude and longitude go out as Strings, not numbers, next to token, page and last_sort_id.
     */
    public void requestHome(String token, String latitude, String longitude, int page, int last_sort_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("page", page);
        params.put("last_sort_id", last_sort_id);
        request(AppConstants.URL_HOME_INDEX, params, callback.defaultType(HomeEntity.class));
    }

    /**
     * Only the city String is sent, and the reply is expected as WeatherEntity.
     */
    public void requestWeather(String city, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("city", city);
        request(AppConstants.URL_WEATHER_INDEX, params, callback.defaultType(WeatherEntity.class));
    }
}
