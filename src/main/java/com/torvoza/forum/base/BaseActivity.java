/*
 * Base for the app's activities. onCreate runs the theme and layout hooks before the platform
 * onCreate, then measures the status bar, stores the application object, runs the init hook and
 * reports app start to the push agent. setContentView lays a LoadingView over the content,
 * starting below the toolbar height. Resume and pause keep the application's current-activity
 * reference and analytics in step. Resume and stop report foreground (1) or background (0) through
 * one reused ApiRequest. Helpers cover themes, swipe-to-back, transparent system bars, toolbars
 * and fragment loading.
 */
package com.torvoza.forum.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.login.UserStatusEntity;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.wedgit.LoadingView;
import com.torvoza.forum.wedgit.transition.TransitionUtil;
import com.easemob.util.EasyUtils;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * activity基类，处理activity公用接口，便于管理activity
 */
public abstract class BaseActivity extends AutoLayoutActivity {
	/**
	 * Set to this in the constructor so it can be used before onCreate, and assigned again in
	 * onCreate.
	 */
	protected Context context;
	/**
	 * Read by both swipe-back configs; setActivityTheme sets it for theme 0 only.
	 */
	protected int primaryColor;
	/**
	 * Read by both swipe-back configs; nothing in this class assigns it, so it is 0 unless a
	 * subclass sets it.
	 */
	protected int secondaryColor;
	/**
	 * Assigned in onCreate after the layout hooks, so it is still null while those hooks run.
	 */
	protected MyApplication app;
	protected LoadingView loadingView;

	public BaseActivity() {
		context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The hooks run before super.onCreate so that a theme chosen in them applies before any
		// view is inflated; the status bar has not been measured yet at this point.
		initLayout();
		super.onCreate(savedInstanceState);
		// The flag is read after the hooks, so setBarStatus(false) only has an effect when called
		// from one of them or earlier; otherwise StatusBar stays 0.
		if (statusBarEnabled) {
			StatusBar = StatusBarUtil.getStatusBarHeight(this);
		}
		app = (MyApplication) getApplicationContext();
		context = this;
		// Runs after app, context and StatusBar are set, so subclass init code may use all three.
		initData(savedInstanceState);
		PushAgent.getInstance(context).onAppStart();
    }

	protected void initLayout() { setAppTheme(); initTheme(); setUp(); setupStatusBar(); }

	protected void initData(Bundle savedInstanceState) { init(savedInstanceState); }

	protected void setAppTheme() {}

	protected void initTheme() {}

	protected void setUp() {}

	protected void setupStatusBar() {}

	protected void init(Bundle savedInstanceState) {}

	/**
	 * Must be set before setContentView, which reads it on each call.
	 */
	private boolean isShowLoadingView = true;

	public void setIsShowLoadingView(boolean isBoolean) {
		isShowLoadingView = isBoolean;
	}

	@Override
	public void setContentView(int layoutResID) {
		if (isShowLoadingView) {
			if (loadingView == null) {
				// Created once and reused on later calls; it receives StatusBar as it is at this
				// moment, so a setContentView made from the initLayout hooks passes 0.
				loadingView = new LoadingView(context, StatusBar);
			}
			super.setContentView(layoutResID);
			FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
			// 加载、空白与失败视图从顶栏（actionBarSize 高）下面开始，顶栏的返回和标题一直可用
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			TypedValue barSize = new TypedValue();
			if (getTheme().resolveAttribute(R.attr.actionBarSize, barSize, true)) {
				// The theme attribute is converted to pixels with the display metrics, e.g. 56dp
				// at density 3.0 gives a 168px top margin; if the attribute does not resolve, the
				// margin stays 0 and the overlay covers the whole content area.
				lp.topMargin = TypedValue.complexToDimensionPixelSize(barSize.data, getResources().getDisplayMetrics());
			}
			// Added after the inflated layout so it draws on top of it.
			content.addView(loadingView, lp);
		} else {
			super.setContentView(layoutResID);
		}

	}

	public void setEnterSwichLayout() {
		try {
			TransitionUtil.startEnterTransition(this, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setExitSwichLayout() {
		try {
			TransitionUtil.startExitTransition(this, true, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// The activity finishes first and the exit transition starts afterwards; an exception
			// from either is printed and swallowed.
			finish();
			setExitSwichLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity and reports foreground on every resume, including a return from
		// another of the app's activities.
		app.setCurrentActivity(this);
		MobclickAgent.onResume(this);
		updateUserStatus(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		clearCurrentActivity();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Background (0) is only reported when EasyUtils finds the app not in the foreground, so
		// moving between the app's own activities sends nothing.
		boolean isForeground = EasyUtils.isAppRunningForeground(context);
		if (!isForeground) {
			updateUserStatus(0);
		}
	}

	private ApiRequest<UserStatusEntity> statusRequest;

	/**
	 * 上报前后台状态：1 前台，0 后台
	 */
	private void updateUserStatus(final int status) {
		// One request object per activity is created on first use and reused for every later
		// status report.
		if (statusRequest == null) {
			statusRequest = new ApiRequest<>();
		}
		// Only the success path is overridden; the captured status decides which log line is
		// written.
		statusRequest.updateStatus(status, new ResponseCallback<UserStatusEntity>() {
			@Override
			public void onResponse(UserStatusEntity data) {
				super.onResponse(data);
				if (status == 0) {
					LogUtils.logWarning(BaseActivity.class.getSimpleName(), "后台了");
				} else {
					LogUtils.logWarning(BaseActivity.class.getSimpleName(), "前台了");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		clearCurrentActivity();
		TransitionUtil.clear();
		super.onDestroy();
	}

	private void clearCurrentActivity() {
		// The shared reference is cleared only while it still points at this activity: when A
		// opens B, A's onDestroy usually comes after B's onResume, and without this check A would
		// wipe B's registration.
		if (!this.equals(app.getCurrentActivity())) {
			return;
		}
		app.setCurrentActivity(null);
	}

	/**
	 * 管理主题
	 *
	 */
	public void setActivityTheme() {
		// Only theme value 0 is handled; any other value leaves both the window theme and
		// primaryColor unchanged. Because it calls setTheme, it belongs in the hooks that run
		// before super.onCreate.
		switch (SettingsManager.getInstance().getTheme()) {
			case 0:
				setTheme(R.style.AppTheme);
				primaryColor = ContextCompat.getColor(this, R.color.color_traneeeeee);
				break;
		}
	}

	public void setSlidrCanBack() {
		// Both swipe-back configs read primaryColor and secondaryColor when called, so call
		// setActivityTheme first; the black scrim fades from 0.8 alpha to clear as the page slides
		// from the left edge.
		SlidrConfig config = new SlidrConfig.Builder().primaryColor(primaryColor)
				.secondaryColor(secondaryColor).position(SlidrPosition.LEFT).sensitivity(1f).scrimColor(0xff000000)
				.scrimStartAlpha(0.8f).scrimEndAlpha(0f).velocityThreshold(1000f).distanceThreshold(0.33f).edge(true).touchSize(150f).build();
		Slidr.attach(this, config);
	}

	public void setSlidrCanBackTransparent() {
		// Same as setSlidrCanBack except for distanceThreshold 0.25 instead of 0.33, so a shorter
		// drag is enough to close the page.
		SlidrConfig config = new SlidrConfig.Builder().primaryColor(primaryColor)
				.secondaryColor(secondaryColor).position(SlidrPosition.LEFT).sensitivity(1f).scrimColor(0xff000000)
				.scrimStartAlpha(0.8f).scrimEndAlpha(0f).velocityThreshold(1000f).distanceThreshold(0.25f).edge(true).touchSize(150f).build();

		Slidr.attach(this, config);
	}

	/**
	 * 设置沉浸式状态栏颜色
	 */
	public void setStatusBarColor() {
		// Below API 21 this method changes nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// These layout flags let the content draw under the status and navigation bars.
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar colours set next to take
			// effect, and both bars end up transparent.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
	}


	/**
	 * Status bar height in pixels as measured in onCreate; 0 before that, or when
	 * setBarStatus(false) was called in time.
	 */
	protected int StatusBar = 0;
	private boolean statusBarEnabled = true;
	public void setBarStatus(boolean status) {
		statusBarEnabled = status;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// For this request code the overlay permission is checked. On API 23 and above with
			// the permission granted, the application is given code 2006. On older devices, or
			// without the permission, a toast says the floating window permission is not enabled.
			case 65535:
				LogUtils.logWarning("BaseActivity","requestCode===>"+requestCode);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
					MyApplication.getInstance().dealwith_ret(2006);
				} else {
					Toast.makeText(this, "悬浮框权限未开启", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	protected void setupToolbar(Toolbar toolbar, String sTitle) {
		// The title and back views are looked up by id and each is optional, so a toolbar lacking
		// either still gets the background colour and zero insets.
		toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.color_f2f2f2));
		toolbar.setContentInsetsAbsolute(0,0);
		TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
		if (tvTitle != null) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(sTitle);
		}
		View rlFinish = toolbar.findViewById(R.id.rl_finish);
		if (rlFinish != null) {
			rlFinish.setVisibility(View.VISIBLE);
			rlFinish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Goes through onBackPressed so the toolbar back button also plays the exit
					// transition.
					onBackPressed();
				}
			});
		}
	}

	public void loadRootFragment(int containerViewId, BaseFragment fragment) {
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction transaction=fm.beginTransaction();
		// Replace removes any fragment the container already holds. Plain commit throws once the
		// activity state has been saved, so call this before onSaveInstanceState.
		transaction.replace(containerViewId, fragment);
		transaction.commit();
	}
}
