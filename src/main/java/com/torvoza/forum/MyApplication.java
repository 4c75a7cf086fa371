/*
 * Acts as the process-wide Android Application for the forum client. onCreate wires up image
 * loading, chat, crash reporting, push, location, logging and deep-link restore, and hands
 * database, web-core, font-configuration, push and logger setup to a four-thread pool while the
 * rest runs on the main thread. It also holds session state shared across screens: login flags,
 * the cached user row, server settings, gold and level data, the forum tree, contacts, and static
 * image and post lists, all reached through getInstance() once onCreate has set it. Push messages
 * pass through the handlers installed in initUmengHandlers, and both the foreground dialog path
 * and the notification-click path end in dealWithUmengMessage, which maps the message's type extra
 * to an Activity launch. Server return codes go through dealwith_ret, which can open login, show a
 * bind-phone dialog or clear the session, while the dialog helpers attach to whatever BaseActivity
 * was last stored with setCurrentActivity.
 */
package com.torvoza.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.baidu.mapapi.SDKInitializer;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.BindPhoneActivity;
import com.torvoza.forum.activity.My.mypai.PaiMessageActivity;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.activity.Pai.PaiFriendActivity;
import com.torvoza.forum.activity.Pai.PaiTagActivity;
import com.torvoza.forum.activity.StartActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.DatabaseInitializer;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.event.GoldLevelChangedEvent;
import com.torvoza.forum.event.AvatarChangedEvent;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.person.PersonMessageUpdateEvent;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.chat.ResultContactsEntity;
import com.torvoza.forum.entity.forum.AddImgTextEntity;
import com.torvoza.forum.entity.forum.ForumListActivityEntity;
import com.torvoza.forum.entity.forum.ResultAllForumEntity;
import com.torvoza.forum.entity.gold.AffairEntity;
import com.torvoza.forum.entity.gold.JudgeNewGiftEntity;
import com.torvoza.forum.entity.gold.ResultGoldLevelEntity;
import com.torvoza.forum.entity.home.BaseSettingEntity;
import com.torvoza.forum.entity.login.UserLoginEntity;
import com.torvoza.forum.entity.my.TagsData;
import com.torvoza.forum.service.LocationService;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.dialog.FinishTaskDialog;
import com.torvoza.forum.wedgit.dialog.GoldLowDialog;
import com.torvoza.forum.wedgit.dialog.LevelUpDialog;
import com.torvoza.forum.wedgit.dialog.RankLowDialog;
import com.torvoza.forum.wedgit.dialog.UmengDialog;
import com.torvoza.forum.wedgit.SuccessToast;
import com.torvoza.forum.wedgit.FailToast;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.util.EasyUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.mob.MobApplication;
import com.mob.moblink.AbstractRestoreSceneListener;
import com.mob.moblink.MobLink;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyApplication extends MobApplication {
    /**
     * Broadcast action sent from both the success and the failure callback of push registration,
     * so a receiver can continue either way but cannot tell the two outcomes apart from the
     * intent.
     */
    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
    private String currentCityName;
    public String getCurrentCityName() { return currentCityName; }
    public void setCurrentCityName(String currentCityName) { this.currentCityName=currentCityName; }
    private static final String TAG = MyApplication.class.getSimpleName();
    /**
     * Set from outside through setCurrentActivity. The foreground push path and the dialog helpers
     * below read it and skip their work, or fall back to the application context, when it is null.
     */
    private BaseActivity currentActivity = null;
    public BaseActivity getCurrentActivity() { return currentActivity; }
    public void setCurrentActivity(BaseActivity currentActivity) { this.currentActivity = currentActivity; }
    /**
     * Created lazily by getBus. onCreate registers the application on this bus, which is why
     * onEvent(LoginEvent) exists.
     */
    private static EventBus eventBus;
    /**
     * Assigned in onCreate. getNetworkType, getDeviceId_2, getmPushAgent, showBindPhoneDialog and
     * startLoginActivity read it, so they are only usable after onCreate has run.
     */
    private static Context appContext;
    private static MyApplication instance;
    /**
     * Only half of isLogin: the cached user row must also carry a uid above 0 before the user
     * counts as logged in.
     */
    private boolean loggedIn = false;
    /**
     * Kept apart from the uid inside userDataEntity. clearUserSession resets it to 0.
     */
    private int uid = 0;
    private String userName = "";
    /**
     * Shared static list. setmSeletedImg replaces the reference, and removemSeletedImg empties the
     * current list in place.
     */
    public static List<String> mSeletedImg = new ArrayList<String>();
    public static String currentUserNick = "";
    /**
     * Single static helper that the chat methods here delegate to: init, user name, password and
     * logout.
     */
    public static HxSdkHelper hxSDKHelper = new HxSdkHelper();
    public static List<TagsData> mTags = new ArrayList<TagsData>();
    /**
     * Values returned by getNetworkType. NETWORKTYPE_3G covers any mobile connection
     * AppUtil.isFastMobileNetwork reports as fast, and NETWORKTYPE_2G covers the rest.
     */
    public static final int NETWORKTYPE_INVALID = 0;
    public static final int NETWORKTYPE_WIFI = 1;
    public static final int NETWORKTYPE_2G = 2;
    public static final int NETWORKTYPE_3G = 3;
    public static String init_avatar_path;
    public static String sync_avatar_path;
    public static String getInit_avatar_path() {
        return init_avatar_path;
    }
    public static void setInit_avatar_path(String init_avatar_path) {
        MyApplication.init_avatar_path = init_avatar_path;
    }
    public static String getSync_avatar_path() {
        return sync_avatar_path;
    }
    public static void setSync_avatar_path(String sync_avatar_path) {
        MyApplication.sync_avatar_path = sync_avatar_path;
    }

    /**
     * -1 means not yet read or set in this process. The persisted copy lives in the "search"
     * preferences under the key "hasSearch".
     */
    private int hasSearch = -1;
    /**
     * Loaded lazily from the database by getUserDataEntity, replaced by setUserDataEntity, and
     * nulled by clearUserSession.
     */
    private UserDataEntity userDataEntity;
    /**
     * May be null. getBaseSettingEntity then hands out a fresh empty DataEntity instead of this
     * field.
     */
    private BaseSettingEntity.DataEntity baseSettingEntity;
    /**
     * May be null until setGoldLevelEntity is called. handleSilentTreatment dereferences it, so a
     * null here makes silentTreatment print the exception and skip the whole update.
     */
    private ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity;
    /**
     * Created in onCreate and never reassigned afterwards. addAllForumData refills it in place,
     * clearUserSession clears it, and followForumPlate searches it.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList;

    /**
     * A null list and an empty list mean the same thing to getAllowdomainsIsEmpty.
     * clearUserSession resets this field to null.
     */
    public static List<String> allowdomains;/**网页可信任域名*/

    public String forum_compress_rate;// 论坛图片压缩比例
    /**
     * Falls back to "0.6" when the field is null or empty. The value is returned as a string, so
     * parsing it is up to the caller.
     */
    public String getForum_compress_rate(){
        if(StringUtils.isEmpty(forum_compress_rate)){
            return "0.6";
        }
        return forum_compress_rate;
    }
    public void setForum_compress_rate(String forum_compress_rate) {
        this.forum_compress_rate = forum_compress_rate;
    }
    public String side_compress_rate;// 图片压缩比例
    /**
     * Same fallback as getForum_compress_rate: "0.6" whenever side_compress_rate is null or empty.
     */
    public String getSide_compress_rate() {
        if(StringUtils.isEmpty(side_compress_rate)) return "0.6";
        return side_compress_rate;
    }
    public void setSide_compress_rate(String side_compress_rate) {
        this.side_compress_rate = side_compress_rate;
    }

    /**
     * Nulled by clearUserSession when the user's session is cleared.
     */
    public static String third_app_token;


    public static String getThird_app_token() {
        return third_app_token;
    }

    public static void setThird_app_token(String third_app_token) {
        MyApplication.third_app_token = third_app_token;
    }

    public static String wap_token;
    /**
     * Turns null or empty into "", so callers can append the token without a null check.
     * clearUserSession sets the field to null.
     */
    public static String getWap_token() {
        if(TextUtils.isEmpty(wap_token)) return "";
            return wap_token;

    }
    public static void setWap_token(String wap_token) {
        MyApplication.wap_token = wap_token;
    }

    public static List<String> getAllowdomains(){
        return allowdomains;
    }
    public static void setAllowdomains(List<String> allowdomains){
        MyApplication.allowdomains=allowdomains;
    }
    /**
     * Returns true for both a null list and an empty list.
     */
    public static boolean getAllowdomainsIsEmpty()
    {
        if(allowdomains==null  || allowdomains.isEmpty())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * -1 means unresolved. getIsAdmin fills it from SettingsManager on first use, and 1 means
     * admin.
     */
    private int adminState = -1;
    private PushAgent mPushAgent;
    /**
     * Integer.parseInt throws NumberFormatException to the caller for a non-numeric string. Any
     * number other than 1 is saved as not-admin: "1" stores true, while "0" or "2" store false.
     */
    public void setIsAdmin(String ifAdmin) {
        this.adminState = Integer.parseInt(ifAdmin);
        if(adminState == 1) {
            SettingsManager.getInstance().setAdmin(true);
        }else{
            SettingsManager.getInstance().setAdmin(false);
        }
    }
    /**
     * Answers from memory when adminState is already known. Otherwise it reads the stored boolean
     * from SettingsManager once, caches it as 1 or 0, and later calls skip the read.
     */
    public boolean getIsAdmin() {
        int is = -1;
        if (adminState != -1) {
            is = adminState;
        } else {
            if (SettingsManager.getInstance().isAdmin()){
                adminState = 1;
            }else{
                adminState = 0;
            }
            is = adminState;
        }
        boolean isAdmin = (is == 1) ? true : false;
        return isAdmin;
    }

    /**
     * Despite its name this reads rather than writes. It returns the in-memory value when set,
     * else the stored preference with a default of 0. It does not copy the read value back into
     * hasSearch, so each call reads preferences again until the setter runs.
     */
    public int setIsHasSearch() {
        int isSearch = -1;
        if (hasSearch != -1) {
            isSearch = hasSearch;
        } else {
            SharedPreferences pref = getSharedPreferences("search", MODE_PRIVATE);
            isSearch = pref.getInt("hasSearch", 0);
        }
        return isSearch;
    }
    /**
     * 控制搜索显示
     */
    public void setIsHasSearch(int isSearch) {
        // Keeps memory and preferences in step. commit writes synchronously on the calling thread.
        this.hasSearch = isSearch;
        // 保存在sharedpreference中
        SharedPreferences pref = getSharedPreferences("search", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("hasSearch", isSearch);
        editor.commit();
    }

    /**
     * Recreates an empty list if setmSeletedImg was given null, so this getter does not hand back
     * null.
     */
    public static List<String> getmSeletedImg() {
        if (mSeletedImg != null) {
            return mSeletedImg;
        } else {
            mSeletedImg = new ArrayList<String>();
            return mSeletedImg;
        }
    }
    public static void setmSeletedImg(List<String> mSeletedImg1) {
        mSeletedImg = mSeletedImg1;

    }

    /**
     * Clears the current list in place, so any caller still holding the list returned by
     * getmSeletedImg sees it empty too.
     */
    public static void removemSeletedImg() {
        mSeletedImg.clear();
    }

    /**
     * 获取是否已经登录
     */
    public boolean isLogin() {
        // Reads the userDataEntity field directly rather than through getUserDataEntity, so the
        // row must already be loaded or set before this is called.
        return loggedIn && userDataEntity.getUid() > 0;
    }

    public void setIsLogin(boolean isLogin)
    {
        loggedIn=isLogin;
        // Logging out also drops the cached contacts, so the next account starts without them.
        if (!isLogin) {
            // 退出后联系人不留给下一个登录的用户
            contactsDataEntity = null;
        }
    }

    /**
     * Loads lazily with a single-row ActiveAndroid query on the first call. A row whose username
     * is null or empty yields null, and any database exception is printed and yields null.
     */
    public UserDataEntity getUserDataEntity() {
        try {
            if (userDataEntity == null) {
                userDataEntity = new Select().from(UserDataEntity.class).executeSingle();
                if(userDataEntity != null && (userDataEntity.getUsername() == null || StringUtils.isEmpty(userDataEntity.getUsername()))) {
                    return null;
                }
            }
            return userDataEntity;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setUserDataEntity(UserDataEntity userData){
        userDataEntity = userData;
    }

    /**
     * Returns login history newest first by logintime. If the query throws, it returns an empty
     * list instead.
     */
    public List<UserLoginEntity> getUserLoginEntity() {
        List<UserLoginEntity> userLogins = null;
        try{
            userLogins = new Select().from(UserLoginEntity.class).orderBy("logintime desc").execute();
        }catch (Exception e){
            e.printStackTrace();
            userLogins = new ArrayList<UserLoginEntity>();
        }
        return userLogins;
    }

    /**
     * Removes only the first row whose username matches. If nothing matches, this does nothing.
     */
    public void deleteUserLoginData(String userName) {
        UserLoginEntity userLoginEntity = new Select().from(UserLoginEntity.class)
                .where("username = ?", userName).executeSingle();
        if (userLoginEntity != null) {
            userLoginEntity.delete();
        }
    }

    /**
     * The fallback entity is not stored, so a value written into it is lost by the next call while
     * baseSettingEntity stays null.
     */
    public BaseSettingEntity.DataEntity getBaseSettingEntity() {
        if(baseSettingEntity == null){
            BaseSettingEntity.DataEntity settingEntity = new BaseSettingEntity.DataEntity();
            return settingEntity;
        }
        return baseSettingEntity;
    }

    public void setBaseSettingEntity(BaseSettingEntity.DataEntity basesettings){
        baseSettingEntity = basesettings;
    }

    public ResultGoldLevelEntity.GoldLevelEntity getGoldLevelEntity() {
        return goldLevelEntity;
    }

    public void setGoldLevelEntity(ResultGoldLevelEntity.GoldLevelEntity basesettings){
        goldLevelEntity = basesettings;
    }


    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    /**
     * Returns "" for null, which clearUserSession sets through setUserName(null).
     */
    public String getUserName() {
        if (userName == null)
            return "";
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHXUserName(){
        return hxSDKHelper.getHxUserName();
    }
    /**
     * 设置hxid
     */
    public void setHxUserName(String hxId) {
        hxSDKHelper.setHxUserName(hxId);
    }

    /**
     * 设置密码
     */
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * 退出环信登录
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        hxSDKHelper.logout(unbindDeviceToken,callback);
        setEaseLogin(false);
    }

    private boolean easeLogin = false;

    public boolean isEaseLogin() {
        return easeLogin;
    }

    public void setEaseLogin(boolean easeLogin) {
        this.easeLogin = easeLogin;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installs the secondary dex files before onCreate and any class that may live in them are
        // reached.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the try block, so deep-link restore still has a listener if later
        // setup throws. The callbacks only log, and onReturnSceneIntent keeps the library's
        // default answer.
        MobLink.setRestoreSceneListener(new AbstractRestoreSceneListener() {
            @Override
            public void onBeginCheckScene() {
                super.onBeginCheckScene();
                LogUtils.logWarning("LUYS", "onBeginCheckScene");
            }

            @Override
            public void onFinishCheckScene() {
                super.onFinishCheckScene();
                LogUtils.logWarning("LUYS", "onFinishCheckScene");
            }

            @Override
            public void onReturnSceneData(Activity activity, HashMap<String, Object> hashMap) {
                LogUtils.logWarning("LUYS", "处理场景还原数据， 更新画面");
            }

            @Override
            public boolean onReturnSceneIntent(String url, Intent intent) {
                LogUtils.logError("LUYS, url:" + url);
                return super.onReturnSceneIntent(url, intent);
            }
        });
        // Only Resources.NotFoundException is caught, for example from a missing R.string value.
        // After such a throw, the remaining setup steps in this block are skipped, and any other
        // exception escapes onCreate.
        try {
            // Set first because initImagePipeline and initChatSdk read appContext, and pool tasks
            // call getInstance().
            instance = this;
            appContext = this;
            parentForumsList = new ArrayList<ResultAllForumEntity.DataEntity.ForumsEntity>();
            // Registers this application on the shared bus from getBus.
            getBus().register(this);

            instance = this;
            appContext = this;

            // Sets the policy for what actions in Dalvik VM to detect
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // An empty builder turns on no detections and replaces whatever VM policy was
                // active on Android N and later.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            }

            // The pool has four threads, so the tasks submitted below run concurrently in no fixed
            // order, and onCreate returns without waiting for them. None of them may rely on
            // another task having finished.
            final Executor executor = Executors.newFixedThreadPool(4);
            com.zhy.autolayout.config.AutoLayoutConifg.getInstance().useDeviceSize();
            // Runs on the main thread before any screen can request an image.
            initImagePipeline();
            initChatSdk();
            // The app id and debug flag come from string resources. A missing resource here throws
            // NotFoundException and skips everything after this line.
            CrashReport.initCrashReport(getApplicationContext(), AppUtil.getString(R.string.bugly_appid), AppUtil.getBoolean(R.string.debug));
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread, so onCreate does not block on database setup.
                    DatabaseInitializer.init(MyApplication.this);
                }
            });
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    initX5WebView();
                }
            });
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    //app字体不随系统变化
                    Resources res = MyApplication.getInstance().getResources();
                    Configuration configuration = new Configuration();
                    configuration.setToDefaults();//设置默认
                    res.updateConfiguration(configuration,res.getDisplayMetrics() );
                }
            });

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Until this task runs, the mPushAgent field can still be null. getmPushAgent
                    // creates the agent on demand, but the notification toggles further down read
                    // the field directly.
                    initUmengPush();
                }
            });
            // Runs on the main thread, unlike the pooled tasks.
            initLocationService();// 百度初始化
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Does nothing outside debug builds, because initLogger checks the debug flag
                    // first.
                    initLogger();
                }
            });
            // These callbacks only log each transition. Tracking the current activity is left to
            // setCurrentActivity.
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    Log.e("ActivityLifecycle", "onActivityCreated==>"+activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Log.e("ActivityLifecycle", "onActivityStarted==>"+activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Log.e("ActivityLifecycle", "onActivityResumed==>"+activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Log.e("ActivityLifecycle", "onActivityPaused==>"+activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Log.e("ActivityLifecycle", "onActivityStopped==>"+activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    Log.e("ActivityLifecycle", "onActivitySaveInstanceState==>"+activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Log.e("ActivityLifecycle", "onActivityDestroyed==>"+activity);
                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts web-core initialisation. The listener and the pre-init callback only log progress and
     * results.
     */
    private void initX5WebView() {

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("0912", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.setTbsListener(new TbsListener() {

            @Override
            public void onDownloadFinish(int i) {
                Log.d("0912", "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("0912", "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("0912", "onDownloadProgress:" + i);
            }
        });
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }




    /***
     * 初始化定位sdk
     */
    public LocationService locationService;
    public Vibrator mVibrator;
    private void initLocationService() {
        // Builds the location service, fetches the vibrator system service and initialises the map
        // SDK, all with the application context.
        locationService = new LocationService(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());
    }

    private void initImagePipeline() {
        // Fetches network images through ImageLoader's OkHttp client and downsamples and resizes
        // them during decoding. RGB_565 stores 2 bytes per pixel with no alpha, so a 1080x1920
        // bitmap takes 4,147,200 bytes instead of 8,294,400 in ARGB_8888.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext)
                .setNetworkFetcher(new OkHttpNetworkFetcher(ImageLoader.getOkHttpClient()))
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();
        // Must run before any Fresco view is inflated, which is why it is called on the main
        // thread in onCreate.
        Fresco.initialize(this, config);
    }

    private void initChatSdk() {
        // Turns auto-login off, so a chat session starts only when the app logs in explicitly.
        EMChat.getInstance().setAutoLogin(false);
        EMChat.getInstance().setDebugMode(AppUtil.getBoolean(R.string.debug));
        // init hxsdk
        hxSDKHelper.init(appContext);
    }

    private void initUmengPush() {
        // 友盟推送服务
        mPushAgent = getmPushAgent();

        mPushAgent.setDebugMode(AppUtil.getBoolean(R.string.debug));//调试模式
        mPushAgent.setResourcePackageName(getResources().getString(R.string.package_name));
        //友盟推送消息处理
        initUmengHandlers();
    }

    private void initLogger() {
        if (AppUtil.getBoolean(R.string.debug)) {
            Logger.init(getPackageName()).hideThreadInfo();
        }
    }

    /**
     * Installs the push message handler and the notification-click handler, then registers the
     * device. The handlers must be in place before register so that early messages reach them.
     */
    private void initUmengHandlers() {
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Hops to the main looper, then only logs the custom message and records it as
                // clicked. Any exception from tracking is printed and swallowed.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtils.logWarning("MyApplication", "==============收到友盟消息推送===============");
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            /**
             *  获取自定义样式通知，前台运行时改为弹窗提示
             */
            @Override
            public Notification getNotification(final Context context, final UMessage msg) {
                // A dialog replaces the system notification only when the app is in the
                // foreground, no push dialog is already up, an activity is stored, and that
                // activity is not StartActivity.
                if (EasyUtils.isAppRunningForeground(context)) {
                    LogUtils.logWarning("getNotification", "isshowUmengDialog" + "==>" + umengDialogShowing);
                    if (!umengDialogShowing && currentActivity != null && !(currentActivity instanceof StartActivity)) {
                        //app is running in foreground
                        mPushAgent.setNotificaitonOnForeground(false);
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showUmengDialog(context, msg);
                            }
                        });
                        // Returns null instead of a Notification, because the message is being
                        // shown as a dialog.
                        return null;
                    }
                }

                // Switches foreground notifications back on, since an earlier dialog path may have
                // turned them off.
                mPushAgent.setNotificaitonOnForeground(true);
                Notification notification = null;
                // builder_id 1 selects the custom RemoteViews layout, and any other id uses the
                // standard builder. getLargeIcon and getSmallIconId come from the handler's
                // superclass.
                switch (msg.builder_id) {
                    case 1://自定义通知栏样式
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                        builder.setContent(myNotificationView).setContentTitle(msg.title).setSmallIcon(getSmallIconId(context, msg)).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
                        notification = builder.build();
                        notification.contentView = myNotificationView;
                        break;
                    default://默认样式
                        // Uses the launcher icon when the message carries no image, otherwise the
                        // icon from getLargeIcon.
                        Bitmap bitmap = StringUtils.isEmpty(msg.img) ? BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher) : getLargeIcon(context, msg);
                        notification = new NotificationCompat.Builder(context).setLargeIcon(bitmap).setSmallIcon(R.mipmap.ic_notification).setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true).build();
                        break;
                }
                return notification;
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // 设置通知消息点击的处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                LogUtils.logWarning(TAG, "dealWithCustomAction===》收到友盟推送");
                // Clicks on a custom-action notification launch the matching screen with
                // isFromAppContext set to true.
                dealWithUmengMessage(context, msg, true);
            }

            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                super.handleMessage(context, uMessage);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        Log.e(TAG, "mPushAgent register");
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                Log.e(TAG, "umeng deviceToken:" + deviceToken);
                //注册成功会返回device token
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "failure umeng info s:" + s + "" + s1);
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);
            }
        });
    }

    /**
     * Scans the push extras and matches the type key only as exactly "type" or "TYPE", and the
     * title key only as "tagname" or "TAGNAME". types defaults to "", which matches no branch, so
     * no screen opens but the click is still tracked. A missing value makes values + "" the string
     * "null". For example, type "40" with tagname "Cats" opens PaiTagActivity with tag_name
     * "Cats".
     */
    public void dealWithUmengMessage(Context context, UMessage msg, boolean isFromAppContext) {
        Log.e(TAG, "dealWithUmengMessagemsg:" + msg.extra.toString());
        String values = null;
        String types = "";// 没有 type 的通知不打开页面
        String title = null;
        for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (key.equals("type") || key.equals("TYPE")) {
                types = value;
                Log.e("type", value);
            } else if (key.equals("") || key.equals("")) {
                values = value;
            } else if (key.equals("tagname") || key.equals("TAGNAME")) {
                title = value;
            }
        }


        // Each branch adds FLAG_ACTIVITY_NEW_TASK because startActivity is called on the
        // Application rather than on an Activity, which Android requires for launches outside an
        // Activity.
        if (types.equals("10")) { //主题
            Intent intent = new Intent(context, PostActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("", values + "");
            intent.putExtra("", isFromAppContext);
            startActivity(intent);

        } else if (types.equals("20")) { //启动页
            Intent intent = new Intent(context, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else if (types.equals("30")) { //拍详情
            Bundle bundle = new Bundle();
            bundle.putString("", values + "");
            bundle.putBoolean("", isFromAppContext);
            Intent intent = new Intent(context, PaiDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (types.equals("40")) { //拍标签id
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", values + "");
            bundle.putString("tag_name", title + "");
            bundle.putBoolean("", isFromAppContext);
            Intent intent = new Intent(context, PaiTagActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (types.equals("50")) { //跳转地址
            Bundle bundle = new Bundle();
            bundle.putString("url", values + "");
            bundle.putBoolean("", isFromAppContext);
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (types.equals("60")) { //跳转消息
            Bundle bundle = new Bundle();
            // Opens the message screen with a fixed int type of 1, and puts the origin flag under
            // the key "isFromAppContext".
            bundle.putInt("type", 1);
            bundle.putBoolean("isFromAppContext", isFromAppContext);
            Intent intent = new Intent(context, PaiMessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (types.equals("70")) { //收到一条聊天消息
            // A chat message opens the main tab screen with should_chat set, rather than a
            // specific conversation.
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("should_chat", true);
            startActivity(intent);

        } else if (types.equals("80")) { //收到好友申请
            Intent intent = new Intent(context, PaiFriendActivity.class);
            intent.putExtra("isFromAppContext", isFromAppContext);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Runs after whichever launch happened, and also when no type matched.
        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
    }

    /**
     * Rebuilt each time showBindPhoneDialog runs, using the current activity or, when none is
     * stored, the application context.
     */
    private AlertDialog.Builder dialogBuilder;

    /**
     * whether is on front showing the umeng dialog;
     */
    private boolean umengDialogShowing = false;
    /**
     * Lets the dismiss listener tell a confirm apart from a cancel or back press. It is reset to
     * false after each dismissal so the next dialog starts clean.
     */
    private boolean umengDialogConfirmed = false;

    /**
     * Called on the UI thread from getNotification. It builds the dialog, wires its buttons when
     * an activity is stored, and shows it only when needToShowUmengDialog agrees.
     */
    private void showUmengDialog(final Context context, final UMessage msg) {

        LogUtils.logWarning("showUmeng", "执行了showUmeng  --" + currentActivity);
        final UmengDialog umengDialog = new UmengDialog(currentActivity);

        if (currentActivity != null) {
            umengDialog.setTitleAndContent(msg.title, msg.text);
            umengDialog.setButtons("", "", new UmengDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(View view) {
                    umengDialog.dismiss();
                    try {
                        // These flags are what the dismiss listener reads, so a confirmed message
                        // is not also recorded as dismissed.
                        umengDialogShowing = false;
                        umengDialogConfirmed = true;
                        // Passes false because this launch starts from a dialog inside a running
                        // activity, not from a notification click.
                        dealWithUmengMessage(context, msg, false);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onCancel(View view) {
                    umengDialog.dismiss();
                }
            });
        }

        // Clears the showing flag so a later push can open a new dialog. It records a dismissal
        // only when the user did not confirm.
        umengDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.logWarning("onDismiss", "");
                umengDialogShowing = false;
                if (!umengDialogConfirmed)
                    UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                umengDialogConfirmed = false;
            }
        });

        // needToShowUmengDialog also sets umengDialogShowing, so the check must happen just before
        // show.
        if (needToShowUmengDialog(msg)) {
            LogUtils.logWarning("needToShowUmengDialog", " umengDialog.show()");
            umengDialog.show();
        }
    }

    /**
     * Sets umengDialogShowing to match its own result as a side effect. For example, title "Hi"
     * with text "" returns true and marks a dialog as showing, while getNotification ignores
     * further pushes until that dialog is dismissed.
     */
    public boolean needToShowUmengDialog(UMessage msg) {
        boolean needToShow = false;

        // 标题和内容都为空时不展开提示框
        if ((msg.title.equals("")) && (msg.text.equals(""))) {
            umengDialogShowing = false;
        } else {
            umengDialogShowing = true;
            needToShow = true;
        }

        return needToShow;
    }


    /**
     * Android calls onTerminate only in emulated process environments, so on devices the
     * ActiveAndroid disposal here does not run.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtils.logInfo("myapplication onTerminate");
        com.activeandroid.ActiveAndroid.dispose();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtils.logInfo("myapplication onTrimMemory");
        super.onTrimMemory(level);
    }


    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }


    /**
     * A connected Wi-Fi network gives NETWORKTYPE_WIFI, and a mobile network gives 3G or 2G
     * depending on AppUtil.isFastMobileNetwork. No connection, or any other transport type name,
     * keeps NETWORKTYPE_INVALID (0).
     */
    public static int getNetworkType() {
        int netType = NETWORKTYPE_INVALID;
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                netType = NETWORKTYPE_WIFI;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                netType = AppUtil.isFastMobileNetwork(appContext) ? NETWORKTYPE_3G : NETWORKTYPE_2G;
            }
        }
        return netType;
    }

    /**
     * Returns the fixed fallback string when the telephony service reports an empty id or when any
     * exception is thrown, for example a SecurityException if phone-state permission is missing.
     */
    public static String getDeviceId_2() {
        String deviceId = "000000000000000";
        try {
            TelephonyManager tm = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = StringUtils.isEmpty(tm.getDeviceId()) ? "000000000000000" : tm
                    .getDeviceId();
        } catch (Exception e) {
        }

        return deviceId;
    }


    /**
     * Passes SettingsManager's stored mode through unchanged.
     */
    public static int isForumNoIMG() {
        SettingsManager settings = SettingsManager.getInstance();
        int mType = settings.getForumNoImgMode();
        return mType;
    }


    /**
     * Uses a private EventBus instance rather than the library default, so publishers and
     * subscribers both have to go through getBus.
     */
    public static EventBus getBus() {
        if (null == eventBus) {
            eventBus = new EventBus();
        }
        return eventBus;
    }

    public List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
        return parentForumsList;
    }

    /**
     * Refills the existing list in place, so references previously returned by getParentForumsList
     * stay valid and see the new data.
     */
    public void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> forumsEntities) {
        parentForumsList.clear();
        parentForumsList.addAll(forumsEntities);
    }


    /**
     * 关注和非关注版块，更新数据
     */
    public void followForumPlate(String id, int isFollow) {
        // Locks on the application while scanning. Parents with no subforums are skipped, and the
        // fid is compared as a string, so fid 12 matches id "12". Only the first match is updated
        // before returning, and an id with no match leaves the tree unchanged.
        try {
            synchronized (this) {
                for (ResultAllForumEntity.DataEntity.ForumsEntity forums : parentForumsList) {
                    if (forums.getSubforum() == null || forums.getSubforum().size() == 0)
                        continue;
                    for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum : forums.getSubforum()) {
                        if (("" + subforum.getFid()).equals(id)) {
                            //make changes
                            subforum.setIsfavor(isFollow);
                            LogUtils.logWarning("MyApplication_followForumPlate", "find the follow plate,forumPlateId: " + id);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Nulled by setIsLogin(false). Otherwise it holds one entity whose two lists are refilled in
     * place by setContactsDataEntity.
     */
    private ResultContactsEntity.ContactsDataEntity contactsDataEntity;

    /**
     * Copies the argument's fixed and list entries into the held entity instead of keeping the
     * argument itself. The object from getContactsDataEntity therefore keeps its identity and
     * shows the new contents.
     */
    public void setContactsDataEntity(ResultContactsEntity.ContactsDataEntity contactsDataEntity) {
        if (this.contactsDataEntity != null) {
            if (this.contactsDataEntity.getFixed() != null) {
                this.contactsDataEntity.getFixed().clear();
            }
            if (this.contactsDataEntity.getList() != null) {
                this.contactsDataEntity.getList().clear();
            }
        } else {
            this.contactsDataEntity = new ResultContactsEntity.ContactsDataEntity();
        }
        this.contactsDataEntity.getFixed().addAll(contactsDataEntity.getFixed());
        this.contactsDataEntity.getList().addAll(contactsDataEntity.getList());
    }

    public ResultContactsEntity.ContactsDataEntity getContactsDataEntity() {
        return contactsDataEntity;
    }

    /**
     * Writes 1 or 2 to the push agent for on or off and also persists the choice in
     * SettingsManager. It uses the mPushAgent field directly, so the push setup task must have run
     * first.
     */
    public void enableNotificationSound(boolean enabled) {
        if (enabled) {
            mPushAgent.setNotificationPlaySound(1);
        } else {
            mPushAgent.setNotificationPlaySound(2);
        }

        SettingsManager.getInstance().setNotificationSoundEnabled(enabled);
    }

    public boolean isNotificaitonSoundEnable() {
        // Reads the agent rather than SettingsManager, so the result is true only while the agent
        // reports 1, the value enableNotificationSound(true) sets.
        return mPushAgent.getNotificationPlaySound() == 1;
    }

    /**
     * Same 1-or-2 mapping as the sound toggle, applied to vibration and likewise persisted in
     * SettingsManager.
     */
    public void enableNotificationVibrate(boolean enabled) {
        if (enabled) {
            mPushAgent.setNotificationPlayVibrate(1);
        } else {
            mPushAgent.setNotificationPlayVibrate(2);
        }

        SettingsManager.getInstance().setNotificationVibrateEnabled(enabled);
    }

    public boolean isNotificaitonVibrateEnable() {
        return mPushAgent.getNotificationPlayVibrate() == 1;
    }

    /**
     * Turns push delivery on or off through the agent. Success is only logged, failures are
     * ignored, and the choice is not persisted here.
     */
    public void enableNotification(boolean enabled) {
        if (enabled) {
            mPushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    //开启推送成功
                    Log.e(TAG, "友盟开启成功");
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        } else {
            mPushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    //关闭推送成功
                    Log.e(TAG, "友盟关闭成功");
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        }
    }

    /**
     * Creates the agent with appContext on first use, so this needs onCreate to have run.
     */
    public PushAgent getmPushAgent() {
        if (mPushAgent != null) {
            return mPushAgent;
        } else {
            mPushAgent = PushAgent.getInstance(appContext);
            return mPushAgent;
        }
    }

    /**
     * @param infoTxt 提示信息
     */
    public void ToastSuccess(String infoTxt, int period) {
        LogUtils.logInfo("ToastSuccess=========================");
        if (!StringUtils.isEmpty(infoTxt))
            SuccessToast.makeText(getApplicationContext(), "" + infoTxt, period).show();
    }

    /**
     * @param infoTxt 错误提示信息
     */
    public void ToastFail(String infoTxt, int period) {
        // Same rules as ToastSuccess, using the failure-styled toast.
        if (!StringUtils.isEmpty(infoTxt))
            FailToast.makeText(getApplicationContext(), "" + infoTxt, period).show();
    }

    /**
     * @param infoTxt 提示信息
     */
    public void Toast(String infoTxt, int period) {
        // Skips null or empty text. period is passed as the platform toast duration, so
        // Toast.LENGTH_SHORT or Toast.LENGTH_LONG are the values it accepts.
        if (!StringUtils.isEmpty(infoTxt))
            Toast.makeText(getApplicationContext(), "" + infoTxt, period).show();
    }


    /**
     * Shows only when an activity is stored. "" + turns a null description or requirement into the
     * text "null", and any exception from building or showing the dialog is printed and dropped.
     */
    public void LevelUpDialog(int count, String description, int level, String requirement) {
        try {
            if (currentActivity != null) {
                LogUtils.logWarning("LevelUpDialog", "LevelUpDialog");
                LevelUpDialog.LevelUpDialogBuilder.create(currentActivity)
                        .setCount(count)
                        .setDescription("" + description)
                        .setLevel(level)
                        .setRequirement("" + requirement).show();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same pattern: only with a stored activity, null strings become "null", and exceptions are
     * printed.
     */
    public void RankLowDialog(String content, String url) {
        try {
            if (currentActivity != null) {
                LogUtils.logWarning("RankLowDialog", "RankLowDialog");
                RankLowDialog.RankLowDialogBuilder.create(currentActivity)
                        .setDescription("" + content)
                        .setRightButtonUrl("" + url)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as RankLowDialog, using the low-gold dialog builder with content and url.
     */
    public void GoldLowDialog(String content, String url) {
        try {
            if (currentActivity != null) {
                LogUtils.logWarning("GoldLowDialog", "GoldLowDialog");
                GoldLowDialog.GoldLowDialogBuilder.create(currentActivity)
                        .setContent("" + content)
                        .setUrl("" + url)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern: all four values are turned into strings before being handed to the task
     * dialog.
     */
    public void FinishTaskDialog(String earned, String task, String score, String diamond) {
        try {
            if (currentActivity != null) {
                LogUtils.logWarning("FinishTaskDialog", "FinishTaskDialog");
                FinishTaskDialog.FinishTaskDialogBuilder.create(currentActivity)
                        .setEarned("" + earned)
                        .setTask("" + task)
                        .setScore("" + score)
                        .setDiamond("" + diamond).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 静默处理
     */
    public void silentTreatment(AffairEntity entity) {
        // Catches everything, including the failure when goldLevelEntity has not been set yet.
        try {
            handleSilentTreatment(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A level below 0 leaves the level untouched, and a null level name becomes "". The string
     * "-1" for gold or cash means leave that value unchanged. For example, level 3, no name, gold
     * "-1" and cash "12.5" give level "3", name "", the old gold and balance "12.5". The change
     * event is posted even when nothing changed, but not when the entity is null.
     */
    private void handleSilentTreatment(AffairEntity entity) {
        LogUtils.logWarning("silentTreatment", "收到silentTreatment静默处理任务");
        if (entity != null) {
            if (entity.getLevel() >= 0) {
                getGoldLevelEntity().setU_level_num("" + entity.getLevel());
                String levelname = entity.getLevelname();
                if (StringUtils.isEmpty(levelname)) {
                    levelname = "";
                }
                getGoldLevelEntity().setU_level_name(levelname);
            }
            if (!entity.getGold().equals("-1")) {
                getGoldLevelEntity().setGold_num("" + entity.getGold());
            }
            if (!entity.getCash().equals("-1")) {
                getGoldLevelEntity().setBalance("" + entity.getCash());
            }

            getBus().post(new GoldLevelChangedEvent());
        }
    }


    /**
     * 2005 跳转登录页
     * 2006 弹出绑定手机号提示框
     * 2007 注销登录，清除用户相关信息
     */
    public void dealwith_ret(int ret) {
        // Codes other than 2005, 2006 and 2007 are ignored.
        LogUtils.logWarning("dealwith_ret", "收到dealwith_ret==》" + ret);
        switch (ret) {
            case 2005:
                startLoginActivity();
                break;
            case 2006:
                try {
                    // Builds the dialog only when none is pending. The field is nulled on dismiss,
                    // so the next 2006 code builds a fresh one for the current screen.
                    if (bindPhoneDialog == null) {
                        showBindPhoneDialog();
                    }

                    // Without a stored activity the dialog was built on the application context,
                    // so it needs the system-alert window type. From API 23 that needs overlay
                    // permission, and without it the settings page opens and the dialog is not
                    // shown that time.
                    if (getCurrentActivity() == null) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (Settings.canDrawOverlays(appContext)) {
                                bindPhoneDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                bindPhoneDialog.setCancelable(false);
                                bindPhoneDialog.show();
                            } else {
                                //若没有权限，提示获取.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else {
                            // Below API 23 there is no runtime overlay check, so the system-alert
                            // type is set and the dialog shown directly.
                            bindPhoneDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            bindPhoneDialog.setCancelable(false);
                            bindPhoneDialog.show();
                        }
                    } else {
                        // With a stored activity the dialog belongs to that screen's window, so no
                        // special window type is needed.
                        bindPhoneDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2007:
                clearUserSession();
                break;
        }
    }

    private AlertDialog bindPhoneDialog;

    /**
     * Builds the dialog without showing it, because dealwith_ret decides how to show it. Confirm
     * goes to phone binding when logged in and to login otherwise.
     */
    private void showBindPhoneDialog() {
        try {
            if (getCurrentActivity() == null) {
                if (appContext == null) return;
                dialogBuilder = new AlertDialog.Builder(appContext);
            } else {
                dialogBuilder = new AlertDialog.Builder(getCurrentActivity());
            }


            dialogBuilder.setMessage("前去绑定手机号？");
            dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {//确定按钮
                public void onClick(DialogInterface dialog, int whichButton) {
                    bindPhoneDialog.dismiss();
                    //去绑定手机、重定向
                    if (isLogin()) {
                        Intent intent = new Intent(appContext, BindPhoneActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        startLoginActivity();
                    }
                }
            });
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {//添加取消
                public void onClick(DialogInterface dialog, int whichButton) {
                    bindPhoneDialog.dismiss();
                }
            });

            bindPhoneDialog = dialogBuilder.create();
            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    bindPhoneDialog = null;//关掉后不再留着它和建它的页面，下次在当前页面重建
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the chat logout first, unbinding the device token. Local data is cleared only in
     * onSuccess and only when a user row exists. An error leaves everything local untouched,
     * because onError does nothing.
     */
    private void clearUserSession() {
        getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    List<UserDataEntity> userDataEntity = new Select().from(UserDataEntity.class).execute();

                    if(userDataEntity.size() > 0){
                        new Delete().from(UserDataEntity.class).execute();

                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);
                        MyApplication.setAllowdomains(null);
                        // setIsLogin(false) also drops the cached contacts.
                        MyApplication.getInstance().setIsLogin(false);
                        MyApplication.getInstance().setUserDataEntity(null);
                        MyApplication.getInstance().setUid(0);
                        MyApplication.getInstance().setUserName(null);
                        MyApplication.getInstance().getParentForumsList().clear();
                        // Posted last, after all session state is cleared, so subscribers that
                        // refresh see the logged-out state.
                        MyApplication.getBus().post(new AvatarChangedEvent());
                    }

                } catch (Exception er) {
                    er.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    private void startLoginActivity() {
        // Uses the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
        Intent intent = new Intent(appContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private JudgeNewGiftEntity.DataEntity judgeNewData;

    public JudgeNewGiftEntity.DataEntity getJudgeNewData() {
        return judgeNewData;
    }

    public void setJudgeNewData(JudgeNewGiftEntity.DataEntity judgeNewData) {
        this.judgeNewData = judgeNewData;
    }


    /**
     * Empty handler. Registering on the bus in onCreate depends on this class declaring a public
     * onEvent method.
     */
    public void onEvent(LoginEvent loginEvent) {
    }

    private String currentFragment = "";

    public String getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(String currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Posts the update event on the shared bus for whichever screens subscribe to it.
     */
    public void updatePersonMessage() {
        getBus().post(new PersonMessageUpdateEvent());
    }

    private int hasaffair = 0;

    public void setHasaffair(int affair) {
        hasaffair = affair;
    }

    public int getHasaffair() {
        return hasaffair;
    }


    /**
     * Shared static lists that any screen can change. The getters below recreate them if they have
     * been set to null.
     */
    public static List<AddImgTextEntity> forumPhotoTextList = new ArrayList<AddImgTextEntity>();
    public static List<String> allImageList = new ArrayList<String>();

    public static List<AddImgTextEntity> getForumPTList() {
        if (forumPhotoTextList != null) {
            return forumPhotoTextList;
        } else {
            forumPhotoTextList = new ArrayList<AddImgTextEntity>();
            return forumPhotoTextList;
        }
    }

    public static List<String> getAllImageList() {
        if (allImageList != null) {
            return allImageList;
        } else {
            allImageList = new ArrayList<String>();
            return allImageList;
        }
    }

    /**
     * Static list returned by getUploadFailedList, which replaces a null list with a new empty
     * one.
     */
    public static List<ForumListActivityEntity.DataEntity.ThreadEntity> uploadFailedThreadList = new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity>();

    public static List<ForumListActivityEntity.DataEntity.ThreadEntity> getUploadFailedList() {
        if (uploadFailedThreadList != null) {
            return uploadFailedThreadList;
        } else {
            uploadFailedThreadList = new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity>();
            return uploadFailedThreadList;
        }
    }

    /**
     * 用于保存手机上的图片
     */
    public List<String> imagPathInPhone = new ArrayList<String>();

    /**
     * Returns the live list, not a copy. The setter replaces the reference, so lists fetched
     * earlier stop tracking it.
     */
    public List<String> getImagPathInPhone() {
        return imagPathInPhone;
    }

    public void setImagPathInPhone(List<String> imagPathInPhone) {
        this.imagPathInPhone = imagPathInPhone;
    }


    /**
     * True from process start until something calls setColdStart(false). Nothing in this class
     * sets it back to true.
     */
    private boolean coldStart = true;

    public boolean isColdStart() {
        return coldStart;
    }

    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }

}
