/*
 * Singleton over the private "settings" preferences file, built from the application on the first
 * getInstance call. Each typed getter and setter reads or writes one key with a fixed type and
 * default, several methods under different names share a key, and the static putString and
 * getString give raw access to the same file. The server's base setting is stored as one fastjson
 * string and parsed again on each read, either into an entity or into a JSONObject for single
 * fields.
 */
package com.torvoza.forum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.entity.home.BaseSettingDataEntity;
import com.torvoza.forum.entity.home.BaseSettingEntity;

/**
 * 应用设置，保存在 SharedPreferences 里（重启后仍在）
 */
public class SettingsManager {

    /**
     * Every key below lives in this one file, which the static putString and getString share, so a
     * raw key equal to one of these strings reads or overwrites that setting.
     */
    private static final String PREFS_NAME = "settings";

    private static final String KEY_AD_BELONG_TYPE = "ad_belong_type";
    private static final String KEY_AD_BELONG_ID = "ad_belong_id";
    private static final String KEY_AD_IMAGE_URL = "ad_image_url";
    private static final String KEY_AD_SHOW_TIME = "ad_show_time";
    private static final String KEY_AD_END_TIME = "ad_end_time";
    private static final String KEY_AD_FULL_SCREEN = "ad_full_screen";
    private static final String KEY_AD_IS_AD = "ad_is_ad";
    private static final String KEY_NOTIFICATION_SOUND = "notification_sound";
    private static final String KEY_NOTIFICATION_VIBRATE = "notification_vibrate";
    private static final String KEY_FORUM_SORT_TYPE = "forum_sort_type";
    private static final String KEY_FORUM_CLASSIFY_INFO = "forum_classify_info";
    private static final String KEY_FORUM_PUBLISH_TEXT = "forum_publish_text";
    private static final String KEY_PRIVACY_STATUS = "privacy_status";
    private static final String KEY_WEB_SCROLL_Y = "web_scroll_y";
    private static final String KEY_WEB_VIEW_FLAG = "web_view_flag";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_AUDIO_PATH = "audio_path";
    private static final String KEY_AUDIO_ATTACH_TIME = "audio_attach_time";
    private static final String KEY_AUTH_COOKIE = "auth_cookie";
    private static final String KEY_THEME = "theme";
    private static final String KEY_FORUM_NO_IMG_MODE = "forum_no_img_mode";
    private static final String KEY_IS_ADMIN = "is_admin";
    private static final String KEY_APK_DOWNLOADED = "apk_downloaded";
    private static final String KEY_VIDEO_AUTO_PLAY = "video_auto_play";
    private static final String KEY_HAS_SEARCH = "has_search";
    private static final String KEY_SHOW_FUN_SPLASH = "show_fun_splash";
    private static final String KEY_SHOW_MEET_GUIDE = "show_meet_guide";
    private static final String KEY_SHOW_MEET_TIPS = "show_meet_tips";
    private static final String KEY_SHOW_PAI_FRIEND_DISCLAIMER = "show_pai_friend_disclaimer";
    private static final String KEY_SHOW_PAI_FRIEND_GUIDE = "show_pai_friend_guide";
    private static final String KEY_SHOW_PAI_FRIEND_TIPS = "show_pai_friend_tips";
    private static final String KEY_SHOW_NOTICE = "show_notice";
    private static final String KEY_SHOW_NEARBY_HINT = "show_nearby_hint";
    private static final String KEY_LOCATION_ENABLED = "location_enabled";
    private static final String KEY_LOCATION_PERMISSION_GRANTED = "location_permission_granted";
    private static final String KEY_LOCATION_SUCCESS = "location_success";
    private static final String KEY_OPEN_HAPPY_DNS = "open_happy_dns";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_BASE_SETTING = "base_setting";

    /**
     * Created lazily by the synchronized getInstance, so all callers and threads share one
     * preferences handle.
     */
    private static SettingsManager instance;

    private final SharedPreferences prefs;

    /**
     * getInstance passes MyApplication's instance, so no activity context is held.
     */
    private SettingsManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * The static shortcuts go through getInstance; apply() updates memory at once and writes to
     * disk in the background, so a getString right after sees the new value.
     */
    public static void putString(String key, String value) {
        getInstance().prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getInstance().prefs.getString(key, defValue);
    }

    /**
     * Ad fields read 0 or "" until the matching ad setter has run.
     */
    public int getBelongType() {
        return prefs.getInt(KEY_AD_BELONG_TYPE, 0);
    }

    public void setAdBelongType(int value) {
        prefs.edit().putInt(KEY_AD_BELONG_TYPE, value).apply();
    }

    public String getBelongId() {
        return prefs.getString(KEY_AD_BELONG_ID, "");
    }

    public void setAdBelongId(String value) {
        prefs.edit().putString(KEY_AD_BELONG_ID, value).apply();
    }

    public String getAdImageUrl() {
        return prefs.getString(KEY_AD_IMAGE_URL, "");
    }

    /**
     * setAdBigPic and setAdImageUrl write the same key, so the later call wins and getAdImageUrl
     * returns its value.
     */
    public void setAdBigPic(String value) {
        prefs.edit().putString(KEY_AD_IMAGE_URL, value).apply();
    }

    public void setAdImageUrl(String value) {
        prefs.edit().putString(KEY_AD_IMAGE_URL, value).apply();
    }

    public int getShowTime() {
        return prefs.getInt(KEY_AD_SHOW_TIME, 0);
    }

    public void setAdShowTime(int value) {
        prefs.edit().putInt(KEY_AD_SHOW_TIME, value).apply();
    }

    /** 广告结束时间（秒），服务器以字符串下发 */
    public int getAdExpireTime() {
        // Stored as a string and parsed here: "" gives 0 and "3600" gives 3600, while text that is
        // not a plain int, such as "12.5" or a number above Integer.MAX_VALUE, throws
        // NumberFormatException.
        String endTime = prefs.getString(KEY_AD_END_TIME, "");
        return endTime.length() == 0 ? 0 : Integer.parseInt(endTime);
    }

    /**
     * This key has to stay a string; SharedPreferences checks the stored type, so an int under it
     * makes getString in getAdExpireTime throw ClassCastException.
     */
    public void setAdEndTime(String value) {
        prefs.edit().putString(KEY_AD_END_TIME, value).apply();
    }

    public int getFullScreen() {
        return prefs.getInt(KEY_AD_FULL_SCREEN, 0);
    }

    public void setAdFullScreen(int value) {
        prefs.edit().putInt(KEY_AD_FULL_SCREEN, value).apply();
    }

    public int getShowAd() {
        return prefs.getInt(KEY_AD_IS_AD, 0);
    }

    public void setIsAd(int value) {
        prefs.edit().putInt(KEY_AD_IS_AD, value).apply();
    }

    /**
     * Sound and vibration default to true, so both are on until their setters store false.
     */
    public boolean getNotificationSound() {
        return prefs.getBoolean(KEY_NOTIFICATION_SOUND, true);
    }

    public void setNotificationSoundEnabled(boolean value) {
        prefs.edit().putBoolean(KEY_NOTIFICATION_SOUND, value).apply();
    }

    public boolean getNotificationVibrate() {
        return prefs.getBoolean(KEY_NOTIFICATION_VIBRATE, true);
    }

    public void setNotificationVibrateEnabled(boolean value) {
        prefs.edit().putBoolean(KEY_NOTIFICATION_VIBRATE, value).apply();
    }

    public String getSortType() {
        return prefs.getString(KEY_FORUM_SORT_TYPE, "");
    }

    public void setSortType(String value) {
        prefs.edit().putString(KEY_FORUM_SORT_TYPE, value).apply();
    }

    public String getClassifyInfo() {
        return prefs.getString(KEY_FORUM_CLASSIFY_INFO, "");
    }

    public void setClassifyInfo(String value) {
        prefs.edit().putString(KEY_FORUM_CLASSIFY_INFO, value).apply();
    }

    public void setText(String value) {
        prefs.edit().putString(KEY_FORUM_PUBLISH_TEXT, value).apply();
    }

    public int getPrivacyStatus() {
        return prefs.getInt(KEY_PRIVACY_STATUS, 0);
    }

    public void setPrivacyStatus(int value) {
        prefs.edit().putInt(KEY_PRIVACY_STATUS, value).apply();
    }

    /**
     * Reads web_scroll_y from this file, which is separate from the scroll_y key that
     * FontSettings.saveScrollY writes to font_settings; neither sees the other's value.
     */
    public int getScrollOffset() {
        return prefs.getInt(KEY_WEB_SCROLL_Y, 0);
    }

    public void setWebScrollY(int value) {
        prefs.edit().putInt(KEY_WEB_SCROLL_Y, value).apply();
    }

    public void setWebViewFlag(int value) {
        prefs.edit().putInt(KEY_WEB_VIEW_FLAG, value).apply();
    }

    /**
     * getToken, getAudioPath, getAttachTime and getCookie return "" and getTheme and
     * getForumNoImgMode return 0 until their keys are written with matching types; only the string
     * keys can be filled through the static putString.
     */
    public String getToken() {
        return prefs.getString(KEY_PUSH_TOKEN, "");
    }

    public String getAudioPath() {
        return prefs.getString(KEY_AUDIO_PATH, "");
    }

    public String getAttachTime() {
        return prefs.getString(KEY_AUDIO_ATTACH_TIME, "");
    }

    public String getCookie() {
        return prefs.getString(KEY_AUTH_COOKIE, "");
    }

    public int getTheme() {
        return prefs.getInt(KEY_THEME, 0);
    }

    public int getForumNoImgMode() {
        return prefs.getInt(KEY_FORUM_NO_IMG_MODE, 0);
    }

    /**
     * Admin and downloaded flags default to false, unlike the show flags further down.
     */
    public boolean isAdmin() {
        return prefs.getBoolean(KEY_IS_ADMIN, false);
    }

    public void setAdmin(boolean value) {
        prefs.edit().putBoolean(KEY_IS_ADMIN, value).apply();
    }

    public boolean isApkDownloaded() {
        return prefs.getBoolean(KEY_APK_DOWNLOADED, false);
    }

    public void setApkDownloaded(boolean value) {
        prefs.edit().putBoolean(KEY_APK_DOWNLOADED, value).apply();
    }

    /**
     * isAutoPlay, isAutoPlayVideo and isVideoSettingEnabled read the same video_auto_play key with
     * default true, so setVideoSettingEnabled(false) turns all three off.
     */
    public boolean isAutoPlay() {
        return prefs.getBoolean(KEY_VIDEO_AUTO_PLAY, true);
    }

    public boolean isAutoPlayVideo() {
        return prefs.getBoolean(KEY_VIDEO_AUTO_PLAY, true);
    }

    public boolean isVideoSettingEnabled() {
        return prefs.getBoolean(KEY_VIDEO_AUTO_PLAY, true);
    }

    public void setVideoSettingEnabled(boolean value) {
        prefs.edit().putBoolean(KEY_VIDEO_AUTO_PLAY, value).apply();
    }

    /**
     * isSearchEnabled and isShowTitleSearch share has_search, default false, which setHasSearch
     * writes.
     */
    public boolean isSearchEnabled() {
        return prefs.getBoolean(KEY_HAS_SEARCH, false);
    }

    public boolean isShowTitleSearch() {
        return prefs.getBoolean(KEY_HAS_SEARCH, false);
    }

    public void setHasSearch(boolean value) {
        prefs.edit().putBoolean(KEY_HAS_SEARCH, value).apply();
    }

    /**
     * The show flags from here on default to true: each reads as shown until its setter stores
     * false.
     */
    public boolean isShowFunSplash() {
        return prefs.getBoolean(KEY_SHOW_FUN_SPLASH, true);
    }

    public void setShowFunSplash(boolean value) {
        prefs.edit().putBoolean(KEY_SHOW_FUN_SPLASH, value).apply();
    }

    public boolean isShowMeetGuide() {
        return prefs.getBoolean(KEY_SHOW_MEET_GUIDE, true);
    }

    public void setShowMeetGuide(boolean value) {
        prefs.edit().putBoolean(KEY_SHOW_MEET_GUIDE, value).apply();
    }

    public boolean isShowMeetTips() {
        return prefs.getBoolean(KEY_SHOW_MEET_TIPS, true);
    }

    public void setShowMeetTips(boolean value) {
        prefs.edit().putBoolean(KEY_SHOW_MEET_TIPS, value).apply();
    }

    public boolean isShowPaiFriendDisclaimer() {
        return prefs.getBoolean(KEY_SHOW_PAI_FRIEND_DISCLAIMER, true);
    }

    public void setShowPaiFriendDisclaimer(boolean value) {
        prefs.edit().putBoolean(KEY_SHOW_PAI_FRIEND_DISCLAIMER, value).apply();
    }

    public boolean isShowPaiFriendGuide() {
        return prefs.getBoolean(KEY_SHOW_PAI_FRIEND_GUIDE, true);
    }

    public void setShowPaiFriendGuide(boolean value) {
        prefs.edit().putBoolean(KEY_SHOW_PAI_FRIEND_GUIDE, value).apply();
    }

    public boolean isShowPaiFriendTips() {
        return prefs.getBoolean(KEY_SHOW_PAI_FRIEND_TIPS, true);
    }

    public void setShowPaiFriendTips(boolean value) {
        prefs.edit().putBoolean(KEY_SHOW_PAI_FRIEND_TIPS, value).apply();
    }

    public boolean shouldShowNotice() {
        return prefs.getBoolean(KEY_SHOW_NOTICE, true);
    }

    public void setShouldShowNotice(boolean value) {
        prefs.edit().putBoolean(KEY_SHOW_NOTICE, value).apply();
    }

    public void setShowNearbyHint(boolean value) {
        prefs.edit().putBoolean(KEY_SHOW_NEARBY_HINT, value).apply();
    }

    public void setLocationEnabled(boolean value) {
        prefs.edit().putBoolean(KEY_LOCATION_ENABLED, value).apply();
    }

    public void setLocationPermissionGranted(boolean value) {
        prefs.edit().putBoolean(KEY_LOCATION_PERMISSION_GRANTED, value).apply();
    }

    public void setLocationSuccess(boolean value) {
        prefs.edit().putBoolean(KEY_LOCATION_SUCCESS, value).apply();
    }

    public void setOpenHappyDns(boolean value) {
        prefs.edit().putBoolean(KEY_OPEN_HAPPY_DNS, value).apply();
    }

    /**
     * Passing null removes the key, so getCityName then returns "" again.
     */
    public void saveCityName(String value) {
        prefs.edit().putString(KEY_CITY_NAME, value).apply();
    }

    public String getCityName() {
        return prefs.getString(KEY_CITY_NAME, "");
    }

    /**
     * 保存服务器下发的基础设置（JSON）
     */
    public void saveSetting(BaseSettingEntity.DataEntity setting) {
        // Serialized with fastjson into one string; each save replaces the whole stored setting.
        prefs.edit().putString(KEY_BASE_SETTING, JSON.toJSONString(setting)).apply();
    }

    /**
     * Parsed into BaseSettingDataEntity, a different class from the saved DataEntity, so fastjson
     * matches fields only by their JSON names.
     */
    public BaseSettingDataEntity getSettingEntity() {
        String json = prefs.getString(KEY_BASE_SETTING, "");
        // Null before any saveSetting, so callers must check the result.
        if (json.length() == 0) {
            return null;
        }
        return JSON.parseObject(json, BaseSettingDataEntity.class);
    }

    /** 基础设置里的登录方式：1 为带国家区号的手机号 */
    public int getLoginType() {
        // getIntValue gives 0 for a missing key, so with no saved setting this returns 0, not the
        // 1 that marks prefixed phone login.
        return getBaseSettingJson().getIntValue("login_type");
    }

    /** 基础设置里网页接入用的 app_key */
    public String getAppKey() {
        // getString gives null for a missing key, so app_key and app_secret stay null until a
        // setting holding them is saved.
        return getBaseSettingJson().getString("app_key");
    }

    /** 基础设置里网页接入用的 app_secret */
    public String getAppSecret() {
        return getBaseSettingJson().getString("app_secret");
    }

    private JSONObject getBaseSettingJson() {
        String json = prefs.getString(KEY_BASE_SETTING, "");
        // An empty store becomes an empty JSONObject so the field getters return 0 or null instead
        // of failing; the string is parsed again on every call and nothing is cached.
        return json.length() == 0 ? new JSONObject() : JSON.parseObject(json);
    }
}
