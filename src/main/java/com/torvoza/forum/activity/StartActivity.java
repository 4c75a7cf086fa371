/*
 * Shows the launch screen, walks the user through runtime permission requests, and then opens the
 * main tabs after a delay or goes to an ad's target when the ad is tapped. The permission chain
 * runs through the check methods and onRequestPermissionsResult, and it reaches initData only once
 * phone state is granted. initData reads the stored ad settings and schedules hideRunnable on the
 * shared handler. The lifecycle callbacks cancel or re-post that runnable. isCheckingPermission,
 * isPaused and dialog decide whether onResume restarts the permission chain or jumps on at once.
 */
package com.torvoza.forum.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.Pai.PaiFriendActivity;
import com.torvoza.forum.activity.Pai.PaiTagActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.FileUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.SettingsManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class StartActivity extends BaseActivity {

    private SimpleDraweeView startImageView;
    private ImageView adImageView;
    private Button passButton;
    private ImageView logoView;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    /**
     * Ad click target kind from settings: 1 opens a post, 2 a tag, 3 a web page, 17 the friend
     * screen, and any other value the main tabs.
     */
    private int belongType = 0;
    private String adImageUrl = "";
    /**
     * Id, tag id or URL passed to the screen chosen by belongType.
     */
    private String belongId = "";
    /**
     * Set true while a system permission request is pending and permanently once initData runs.
     * onResume then skips re-checking. The settings button resets it so returning from settings
     * re-checks.
     */
    private boolean isCheckingPermission = false;
    /**
     * Delay in milliseconds before hideRunnable opens the main tabs.
     */
    private int showTime = 0;
    /**
     * 1 hides the logo so the ad fills the screen; any other value shows it.
     */
    private int isFullScreen = 0;
    /**
     * 1 shows the ad marker image.
     */
    private int showAd = 0;
    private boolean isPaused = false;
    /**
     * Created with the activity, so it posts to the thread that constructed it (the UI thread).
     * All scheduled jumps and cancellations go through it.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable;
    /**
     * Ad expiry in epoch seconds, compared against the current time cut to 10 digits in initData.
     */
    private int adExpireTime = 0;

    @Override
    protected void setAppTheme() {
        Log.e("setAppTheme", "setAppTheme");
        setTheme(R.style.Theme_StartActivity);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // When the launcher only brings an existing task to the front, the splash closes at once
        // rather than running the permission and ad flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            StatusBarUtil.init(StartActivity.this);
            setBarStatus(false);
            initView();
        }
    }

    private void initView() {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_start);
        passButton = (Button) findViewById(R.id.btn_pass);
        logoView = (ImageView) findViewById(R.id.img_logo);
        startImageView = (SimpleDraweeView) findViewById(R.id.img_start);
        adImageView = (ImageView) findViewById(R.id.imv_ad);
        // Push settings are applied before permissions are checked, so they take effect even if
        // the user later cancels the permission dialog.
        initUmengNotificaiton();
        initPermissionCheck();
    }

    private void initPermissionCheck() {
        // The builder is kept in a field because intentSetting reuses it for every denied
        // permission and only swaps the message. It must exist before any permission result can
        // arrive.
        dialogBuilder = new AlertDialog.Builder(context).setTitle("权限申请")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Clearing the flag lets onResume run the permission chain again when the
                        // user comes back from the settings screen.
                        isCheckingPermission = false;
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + AppUtil.getString(R.string.package_name)));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        // Not cancelable, so the user must either go to settings or leave the app.
        dialogBuilder.setCancelable(false);

        // Below Android M, permissions are granted at install, so the flow goes straight to
        // loading the ad data.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initData();
        } else {
            if (!isCheckingPermission) {
                LogUtils.logWarning("checkPermission", "onResume...isCheck===>" + isCheckingPermission);
                // The chain is not restarted while the go-to-settings dialog is on screen, which
                // would stack a second request over it.
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        checkReadStoragePermission();
                    }
                } else {
                    checkReadStoragePermission();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume after a pause re-runs the permission chain only while permissions are
        // unresolved and no settings dialog is showing. Once initData has run,
        // isCheckingPermission stays true and the else branch applies instead.
        if (isPaused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isCheckingPermission
                && (dialog == null || !dialog.isShowing())) {
            checkReadStoragePermission();
        } else if (isPaused) {
            // The runnable is posted immediately, so the value set here only affects a later
            // onNewIntent re-post.
            showTime = 1000;
            handler.post(hideRunnable);
        }
    }

    private void checkReadStoragePermission() {
        LogUtils.logWarning("checkPermission", "checkReadStoragePermission");
        // Storage is the first step. If it is granted, the chain continues with phone state; if
        // not, a request goes out with code 123, whose result is handled in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(StartActivity.this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
            LogUtils.logError("priority", "文件读取权限还未获取");
            // When the system says an explanation is due, a non-cancelable dialog explains the
            // need first, and the request is sent only from its confirm button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, "android.permission.READ_EXTERNAL_STORAGE")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("权限申请").setMessage("存储聊天和" + AppUtil.getString(R.string.pai_name) + "照片、视频需要申请存储空间权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isCheckingPermission = true;
                        ActivityCompat.requestPermissions(StartActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 123);
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                isCheckingPermission = true;
                ActivityCompat.requestPermissions(StartActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 123);
            }
        } else {
            LogUtils.logError("priority", "文件读取权限已经获得");
            checkPhoneStatePermission();
        }
    }

    /**
     * Same pattern as the storage check, using request code 125. When camera is already granted,
     * the chain moves on to the microphone check.
     */
    private void checkCameraPermission() {
        LogUtils.logWarning("checkPermission", "checkCameraPermission");
        if (ContextCompat.checkSelfPermission(StartActivity.this, "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, "android.permission.CAMERA")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("权限申请").setMessage("巷友圈拍照、发布、聊天视频等需要相机权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(StartActivity.this, new String[]{"android.permission.CAMERA"}, 125);
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                ActivityCompat.requestPermissions(StartActivity.this, new String[]{"android.permission.CAMERA"}, 125);
            }
        } else {
            checkVoicePermission();
        }
    }

    /**
     * Request code 126. When the microphone is already granted, the chain continues with the phone
     * state check.
     */
    private void checkVoicePermission() {
        LogUtils.logWarning("checkPermission", "checkVoicePermission");
        if (ContextCompat.checkSelfPermission(StartActivity.this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, "android.permission.RECORD_AUDIO")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("权限申请").setMessage("聊天视频通话、语音通话等需要麦克风权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(StartActivity.this, new String[]{"android.permission.RECORD_AUDIO"}, 126);
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                ActivityCompat.requestPermissions(StartActivity.this, new String[]{"android.permission.RECORD_AUDIO"}, 126);
            }
        } else {
            checkPhoneStatePermission();
        }
    }

    /**
     * Last step of the chain, using request code 127. Only a grant here, or an existing grant,
     * leads to initData.
     */
    private void checkPhoneStatePermission() {
        LogUtils.logWarning("checkPermission", "checkPHONE_STATEPermission");
        if (ContextCompat.checkSelfPermission(StartActivity.this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, "android.permission.READ_PHONE_STATE")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("权限申请").setMessage("获取手机状态、系统日志等状态权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(StartActivity.this, new String[]{"android.permission.READ_PHONE_STATE"}, 127);
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                ActivityCompat.requestPermissions(StartActivity.this, new String[]{"android.permission.READ_PHONE_STATE"}, 127);
            }
        } else {
            initData();
        }
    }

    /**
     * Marks permissions as resolved, loads the stored ad settings, and configures the ad view,
     * logo, skip button and timed jump. It also restores the login state and starts cleanup of old
     * cached videos.
     */
    private void initData() {
        //权限申请结束
        isCheckingPermission = true;
        LogUtils.logWarning("initData", "初始化数据");
        belongType = SettingsManager.getInstance().getBelongType();
        adImageUrl = SettingsManager.getInstance().getAdImageUrl();
        belongId = SettingsManager.getInstance().getBelongId();
        showTime = SettingsManager.getInstance().getShowTime();
        adExpireTime = SettingsManager.getInstance().getAdExpireTime();
        isFullScreen = SettingsManager.getInstance().getFullScreen();
        showAd = SettingsManager.getInstance().getShowAd();
        if (!StringUtils.isEmpty(adImageUrl)) {
            // A stored ad with no show time defaults to 3000 ms on screen.
            if (showTime == 0)
                showTime = 3000;
            // The first 10 digits of a 13-digit millisecond timestamp are whole epoch seconds,
            // matching adExpireTime. An expired ad URL is cleared from settings so it is not
            // loaded on later launches.
            if (Integer.valueOf(String.valueOf(System.currentTimeMillis()).substring(0, 10)) > adExpireTime) {
                adImageUrl = "";
                SettingsManager.getInstance().setAdImageUrl("");
            } else {
                startImageView.setVisibility(View.VISIBLE);
                // ResizeOptions asks the image pipeline to decode the ad at about 500x500 rather
                // than full size.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + adImageUrl)).setResizeOptions(new ResizeOptions(500, 500)).build();
                PipelineDraweeController draweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(startImageView.getController()).setImageRequest(request).setControllerListener(new StartImageListener()).build();
                startImageView.setController(draweeController);
                startImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pending automatic jump is cancelled first so it cannot open the main
                        // tabs a second time after the ad target opens.
                        handler.removeCallbacks(hideRunnable);
                        Intent intent;
                        switch (belongType) {
                            case 0:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                                intent = new Intent(StartActivity.this, MainTabActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case 1:
                                intent = new Intent(StartActivity.this, PostActivity.class);
                                // The target screens receive isGoToMain so they can return to the
                                // main tabs rather than to this finished splash.
                                intent.putExtra("tid", "" + belongId);
                                intent.putExtra("isGoToMain", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case 2:
                                intent = new Intent(StartActivity.this, PaiTagActivity.class);
                                intent.putExtra("tag_id", "" + belongId);
                                intent.putExtra("isGoToMain", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case 3:
                                intent = new Intent(StartActivity.this, WebviewActivity.class);
                                intent.putExtra("url", "" + belongId);
                                intent.putExtra("isGoToMain", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            // Unlike the other cases, this opens the friend screen without
                            // NEW_TASK and without finishing, leaving the splash in the stack.
                            case 17:
                                intent = new Intent(StartActivity.this, PaiFriendActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                intent = new Intent(StartActivity.this, MainTabActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                        }
                    }
                });
            }
        } else {
            // Without an ad, a cold start jumps to the main tabs with no delay, and a warm start
            // waits 1000 ms.
            if (MyApplication.getInstance().isColdStart()) {
                showTime = 0;
            } else {
                showTime = 1000;
            }
            startImageView.setVisibility(View.INVISIBLE);
        }
        //设置是否全屏
        if (isFullScreen == 1) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
        }
        //设置广告logo
        if (showAd == 1) {
            adImageView.setVisibility(View.VISIBLE);
        } else {
            adImageView.setVisibility(View.GONE);
        }

        // Created here, so hideRunnable exists only after initData has run. onResume's else branch
        // and onNewIntent post this same instance.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        };
        LogUtils.logWarning("StartActivity", "belongtype==>" + belongType + "\nadImageurl==>" + adImageUrl + "\nbelongid==>" + belongId + "\nshow_time==>" + showTime + "\nis_full_screen==>" + isFullScreen);
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip action runs only when isFastClick returns false, which stops a double
                // tap from opening the main tabs twice.
                if (!AppUtil.isFastClick()) {
                    handler.removeCallbacks(hideRunnable);
                    Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // With a showTime of 0, the jump runs on the next handler turn, after initData returns.
        handler.postDelayed(hideRunnable, showTime);
        getLoginUserInfo();
        // Cached .mp4 files older than two days are removed.
        deleteOldVideos(2.0f);
    }

    /**
     * 删除保存时间超过指定天数的视频文件
     *
     * @param days 天数，时，分钟，毫秒换算成天
     */
    private void deleteOldVideos(final float days) {
        // Runs on a plain background thread so file scanning does not block launch. Only names
        // containing ".mp4" are considered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(FileUtil.getCachePath());
                if (file.exists()) {
                    long currentTime = System.currentTimeMillis();
                    for (File child : file.listFiles()) {
                        if (child.getName().contains(".mp4")) {
                            // 根据文件的最后修改时间来进行操作
                            if ((currentTime - child.lastModified()) * 1.0f / (1000 * 60 * 60 * 24) > days)
                                child.delete();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For each request code, a grant dismisses any settings dialog and moves to the next
        // check. A denial, or an empty result from an interrupted request, opens the settings
        // dialog naming that permission.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    // After storage is granted, the chain continues directly to phone state.
                    checkPhoneStatePermission();
                } else {
                    LogUtils.logWarning("checkPermission", "request read storage permission denied===获取读写权限失败");
                    intentSetting(getString(R.string.permission_read_storage));
                }
                break;
            case 124:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    checkCameraPermission();
                } else {
                    LogUtils.logWarning("checkPermission", "request read storage permission denied===获取gps定位权限失败");
                    intentSetting(getString(R.string.permission_location));
                }
                break;
            case 125:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    checkVoicePermission();
                } else {
                    LogUtils.logWarning("checkPermission", "request read storage permission denied===获取拍照权限失败");
                    intentSetting(getString(R.string.permission_camera));
                }
                break;
            case 126:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    checkPhoneStatePermission();
                } else {
                    LogUtils.logWarning("checkPermission", "request read storage permission denied===获取音频录音权限失败");
                    intentSetting(getString(R.string.permission_audio));
                }
                break;
            case 127:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    // Phone state is the final permission, so its grant starts the ad and data
                    // setup.
                    initData();
                } else {
                    LogUtils.logWarning("checkPermission", "request read storage permission denied===获取读取手机状态权限失败");
                    intentSetting(getString(R.string.permission_read_phone_state));
                }
                break;
        }
    }

    /**
     * A new dialog is built from the shared builder each time, with the denied permission named in
     * the message. It is stored in dialog so onResume and the permission checks can see whether it
     * is showing.
     */
    private void intentSetting(String permissionName) {
        LogUtils.logWarning("checkPermission", "intentSetting");
        dialogBuilder.setMessage("在设置-应用-" + AppUtil.getString(R.string.app_name) + "-权限中开启" + permissionName + "权限,以正常使用" + AppUtil.getString(R.string.app_name) + "功能");
        dialog = dialogBuilder.create();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    public void initUmengNotificaiton() {
        MobclickAgent.enableEncrypt(true);
        // These calls change app-wide push state in MyApplication on every launch. Sound and
        // vibration follow the saved user settings.
        MyApplication.getInstance().enableNotification(true);
        MyApplication.getInstance().enableNotificationSound(SettingsManager.getInstance().getNotificationSound());
        MyApplication.getInstance().enableNotificationVibrate(SettingsManager.getInstance().getNotificationVibrate());
        MyApplication.getInstance().getmPushAgent().setResourcePackageName(AppUtil.getString(R.string.package_name));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending jump from starting the main tabs after this activity is gone.
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 获取用户登录信息
     */
    private void getLoginUserInfo() {
        try {
            // Any stored user row counts as logged in. The first row then supplies the uid and
            // username kept in MyApplication. A query failure is treated as logged out.
            List<UserDataEntity> mPostDatas = new Select().from(UserDataEntity.class).execute();
            if (mPostDatas != null && mPostDatas.size() > 0) {
                LogUtils.logWarning("getLoginUserInfo==>", "已登录");
                MyApplication.getInstance().setIsLogin(true);
                UserDataEntity userDataEntity = new Select().from(UserDataEntity.class).executeSingle();
                MyApplication.getInstance().setUserDataEntity(userDataEntity);
                MyApplication.getInstance().setUid(userDataEntity.getUid());
                MyApplication.getInstance().setUserName("" + userDataEntity.getUsername());
            } else {
                LogUtils.logWarning("getLoginUserInfo==>", "未登录");
                MyApplication.getInstance().setIsLogin(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyApplication.getInstance().setIsLogin(false);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.e("onStart", "onStart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Log.e("onNewIntent", "onNewIntent");
            // Re-schedules the jump with the current showTime when the activity receives a new
            // intent. Any exception closes the splash instead.
            handler.postDelayed(hideRunnable, showTime);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logError("onPause", "remove runnable");
        // Marks the pause so onResume knows to restart the flow, and cancels the pending jump so
        // it does not fire while the screen is hidden.
        isPaused = true;
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Reacts only to a finished ad image load. If the image fails, the skip button stays hidden
     * and the timed jump still opens the main tabs.
     */
    class StartImageListener implements ControllerListener {

        @Override
        public void onSubmit(String s, Object o) {

        }

        @Override
        public void onFinalImageSet(String s, Object o, Animatable animatable) {
            // The skip button appears only once the ad image is actually displayed.
            passButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onIntermediateImageSet(String s, Object o) {

        }

        @Override
        public void onIntermediateImageFailed(String s, Throwable throwable) {

        }

        @Override
        public void onFailure(String s, Throwable throwable) {

        }

        @Override
        public void onRelease(String s) {

        }
    }
}
