/*
 * Settings screen that sends taps on its rows to sub-screens and runs a few actions in place:
 * clearing the image cache, deleting chat history, checking for a new version and logging out.
 * Rows that need a login send logged-out users to the login screen instead. initData inflates the
 * layout, binds views, reads the join flag and shows or hides optional rows, and initToolbar then
 * wires every click listener. Cache clearing runs on a worker thread and reports back through
 * cacheHandler, which closes deleteDialog. Logout and the version check are asynchronous and
 * finish their work in callbacks that change the shared MyApplication state or the progress
 * dialog.
 */
package com.torvoza.forum.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.request.DataRequest;
import com.torvoza.forum.activity.Forum.ForumPublishActivity;
import com.torvoza.forum.activity.My.BlackListActivity;
import com.torvoza.forum.activity.My.SetPrivateInfoActivity;
import com.torvoza.forum.activity.Setting.SettingAccountActivity;
import com.torvoza.forum.activity.Setting.SettingEMChatActivity;
import com.torvoza.forum.activity.Setting.SettingNotificationActivity;
import com.torvoza.forum.activity.Setting.SettingRewardActivity;
import com.torvoza.forum.activity.Setting.SettingVideoActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.AvatarChangedEvent;
import com.torvoza.forum.entity.CheckVersionEntity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.login.UserStatusEntity;
import com.torvoza.forum.js.CookieUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

import java.io.File;
import java.util.List;

/**
 * Most rows are dispatched by the shared onClick switch below; the back, update and clear-chat
 * rows get their own anonymous listeners instead.
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

    @BindView(R.id.setting_message)
    RelativeLayout setting_message;
    @BindView(R.id.setting_notification)
    RelativeLayout setting_notification;
    @BindView(R.id.setting_read_history)
    RelativeLayout setting_read_history;
    @BindView(R.id.setting_black_list)
    RelativeLayout setting_black_list;
    @BindView(R.id.setting_clear_cache)
    RelativeLayout setting_clear_cache;
    @BindView(R.id.setting_app_info)
    RelativeLayout setting_app_info;
    @BindView(R.id.setting_feed_back)
    RelativeLayout setting_feed_back;
    @BindView(R.id.setting_cache_num)
    TextView setting_cache_num;
    @BindView(R.id.rl_setting_reward)
    RelativeLayout rl_setting_reward;
    @BindView(R.id.rl_setting_video)
    RelativeLayout rl_setting_video;
    @BindView(R.id.setting_update)
    RelativeLayout setting_update;
    @BindView(R.id.setting_clear_chat)
    RelativeLayout setting_clear_chat;
    @BindView(R.id.rl_setting_private)
    RelativeLayout rl_setting_private;
    @BindView(R.id.rl_setting_account)
    RelativeLayout rl_setting_account;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.tv_setting_login_or_logout)
    TextView tv_setting_login_or_logout;
    @BindView(R.id.rl_setting_login_or_logout)
    RelativeLayout rl_setting_login_or_logout;

    /**
     * Created on the first logout and reused for later status updates.
     */
    private ApiRequest<UserStatusEntity> userStatusRequest;

    /**
     * Created on the first version check and reused afterwards.
     */
    private DataRequest<CheckVersionEntity> versionRequest;

    /**
     * Value of the IS_JOIN_MEET intent extra, 0 when absent; 0 hides the private-info row and any
     * other value shows it.
     */
    private int joinMeet;

    /**
     * Holds the builder of the last update prompt; it is rebuilt on each response that reports an
     * update.
     */
    private AlertDialog.Builder updateDialogBuilder;

    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Spinner shown while the cache is being cleared; cacheHandler message 1 closes it.
     */
    private ProgressDialog deleteDialog;
    /**
     * Progress dialog for the version check, created in initData and recreated in onBefore if it
     * is null.
     */
    private ProgressDialog checkUpdateDialog;

    /**
     * Built without an explicit Looper, so it is tied to the thread that creates the activity, the
     * main thread; the cache worker thread posts to it so that the dialog is dismissed on the UI
     * thread.
     */
    Handler cacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 carries the formatted cache size under the key size and shows it in
                // setting_cache_num.
                case 0:
                    Bundle data = msg.getData();
                    String cacheSize = data.getString("size");
                    setting_cache_num.setText(cacheSize);
                    break;
                // The cache worker sends message 1 one second after deletion finishes; the
                // isShowing check skips a dialog that is already closed.
                case 1:
                    if (deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                    }
                default:
                    break;
            }
        }
    };


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it,
        // and every later step uses those fields.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // An intent without this extra yields 0, so the private-info row is hidden further down.
        joinMeet = getIntent().getIntExtra("IS_JOIN_MEET", 0);
        initToolbar();
        logSetData();
        // Both dialogs are built now, but only the clear-cache and version-check flows show them.
        deleteDialog = new ProgressDialog(this);
        deleteDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        deleteDialog.setMessage("正在删除...");

        checkUpdateDialog = new ProgressDialog(this);
        checkUpdateDialog.setMessage(getString(R.string.check_update));

        // The reward row is shown only when the base setting's open_reward equals 1; any other
        // value hides it.
        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_reward() == 1) {
            rl_setting_reward.setVisibility(View.VISIBLE);
        } else {
            rl_setting_reward.setVisibility(View.GONE);
        }
        if (joinMeet == 0) {
            rl_setting_private.setVisibility(View.GONE);
        } else {
            rl_setting_private.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the toolbar as the action bar without a title, hides the cache-size label, labels the
     * login row by login state and then attaches all click listeners.
     */
    private void initToolbar() {
        rl_setting_login_or_logout.setOnClickListener(this);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setting_cache_num.setVisibility(View.GONE);

        // The row reads as a logout action for a logged-in user and as a login action otherwise;
        // onClick branches on the same check.
        if (MyApplication.getInstance().isLogin()) {
            tv_setting_login_or_logout.setText("退出当前帐号");
        } else {
            tv_setting_login_or_logout.setText("登录");
        }

        initClickListeners();
    }

    /**
     * Gives the back, update and clear-chat rows inline listeners and sends the remaining rows to
     * this activity's onClick.
     */
    private void initClickListeners() {
        rl_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setting_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true means a response that reports a new version opens the update
                // dialog.
                checkVersion(true);
            }
        });
        setting_clear_chat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat history can only be wiped for a logged-in user; otherwise the user is sent
                // to login and this screen closes.
                if (MyApplication.getInstance().isLogin()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setMessage("将清空所有聊天记录");
                    builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes every conversation held by the chat SDK, but only after the
                            // user confirms; cancel just closes the dialog, and
                            // setCancelable(false) blocks dismissal by back or by an outside tap.
                            EMChatManager.getInstance().deleteAllConversation();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    goToLogin();
                }
            }
        });
        setting_app_info.setOnClickListener(this);
        setting_clear_cache.setOnClickListener(this);
        setting_feed_back.setOnClickListener(this);
        setting_read_history.setOnClickListener(this);
        setting_black_list.setOnClickListener(this);
        setting_notification.setOnClickListener(this);
        setting_message.setOnClickListener(this);
        rl_setting_reward.setOnClickListener(this);
        rl_setting_video.setOnClickListener(this);
        rl_setting_private.setOnClickListener(this);
        rl_setting_account.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void logSetData() {
        LogUtils.logWarning("setData", "setData了了了了了了");
    }

    /**
     * Dispatches on the clicked view's id. The account, chat message, reward, black list and
     * feedback rows open the login screen instead when nobody is logged in, while the
     * notification, private info, video, history and about rows open directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_account:
                if (MyApplication.getInstance().isLogin()) {
                    startActivity(new Intent(context, SettingAccountActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.setting_message:
                if (MyApplication.getInstance().isLogin()) {
                    startActivity(new Intent(this, SettingEMChatActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.setting_notification:
                startActivity(new Intent(this, SettingNotificationActivity.class));
                break;
            case R.id.rl_setting_private:
                startActivity(new Intent(context, SetPrivateInfoActivity.class));
                break;
            case R.id.rl_setting_reward:
                if (MyApplication.getInstance().isLogin()) {
                    startActivity(new Intent(context, SettingRewardActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.rl_setting_video:
                startActivity(new Intent(context, SettingVideoActivity.class));
                break;
            // A logged-out user is sent to login, and the method returns before the black list
            // opens.
            case R.id.setting_black_list:
                if (MyApplication.getInstance().isLogin()) {
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.setting_read_history:
                startActivity(new Intent(this, ViewHistoryActivity.class));
                break;
            case R.id.setting_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.setting_app_info:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.setting_feed_back:
                if (MyApplication.getInstance().isLogin()) {
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                // Feedback needs the base settings plus a default feedback forum id and name; the
                // id is turned into a string before the emptiness check, and if any part fails the
                // check a failure toast is shown instead.
                if (MyApplication.getInstance().getBaseSettingEntity() != null
                        && !StringUtils.isEmpty("" + MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fid())
                        && !StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fname())) {
                    try {
                        // Opens the post editor on that forum, passing fid and fname as string
                        // extras; any exception while starting it is printed.
                        Intent intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("fid", "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fid());
                        intent.putExtra("fname", "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fname());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "意见反馈失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_setting_login_or_logout:
                // Logged-in users get a confirm dialog whose confirm button calls logout;
                // logged-out users go to login and this screen finishes.
                if (MyApplication.getInstance().isLogin()) {
                    final ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setContent("确定要退出登录吗？",
                            "确定", "取消");
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logout();
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    goToLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation. On confirm it shows deleteDialog, starts the worker thread that
     * clears the caches and closes the confirm dialog; cancel only closes it.
     */
    private void showClearCacheDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent("确定要清除缓存？",
                "确定", "取消");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.show();
                // Clears the image pipeline caches and deletes the on-disk cache folder in the background
                cacheThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears Fresco's memory and disk caches, then deletes the files of the
                        // imagepipeline_cache folder inside a package-named folder on external
                        // storage.
                        com.facebook.imagepipeline.core.ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        imagePipeline.clearMemoryCaches();
                        imagePipeline.clearDiskCaches();
                        imagePipeline.clearCaches();
                        File file = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName(), "imagepipeline_cache");
                        deleteFilesRecursively(file);
                        // Message 1 is delayed by 1000 ms, so the spinner stays up for at least
                        // one second after deletion finishes before cacheHandler dismisses it.
                        cacheHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                });
                cacheThread.start();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Latest cache-clearing thread; each confirm replaces it with a new one.
     */
    Thread cacheThread;

    /**
     * Descends into each subdirectory and deletes every plain file, logging whether each delete
     * succeeded; the directories themselves are left in place, emptied. listFiles returns null for
     * a missing path or a plain file, so for example a folder that does not exist is skipped.
     */
    private void deleteFilesRecursively(File entity) {
        File[] files = entity.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteFilesRecursively(files[i]);
                } else {
                    boolean isSuccess = files[i].delete();
                    LogUtils.logError("isSuccess", "isSuccess:" + isSuccess);
                }
            }
        }
    }

    /**
     * Opens login and finishes this screen so that it is not left under the login screen.
     */
    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    /**
     * Asks MyApplication to log out, with a chat callback; local session data is reset only in
     * onSuccess.
     */
    private void logout() {
        MyApplication.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    // Local cleanup runs only if at least one stored UserDataEntity row exists;
                    // with none, nothing is reset and the screen stays open.
                    List<UserDataEntity> userDataEntities = new com.activeandroid.query.Select().from(UserDataEntity.class).execute();
                    if (userDataEntities.size() > 0) {
                        CookieUtil.removeCookie(SettingActivity.this);
                        try {
                            // The alias is built from the current uid, so this must run before
                            // setUid(0), after which it would read 0. A failure is only logged,
                            // and any exception is ignored so the cleanup continues.
                            MyApplication.getInstance().getmPushAgent().removeAlias("" + MyApplication.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    if (!isSuccess) {
                                        if (message != null) {
                                            Log.e(TAG, "removeAlias--->" + message);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                        // Reports status 0 while uid and tokens are still set, then deletes every
                        // stored user row.
                        updateUserStatus(0);
                        new com.activeandroid.query.Delete().from(UserDataEntity.class).execute();

                        // Resets the tokens, login flag, user entity, uid, name, cached parent
                        // forums and tags, posts AvatarChangedEvent so listeners can refresh, and
                        // closes the screen.
                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);
                        MyApplication.setAllowdomains(null);

                        MyApplication.getInstance().setIsLogin(false);
                        MyApplication.getInstance().setUserDataEntity(null);
                        MyApplication.getInstance().setUid(0);
                        MyApplication.getInstance().setUserName(null);
                        MyApplication.getInstance().getParentForumsList().clear();
                        MyApplication.getBus().post(new AvatarChangedEvent());
                        MyApplication.mTags.clear();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
                // runOnUiThread puts the failure toast on the main thread, whatever thread
                // delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "退出登录失败……", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Creates versionRequest once and asks for a version check with the version name resource and
     * the code from getVersionCode. The callback shows checkUpdateDialog before the request,
     * dismisses it on error, on completion and on response, and hands the entity to
     * onVersionResponse; showDialog only decides whether an update prompt appears.
     */
    private void checkVersion(final boolean showDialog) {
        if (versionRequest == null) {
            versionRequest = new DataRequest<>();
        }
        versionRequest.checkVersion("230", AppUtil.getString(R.string.versionName), getVersionCode(), new ResponseCallback<CheckVersionEntity>() {
            @Override
            public void onResponse(CheckVersionEntity entity) {
                onVersionResponse(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Recreates the dialog if it is missing; any exception while showing it is
                    // printed instead of propagated.
                    if (checkUpdateDialog == null) {
                        checkUpdateDialog = new ProgressDialog(SettingActivity.this);
                        checkUpdateDialog.setMessage(context.getString(R.string.check_update));
                    }
                    checkUpdateDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Error and completion both dismiss only a dialog that is showing, so reaching
                // both paths dismisses it once.
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            public void onVersionResponse(final CheckVersionEntity entity) {
                super.onResponse(entity);
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
                // ret 0 means an update is available: with showDialog true, a non-cancelable
                // dialog shows the entity's content, and its update button opens the entity's url
                // in a viewer. Any other ret shows the entity's text as a toast.
                if (entity.getRet() == 0) {
                    if (showDialog) {
                        updateDialogBuilder = new AlertDialog.Builder(SettingActivity.this);
                        updateDialogBuilder.setTitle("发现新版本");
                        updateDialogBuilder.setMessage("" + entity.getData().getContent());
                        updateDialogBuilder.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // If the viewer cannot be started the exception is printed and
                                    // the dialog still closes.
                                    Uri uri = Uri.parse("" + entity.getData().getUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null);
                        updateDialogBuilder.setCancelable(false);
                        updateDialogBuilder.create().show();
                    }
                } else {
                    Toast.makeText(SettingActivity.this.context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Back simply finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns the installed package's versionCode as a string, for example 57 becomes "57"; if the
     * package lookup fails it falls back to the versionCode string resource.
     */
    private String getVersionCode() {
        String versionCode;
        try {
            versionCode = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "" + AppUtil.getString(R.string.versionCode);
        }
        return versionCode;
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the application event bus after the base teardown.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Creates userStatusRequest once and sends isUpdate to updateStatus; the response only reaches
     * the base callback, so nothing on screen changes.
     */
    private void updateUserStatus(int isUpdate) {
        if (userStatusRequest == null) {
            userStatusRequest = new ApiRequest<>();
        }
        userStatusRequest.updateStatus(isUpdate, new ResponseCallback<UserStatusEntity>() {
            @Override
            public void onResponse(UserStatusEntity entity) {
                onUserStatusResponse(entity);
            }

            public void onUserStatusResponse(UserStatusEntity entity) {
                super.onResponse(entity);
            }
        });
    }

}
