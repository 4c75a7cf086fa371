/*
 * Static helpers over the application singleton: resource reading, screen size and unit
 * conversion, device and network queries, a shared fast-click guard, a login gate used before
 * actions, text formatting and hashing, storage and image saving, and navigation. Many public
 * methods are aliases that forward unchanged to one implementation, such as checkAccess,
 * getBoolean, isFastClick or dpToPx, so behavior changes belong in that target. The only mutable
 * state is lastClickTime, shared by every click check.
 */
package com.torvoza.forum.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.ForumPublishActivity;
import com.torvoza.forum.activity.Forum.SelectTypeActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.myFriends.MyFriendActivity;
import com.torvoza.forum.activity.WebviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 应用常用工具：资源读取、屏幕尺寸、登录与发布检查、跳转等
 */
public class AppUtil {

    /**
     * Time in ms of the last click seen by isFastClick. A single value is shared by all callers,
     * so clicks on different buttons are compared against each other.
     */
    private static long lastClickTime;

    private static Resources res() {
        return MyApplication.getInstance().getResources();
    }

    // ---------- 资源 ----------

    public static String getString(int resId) {
        return res().getString(resId);
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static String preloadString(int resId) {
        return getString(resId);
    }

    /**
     * 读取 bool 资源，或内容为 "true"/"false" 的 string 资源
     */
    public static boolean getBoolean(int resId) {
        Resources resources = res();
        // A bool resource is read directly. Any other type is read as a string, trimmed and
        // parsed: " true " gives true, and any text other than true, in any letter case, gives
        // false.
        if ("bool".equals(resources.getResourceTypeName(resId))) {
            return resources.getBoolean(resId);
        }
        return Boolean.parseBoolean(resources.getString(resId).trim());
    }

    public static boolean getStringBoolean(int resId) {
        return getBoolean(resId);
    }

    public static boolean isResourceTrue(int resId) {
        return getBoolean(resId);
    }

    public static boolean isFeatureEnabled(int resId) {
        return getBoolean(resId);
    }

    public static boolean isFlagEnabled(int resId) {
        return getBoolean(resId);
    }

    public static float getDimension(int resId) {
        return res().getDimension(resId);
    }

    // ---------- 屏幕 ----------

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---------- 设备 ----------

    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getImeiHash() {
        String deviceId = getDeviceId();
        // Returns 0 when the id is missing. An id whose hash is 0 gives the same result.
        return deviceId == null ? 0 : deviceId.hashCode();
    }

    /**
     * 读取 manifest 中 application 的 meta-data
     */
    public static String getConfigValue(Context context, String key) {
        try {
            // Reads the manifest meta-data of this app. Non-string values are turned into text, so
            // an integer 5 comes back as "5". An absent key, absent meta-data or a lookup failure
            // all give the empty string.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an uninstalled package, so reaching
            // the next line means it is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the service's full class name exactly, across every running service the system
        // reports.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否 3G 及以上的移动网络
     */
    public static boolean isFastMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        // Only the listed 2G subtypes count as slow. Every other subtype value, including an
        // unknown one, counts as fast.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    // ---------- 点击 ----------

    /**
     * 500 毫秒内的重复点击返回 true
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: clicks at 1000 and 1400 ms differ by 400, under 500, so the second is fast. The
        // timestamp is updated even for fast clicks, so a steady run of clicks 400 ms apart keeps
        // returning true.
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isClickBlocked() {
        return isFastClick();
    }

    // ---------- 登录与权限 ----------

    /**
     * 检查能否进行某类操作（1 发帖，2 发本地圈，3 回复，4 聊天）：未登录时去登录
     */
    public static boolean checkAccess(Context context, int type) {
        // The type argument is not read; the result depends only on login state. When logged out,
        // the login screen is opened and false is returned, so callers should abort the action.
        if (!MyApplication.getInstance().isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        return true;
    }

    public static boolean checkLogin(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean checkUserState(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean checkPermission(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean isPermissionGranted(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean checkPublishPermission(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean canPublish(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean checkCanPublish(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean checkAvailable(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean hasPermission(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean isAllowed(Context context, int type) {
        return checkAccess(context, type);
    }

    // ---------- 格式 ----------

    public static String formatAmount(float amount) {
        // Up to two decimals and no trailing zeros: 3.0f gives "3", and 12.5f gives "12.5".
        return new DecimalFormat("0.##").format(amount);
    }

    /**
     * 手机号中间四位打码
     */
    public static String maskPhone(String phone) {
        // Null or fewer than 11 characters is returned unchanged. Otherwise characters 3 to 6 are
        // replaced: "13812345678" becomes "138****5678", and anything past 11 characters is kept
        // after the mask.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String formatPhone(String phone) {
        return maskPhone(phone);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the password, as md5 does.
     */
    public static String encryptPassword(String password) {
        return md5(password);
    }

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            // Each byte is masked to 0..255 and printed as two lowercase hex digits, so the result
            // is always 32 characters.
            for (byte b : md.digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the input is returned unchanged. A null input fails inside the try,
            // so it comes back as null.
            return text;
        }
    }

    // ---------- 文件 ----------

    public static boolean prepareDir(String path) {
        File dir = new File(path);
        // True when the path already exists, whether as a directory or a file, or when mkdirs
        // creates it.
        return dir.exists() || dir.mkdirs();
    }

    public static boolean prepareDirectory(String path) {
        return prepareDir(path);
    }

    /**
     * 通知媒体库扫描目录下的文件
     */
    public static void scanFolder(String path) {
        // Lists only direct children, with no recursion. listFiles gives null when the path is not
        // a readable directory, and then nothing is broadcast.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        Context context = MyApplication.getInstance();
        for (File file : files) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /**
     * 下载图片保存到相册目录
     */
    public static void saveImage(final Context context, final String imageUrl) {
        // Runs on a new thread because network and file I/O are not allowed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
                    prepareDir(dir.getAbsolutePath());
                    // The name comes from the current time in ms, so each save makes a separate
                    // file.
                    File file = new File(dir, System.currentTimeMillis() + ".jpg");
                    HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    // The scan broadcast makes the new image appear in the gallery.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    message = "图片已保存至" + file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    message = "图片保存失败";
                }
                final String text = message;
                // The result is posted to the main looper because the Toast has to be shown from
                // the UI thread, not from this worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    // ---------- 跳转 ----------

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String url, boolean needLogin) {
        // With needLogin set and the user logged out, checkLogin opens the login screen and the
        // page is not opened.
        if (needLogin && !checkLogin(context, 0)) {
            return;
        }
        openUrl(context, url);
    }

    public static void openMyFans(Context context) {
        Intent intent = new Intent(context, MyFriendActivity.class);
        // The toFans extra makes MyFriendActivity open the fans list, while jumpByType case 17
        // opens it without that extra.
        intent.putExtra("toFans", true);
        context.startActivity(intent);
    }

    /**
     * 按类型跳转：17 我的关注，18 我的粉丝
     */
    public static void jumpByType(Context context, int type, String url, String title, String extra, int id) {
        // Only type and url are read. title, extra and id are ignored, and for other types a null
        // url does nothing.
        switch (type) {
            case 17:
                context.startActivity(new Intent(context, MyFriendActivity.class));
                break;
            case 18:
                openMyFans(context);
                break;
            default:
                if (url != null) {
                    openUrl(context, url);
                }
                break;
        }
    }

    /**
     * 论坛发帖：默认版块不分类时直接进入发帖，否则先选分类
     */
    public static void startForumPublish(Context context) {
        if (!checkCanPublish(context, 1)) {
            return;
        }
        // Uses the default forum's sort flag from base settings: 0 opens ForumPublishActivity
        // directly, and any other value opens SelectTypeActivity first.
        if (MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_issort() == 0) {
            context.startActivity(new Intent(context, ForumPublishActivity.class));
        } else {
            context.startActivity(new Intent(context, SelectTypeActivity.class));
        }
    }

    public static void openForumPublish(Context context) {
        startForumPublish(context);
    }
}
