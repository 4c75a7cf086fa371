/*
 * Runs the app's main screen: a five-tab bottom bar that swaps fragments kept in an indexed list,
 * plus a sliding left drawer (DragLayout) that shows the signed-in user's profile, gold, level,
 * wallet, drafts and shortcut rows. On a fresh start, initData restores the session from the local
 * UserDataEntity table, builds the views, listeners and fragments, and then fires background
 * requests for gold and level, base settings, chat-server login, push aliases, start-ad caching,
 * the version check and the login-status check. Results and event-bus onEvent handlers write
 * shared state into MyApplication and then redraw the drawer, the tabs and the unread badge. The
 * conflict, account-removed and token-expiry paths each clear the same session fields, delete the
 * stored user row and show a non-cancelable dialog. Updates run from checkVersion through
 * hasNewerLocalApk and a Wi-Fi-only downloadUpdate to a signature check before any install dialog.
 */
package com.torvoza.forum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.MyCollectionActivity;
import com.torvoza.forum.activity.My.MyDraftActivity;
import com.torvoza.forum.activity.My.PersonDetailActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.My.myFriends.MyFriendActivity;
import com.torvoza.forum.activity.My.myforums.MyForumActivity;
import com.torvoza.forum.activity.My.mypai.MyPaiActivity;
import com.torvoza.forum.activity.My.privateMessage.MyPrivateMsgActivity;
import com.torvoza.forum.activity.My.wallet.MyWalletDetailActivity;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.activity.SettingActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.activity.video.RecordVideoActivity;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.request.DataRequest;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.easemob.applib.controller.ChatSdkManager;
import com.torvoza.forum.easemob.ChatHelper;
import com.torvoza.forum.easemob.util.ChatUtil;
import com.torvoza.forum.entity.CheckVersionEntity;
import com.torvoza.forum.entity.PosEntity;
import com.torvoza.forum.entity.ResultCallback;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.gold.ResultGoldLevelEntity;
import com.torvoza.forum.entity.home.BaseSettingEntity;
import com.torvoza.forum.entity.home.StartAdEntity;
import com.torvoza.forum.entity.login.UserStatusEntity;
import com.torvoza.forum.entity.my.JoinMeetEntity;
import com.torvoza.forum.entity.my.MyDraftEntity;
import com.torvoza.forum.event.AvatarChangedEvent;
import com.torvoza.forum.event.ChatLoginEvent;
import com.torvoza.forum.event.GenderChangedEvent;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.NameChangeEvent;
import com.torvoza.forum.event.NicknameChangedEvent;
import com.torvoza.forum.event.RefreshGoldEvent;
import com.torvoza.forum.event.SignatureChangedEvent;
import com.torvoza.forum.event.WifiStateEvent;
import com.torvoza.forum.event.chat.SelfChatBlockedEvent;
import com.torvoza.forum.event.gold.GoldUpdateEvent;
import com.torvoza.forum.event.user.FaceUrlChangedEvent;
import com.torvoza.forum.fragment.ChatFragment;
import com.torvoza.forum.fragment.ForumFragment;
import com.torvoza.forum.fragment.HomeFragment;
import com.torvoza.forum.fragment.PaiFragment;
import com.torvoza.forum.fragment.WebViewFragment;
import com.torvoza.forum.fragment.discover.DiscoveryFragment;
import com.torvoza.forum.js.CookieUtil;
import com.torvoza.forum.service.CityService;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.LocationHelper;
import com.torvoza.forum.wedgit.ActionSheetDialog;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.DragLayout;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for the tabs and most drawer rows, and as a chat-SDK event listener
 * that is registered in onResume and removed in onStop.
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
	private static final String TAG = MainTabActivity.class.getSimpleName();

	private ImageView imvHome;
	private TextView tvHome;
	private LinearLayout llHome;

	private ImageView imvForum;
	private TextView tvForum;
	private LinearLayout llForum;

	private ImageView imvPai;
	private TextView tvPai;
	private LinearLayout llPai;

	private ImageView imvChat;
	private TextView tvChat;
	private LinearLayout llChat;

	private ImageView imvDiscovery;
	private TextView tvDiscovery;
	private LinearLayout llDiscovery;

	public static int EMOJI_TAB_CONTENT;

	/**
	 * The tab order is fixed by initFragments: 0 home, 1 forum (web or native), 2 Pai, 3 chat, 4
	 * discovery. currentTab indexes this list, and the bottom-bar index passed to updateBottomTabs
	 * is this index plus one.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private HomeFragment homeFragment;
	private ForumFragment forumFragment;
	private WebViewFragment forumWebFragment;
	private PaiFragment paiFragment;
	private ChatFragment chatFragment;
	private DiscoveryFragment discoveryFragment;
	private WebViewFragment discoverWebFragment;
	/**
	 * Index into fragments of the tab now shown. It starts at 0 and changes only after a switch
	 * has been started.
	 */
	private int currentTab;

	private LinearLayout llLeftUserInfo;
	private TextView tvSetting;
	private LinearLayout llDraft;
	private TextView tvDraftUnread;
	private TextView tvDraftRead;
	private ImageView ivDraft;
	private LinearLayout llWallet;
	private TextView tvWalletNum;
	private TextView tvWallet;
	private View viewWallet;
	private LinearLayout llH5Block;

	private TextView tvFans;
	private TextView tvLocalCircle;
	private View dividerMyForum;
	private TextView tvMyForum;
	private TextView tvCollect;
	private TextView tvPrivateMsg;
	private View viewPrivateMsg;
	private SimpleDraweeView imgHead;
	private TextView tvUsername;
	private UserLevelLayout userLevelLayout;
	private TextView tvSignature;
	private RelativeLayout rlTopBar;
	private LinearLayout llTry;

	private TextView tvJinbiNum;
	private TextView tvJinbi;
	private LinearLayout llJinbi;
	private TextView tvUserLevelNum;
	private TextView tvUserLevel;
	private LinearLayout llUserLevel;
	private LinearLayout llSign;
	private TextView tvSignTitle;
	private TextView tvSignDays;
	private TextView tvShoppingMall;
	private TextView tvInviteFriend;
	private RelativeLayout rlBack;
	private ImageView iconVip;
	private TextView tvUserHomepage;

	private View viewTopTryHorizontal;
	private View viewTryVerticalLeft;
	private View viewTryVerticalRight;
	private View viewTopHorizontalFirst;
	private View viewTopHorizontalSecond;

	private ImageView imvBottomForumPublish;
	private ImageView imvBottomPaiPublish;
	private LinearLayout llBottomPublish;

	private SettingRequest<BaseSettingEntity> baseSettingRequest;

	/**
	 * Set to true only after the conflict dialog has actually been shown. It is saved in
	 * onSaveInstanceState so that a recreated activity goes to login, and onResume skips
	 * activityResumed while it is set.
	 */
	public boolean isConflict = false;
	/**
	 * Guards against stacking conflict dialogs. It is set before the dialog is built and cleared
	 * by the dialog's OK button.
	 */
	private boolean conflictShowing = false;
	/**
	 * Set to true once the account-removed dialog is shown. Nothing in this class sets it back to
	 * false, so showAccountRemovedDialog clears the session and shows its dialog at most once per
	 * activity instance.
	 */
	private boolean accountRemoved = false;
	/**
	 * Checked by initData and onNewIntent before they call showAccountRemovedDialog. It is cleared
	 * by that dialog's OK button.
	 */
	private boolean accountRemovedShowing = false;
	/**
	 * Each dialog builder is created lazily and set to null when its OK button is pressed, so the
	 * next occurrence builds a fresh one.
	 */
	private AlertDialog.Builder conflictDialogBuilder;
	private AlertDialog.Builder removedDialogBuilder; // 用户移出异常
	private AlertDialog.Builder tokenDialogBuilder;

	private LinearLayout llLeftTab;

	private String latestVersionCode;
	/**
	 * The Call of the in-flight APK download. WifiStateEvent cancels it whenever Wi-Fi connects or
	 * drops.
	 */
	private Call downloadCall;

	/**
	 * Time of the first back press in the double-press exit sequence in onKeyDown.
	 */
	private long lastBackTime;
	private ConfirmDialog exitDialog;

	public DragLayout dragLayout;
	private FragmentManager fragmentManager;
	TextView unreadMsgNumber;
	/**
	 * Holds the negation of whatever the status-bar setter in initData returns. When it ends up
	 * true, initListeners paints the left drawer background black.
	 */
	private boolean darkMode = true;

	private EntityRequest<ResultGoldLevelEntity> goldLevelRequest = new EntityRequest<ResultGoldLevelEntity>();
	/**
	 * The activity's copy of MyApplication's gold and level data. It is reloaded in
	 * refreshGoldInfo and read by the sign, gold and level row clicks, and it stays null until a
	 * gold request succeeds.
	 */
	private ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity;

	// 是否参加了见面会
	private EntityRequest<JoinMeetEntity> joinMeetRequest = new EntityRequest<JoinMeetEntity>();
	/**
	 * Result of the join-meet request, taken only from responses with ret 0. It is forwarded to
	 * SettingActivity as the IS_JOIN_MEET extra.
	 */
	private int joinMeetStatus;

	private String apkUrl = null;
	private String updateContent = null;
	/**
	 * Set by any successful version-check response. The back key uses it once: it clears the flag
	 * and shows showUpdateDialog instead of the exit toast.
	 */
	private boolean hasUpdate = false;

	/**
	 * Computed inside showUpdateDialog. It is true when a cached APK names a newer version than
	 * the installed one and its signature matches.
	 */
	private boolean hasNewApk = false;

	/**
	 * Fallback text for server fields that arrive blank in refreshGoldInfo.
	 */
	private String emptyText = "";

	/**
	 * userLevelNum holds the parsed server level and is passed to UserLevelLayout. Only values
	 * from 1 to 20 are echoed in tvUserLevelNum.
	 */
	private int userLevelNumValue = 0;
	private int userLevelNum = 0;
	private String userLevelName = "";

	private AlertDialog.Builder updateDialogBuilder;

	private ConnectionListener connectionListener = null;

	/**
	 * Created while the activity is constructed, so it posts to the main thread. Message 1001 asks
	 * tvUsername to lay itself out again after refreshUserInfo changes its text; returning false
	 * lets default handling continue.
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			// 重新布局用户名
			case 1001:
				try {
					if (tvUsername != null) {
						tvUsername.requestLayout();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Path of the cached or just-downloaded APK. hasNewerLocalApk sets it to the first file in the
	 * download directory, downloadUpdate sets it to the returned path, and showUpdateDialog
	 * installs from it.
	 */
	private String localApkPath; // 本地新版本apk地址

	/**
	 * Taken from the "deepshare_type" intent extra, defaulting to 0, both on a fresh start and in
	 * onNewIntent.
	 */
	private int deepshareType = 0;

	/**
	 * Tracks whether the drawer is open, as reported by the DragListener. The back key closes an
	 * open drawer before doing anything else.
	 */
	private boolean dragOpen = false;

	private MessageHandler messageHandler = new MessageHandler(this);

	/**
	 * Static and holding only a WeakReference, so queued alias messages do not keep a finished
	 * activity reachable. A message that arrives after the activity has been collected is dropped.
	 */
	static class MessageHandler extends Handler {

		private WeakReference<MainTabActivity> activityRef;

		public MessageHandler(MainTabActivity activity) {
			this.activityRef = new WeakReference<MainTabActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainTabActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {

				// 绑定分组alias
				case 1578:
					// The group alias is the absolute value of the IMEI hash modulo 10, always a
					// digit from "0" to "9". For example, a hash of -37 gives -37 % 10 = -7, and
					// abs gives "7". Failures from the push agent are only logged.
					MyApplication.getInstance().getmPushAgent().addAlias(
							"" + Math.abs(AppUtil.getImeiHash() % 10), "groupid",
							new UTrack.ICallBack() {
								@Override
								public void onMessage(boolean issuccessed,
										String str) {
									if (!issuccessed && str != null) {
										Log.e(TAG, "addAlias--->" + str);
									}
								}
							});
					LogUtils.logWarning("绑定分组alias==》", "Imei余数为=》"
							+ Math.abs(AppUtil.getImeiHash() % 10));
					break;
				// 绑定用户id别名
				case 1577:
					// Binds the numeric user id as an alias, but only while someone is logged in.
					// At startup a logged-out user therefore gets only the group alias.
					if (MyApplication.getInstance().isLogin()) {
						MyApplication
								.getInstance()
								.getmPushAgent()
								.addAlias(
										"" + MyApplication.getInstance().getUid(),
										"kUMessageAliasTypeUserId",
										new UTrack.ICallBack() {
											@Override
											public void onMessage(
													boolean arg0, String arg1) {
												if (!arg0 && arg1 != null) {
													Log.e(TAG,
															"addAlias--->"
																	+ arg1);
												}
											}
										});
					}

					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Lets other code ask whether the chat account was reported as removed during this activity's
	 * life.
	 */
	public boolean getCurrentAccountRemoved() {
		return accountRemoved;
	}

	/**
	 * Created lazily on the first checkLoginStatus call and reused afterwards.
	 */
	private ApiRequest<UserStatusEntity> userStatusRequest;

	@Override
	protected void initLayout() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		StatusBarUtil.setTransparent(this);
		setBarStatus(false);
		if (AppUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
			// StatusBarUtil's return value is inverted into darkMode, so darkMode is true when the
			// chosen setter reports false.
			darkMode = !StatusBarUtil.setDarkMode(this);
		} else {
			darkMode = !StatusBarUtil.setLightMode(this);
		}
		MyApplication.getInstance().setColdStart(false);
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("account_removed", false)) {
			// 防止被移出后，按home键持久在后台，然后从后台起来,重新登录
			ChatHelper.getInstance().logout(true, null);
			finish();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			// 防止被T后，按home键持久在后台，然后从后台起来,重新登录
			finish();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			if (savedInstanceState != null) {
				// Uses the launcher intent of this package so the whole task restarts from its
				// entry activity.
				Intent intent = getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(
								getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				LogUtils.logInfo("应用在后台时被清，重新启动");
			} else {
				LogUtils.logInfo("应用正常启动");
				setIsShowLoadingView(false);
				// The layout must be set before initViews looks up views, and the bus must be
				// registered before the requests below post events this activity listens for.
				setContentView(R.layout.activity_maintab);
				MyApplication.getBus().register(this);
				deepshareType = getIntent().getIntExtra("deepshare_type", 0);
				initViews();
				// Must come before refreshUserInfo, loadGoldLevel and loginEaseMob, because those
				// read the isLogin flag and the user data that this call restores.
				loadLoginUserInfo();
				initDragLayout();
				initListeners();
				LogUtils.logInfo("MainTabInit initViews"
						+ System.currentTimeMillis());
				// An incoming intent may carry "conflict" or "account_removed". These are handled
				// before fragments are created so the session is cleared first.
				if (getIntent().getBooleanExtra("conflict", false)
						&& !conflictShowing) {
					showConflictDialog();

				} else if (getIntent().getBooleanExtra("account_removed", false)
						&& !accountRemovedShowing) {
					showAccountRemovedDialog();
				}
				// The fragments must exist before any drag reaches the drawer listener, because
				// onDrag calls homeFragment directly.
				initFragments();
				LogUtils.logInfo("MainTabInit initFragment"
						+ System.currentTimeMillis());
				refreshUserInfo();
				loadGoldLevel();
				loadBaseSetting();
				// The network requests start last because their callbacks write into the views and
				// fields prepared above.
				loginEaseMob();
				sendInitMessages();
				cacheStartAd();
				checkVersion();
				checkLoginStatus(1);
				loadJoinMeetStatus(); // 是否参加过见面会
				LogUtils.logInfo("MainTabInit end" + System.currentTimeMillis());
			}
		}
	}

	/**
	 * Caches every view used by the class. All later methods assume these fields are non-null, so
	 * this must run before initListeners and any refresh.
	 */
	private void initViews() {
		imvHome = (ImageView) findViewById(R.id.imv_home);
		tvHome = (TextView) findViewById(R.id.tv_home);
		llHome = (LinearLayout) findViewById(R.id.ll_home);

		imvForum = (ImageView) findViewById(R.id.imv_forum);
		tvForum = (TextView) findViewById(R.id.tv_forum);
		llForum = (LinearLayout) findViewById(R.id.ll_forum);

		imvPai = (ImageView) findViewById(R.id.imv_pai);
		tvPai = (TextView) findViewById(R.id.tv_pai);
		llPai = (LinearLayout) findViewById(R.id.ll_pai);

		imvChat = (ImageView) findViewById(R.id.imv_chat);
		tvChat = (TextView) findViewById(R.id.tv_chat);
		llChat = (LinearLayout) findViewById(R.id.ll_chat);

		imvDiscovery = (ImageView) findViewById(R.id.imv_discovery);
		tvDiscovery = (TextView) findViewById(R.id.tv_discovery);
		llDiscovery = (LinearLayout) findViewById(R.id.ll_discovery);

		llLeftUserInfo = (LinearLayout) findViewById(R.id.ll_left_userinfo);
		tvSetting = (TextView) findViewById(R.id.tv_setting);
		tvFans = (TextView) findViewById(R.id.tv_fans);
		tvLocalCircle = (TextView) findViewById(R.id.tv_local_circle);
		tvMyForum = (TextView) findViewById(R.id.tv_myforum);
		tvCollect = (TextView) findViewById(R.id.tv_collect);
		tvPrivateMsg = (TextView) findViewById(R.id.tv_private_msg);
		viewPrivateMsg = findViewById(R.id.view_private_msg);
		imgHead = (SimpleDraweeView) findViewById(R.id.img_head);
		tvUsername = (TextView) findViewById(R.id.tv_username);
		userLevelLayout = (UserLevelLayout) findViewById(R.id.user_level);
		tvSignature = (TextView) findViewById(R.id.tv_signature);
		llTry = (LinearLayout) findViewById(R.id.ll_try);

		tvJinbi = (TextView) findViewById(R.id.tv_jinbi);
		tvJinbiNum = (TextView) findViewById(R.id.tv_jinbi_num);
		tvUserLevel = (TextView) findViewById(R.id.tv_user_level);
		tvUserLevelNum = (TextView) findViewById(R.id.tv_user_level_num);
		llJinbi = (LinearLayout) findViewById(R.id.ll_jinbi);
		llUserLevel = (LinearLayout) findViewById(R.id.ll_user_level);
		llSign = (LinearLayout) findViewById(R.id.ll_sign);
		tvSignTitle = (TextView) findViewById(R.id.tv_sign_title);
		tvSignDays = (TextView) findViewById(R.id.tv_sign_days);
		tvShoppingMall = (TextView) findViewById(R.id.tv_shopping_mall);
		tvInviteFriend = (TextView) findViewById(R.id.tv_invite_friend);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		iconVip = (ImageView) findViewById(R.id.icon_vip);
		tvUserHomepage = (TextView) findViewById(R.id.tv_user_homepage);
		llLeftTab = (LinearLayout) findViewById(R.id.ll_left_tab);
		llDraft = (LinearLayout) findViewById(R.id.ll_draft);
		tvDraftUnread = (TextView) findViewById(R.id.tv_draft_unread);
		tvDraftRead = (TextView) findViewById(R.id.tv_draft_read);
		ivDraft = (ImageView) findViewById(R.id.iv_draft);
		llWallet = (LinearLayout) findViewById(R.id.ll_wallet);
		tvWalletNum = (TextView) findViewById(R.id.tv_wallet_num);
		tvWallet = (TextView) findViewById(R.id.tv_wallet);
		viewWallet = findViewById(R.id.view_wallet);
		llH5Block = (LinearLayout) findViewById(R.id.ll_h5_block);

		rlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);

		viewTopTryHorizontal = findViewById(R.id.view_top_try_horizontal);
		viewTryVerticalLeft = findViewById(R.id.view_try_vertical_left);
		viewTryVerticalRight = findViewById(R.id.view_try_vertical_right);
		viewTopHorizontalFirst = findViewById(R.id.view_top_horizontal_first);
		viewTopHorizontalSecond = findViewById(R.id.view_top_horizontal_second);

		unreadMsgNumber = (TextView) findViewById(R.id.unread_msg_number);

		imvBottomForumPublish = (ImageView) findViewById(R.id.imv_bottom_forum_publish);
		imvBottomPaiPublish = (ImageView) findViewById(R.id.imv_bottom_pai_publish);
		llBottomPublish = (LinearLayout) findViewById(R.id.ll_bottom_publish);

		dividerMyForum = findViewById(R.id.divider_myforum);
	}

	/**
	 * Called on a fresh start and on every onResume. Only a ret of 0 changes joinMeetStatus;
	 * errors and other ret values keep the previous value, which is 0 at first.
	 */
	private void loadJoinMeetStatus() {
		joinMeetRequest.getJoinMeetStatus(MyApplication.getInstance().getUid(),
				new ResponseCallback() {

					@Override
					public void onResponse(Object response) {
						handleJoinMeet((JoinMeetEntity) response);
					}

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onAfter() {
						super.onAfter();
					}

					@Override
					public void onError(Request request, Exception e) {
						super.onError(request, e);
					}

					public void handleJoinMeet(JoinMeetEntity joinMeet) {
						// The override of onResponse routes the cast entity here, and this method
						// then runs the base handling before reading ret.
						super.onResponse(joinMeet);
						if (joinMeet.getRet() == 0) {
							joinMeetStatus = joinMeet.getData();
						}
					}
				});
	}

	/* 发送初始化分组和用户别名 */
	private void sendInitMessages() {
		messageHandler.sendEmptyMessage(1578);
		messageHandler.sendEmptyMessage(1577);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", accountRemoved);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Needs both an app login and ChatUtil.canLogin. The password comes from the user's stored
	 * easemob field through "" + concatenation, so a null value becomes the text "null" and passes
	 * the emptiness check. The login is skipped when isEaseLogin is already true.
	 */
	private void loginEaseMob() { // 只有登录过的才进行登录环信
		if (MyApplication.getInstance().isLogin()) {
			if (ChatUtil.canLogin(this)) {
				final String uid = "" + MyApplication.getInstance().getUid();
				final String password = ""
						+ MyApplication.getInstance().getUserDataEntity()
								.getEasemob();

				LogUtils.logWarning(TAG, "uid==>" + uid);

				if (TextUtils.isEmpty(uid)) {
					Toast.makeText(this,
							com.torvoza.forum.R.string.User_name_cannot_be_empty,
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(this,
							com.torvoza.forum.R.string.Password_cannot_be_empty,
							Toast.LENGTH_SHORT).show();
				} else if (!MyApplication.getInstance().isEaseLogin()) {
					// The callbacks below post their UI work through runOnUiThread, so they are
					// treated as running off the main thread.
					EMChatManager.getInstance().login(uid, password,
							new EMCallBack() {
								@Override
								public void onSuccess() {

									LogUtils.logWarning(TAG, "环信登录成功");

									// The login state, chat user name and password are stored on
									// MyApplication before loading data, so other screens see the
									// session immediately.
									MyApplication.getInstance().setEaseLogin(
											true);
									MyApplication.getInstance().setHxUserName(
											uid);
									MyApplication.getInstance().setPassword(
											password);

									// 加载所有本地会话和黑名单，完成后再向服务器通知分组
									try {
										// Loads local conversations, fetches and saves the server
										// blacklist, registers the disconnect listener and
										// re-sends both alias messages. If any step throws, the
										// chat session is logged out, a toast is shown, and the
										// method returns before the nickname update.
										EMChatManager.getInstance()
												.loadAllConversations();
										List<String> usernames = EMContactManager
												.getInstance()
												.getBlackListUsernamesFromServer();
										EMContactManager.getInstance()
												.saveBlackList(usernames); // 保存黑名单
										registerConnectionListener();
										messageHandler
												.sendEmptyMessage(1578);
										messageHandler
												.sendEmptyMessage(1577);
									} catch (Exception e) {
										e.printStackTrace();
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ChatHelper.getInstance().logout(true, null);
												Toast.makeText(getApplicationContext(),
														"连接聊天服务器失败……",
														Toast.LENGTH_SHORT).show();
											}

										});
										return;
									}

									// update current user's display name for
									// APNs
									boolean updatenick = EMChatManager
											.getInstance()
											.updateCurrentUserNick(
													""
															+ MyApplication
																	.getInstance()
																	.getUserName());
									if (!updatenick) {
										LogUtils.logWarning(
												TAG,
												"update current user nick fail==>username=>"
														+ MyApplication.getInstance()
																.getUserName());
									}

								}

								@Override
								public void onError(int code, final String message) {

									LogUtils.logWarning(TAG, "环信onError"
											+ message);

									// Clearing the flag lets the next LoginEvent or ChatLoginEvent
									// attempt the chat login again.
									MyApplication.getInstance().setEaseLogin(
											false);

									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (context != null) {
												Toast.makeText(
														context,
														"连接聊天服务器失败……",
														Toast.LENGTH_SHORT).show();
											}
										}
									});
								}

								@Override
								public void onProgress(int progress,
										String status) {
								}
							});
				}
			}
		} else {
			LogUtils.logWarning(TAG, "未登录，暂不连接聊天服务器");
		}
	}

	/**
	 * 注册连接监听
	 */
	private void registerConnectionListener() {
		// Each call creates a new listener and adds it to the chat manager. The field keeps only
		// the most recent one.
		connectionListener = new ConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	/**
	 * 聊天服务器连接监听，处理账号被移除和在别的设备登录
	 */
	public class ConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
			boolean contactsSynced = ChatSdkManager.getInstance().isContactsSynced();
			boolean groupsSynced = ChatSdkManager.getInstance().isGroupsSynced();
			if (contactsSynced && groupsSynced) {
				new Thread() {
					@Override
					public void run() {
						ChatSdkManager.getInstance().startReceivingEvents();
					}
				}.start();
			} else if (!ChatSdkManager.getInstance().isBlacklistSynced()) {
				clearCurrentActivity();
			}
		}

		@Override
		public void onDisconnected(final int error) {
			final String st1 = getResources()
					.getString(
							com.torvoza.forum.R.string.can_not_connect_chat_server_connection);
			final String st2 = getResources().getString(
					com.torvoza.forum.R.string.the_current_network);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Error -1023 opens the account-removed dialog and -1014 opens the conflict
					// dialog. Any other code only drops the connection without a dialog here.
					if (error == -1023) {
						// 显示帐号已经被移除
						showAccountRemovedDialog();
					} else if (error == -1014) {
						// 显示帐号在其他设备登陆dialog
						showConflictDialog();
					}
				}
			});
		}
	}

	/**
	 * Fetches the blacklist from the server and saves it locally. The blacklist-synced flag is set
	 * to true on success and false on error, so onConnected will try again on the next connection.
	 */
	static void clearCurrentActivity() {
		ChatSdkManager.getInstance().getBlackListFromServer(new EMValueCallBack() {

			@Override
			public void onSuccess(Object obj) {
				// The SDK hands back an untyped Object, which is cast to a list of user names.
				List<String> blackListUsersFromServer = (List<String>) obj;
				EMContactManager.getInstance().saveBlackList(
						blackListUsersFromServer);
				ChatSdkManager.getInstance().setBlacklistSynced(true);
			}

			@Override
			public void onError(int error, String errorMsg) {
				ChatSdkManager.getInstance().setBlacklistSynced(false);
			}

		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CookieUtil.removeCookie(this);
		setIntent(intent);
		try {
			LogUtils.logWarning("TAG", "执行了onNewIntent");

			deepshareType = getIntent().getIntExtra("deepshare_type", 0);
			if (intent.getBooleanExtra("conflict", false) && !conflictShowing) {
				LogUtils.logWarning("onNewIntent", "执行了账号在异地登陆");
				showConflictDialog();
			} else if (intent.getBooleanExtra("account_removed", false)
					&& !accountRemovedShowing) {
				showAccountRemovedDialog();

			}

			if (intent.getBooleanExtra("should_login", false)) {
				dragLayout.close();
				// LoginActivity starts 600 ms after the drawer close has begun, so the drawer is
				// already closing underneath it.
				messageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(MainTabActivity.this,
								LoginActivity.class);
						context.startActivity(intent);
					}
				}, 600);

			}

			if (intent.getBooleanExtra("toggle_pai", false)) {
				LogUtils.logWarning("onNewIntent", "toggle_pai");
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// toggle_pai selects fragment 2 and highlights bottom tab 3 after 500 ms;
						// should_chat selects fragment 3 and tab 4 after 1500 ms.
						switchTab(2, 3);
					}
				}, 500);
			} else if (intent.getBooleanExtra("should_chat", false)) {
				LogUtils.logWarning("onNewIntent", "should_chat");
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						switchTab(3, 4);
					}
				}, 1500);
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						switchTab(0, 1);
						updateBottomTabs(1);
					}
				}, 1500);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes a fragment index and a 1-based bottom-bar index; for example, switchTab(3, 4) shows
	 * chat and highlights the fourth tab. An added fragment is shown with the current one paused;
	 * a fragment not yet added is added and shown. The highlight is refreshed even when the tab
	 * does not change, and exceptions are swallowed.
	 */
	private void switchTab(int currentTabId, int updateBottomTabsId) {
		try {
			if (currentTab != currentTabId) {
				if (fragments.get(currentTabId).isAdded()) {
					// Calls the fragment's onPause directly as a notification. The
					// FragmentManager's lifecycle state for that fragment is not changed by this
					// call.
					fragments.get(currentTab).onPause();
					switchFragment(currentTabId);
				} else {
					updateUserStatus(currentTabId);
				}
				currentTab = currentTabId;
			}
			updateBottomTabs(updateBottomTabsId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Treats any row in the local UserDataEntity table as a logged-in session and copies the first
	 * row's uid and username into MyApplication. An empty table or any exception leaves the app
	 * logged out.
	 */
	private void loadLoginUserInfo() {
		try {
			List<UserDataEntity> list = new Select().from(
					UserDataEntity.class).execute();
			if (list != null && list.size() > 0) {
				LogUtils.logWarning("getLoginUserInfo==>", "已登录");
				MyApplication.getInstance().setIsLogin(true);
				UserDataEntity dataEntity = (UserDataEntity) new Select()
						.from(UserDataEntity.class).executeSingle();
				MyApplication.getInstance().setUserDataEntity(dataEntity);
				MyApplication.getInstance().setUid(dataEntity.getUid());
				MyApplication.getInstance().setUserName(
						"" + dataEntity.getUsername());
			} else {
				LogUtils.logWarning("getLoginUserInfo==>", "未登录");
				MyApplication.getInstance().setIsLogin(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyApplication.getInstance().setIsLogin(false);
		}
	}

	/*
	 * 初始化草稿箱数字
	 */
	public void initDraftNumber() {
		int draftUnread = 0;
		int draftRead = 0;
		if (MyApplication.getInstance().isLogin()) {
			List<MyDraftEntity> unReadDrafts = CityService.getUnreadDrafts();
			if (unReadDrafts != null && unReadDrafts.size() != 0) {
				draftUnread = draftUnread + unReadDrafts.size();
			}
			List<MyDraftEntity> readDrafts = CityService.getReadDrafts();
			if (readDrafts != null && readDrafts.size() != 0) {
				draftRead = draftRead + readDrafts.size();
			}
		}

		if (draftUnread > 0) {
			ivDraft.setVisibility(View.GONE);
			tvDraftRead.setVisibility(View.GONE);
			tvDraftUnread.setVisibility(View.VISIBLE);
			tvDraftUnread.setText(String.valueOf(draftRead + draftUnread));
		} else if (draftRead > 0) {
			ivDraft.setVisibility(View.GONE);
			tvDraftUnread.setVisibility(View.GONE);
			tvDraftRead.setVisibility(View.VISIBLE);
			tvDraftRead.setText(String.valueOf(draftRead));
		} else {
			ivDraft.setVisibility(View.VISIBLE);
			tvDraftUnread.setVisibility(View.GONE);
			tvDraftRead.setVisibility(View.GONE);
		}
	}

	/**
	 * Opening the drawer forces a light status bar, and closing restores the configured mode. On
	 * close, the chat fragment is marked visible again if chat is the current tab.
	 */
	private void initDragLayout() {
		dragLayout = (DragLayout) findViewById(R.id.dl);
		dragLayout.setDragListener(new DragLayout.DragListener() {

			@Override
			public void onOpen() {
				dragOpen = true; // dragLayout is open
				StatusBarUtil.setLightMode(MainTabActivity.this);
			}

			@Override
			public void onClose() {
				dragOpen = false;
				if (AppUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
					StatusBarUtil.setDarkMode(MainTabActivity.this);
				} else {
					StatusBarUtil.setLightMode(MainTabActivity.this);
				}

				if (currentTab == 3) {
					fragments.get(3).setUserVisibleHint(true);
				}

			}

			@Override
			public void onDrag(float percent) {
				// A drag percent of exactly 0 means fully closed, and only then is home
				// pull-to-refresh enabled. Any opening, even partial, turns it off so drawer drags
				// do not also refresh the home list.
				if (percent == 0) {
					homeFragment.setPullEnabled(true);
				} else {
					homeFragment.setPullEnabled(false);
				}
			}
		});
	}

	/**
	 * Lets other code turn drawer dragging on or off.
	 */
	public void setDragLayoutEnable(boolean isEnabled) {
		dragLayout.setIsCanDrag(isEnabled);
	}

	/* 获取状态栏的高度 */
	private int getStatusBarHeight() {
		int height = 0;
		int id = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		if (id > 0) {
			height = getResources().getDimensionPixelSize(id);
			LogUtils.logWarning("ZhaoK", "状态栏:" + height);
		} else {
			height = AppUtil.dp2px(MainTabActivity.this, 25.0F);
		}
		return height;
	}

	/**
	 * From KitKat on, the status bar has been made transparent in initData, so the drawer gets top
	 * padding equal to the status-bar height to keep its content below it.
	 */
	private void initListeners() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			llLeftTab.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		if (darkMode) {
			llLeftTab.setBackgroundColor(Color.BLACK);
		}
		llHome.setOnClickListener(this);
		llForum.setOnClickListener(this);
		llPai.setOnClickListener(this);
		llChat.setOnClickListener(this);
		llDiscovery.setOnClickListener(this);
		llLeftUserInfo.setOnClickListener(this);
		tvSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings row disables itself on tap so a second tap cannot open another
				// SettingActivity. onResume makes it clickable again.
				tvSetting.setClickable(false);
				Intent intent = new Intent(MainTabActivity.this, SettingActivity.class);
				intent.putExtra("IS_JOIN_MEET", joinMeetStatus);
				startActivity(intent);
			}
		});
		tvFans.setOnClickListener(this);
		tvLocalCircle.setOnClickListener(this);
		tvMyForum.setOnClickListener(this);
		tvCollect.setOnClickListener(this);
		tvPrivateMsg.setOnClickListener(this);
		llJinbi.setOnClickListener(this);
		llUserLevel.setOnClickListener(this);
		llSign.setOnClickListener(this);
		tvShoppingMall.setOnClickListener(this);
		tvInviteFriend.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		tvUserHomepage.setOnClickListener(this);
		llDraft.setOnClickListener(this);
		llWallet.setOnClickListener(this); // 我的钱包
		updateBottomTabs(1);
	}

	/**
	 * The forum and discovery slots each use a WebViewFragment when their URL resource is
	 * non-empty, and a native fragment otherwise; the unused variant's field stays null. Only the
	 * home fragment is added now. The others are added the first time they are selected, and
	 * clear() keeps a repeated call from growing the list.
	 */
	private void initFragments() {
		try {
			fragmentManager = getSupportFragmentManager();

			homeFragment = new HomeFragment();

			// 根据是否配置论坛主页的url来确定显示的fragment形式
			if (hasForumFragmentUrl()) {
				forumWebFragment = WebViewFragment.newInstance(
						AppUtil.getString(R.string.forum_fragment_url),
						AppUtil.getString(R.string.forum_name), false);
			} else {
				forumFragment = new ForumFragment();
			}
			paiFragment = new PaiFragment();
			chatFragment = new ChatFragment();

			// 根据是否配置发现主页的url来确定显示的fragment形式
			if (hasDiscoverFragmentUrl()) {
				discoverWebFragment = WebViewFragment.newInstance(
						AppUtil.getString(R.string.discover_fragment_url),
						AppUtil.getString(R.string.discover_name), true);
			} else {
				discoveryFragment = new DiscoveryFragment();
			}

			fragments.clear();
			fragments.add(homeFragment);
			// The same URL check as above decides which variant enters the list, so the fragment
			// list and the refresh calls in onClick stay consistent.
			if (hasForumFragmentUrl()) {
				fragments.add(forumWebFragment);
			} else {
				fragments.add(forumFragment);
			}
			fragments.add(paiFragment);
			fragments.add(chatFragment);
			if (hasDiscoverFragmentUrl()) {
				fragments.add(discoverWebFragment);
			} else {
				fragments.add(discoveryFragment);
			}

			currentTab = 0;
			updateUserStatus(currentTab); // 提交框架
			updateBottomTabs(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 添加fragment后切换过去
	private void updateUserStatus(int currentTab) {
		fragmentManager.beginTransaction().add(R.id.fl_maintab,
				fragments.get(currentTab)).commit();
		switchFragment(currentTab);
	}

	/**
	 * Commits a separate show or hide transaction for every fragment in the list, and calls
	 * onResume directly on the one being shown.
	 */
	private void switchFragment(int currentTab) {
		for (int i = 0; i < fragments.size(); i++) {
			if (i == currentTab) {
				fragments.get(i).onResume();
				fragmentManager.beginTransaction().show(fragments.get(i)).commit();
			} else {
				fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
			}
		}
	}

	/**
	 * Shared by several drawer rows, so a tap on one row within a second of a tap on another also
	 * counts as a double click.
	 */
	long lastClickTime = 0;

	/**
	 * The stored time is updated on every call, even when true is returned. Taps at 0, 800 and
	 * 1900 ms return false, true, false, but steady taps 600 ms apart keep returning true.
	 */
	public boolean isFastDoubleClick() { // 一秒内的两次点击算做连续点击
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (timeD <= 1000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The time of the previous re-tap on the current tab. The forum branch compares it with
	 * lastTabClickTime and resets both to 0 when two re-taps are less than 1000 ms apart.
	 */
	long prevTabClickTime = 0;
	long lastTabClickTime = 0; // 上一次点击tab的时间

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_home:
			MyApplication.getInstance().setCurrentFragment("HomeFragment");
			if (currentTab != 0) {
				if (fragments.get(0).isAdded()) {
					fragments.get(currentTab).onPause(); // 暂停当前fragment
					switchFragment(0);
				} else {
					updateUserStatus(0);
				}
				currentTab = 0;
				hideBottomPublishButtons(); // 隐藏掉论坛和求聊底部发布按钮
			} else {
				// A second tap on the home tab only refreshes the home fragment.
				homeFragment.refresh();
			}
			updateBottomTabs(1);
			break;

		case R.id.ll_forum:
			MyApplication.getInstance().setCurrentFragment("ForumFragment");
			if (currentTab != 1) {
				if (fragments.get(1).isAdded()) {
					fragments.get(currentTab).onPause(); // 暂停当前fragment
					switchFragment(1);
				} else {
					updateUserStatus(1);
				}
				currentTab = 1;
				showForumPublish();
			} else {
				// 判断论坛tab是否连续点击两次，时间间隔是否小于1000毫秒
				prevTabClickTime = lastTabClickTime;
				lastTabClickTime = System.currentTimeMillis();
				if (lastTabClickTime - prevTabClickTime < 1000) {
					prevTabClickTime = 0;
					lastTabClickTime = 0;
				}

				// When show_bottom_forum_publish_button is set, the tab shows a publish icon, so a
				// re-tap starts publishing instead of refreshing.
				if (AppUtil.getBoolean(R.bool.show_bottom_forum_publish_button)) {
					startForumPublish();
				} else {
					if (hasForumFragmentUrl()) {
						forumWebFragment.refresh();
					} else {
						forumFragment.refresh();
					}
				}
			}
			updateBottomTabs(2);
			break;
		case R.id.ll_pai:
			MyApplication.getInstance().setCurrentFragment("PaiFragment");
			if (currentTab != 2) {
				if (fragments.get(2).isAdded()) {
					fragments.get(currentTab).onPause(); // 暂停当前fragment
					switchFragment(2);
				} else {
					updateUserStatus(2);
				}
				currentTab = 2;
				showPaiPublish();
			} else {
				// With show_bottom_pai_publish_button set, a re-tap opens the publish action sheet
				// instead of refreshing.
				if (AppUtil.getBoolean(R.bool.show_bottom_pai_publish_button)) {
					showPublishDialog();
				} else {
					paiFragment.refresh();
				}
			}
			updateBottomTabs(3);
			break;
		case R.id.ll_chat:
			// A logged-out user is sent to login, and the tab, fragment and highlight are left
			// unchanged.
			if (MyApplication.getInstance().isLogin()) {
				MyApplication.getInstance().setCurrentFragment(
						"ChatAllHistoryFragment");
				if (currentTab != 3) {
					if (fragments.get(3).isAdded()) {
						fragments.get(currentTab).onPause(); // 暂停当前fragment
						switchFragment(3);
					} else {
						updateUserStatus(3);
						// currentTab still holds the previous tab here, so this pauses the
						// fragment being left, after the chat fragment has been added.
						fragments.get(currentTab).onPause();
					}
					currentTab = 3;
					hideBottomPublishButtons(); // 隐藏掉论坛和求聊底部发布按钮
				} else {
					lastTabClickTime = System.currentTimeMillis();
					chatFragment.refreshCurrentPage();
				}
				updateBottomTabs(4);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.ll_discovery:
			MyApplication.getInstance().setCurrentFragment("DiscoveryFragment");
			if (currentTab != 4) {
				if (fragments.get(4).isAdded()) {
					fragments.get(currentTab).onPause(); // 暂停当前fragment
					switchFragment(4);
				} else {
					updateUserStatus(4);
				}
				currentTab = 4;
				hideBottomPublishButtons(); // 隐藏掉论坛和求聊底部发布按钮
			} else {
				prevTabClickTime = lastTabClickTime;
				if (hasDiscoverFragmentUrl()) {
					discoverWebFragment.refresh();
				} else {
					discoveryFragment.refresh();
				}
			}
			updateBottomTabs(5);
			break;

		case R.id.ll_sign:
			if (!isFastDoubleClick()) {
				// Gated by AppUtil.checkAccess with code 4 as well as the one-second double-click
				// guard.
				if (AppUtil.checkAccess(MainTabActivity.this, 4)) {
					String url = "" + goldLevelEntity.getAssign_url();
					if (!StringUtils.isEmpty(url)) {
						Intent i = new Intent(context, WebviewActivity.class);
						i.putExtra("url", "" + url);
						startActivity(i);
					}
				}
			}
			break;
		case R.id.rl_back:
			dragLayout.close();
			break;
		case R.id.ll_left_userinfo:
			// Disabled until onResume re-enables it, so repeated taps cannot open several detail
			// screens.
			llLeftUserInfo.setClickable(false);
			if (MyApplication.getInstance().isLogin()) {
				startActivity(new Intent(this, PersonDetailActivity.class));
			} else {
				gotoLogin();
			}
			break;
		case R.id.ll_wallet:
			if (MyApplication.getInstance().isLogin()) {
				Intent intent = new Intent(this, MyWalletDetailActivity.class);
				startActivity(intent);
			} else {
				gotoLogin();
			}
			break;
		case R.id.ll_jinbi:
			if (!isFastDoubleClick() && goldLevelEntity != null) {
				String url = "" + goldLevelEntity.getGold_url();
				if (!StringUtils.isEmpty(url)) {
					Intent i = new Intent(context, WebviewActivity.class);
					i.putExtra("url", url);
					startActivity(i);
				}
			}

			break;
		case R.id.ll_user_level:
			if (!isFastDoubleClick() && goldLevelEntity != null) {
				String url = "" + goldLevelEntity.getLevel_url();
				if (!StringUtils.isEmpty(url)) {
					Intent i = new Intent(context, WebviewActivity.class);
					i.putExtra("url", url);
					startActivity(i);
				}
			}
			break;
		case R.id.tv_user_homepage:
			if (!isFastDoubleClick()) {
				if (MyApplication.getInstance().isLogin()) {
					Intent intent = new Intent(context, PersonHomeActivity.class);
					intent.putExtra("uid", ""
							+ MyApplication.getInstance().getUserDataEntity()
									.getUid());
					startActivity(intent);
				} else {
					gotoLogin();
				}

			}
			break;
		case R.id.tv_fans:
			if (MyApplication.getInstance().isLogin()) {
				startActivity(new Intent(this, MyFriendActivity.class));
			} else {
				gotoLogin();
			}
			break;
		case R.id.tv_local_circle:
			if (MyApplication.getInstance().isLogin()) {
				startActivity(new Intent(this, MyPaiActivity.class));
			} else {
				gotoLogin();
			}
			break;
		case R.id.tv_myforum:
			if (MyApplication.getInstance().isLogin()) {
				startActivity(new Intent(this, MyForumActivity.class));
			} else {
				gotoLogin();
			}
			break;
		case R.id.tv_collect:

			if (MyApplication.getInstance().isLogin()) {
				Intent i = new Intent(this, MyCollectionActivity.class);
				i.putExtra("uid", "" + MyApplication.getInstance().getUid());
				startActivity(i);
			} else {
				gotoLogin();
			}
			break;
		case R.id.tv_private_msg:
			if (MyApplication.getInstance().isLogin()) {
				startActivity(new Intent(this, MyPrivateMsgActivity.class));
			} else {
				gotoLogin();
			}
			break;
		case R.id.ll_draft:
			if (MyApplication.getInstance().isLogin()) {
				startActivity(new Intent(this, MyDraftActivity.class));
			} else {
				gotoLogin();
			}
			break;
		case R.id.tv_shopping_mall:
			if (!isFastDoubleClick()) {
				// The mall URL comes from the base settings that loadBaseSetting stored in
				// MyApplication.
				String mall_url = ""
						+ MyApplication.getInstance().getBaseSettingEntity()
								.getMall_url();
				if (!StringUtils.isEmpty(mall_url)) {
					Intent i = new Intent(context, WebviewActivity.class);
					i.putExtra("url", mall_url);
					startActivity(i);
				}
			}
			break;
		case R.id.tv_invite_friend:
			if (!isFastDoubleClick()) {
				String invite_url = ""
						+ MyApplication.getInstance().getBaseSettingEntity()
								.getInvite_url();
				if (!StringUtils.isEmpty(invite_url)) {
					Intent i = new Intent(context, WebviewActivity.class);
					i.putExtra("url", invite_url);
					startActivity(i);
				}
			}
			break;
		}
	}

	/**
	 * 隐藏底部论坛和求聊的发表按钮
	 */
	private void hideBottomPublishButtons() {
		if (imvBottomForumPublish.getVisibility() == View.VISIBLE) {
			imvBottomForumPublish.setVisibility(View.INVISIBLE);
			tvForum.setVisibility(View.VISIBLE);
		}
		if (imvBottomPaiPublish.getVisibility() == View.VISIBLE) {
			imvBottomPaiPublish.setVisibility(View.INVISIBLE);
			tvPai.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 弹出发起求聊对话框
	 */
	private void showPublishDialog() {
		if (MyApplication.getInstance().isLogin()) {
			final ActionSheetDialog dialog = new ActionSheetDialog(this);
			dialog.setOnClickListeners(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppUtil.checkAccess(MainTabActivity.this, 2)) {
						checkPermissionsAndRecord();
						dialog.dismiss();
					}
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppUtil.checkAccess(MainTabActivity.this, 2)) {
						Intent intent = new Intent(MainTabActivity.this,
								PaiPublishActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * 显示求聊发表图标
	 */
	private void showPaiPublish() {
		// The Pai publish icon replaces the Pai label only when the config flag is set. Any
		// visible forum publish icon is hidden, so at most one publish icon shows.
		if (AppUtil.getBoolean(R.bool.show_bottom_pai_publish_button)) {
			imvBottomPaiPublish.setVisibility(View.VISIBLE);
			tvPai.setVisibility(View.INVISIBLE);
		}
		if (imvBottomForumPublish.getVisibility() == View.VISIBLE) {
			imvBottomForumPublish.setVisibility(View.INVISIBLE);
			tvForum.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 论坛点击发表
	 */
	private void startForumPublish() {
		AppUtil.startForumPublish(this);
	}

	/**
	 * 显示论坛发表
	 */
	private void showForumPublish() {
		// Also requires the forum tab not to be hidden by config, then hides any visible Pai
		// publish icon.
		if (AppUtil.getBoolean(R.bool.show_bottom_forum_publish_button)
				&& !AppUtil.getBoolean(R.bool.hide_forum)) {
			imvBottomForumPublish.setVisibility(View.VISIBLE);
			tvForum.setVisibility(View.INVISIBLE);
		}
		if (imvBottomPaiPublish.getVisibility() == View.VISIBLE) {
			imvBottomPaiPublish.setVisibility(View.INVISIBLE);
			tvPai.setVisibility(View.VISIBLE);
		}
	}

	private void gotoLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * 更新底部tab状态
	 */
	private void updateBottomTabs(int index) {
		try {
			tvHome.setTextColor(ContextCompat.getColor(
					context, R.color.color_bottom_font_unpress));
			tvForum.setTextColor(ContextCompat.getColor(
					context, R.color.color_bottom_font_unpress));
			tvPai.setTextColor(ContextCompat.getColor(
					context, R.color.color_bottom_font_unpress));
			tvChat.setTextColor(ContextCompat.getColor(
					context, R.color.color_bottom_font_unpress));
			tvDiscovery.setTextColor(ContextCompat.getColor(
					context, R.color.color_bottom_font_unpress));

			// With icon tinting on, every icon is a tinted copy built by tintDrawable. Without it,
			// the pressed and unpressed mipmaps are used as they are.
			if (AppUtil.getBoolean(R.bool.is_bottom_icon_tint)) { // 是否需要底部图标着色
				imvHome.setImageDrawable(tintDrawable(
						ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_unpress),
						ContextCompat.getColor(
								this, R.color.color_bottom_font_unpress)));
				imvForum.setImageDrawable(tintDrawable(
						ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_unpress),
						ContextCompat.getColor(
								this, R.color.color_bottom_font_unpress)));
				imvPai.setImageDrawable(tintDrawable(
						ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_unpress),
						ContextCompat.getColor(
								this, R.color.color_bottom_font_unpress)));
				imvChat.setImageDrawable(tintDrawable(
						ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_unpress),
						ContextCompat.getColor(
								this, R.color.color_bottom_font_unpress)));
				imvDiscovery.setImageDrawable(tintDrawable(
						ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_unpress),
						ContextCompat.getColor(
								this, R.color.color_bottom_font_unpress)));

				switch (index) {
				case 1:
					tvHome.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvHome.setImageDrawable(tintDrawable(
							ContextCompat.getDrawable(this,
									R.mipmap.ic_tab_1_press), ContextCompat.getColor(this,
									R.color.color_bottom_tint)));
					break;
				case 2:
					tvForum.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvForum.setImageDrawable(tintDrawable(
							ContextCompat.getDrawable(this,
									R.mipmap.ic_tab_2_press), ContextCompat.getColor(this,
									R.color.color_bottom_tint)));
					break;
				case 3:
					tvPai.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvPai.setImageDrawable(tintDrawable(
							ContextCompat.getDrawable(this,
									R.mipmap.ic_tab_3_press), ContextCompat.getColor(this,
									R.color.color_bottom_tint)));
					break;
				case 4:
					tvChat.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvChat.setImageDrawable(tintDrawable(
							ContextCompat.getDrawable(this,
									R.mipmap.ic_tab_4_press), ContextCompat.getColor(this,
									R.color.color_bottom_tint)));
					break;
				case 5:
					tvDiscovery.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvDiscovery.setImageDrawable(tintDrawable(
							ContextCompat.getDrawable(this,
									R.mipmap.ic_tab_5_press), ContextCompat.getColor(this,
									R.color.color_bottom_tint)));
					break;
				default:
					tvHome.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvHome.setImageDrawable(tintDrawable(
							ContextCompat.getDrawable(this,
									R.mipmap.ic_tab_1_press), ContextCompat.getColor(this,
									R.color.color_bottom_tint)));
					break;
				}
			} else {
				imvHome.setImageDrawable(ContextCompat
						.getDrawable(this, R.mipmap.ic_tab_1_unpress));
				imvForum.setImageDrawable(ContextCompat
						.getDrawable(this, R.mipmap.ic_tab_2_unpress));
				imvPai.setImageDrawable(ContextCompat
						.getDrawable(this, R.mipmap.ic_tab_3_unpress));
				imvChat.setImageDrawable(ContextCompat
						.getDrawable(this, R.mipmap.ic_tab_4_unpress));
				imvDiscovery.setImageDrawable(ContextCompat
						.getDrawable(this, R.mipmap.ic_tab_5_unpress));

				switch (index) {
				case 1:
					tvHome.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvHome.setImageDrawable(ContextCompat
							.getDrawable(this, R.mipmap.ic_tab_1_press));
					break;
				case 2:
					tvForum.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvForum.setImageDrawable(ContextCompat
							.getDrawable(this, R.mipmap.ic_tab_2_press));
					break;
				case 3:
					tvPai.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvPai.setImageDrawable(ContextCompat
							.getDrawable(this, R.mipmap.ic_tab_3_press));
					break;
				case 4:
					tvChat.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvChat.setImageDrawable(ContextCompat
							.getDrawable(this, R.mipmap.ic_tab_4_press));
					break;
				case 5:
					tvDiscovery.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvDiscovery.setImageDrawable(ContextCompat
							.getDrawable(this, R.mipmap.ic_tab_5_press));
					break;
				default:
					tvHome.setTextColor(ContextCompat.getColor(
							context, R.color.color_bottom_tint));
					imvHome.setImageDrawable(ContextCompat
							.getDrawable(this, R.mipmap.ic_tab_1_press));
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	/**
	 * Logout paths in this class also post LoginEvent. loadGoldLevel and loginEaseMob then do
	 * nothing, while refreshUserInfo redraws the logged-out drawer.
	 */
	public void onEvent(LoginEvent event) {
		loadGoldLevel();
		refreshUserInfo();
		loginEaseMob();
		loadBaseSetting();
	}

	public void onEvent(ChatLoginEvent e) {
		loginEaseMob();
	}

	public void onEvent(NameChangeEvent event) {
		tvUsername.setText(event.getName());
	}

	/**
	 * 获取金币和等级
	 */
	private void loadGoldLevel() {
		if (MyApplication.getInstance().isLogin()) {
			final String uid = "" + MyApplication.getInstance().getUid();
			final String usernameStr = ""
					+ MyApplication.getInstance().getUserName();
			goldLevelRequest.getGoldLevel(uid, usernameStr,
					new ResponseCallback() {

						@Override
						public void onResponse(Object response) {
							handleGoldLevel((ResultGoldLevelEntity) response);
						}

						@Override
						public void onError(Request request, Exception e) {
							super.onError(request, e);
							LogUtils.logWarning("RequestGoldLevel_Error",
									"request_goldLevel_error...");
						}

						public void handleGoldLevel(
								ResultGoldLevelEntity resultGoldLevelEntity) {
							super.onResponse(resultGoldLevelEntity);
							try {
								if (resultGoldLevelEntity.getRet() == 0) {
									if (resultGoldLevelEntity.getData() != null) {
										MyApplication.getInstance()
												.setGoldLevelEntity(
														resultGoldLevelEntity
																.getData());
									}
									refreshGoldInfo();
								} else {
									String text = ""
											+ resultGoldLevelEntity.getText();
									Toast.makeText(MainTabActivity.this,
											"" + text, Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

		}
	}

	/**
	 * 刷新用户信息
	 */
	private void refreshUserInfo() {
		try {
			if (MyApplication.getInstance().isLogin()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						UserDataEntity data = MyApplication.getInstance()
								.getUserDataEntity();
						Uri uri = Uri.parse(data.getFaceurl());
						imgHead.setImageURI(uri);
						tvUsername.setText(data.getUsername());
						if (StringUtils.isEmpty(data.getSign())) {
							tvSignature
									.setText(getString(com.torvoza.forum.R.string.empty_signature_tip));
						} else {
							tvSignature.setText(data.getSign());
						}
						// The VIP icon shows for any vipid above 0.
						if (data.getVipid() > 0) {
							iconVip.setVisibility(View.VISIBLE);
						} else {
							iconVip.setVisibility(View.GONE);
						}
						llTry.setVisibility(View.VISIBLE);
						try {
							refreshGoldInfo();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							String packageName = MainTabActivity.this
									.getString(R.string.package_name);
							Uri uri = Uri.parse("res://" + packageName
									+ "/" + R.mipmap.icon_menu_default_avatar);
							imgHead.setImageURI(uri);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						tvUsername.setText(context.getResources().getString(
								R.string.click_for_login));
						tvSignature.setText(context.getResources().getString(
								R.string.login_for_more_operation));
						llTry.setVisibility(View.GONE);
						iconVip.setVisibility(View.GONE);
						userLevelLayout.setVisibility(View.GONE);
					}
				});
			}
			// With hide_forum set, the My Forum row, its divider, the forum tab and the forum
			// publish icon are removed from the layout.
			if (AppUtil.getBoolean(R.bool.hide_forum)) {
				tvMyForum.setVisibility(View.GONE);
				dividerMyForum.setVisibility(View.GONE);
				llForum.setVisibility(View.GONE);
				imvBottomForumPublish.setVisibility(View.GONE);
			} else {
				tvMyForum.setVisibility(View.VISIBLE);
				dividerMyForum.setVisibility(View.VISIBLE);
			}
			uiHandler.sendEmptyMessage(1001);

			// 私信是否隐藏
			if (getString(R.string.isshow_private_msg).equals("true")) {
				tvPrivateMsg.setVisibility(View.VISIBLE);
				viewPrivateMsg.setVisibility(View.VISIBLE);
			} else {
				tvPrivateMsg.setVisibility(View.GONE);
				viewPrivateMsg.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新金币等级信息
	 */
	private void refreshGoldInfo() {
		String user_level_num_str = null;
		try {

			goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
			if (null == goldLevelEntity
					|| MyApplication.getInstance().getBaseSettingEntity()
							.getIs_need_hide() == 1) {
				llTry.setVisibility(View.GONE);
				return;
			}
			tvWalletNum.setText(goldLevelEntity.getBalance());
			tvWallet.setText("钱包");
			llTry.setVisibility(View.VISIBLE);
			String gold_name = goldLevelEntity.getGold_name();
			String gold_num = goldLevelEntity.getGold_num();
			if (StringUtils.isEmpty(gold_name)) {
				gold_name = emptyText;
			}
			if (StringUtils.isEmpty(gold_num)) {
				gold_num = "0";
			}

			tvJinbi.setText(gold_name);
			tvJinbiNum.setText(gold_num);

			String level_name = goldLevelEntity.getLevel_name();
			if (StringUtils.isEmpty(level_name)) {
				level_name = emptyText;
			}
			tvUserLevel.setText(level_name);

			String assign_name = goldLevelEntity.getAssign_name();
			String assign_str = goldLevelEntity.getAssign_str();
			if (StringUtils.isEmpty(assign_name)) {
				assign_name = emptyText;
			}
			if (StringUtils.isEmpty(assign_str)) {
				assign_str = emptyText;
			}
			tvSignTitle.setText(assign_name);
			tvSignDays.setText(assign_str);
			// An is_assign of 0 colours the sign title with color_ea6665; any other value uses the
			// grey color_999999.
			if (goldLevelEntity.getIs_assign() == 0) {
				tvSignTitle.setTextColor(ContextCompat
						.getColor(context, R.color.color_ea6665));
			} else {
				tvSignTitle.setTextColor(ContextCompat
						.getColor(context, R.color.color_999999));
			}
			// 增加等级和等级名称
			userLevelLayout.setVisibility(View.VISIBLE);
			user_level_num_str = goldLevelEntity.getU_level_num();
			userLevelName = goldLevelEntity.getU_level_name();
			if (StringUtils.isEmpty(userLevelName)) {
				userLevelName = emptyText;
			}
			if (StringUtils.isEmpty(user_level_num_str)) {
				user_level_num_str = emptyText;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 防止String转int出错
		try {
			// "7" displays 7. "25" displays "0" but still passes 25 to setLevel. Empty text or
			// null throws, and both the number and the display become 0.
			userLevelNum = Integer.valueOf(user_level_num_str);
			if (userLevelNum > 0 && userLevelNum < 21) {
				tvUserLevelNum.setText(user_level_num_str);
			} else {
				tvUserLevelNum.setText("0");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			userLevelNum = 0;
			tvUserLevelNum.setText("0");
			user_level_num_str = "user_level_num_str===>" + user_level_num_str;
			LogUtils.logWarning("ValueOfUserLevelNum_Str_Error",
					user_level_num_str);
		}

		// Reads the gender from the stored user data, so it depends on a logged-in user entity
		// being present.
		userLevelLayout.setLevel(userLevelNum, userLevelName, MyApplication
				.getInstance().getUserDataEntity().getGender());

	}

	public void onEvent(SignatureChangedEvent event) {
		refreshUserInfo();
	}

	public void onEvent(GenderChangedEvent event) {
		loadGoldLevel();
	}

	public void onEvent(NicknameChangedEvent event) {
		tvUsername.setText(MyApplication.getInstance()
				.getUserDataEntity().getNickname());
	}

	public void onEvent(RefreshGoldEvent event) {
		try {
			refreshGoldInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEvent(GoldUpdateEvent event) {
		// 刷新金币
		loadGoldLevel();
	}

	/**
	 * showshawdon and closeshawdon open and close the drawer. They check for null because
	 * dragLayout is assigned only on the fresh-start path of initData.
	 */
	public void showshawdon() {
		if (dragLayout != null) {
			dragLayout.open();
		}
	}

	public void closeshawdon() {
		if (dragLayout != null) {
			dragLayout.close();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Cookies are removed every time the activity becomes visible.
		CookieUtil.removeCookie(this);
	}

	@Override
	protected void onResume() {
		loadJoinMeetStatus(); // 是否参加过见面会
		initDraftNumber();
		try {
			if (!tvSetting.isClickable()) {
				tvSetting.setClickable(true);

			}
			llLeftUserInfo.setClickable(true);

			updateUnreadLabel();
			if (!isConflict && !accountRemoved) {
				EMChatManager.getInstance().activityResumed();
			}

			((ChatHelper) ChatHelper.getInstance()).pushActivity(this);
			ChatSdkManager.getInstance().getNotifier().reset();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			EMChatManager.getInstance().registerEventListener(
					this,
					new EMNotifierEvent.Event[] {
							EMNotifierEvent.Event.EventNewMessage,
							EMNotifierEvent.Event.EventOfflineMessage,
							EMNotifierEvent.Event.EventConversationListChanged });
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The drawer divider colours are set again on every resume.
		viewTopHorizontalFirst.setBackgroundColor(ContextCompat
				.getColor(context, R.color.color_e4e4e4));
		viewTopHorizontalSecond.setBackgroundColor(ContextCompat
				.getColor(context, R.color.color_f5f5f5));

		viewWallet.setBackgroundColor(ContextCompat
				.getColor(context, R.color.color_default_divder));

		viewTopTryHorizontal.setBackgroundColor(ContextCompat
				.getColor(context, R.color.color_default_divder));
		viewTryVerticalLeft.setBackgroundColor(ContextCompat
				.getColor(context, R.color.color_default_divder));
		viewTryVerticalRight.setBackgroundColor(ContextCompat
				.getColor(context, R.color.color_default_divder));

		refreshUserInfo();
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Undoes the onResume registrations, so chat events reach this activity only while it is
		// started.
		try {
			EMChatManager.getInstance().unregisterEventListener(this);
			((ChatHelper) ChatHelper.getInstance()).popActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the event bus and releases the conflict dialog builder. If an exception
		// occurs, finish() is called before destruction continues.
		try {
			MyApplication.getBus().unregister(this);
			if (conflictDialogBuilder != null) {
				conflictDialogBuilder.create().dismiss();
				conflictDialogBuilder = null;
			}
		} catch (Exception e) {
			finish();
		}

		super.onDestroy();
	}

	/**
	 * 刷新未读消息数
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: // 普通消息
		{
			EMMessage message = (EMMessage) event.getData();
			ChatSdkManager.getInstance().getNotifier().notifyNewMessage(message);
			refreshUnreadUi();
			break;
		}

		case EventOfflineMessage: {
			refreshUnreadUi();
			break;
		}

		case EventConversationListChanged: {
			refreshUnreadUi();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Hops to the main thread because these updates touch views. Nothing happens while logged out.
	 */
	private void refreshUnreadUi() {
		LogUtils.logWarning("refreshUI", "refreshUI");
		if (MyApplication.getInstance().isLogin()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateUnreadLabel();
					if (chatFragment != null) {
						chatFragment.refreshChatList();
					}
				}
			});
		}
	}

	/**
	 * 更新未读消息数
	 */
	public void updateUnreadLabel() {
		LogUtils.logWarning(TAG, "执行了updateUnreadLabel");
		try {
			if (MyApplication.getInstance().isLogin()) {
				int count = getUnreadMsgCountTotal();

				if (count > 0) {
					unreadMsgNumber.setText(String.valueOf(count));
					unreadMsgNumber.setVisibility(View.VISIBLE);
				} else {
					unreadMsgNumber.setVisibility(View.INVISIBLE);
				}
			} else {
				unreadMsgNumber.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subtracts unread messages in conversations whose user name is "notice" from the SDK total.
	 * For example, 12 unread overall with 5 in notice conversations gives a badge of 7.
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		int chatroomUnreadMsgCount = 0;
		unreadMsgCountTotal = EMChatManager.getInstance()
				.getUnreadMsgsCount();
		for (EMConversation conversation : EMChatManager.getInstance()
				.getAllConversations().values()) {
			if (conversation.getUserName().equals("notice")) {
				chatroomUnreadMsgCount = chatroomUnreadMsgCount
						+ conversation.getUnreadMsgCount();
			}
		}
		return unreadMsgCountTotal - chatroomUnreadMsgCount;
	}

	/**
	 * When a uid is set, cookies are cleared, the user-id push alias is removed with errors
	 * ignored, and a login-status check runs. Unless a dialog is already showing, the session
	 * tokens and fields are cleared, LoginEvent and AvatarChangedEvent are posted, chat is logged
	 * out and stored user rows are deleted. A non-cancelable dialog follows, and isConflict
	 * becomes true only if showing it succeeds.
	 */
	private void showConflictDialog() {
		LogUtils.logWarning("showConflictDialog", "执行了showConflictDialog");
		if (MyApplication.getInstance().getUid() != 0) {
			CookieUtil.removeCookie(this);
			// 移除该设备绑定的用户alias
			try {
				MyApplication.getInstance().getmPushAgent()
						.removeAlias("" + MyApplication.getInstance().getUid(),
						"kUMessageAliasTypeUserId", new UTrack.ICallBack() {

							@Override
							public void onMessage(boolean arg0, String arg1) {
								if (!arg0 && arg1 != null) {
									Log.e(TAG, "removeAlias--->" + arg1);
								}
							}
						});
			} catch (Exception e1) {
			}
			checkLoginStatus(0);
		}

		if (!conflictShowing) {
			conflictShowing = true;
			MyApplication.setThird_app_token(null);
			MyApplication.setWap_token(null);
			MyApplication.setAllowdomains(null);
			MyApplication.getInstance().setIsLogin(false);
			MyApplication.getInstance().setUserDataEntity(null);
			MyApplication.getInstance().setUid(0);
			MyApplication.getInstance().setUserName(null);
			MyApplication.getInstance().getParentForumsList().clear();
			MyApplication.getBus().post(new LoginEvent());
			MyApplication.getBus().post(new AvatarChangedEvent());
			ChatHelper.getInstance().logout(false, null);

			// 清空数据库UserDataEntity表
			if (new Select().from(UserDataEntity.class)
					.execute().size() > 0) {
				new com.activeandroid.query.Delete().from(UserDataEntity.class)
						.execute();
				MyApplication.getInstance().getParentForumsList().clear();
				refreshUserInfo();
			}
			String st = getResources().getString(
					com.torvoza.forum.R.string.Logoff_notification);
			// The dialog is skipped while the activity is finishing, but the session is cleared
			// either way.
			if (!MainTabActivity.this.isFinishing()) {
				try {
					if (conflictDialogBuilder == null)
						conflictDialogBuilder = new AlertDialog.Builder(this);
					conflictDialogBuilder.setTitle(st);
					conflictDialogBuilder
							.setMessage(com.torvoza.forum.R.string.connect_conflict);
					conflictDialogBuilder
							.setPositiveButton(
									com.torvoza.forum.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											updateUnreadLabel();
											dialog.dismiss();
											conflictShowing = false;
											conflictDialogBuilder = null;
										}
									});
					conflictDialogBuilder.setCancelable(false);
					conflictDialogBuilder.create().show();
					isConflict = true;
				} catch (Exception e) {
					EMLog.e(TAG, "---------color conflictBuilder error"
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * Clears the session in the same steps as the conflict path. It is guarded by accountRemoved
	 * instead of the showing flag, so once the dialog has appeared, later calls only repeat the
	 * alias removal and the status check.
	 */
	private void showAccountRemovedDialog() {
		LogUtils.logWarning("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
		if (MyApplication.getInstance().getUid() != 0) {
			CookieUtil.removeCookie(this);
			// 移除该设备绑定的用户alias
			try {
				MyApplication.getInstance().getmPushAgent()
						.removeAlias("" + MyApplication.getInstance().getUid(),
						"kUMessageAliasTypeUserId", new UTrack.ICallBack() {

							@Override
							public void onMessage(boolean arg0, String arg1) {
								if (!arg0 && arg1 != null) {
									Log.e(TAG, "removeAlias--->" + arg1);
								}
							}
						});
			} catch (Exception e1) {
			}
			checkLoginStatus(0);
		}

		if (!accountRemoved) {
			accountRemovedShowing = true;
			MyApplication.setThird_app_token(null);
			MyApplication.setWap_token(null);
			MyApplication.setAllowdomains(null);
			MyApplication.getInstance().setIsLogin(false);
			MyApplication.getInstance().setUserDataEntity(null);
			MyApplication.getInstance().setUid(0);
			MyApplication.getInstance().setUserName(null);
			MyApplication.getInstance().getParentForumsList().clear();
			MyApplication.getBus().post(new LoginEvent());
			MyApplication.getBus().post(new AvatarChangedEvent());
			ChatHelper.getInstance().logout(false, null);

			// 清空数据库UserDataEntity表
			if (new Select().from(UserDataEntity.class)
					.execute().size() > 0) {
				new com.activeandroid.query.Delete().from(UserDataEntity.class)
						.execute();
				MyApplication.getInstance().getParentForumsList().clear();
				refreshUserInfo();
			}
			String st5 = getResources().getString(
					com.torvoza.forum.R.string.Remove_the_notification);
			if (!MainTabActivity.this.isFinishing()) {
				try {
					if (removedDialogBuilder == null)
						removedDialogBuilder = new AlertDialog.Builder(this);
					removedDialogBuilder.setTitle(st5);
					removedDialogBuilder
							.setMessage(com.torvoza.forum.R.string.em_user_remove);
					removedDialogBuilder
							.setPositiveButton(
									com.torvoza.forum.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											updateUnreadLabel();
											dialog.dismiss();
											accountRemovedShowing = false;
											removedDialogBuilder = null;
										}
									});
					removedDialogBuilder.setCancelable(false);
					removedDialogBuilder.create().show();
					accountRemoved = true;
				} catch (Exception e) {
					EMLog.e(TAG, "---------color userRemovedBuilder error"
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * Builds a new request on every call. On ret 0 with data, it stores the HappyDNS switch, the
	 * settings entity, the compress rates as strings and the admin flag, then sets search
	 * availability and wallet visibility from the server fields. Other ret values are only logged.
	 */
	private void loadBaseSetting() {
		baseSettingRequest = new SettingRequest<BaseSettingEntity>();
		baseSettingRequest.getBaseSetting(new ResponseCallback() {

			@Override
			public void onResponse(Object response) {
				handleBaseSetting((BaseSettingEntity) response);
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
			}

			public void handleBaseSetting(
					BaseSettingEntity baseSettingEntity) {
				super.onResponse(baseSettingEntity);
				try {
					if (baseSettingEntity.getRet() == 0) {
						if (baseSettingEntity.getData() != null) {
							if (baseSettingEntity.getData()
									.getOpen_happy_dns() == 0) {
								SettingsManager.getInstance().setOpenHappyDns(false);
							} else {
								SettingsManager.getInstance().setOpenHappyDns(true);
							}

							MyApplication.getInstance().setBaseSettingEntity(
									baseSettingEntity.getData());
							MyApplication
									.getInstance()
									.setForum_compress_rate(
											""
													+ baseSettingEntity.getData()
															.getForum_compress_rate());
							MyApplication
									.getInstance()
									.setSide_compress_rate(
											""
													+ baseSettingEntity.getData()
															.getSide_compress_rate());
							// 设置是否是管理员
							int isAdmin = baseSettingEntity.getData()
									.getIs_admin();
							MyApplication.getInstance().setIsAdmin("" + isAdmin);
							// 是否有搜索接口
							if (!StringUtils.isEmpty(baseSettingEntity.getData().getSearch_url())) {
								// A non-empty search URL turns search on only after 2500 ms, while
								// an empty one turns it off at once.
								Handler handler1 = new Handler();
								handler1.postDelayed(new Runnable() {
									@Override
									public void run() {
										SettingsManager.getInstance().setHasSearch(true);
										MyApplication.getInstance().setIsHasSearch(1);
									}
								}, 2500);

							} else {
								MyApplication.getInstance().setIsHasSearch(0);
								SettingsManager.getInstance().setHasSearch(false);
							}
							// 初始化是否显示钱包
							int isShowWallet = 1;
							if (baseSettingEntity.getData() != null)
								isShowWallet = baseSettingEntity.getData()
										.getOpen_pay();
							if (isShowWallet > 0) {
								llWallet.setVisibility(View.VISIBLE);
								viewWallet.setVisibility(View.VISIBLE);
							} else {
								llWallet.setVisibility(View.GONE);
							}

							// 审核屏蔽问题
							if (baseSettingEntity.getData()
									.getIs_need_hide() == 1) {
								hideWalletViews();
							}
						}
					} else {
						LogUtils.logWarning("getBaseSetting", "getBaseSetting失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void hideWalletViews() {
		llH5Block.setVisibility(View.GONE);
		llWallet.setVisibility(View.GONE);
		viewWallet.setVisibility(View.GONE);
	}

	/**
	 * 按两次退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (dragOpen) {
				dragLayout.close();
			} else {
				if (chatFragment != null && chatFragment.hasPendingMessages()) {
					chatFragment.handlePendingMessages();
				} else if (exitDialog != null && exitDialog.isShowing()) {
					finish();
				} else if (hasUpdate) {
					hasUpdate = false;
					showUpdateDialog();
				} else if (System.currentTimeMillis() - lastBackTime > 2000) {
					lastBackTime = System.currentTimeMillis();
					Toast.makeText(this, com.torvoza.forum.R.string.back_again,
							Toast.LENGTH_SHORT).show();
				} else {
					checkLoginStatus(0);
					finish();
				}
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 缓存启动页广告图
	 */
	private void cacheStartAd() {
		DataRequest<StartAdEntity> dataRequest = new DataRequest<StartAdEntity>();

		dataRequest.getStartAd(new ResponseCallback() {

			@Override
			public void onResponse(Object response) {
				handleStartAd((StartAdEntity) response);
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				LogUtils.logWarning("cacheAd", "cacheAd请求广告接口失败");
			}

			public void handleStartAd(StartAdEntity startAdEntity) {
				super.onResponse(startAdEntity);
				try {
					if (startAdEntity.getRet() == 0) {
						try {
							SettingsManager.getInstance().setAdBelongId(
									startAdEntity.getData().getBelong_id());
							SettingsManager.getInstance().setAdBelongType(
									startAdEntity.getData().getBelong_type());
							SettingsManager.getInstance().setAdBigPic(
									startAdEntity.getData().getBig_pic());
							SettingsManager.getInstance().setAdShowTime(
									startAdEntity.getData().getShow_time());
							SettingsManager.getInstance().setAdEndTime(
									startAdEntity.getData().getEnd_time());
							SettingsManager.getInstance().setAdFullScreen(
									startAdEntity.getData().getIs_full_screen());
							SettingsManager.getInstance().setIsAd(
									startAdEntity.getData().getIs_ad());

							SimpleDraweeView view = new SimpleDraweeView(
									MainTabActivity.this);
							view.setImageURI(Uri.parse(""
									+ startAdEntity.getData().getBig_pic()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						LogUtils.logWarning("cacheAd", "cacheAd请求广告接口失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 头像更新后清除缓存并重新加载
	 *
	 * @param event
	 */
	public void onEvent(FaceUrlChangedEvent event) {
		if (MyApplication.getInstance().isLogin()) {
			Uri uri = Uri
					.parse(MyApplication.getInstance().getUserDataEntity()
							.getFaceurl());
			ImagePipeline imagePipeline = Fresco.getImagePipeline();
			imagePipeline.evictFromMemoryCache(uri);
			imagePipeline.evictFromDiskCache(uri);
			imagePipeline.evictFromCache(uri);
			imgHead.setImageURI(Uri.parse(""
					+ MyApplication.getInstance().getUserDataEntity()
							.getFaceurl()));
		}
	}

	public void onEvent(SelfChatBlockedEvent event) {
		updateUnreadLabel();
	}

	private DataRequest<CheckVersionEntity> checkVersionRequest;

	/**
	 * Sends the fixed client value, the versionName resource and the installed versionCode. Any
	 * ret of 0 sets hasUpdate, even if the server version is not newer. A download starts only for
	 * URLs containing ".apk" when no newer cached APK exists.
	 */
	private void checkVersion() {
		if (checkVersionRequest == null) {
			checkVersionRequest = new DataRequest<CheckVersionEntity>();
		}
		checkVersionRequest.checkVersion("230",
				AppUtil.getString(R.string.versionName),
				getVersionCode(), new ResponseCallback() {

					@Override
					public void onResponse(Object response) {
						handleCheckVersion((CheckVersionEntity) response);
					}

					@Override
					public void onError(Request request, Exception e) {
						super.onError(request, e);
					}

					public void handleCheckVersion(
							CheckVersionEntity checkVersionEntity) {
						super.onResponse(checkVersionEntity);
						try {
							if (checkVersionEntity.getRet() == 0) {
								apkUrl = "" + checkVersionEntity.getData().getUrl();
								updateContent = ""
										+ checkVersionEntity.getData().getContent();
								latestVersionCode = ""
										+ checkVersionEntity.getData()
										.getVersion_code();
								latestVersionName = ""
										+ checkVersionEntity.getData().getVersion_name();
								hasUpdate = true;
								if (!TextUtils.isEmpty(apkUrl)
										&& apkUrl.contains(".apk")
										&& hasNewerLocalApk(latestVersionName)) {
									downloadUpdate();
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private String latestVersionName;

	// 本地没有安装包，或服务器版本比本地安装包新时返回true
	private boolean hasNewerLocalApk(String latestVersionName) {
		try {
			File bufferedFile = new File(AppConstants.APK_DOWNLOAD_DIR);
			if (!bufferedFile.exists()) {
				return true;
			}
			File[] files = bufferedFile.listFiles();
			if (files.length <= 0) {
				return true;
			}
			localApkPath = files[0].getPath();
			LogUtils.logError("loaclAppPath:" + localApkPath);
			String fileName = files[0].getName();
			String[] nameStrings = fileName.split("_");
			String localVersionName = nameStrings[1].split(".apk")[0];
			LogUtils.logError("fileName:" + fileName + ",v_name = " + localVersionName);
			if (!StringUtils.isEmpty(latestVersionName) && compareVersionNames(latestVersionName, localVersionName) > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 按点分段逐段比较版本名，数字段按数值比较
	private static int compareVersionNames(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Runs only on Wi-Fi; otherwise the cached files are deleted. The directory and the downloaded
	 * flag are cleared before the download. A downloaded file whose package or signature does not
	 * match the installed app is deleted without showing a dialog.
	 */
	private void downloadUpdate() {
		if (isWifiConnected()) {
			deleteUpdateFiles(); // 下载新文件之前先删除缓存
			SettingsManager.getInstance().setApkDownloaded(false);
			if (!StringUtils.isEmpty(apkUrl)) {
				downloadCall = ImageLoader
						.getInstance().downloadFile(
								apkUrl,
								MyApplication
										.getInstance()
										.getResources()
										.getString(
												com.torvoza.forum.R.string.app_name_pinyin),
								latestVersionName, AppConstants.APK_DOWNLOAD_DIR,
								new ResultCallback() {

									@Override
									public void onError(Request request,
											Exception e) {
										deleteUpdateFiles();
									}

									@Override
									public void onResponse(Object response) {
										try {
											LogUtils.logError("response : " + response.toString());
											final String apkPath = response
													.toString();
											if (!matchesAppSignature(apkPath)) {
												deleteUpdateFiles();
												return;
											}
											localApkPath = response.toString();
											SettingsManager.getInstance().setApkDownloaded(true);
											AlertDialog.Builder builder = new AlertDialog.Builder(
													MainTabActivity.this);
											builder.setTitle("发现新版本");
											builder.setMessage(""
													+ updateContent);
											builder.setPositiveButton(
													"去安装",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															try {
																// The signature is checked again when Install is
																// tapped, because the file on storage may have
																// changed since the dialog appeared.
																if (!matchesAppSignature(apkPath)) {
																	deleteUpdateFiles();
																	dialog.dismiss();
																	return;
																}
																Uri uri = Uri.parse(""
																		+ apkPath);
																Intent intent = new Intent(
																		"android.intent.action.VIEW",
																		uri);
																// A VIEW intent on a file URI with the
																// package-archive MIME type hands the APK to the
																// system installer.
																intent.setDataAndType(
																		Uri.fromFile(new File(
																				apkPath)),
																		"application/vnd.android.package-archive");
																startActivity(intent);
															} catch (Exception e) {
																e.printStackTrace();
															}
															dialog.dismiss();
														}

													})
													.setNegativeButton(
															"取消",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	dialog.dismiss();
																}
															});
											builder.setCancelable(false);
											AlertDialog dialog = builder
													.create();
											dialog.show();

										} catch (Exception e) {

										}
									}

								});
			}
		} else {
			deleteUpdateFiles();
		}
	}

	// 检查wifi连接
	private boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] allNetworkInfo = connectivityManager
					.getAllNetworkInfo();// 获取当前的连接状态
			if (allNetworkInfo != null) {
				for (NetworkInfo networkInfo : allNetworkInfo) {
					if (networkInfo.getTypeName().equals("WIFI")
							&& networkInfo.isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 检查登录状态，登录过期时退出登录
	 *
	 * @param isChat
	 *            请求参数
	 */
	private void checkLoginStatus(final int isChat) {
		if (userStatusRequest == null) {
			userStatusRequest = new ApiRequest<UserStatusEntity>();
		}
		userStatusRequest.checkUserStatus(isChat,
				new ResponseCallback() {

					@Override
					public void onResponse(Object response) {
						handleUserStatus((UserStatusEntity) response);
					}

					public void handleUserStatus(
							UserStatusEntity userStatusEntity) {
						super.onResponse(userStatusEntity);
						try {
							if (userStatusEntity.getRet() == 0
									&& userStatusEntity.getData().getLogin_status() == 0) { // 判断token是否过期
								Log.e(TAG, "登录状态过期");
								if (MyApplication.getInstance().isLogin()) {
									handleTokenExpired();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Deletes each entry directly inside the download directory. Any failure is ignored.
	 */
	private void deleteUpdateFiles() {
		try {
			File bufferedFile = new File(AppConstants.APK_DOWNLOAD_DIR);
			if (bufferedFile.exists()) {
				File[] files = bufferedFile.listFiles();
				for (File file : files) {
					file.delete();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Decides between installing a cached APK and opening the server URL. A cached file counts
	 * only if its name's version is newer than the installed versionName and, when localApkPath is
	 * set, its signature matches. The Cancel button has a null listener and just closes the
	 * dialog.
	 */
	private void showUpdateDialog() {
		// 检查本地是否存在新版本
		String currentVersionName = getVersionName();
		File bufferedFile = new File(AppConstants.APK_DOWNLOAD_DIR);
		if (bufferedFile.exists()) {
			File[] files = bufferedFile.listFiles();
			if (files.length > 0) {
				String fileName = files[0].getName();
				String[] nameStrings = fileName.split("_");
				String localVersionName = nameStrings[1].split(".apk")[0];
				if (!StringUtils.isEmpty(localVersionName)) {
					if (compareVersionNames(localVersionName, currentVersionName) > 0) {
						hasNewApk = true;
					} else {
						hasNewApk = false;
					}
				}
			} else {
				hasNewApk = false;
			}
		} else {
			hasNewApk = false;
		}
		if (hasNewApk && !StringUtils.isEmpty(localApkPath)
				&& !matchesAppSignature(localApkPath)) {
			hasNewApk = false;
		}
		String positiveButtonText = "去更新";
		if (hasNewApk && !StringUtils.isEmpty(localApkPath)) {
			positiveButtonText = "去安装";
		}

		updateDialogBuilder = new AlertDialog.Builder(this);
		updateDialogBuilder
				.setTitle("发现新版本")
				.setMessage(""+updateContent)
				.setPositiveButton(positiveButtonText,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The install branch repeats the signature check at tap time.
								// Otherwise apkUrl is opened with a VIEW intent so another app
								// handles the download.
								if (hasNewApk
										&& !StringUtils.isEmpty(localApkPath)
										&& matchesAppSignature(localApkPath)) {
									try {
										Uri uri = Uri.parse(""
												+ localApkPath);
										Intent intent = new Intent(
												"android.intent.action.VIEW",
												uri);
										intent.setDataAndType(Uri.fromFile(new File(localApkPath)),
												"application/vnd.android.package-archive");
										startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialog.dismiss();
								} else {
									try {
										if (!TextUtils.isEmpty(apkUrl)) {
											Uri uri = Uri.parse(""
													+ apkUrl);
											Intent intent = new Intent(
													"android.intent.action.VIEW",
													uri);
											startActivity(intent);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialog.dismiss();
								}
							}
						}).setNegativeButton("取消", null);
		updateDialogBuilder.setCancelable(false);
		updateDialogBuilder.create().show();
	}

	/**
	 * 获取当前版本 版本号
	 *
	 * @return
	 */
	private String getVersionCode() {
		String localVersionCode;
		try {
			localVersionCode = "" + getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			localVersionCode = "" + AppUtil.getString(R.string.versionCode);
		}
		return localVersionCode;
	}

	/**
	 * 获取当前版本 名字
	 *
	 * @return
	 */
	private String getVersionName() {
		String localVersionName;
		try {
			localVersionName = "" + getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			localVersionName = "" + AppUtil.getString(R.string.versionName);
		}
		return localVersionName;
	}

	// 安装包必须与当前应用包名相同且签名一致
	private boolean matchesAppSignature(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			if (archiveInfo == null
					|| !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			Signature[] installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			return archiveInfo.signatures != null && installed != null
					&& archiveInfo.signatures.length > 0
					&& Arrays.equals(archiveInfo.signatures, installed);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 登录过期时退出登录并提示
	private void handleTokenExpired() {
		try {
			MyApplication.setThird_app_token(null);
			MyApplication.setWap_token(null);
			MyApplication.setAllowdomains(null);
			MyApplication.getInstance().setIsLogin(false);
			MyApplication.getInstance().setUserDataEntity(null);
			MyApplication.getInstance().setUid(0);
			MyApplication.getInstance().setUserName(null);
			MyApplication.getInstance().getParentForumsList().clear();
			MyApplication.getBus().post(new LoginEvent());
			MyApplication.getBus().post(new AvatarChangedEvent());
			ChatHelper.getInstance().logout(false, null);
			// 清空数据库UserDataEntity表
			if (new Select().from(UserDataEntity.class)
					.execute().size() > 0) {
				new com.activeandroid.query.Delete().from(UserDataEntity.class)
						.execute();
				MyApplication.getInstance().getParentForumsList().clear();
				refreshUserInfo();
			}
			String st = getResources().getString(
					com.torvoza.forum.R.string.token_notification);
			if (!MainTabActivity.this.isFinishing()) {
				try {
					if (tokenDialogBuilder == null)
						tokenDialogBuilder = new AlertDialog.Builder(this);
					tokenDialogBuilder.setTitle(st);
					tokenDialogBuilder
							.setMessage(com.torvoza.forum.R.string.token_conflict);
					tokenDialogBuilder
							.setPositiveButton(
									com.torvoza.forum.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											CookieUtil.removeCookie(context); // 清除cookie
											updateUnreadLabel();
											refreshUserInfo();
											dialog.dismiss();
											tokenDialogBuilder = null;
										}
									});
					tokenDialogBuilder.setCancelable(false);
					tokenDialogBuilder.create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A copy from the constant state, wrapped and mutated, keeps the tint from changing the shared
	 * drawable that other views load from the same resource. Bounds are set to 28 by 28 pixels
	 * before tinting.
	 */
	private Drawable tintDrawable(Drawable drawable, int colors) {
		final Drawable.ConstantState contantState = drawable.getConstantState();
		if (contantState != null) {
			drawable = contantState.newDrawable();
		}
		drawable = DrawableCompat.wrap(drawable).mutate();
		drawable.setBounds(0, 0, 28, 28);
		DrawableCompat.setTint(drawable, colors);
		return drawable;
	}

	/**
	 * A non-empty forum_fragment_url selects the web variant. initFragments and onClick both call
	 * this, so creation and refresh agree on which fragment exists.
	 */
	private boolean hasForumFragmentUrl() {
		return !StringUtils.isEmpty(AppUtil.getString(R.string.forum_fragment_url));
	}

	private boolean hasDiscoverFragmentUrl() {
		return !StringUtils.isEmpty(AppUtil.getString(R.string.discover_fragment_url));
	}

	/**
	 * A PosEntity event asks LocationHelper for a new location fix.
	 */
	public void onEvent(PosEntity e) {
		LocationHelper.getInstance().requestLocation(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == LocationHelper.REQUEST_LOCATION) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				LocationHelper.getInstance().requestLocation(this);

			} else {
				Toast.makeText(MainTabActivity.this, "没有定位权限无法进行操作哦",
						Toast.LENGTH_SHORT).show();
			}
		}

		// allGranted starts false and stays false for an empty result, such as a cancelled
		// request. It is reset at the first denial, so [granted, denied, granted] stops at index 1
		// and shows the failure toast.
		if (requestCode == 0) {
			boolean allGranted = false;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
					break;
				}
				allGranted = true;
			}

			if (allGranted) {
				Intent i = new Intent(this, RecordVideoActivity.class);
				startActivity(i);
				overridePendingTransition(
						com.torvoza.forum.R.anim.slide_in_bottom, 0);
				return;
			}
			Toast.makeText(this,
					com.torvoza.forum.R.string.camera_author_failure,
					Toast.LENGTH_SHORT).show();
			return;
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The permissions the recording screen needs at runtime: camera, microphone and external
	 * storage.
	 */
	private String[] cameraPermissions =
			{
					android.Manifest.permission.CAMERA,
					android.Manifest.permission.RECORD_AUDIO,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE

			};
	private List<String> pendingPermissions = new ArrayList<String>();

	/**
	 * Below Android M, permissions are granted at install time, so recording starts directly. From
	 * M on, only missing permissions are requested, with request code 0, and
	 * onRequestPermissionsResult opens RecordVideoActivity once all are granted.
	 */
	private void checkPermissionsAndRecord() {
		pendingPermissions.clear();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (int i = 0; i < cameraPermissions.length; i++) {
				if (PackageManager.PERMISSION_GRANTED !=
						ActivityCompat.checkSelfPermission(this, cameraPermissions[i])) {
					pendingPermissions.add(cameraPermissions[i]);
				}
			}

			if (pendingPermissions.size() == 0) {
				Intent i = new Intent(this, RecordVideoActivity.class);
				startActivity(i);
				overridePendingTransition(
						com.torvoza.forum.R.anim.slide_in_bottom, 0);
			} else {
				requestPermissions(pendingPermissions
						.toArray(new String[pendingPermissions.size()]), 0);
			}
		} else {
			Intent i = new Intent(this, RecordVideoActivity.class);
			startActivity(i);
			overridePendingTransition(com.torvoza.forum.R.anim.slide_in_bottom,
					0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && data != null) {
			String errInfo = data.getStringExtra("errInfo");
			String errCode = data.getStringExtra("errCode");
			if (!TextUtils.isEmpty(errInfo)) {
				if (errCode.equals("0000")) {
				}
				Toast.makeText(this, errInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * When Wi-Fi connects, any running download is cancelled and checkVersion runs again, which
	 * may start a fresh download. When Wi-Fi drops, the download is cancelled and partial files
	 * are deleted unless the APK was fully downloaded.
	 */
	public void onEvent(WifiStateEvent e) {
		if (e.isConnected()) {
			LogUtils.logError("wifi连上了");
			if (downloadCall != null) {
				downloadCall.cancel();
			}
			checkVersion();
		} else {
			LogUtils.logError("wifi断开了");
			// 如果没有wifi，清空apk
			if (downloadCall != null) {
				downloadCall.cancel();
				LogUtils.logError("请求取消");
			}
			if (!SettingsManager.getInstance().isApkDownloaded()) {
				deleteUpdateFiles();
			}
		}
	}
}
