/*
 * Runs a phone-number login screen: the user asks for an SMS code, types it in, and submits phone
 * and code to the server. On start it asks the server whether an image captcha is on and stores
 * the answer in captchaOpen. The text watchers read captchaOpen to decide when the SMS button
 * becomes active. A successful SMS request starts a 60-second countdown, and while countDownTimer
 * is non-null every other button-state change is ignored. A successful login clears the previous
 * session state, stores the user in MyApplication, posts a LoginEvent and finishes the host
 * activity. The QQ, Weibo and WeChat buttons either open a web page or start ThirdLoginAuthorizer,
 * depending on string resources.
 */
package com.torvoza.forum.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.activity.login.RegistIdentifyPhoneActivity;
import com.torvoza.forum.callback.ApiConfig;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.entity.login.VerifyCodeEntiry;
import com.torvoza.forum.js.CookieUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.ThirdLoginAuthorizer;
import com.torvoza.forum.util.AppUtil;
import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;

public class QuickLoginFragment extends BaseFragment implements OnClickListener{
	@BindView(R.id.tv_regist)			TextView tv_regist;
	@BindView(R.id.tv_forget)			TextView tv_forget;
	@BindView(R.id.et_phone)                			EditText et_phone;
	@BindView(R.id.et_verify_code)                		EditText et_verify_code;
	@BindView(R.id.et_check)							EditText et_check;
	@BindView(R.id.btn_sms)                				Button btn_sms;
	@BindView(R.id.btn_login)               			ActionProcessButton btn_login;
	@BindView(R.id.btn_qq) 				   				ImageView btnQq;
	@BindView(R.id.btn_weibo) 			   				ImageView btnWeibo;
	@BindView(R.id.btn_weixin) 							ImageView btnWeixin;
	@BindView(R.id.ll_third)            				LinearLayout ll_third;
	/**
	 * Bound to id con; handleVerifyCode sets its top margin depending on whether the captcha row
	 * is shown.
	 */
	@BindView(R.id.con)            						RelativeLayout rl_thirdlogin_tip;
	@BindView(R.id.icon_phone) 							ImageView icon_phone;
	@BindView(R.id.icon_code) 							ImageView icon_code;
	@BindView(R.id.icon_check)							ImageView icon_check;
	@BindView(R.id.imv_check) 							ImageView imv_check;
	@BindView(R.id.view_left)   						View view_left;
	@BindView(R.id.view_right)   						View view_right;
	@BindView(R.id.rl_check)								RelativeLayout rl_check;
	@BindView(R.id.view_check)							View view_check;

	private Activity activity;
	private ApiRequest<VerifyCodeEntiry> verifyCodeRequest;
	private ApiRequest<SimpleReplyEntity> smsRequest;
	/**
	 * Kept so that onResume and onDestroy can dismiss its progress display.
	 */
	private ThirdLoginAuthorizer thirdPartyLogin;
	/**
	 * Stays 0 until the server answers, so at first the watchers ask only for an 11-character
	 * phone; 1 means the captcha row is shown and a 4-character captcha is required.
	 */
	private int captchaOpen = 0;
	/**
	 * Non-null only while a countdown runs; updateSmsButton does nothing during that time.
	 */
	private CountDownTimer countDownTimer;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_quick_login;
	}

	@Override
	protected void init() {
		// The context is cast to Activity here, so the fragment must be hosted by an Activity.
		activity = (Activity) context;
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);
		// Order matters: setOnClickListener makes btn_sms clickable, and initViews then calls
		// updateSmsButton(1), which turns that off again; swapping the two calls would leave the
		// SMS button clickable with an empty form.
		bindClickListeners();
		initViews();
		requestVerifyCode();
	}
	
	/**
	 * Only onResponse adds behaviour to the callback; onBefore, onAfter and onError just call
	 * super.
	 */
	public void requestVerifyCode(){
		verifyCodeRequest = new ApiRequest<>();
		verifyCodeRequest.checkVerifyCodeOpen(new ResponseCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			//解析结果
			@Override
			public void onResponse(Object object) {
				handleVerifyCode((VerifyCodeEntiry) object);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			//失败回调
			@Override
			public void onError(Request request, Exception exception) {
				super.onError(request, exception);
			}

			/**
			 *  处理图形验证码开关结果
			 * @param verifyCodeEntity
			 */
			public void handleVerifyCode(VerifyCodeEntiry verifyCodeEntity) {
				super.onResponse(verifyCodeEntity);
				try {
					// Any value other than 1 takes the else branch and hides the captcha row.
					captchaOpen = verifyCodeEntity.getData().getOpen();
					if (captchaOpen == 1) {
						rl_check.setVisibility(View.VISIBLE);
						view_check.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// The tip sits 40dp below when the captcha row is visible and 60dp below
						// when it is hidden, so the extra row takes up some of the gap.
						layoutParams.setMargins(0, AppUtil.dip2px(context, 40), 0, 0);
						rl_thirdlogin_tip.setLayoutParams(layoutParams);
						// Tapping the captcha image requests the image again.
						imv_check.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								loadCaptcha();
							}
						});
						loadCaptcha();
					} else {
						rl_check.setVisibility(View.GONE);
						view_check.setVisibility(View.GONE);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, AppUtil.dip2px(context, 60), 0, 0);
						rl_thirdlogin_tip.setLayoutParams(layoutParams);
					}
					// Reached only when no exception occurs above; a failure, such as a null
					// getData(), is printed and the loading view stays up.
					loadingView.dismissLoadingView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void loadCaptcha(){
		// Always loads the fixed CAPTCHA_IMAGE_URL; a refresh is simply a new request to the same
		// address.
		ImageLoader.getInstance().displayImage(imv_check, ApiConfig.CAPTCHA_IMAGE_URL);
	}
	
	private void initViews(){
		// Each flag comes from a string resource through AppUtil.getBoolean.
		boolean isQQ = AppUtil.getBoolean(R.string.has_qq);
		boolean isWeixin = AppUtil.getBoolean(R.string.has_weixin);
		boolean isWeibo = AppUtil.getBoolean(R.string.has_weibo);
		//是否开启第三方登录
		if(isQQ || isWeixin || isWeibo){
			rl_thirdlogin_tip.setVisibility(View.VISIBLE);
			ll_third.setVisibility(View.VISIBLE);
			// Each button is shown or hidden together with its separator: QQ with view_left, Weibo
			// with view_right.
			if (!isWeixin) {
				btnWeixin.setVisibility(View.GONE);
			}else{
				btnWeixin.setVisibility(View.VISIBLE);
			}
			if (!isQQ) {
				btnQq.setVisibility(View.GONE);
				view_left.setVisibility(View.GONE);
			}else{
				btnQq.setVisibility(View.VISIBLE);
				view_left.setVisibility(View.VISIBLE);
			}
			if(!isWeibo){
				btnWeibo.setVisibility(View.GONE);
				view_right.setVisibility(View.GONE);
			}else{
				btnWeibo.setVisibility(View.VISIBLE);
				view_right.setVisibility(View.VISIBLE);
			}
			// With WeChat hidden, the separators are trimmed again: Weibo alone hides view_right,
			// so no separator is left; QQ alone hides view_left; QQ and Weibo together hide
			// view_left and keep only view_right between them.
			if (btnWeixin.getVisibility() == View.GONE) {
				if(btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE){
					view_right.setVisibility(View.GONE);
				}else if(btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE){
					view_left.setVisibility(View.GONE);
				}else if(btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE){
					view_left.setVisibility(View.GONE);
				}
			}
		}else{
			rl_thirdlogin_tip.setVisibility(View.GONE);
			ll_third.setVisibility(View.GONE);
		}
		// Created once and reused for every SMS request from sendSmsCode.
		smsRequest	= new ApiRequest<>();
		updateSmsButton(1);
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Without a captcha, the trimmed phone must be exactly 11 characters, so
				// "13800000000" enables the button and "1380000" does not; with a captcha,
				// et_check must also hold exactly 4 characters.
				if(captchaOpen == 0){
					if (s.toString().trim().length() == 11) {
						updateSmsButton(2);
					} else {
						updateSmsButton(1);
					}
				}else{
					if (s.toString().trim().length() == 11 && et_check.getText().toString().length() == 4) {
						updateSmsButton(2);
					} else {
						updateSmsButton(1);
					}
				}
				if (StringUtils.isEmpty(s.toString())) {
					icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_normal);
				} else {
					icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_enable);
				}
			}
		});
		et_verify_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isEmpty(s.toString())) {
					icon_code.setBackgroundResource(R.mipmap.ic_quick_code_normal);
				} else {
					icon_code.setBackgroundResource(R.mipmap.ic_quick_code_enable);
				}
			}
		});
		et_check.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isEmpty(s.toString())) {
					icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_normal);
				} else {
					icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_enable);
				}
				// Mirrors the phone watcher from the captcha side: a trimmed captcha of 4
				// characters plus an untrimmed phone of 11 characters enables the button.
				if (s.toString().trim().length() == 4 && et_phone.getText().toString().length() == 11) {
					updateSmsButton(2);
				} else {
					updateSmsButton(1);
				}
			}
		});
	}
	
	/**
	 *  设置监听
	 */
	private void bindClickListeners(){
		tv_regist.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		btn_sms.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btnQq.setOnClickListener(this);
		btnWeibo.setOnClickListener(this);
		btnWeixin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The rl_finish and tv_password_login cases both just finish the host activity.
		switch (v.getId()){
		case R.id.rl_finish:
			case R.id.tv_password_login:
				activity.finish();
				break;
			case R.id.btn_login:
				submitLogin();
				break;
			case R.id.tv_regist:
				startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
				break;
			case R.id.tv_forget:
				Bundle bundle = new Bundle();
				// Opens the find-password page in a WebviewActivity, passing the URL in a bundle
				// and setting the type_find_password flag.
				bundle.putString("url", getResources().getString(R.string.find_password_url));
				Intent intentForget = new Intent(context, WebviewActivity.class);
				intentForget.putExtra("type_find_password", true);
				intentForget.putExtras(bundle);
				startActivity(intentForget);
				break;
			case R.id.btn_sms:
				sendSmsCode();
				break;
			case R.id.btn_qq:
				// When qq_web is exactly "true", login goes through a web page; otherwise it goes
				// through the SDK.
				if(getString(R.string.qq_web).equals("true")){
					String qqUrl = context.getString(R.string.qq_web_url);
					Intent intent = new Intent(context, WebviewActivity.class);
					intent.putExtra("FROM_TYPE", "from_login");
					intent.putExtra("url", qqUrl);
					startActivity(intent);
				}else{
					String isDirectly = getString(R.string.support_sso_qq);
					// The support_sso flag is passed inverted: "true", in any letter case, gives
					// false, and any other text gives true.
					thirdPartyLogin = new ThirdLoginAuthorizer(QQ.NAME, context, Boolean.valueOf(isDirectly) ? false : true, activity);
					thirdPartyLogin.authorize();
				}
				
				break;
			case R.id.btn_weibo:
				if(getString(R.string.weibo_web).equals("true")){
					String url = context.getString(R.string.weibo_web_url);
					Intent intent2 = new Intent(context, WebviewActivity.class);
					intent2.putExtra("url", url);
					intent2.putExtra("FROM_TYPE", "from_login");
					startActivity(intent2);
				}else{
					String isDirectly = getString(R.string.support_sso_weibo);
					thirdPartyLogin = new ThirdLoginAuthorizer(SinaWeibo.NAME, context, Boolean.valueOf(isDirectly) ? false : true, activity);
					thirdPartyLogin.authorize();
				}
				break;
			case R.id.btn_weixin:
				if(getString(R.string.weixin_web).equals("true")){
					String url = context.getString(R.string.weixin_web_url);
					Intent intent3 = new Intent(context, WebviewActivity.class);
					intent3.putExtra("url",url );
					intent3.putExtra("FROM_TYPE", "from_login");
					startActivity(intent3);
				}else{
					// The SDK route for WeChat first checks that the WeChat package is installed
					// and only shows a toast if it is not.
					if (!AppUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
						Toast.makeText(context, ""+context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
					}else{
						String isDirectly = getString(R.string.support_sso_weixin);
						thirdPartyLogin = new ThirdLoginAuthorizer(Wechat.NAME, context, Boolean.valueOf(isDirectly) ? false : true, activity);
						thirdPartyLogin.authorize();
					}
				}
				break;
		}
	}

	/**
	 * 提交快速登录数据
	 */
	private void submitLogin() {
		// Both values are trimmed; only emptiness is checked here, not length.
		final String phone = et_phone.getText().toString().trim();
		String veri = et_verify_code.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(veri)) {
			Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// The form stays disabled until onError or a non-zero ret enables it again.
			setFormEnabled(false);
			login(phone, veri);
		}
	}
	
	/**
	 * The parameters carry the phone number and the SMS code, not a username and password.
	 */
	private void login(String username, String password) {
		ApiRequest<UsersEntity> apiRequest = new ApiRequest<>();
		apiRequest.quickLogin(username, password, new ResponseCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			//解析结果
			@Override
			public void onResponse(Object object) {
				handleLoginResult((UsersEntity) object);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			//失败回调
			@Override
			public void onError(Request request, Exception exception) {
				super.onError(request, exception);
				setFormEnabled(true);
			}

			/**
			 *  处理登录结果
			 * @param userEntiry
			 */
			public void handleLoginResult(final UsersEntity userEntiry) {
				super.onResponse(userEntiry);
				// The result is handled on btn_login's handler one second (1000 ms) after it
				// arrives.
				btn_login.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (userEntiry != null) {
							//登录成功
							if (userEntiry.getRet() == 0){
								//清空不同用户之间的会话信息
								MyApplication.setThird_app_token(null);
								MyApplication.setWap_token(null);
								MyApplication.setAllowdomains(null);
								CookieUtil.removeCookie(context);
								//provide universal data
								MyApplication.getInstance().setIsLogin(true);
								MyApplication.getInstance().setUserDataEntity(userEntiry.getData());
								MyApplication.getInstance().setUid(userEntiry.getData().getUid());
								MyApplication.getInstance().setUserName(userEntiry.getData().getUsername() + "");
								//调用户数据之前，清除之前用户的缓存数据
								MyApplication.getInstance().getParentForumsList().clear();
								// The user data is saved only after the previous user's forum list
								// has been cleared.
								userEntiry.getData().save();

								LoginEvent event = new LoginEvent();
								// The event carries has_received from the returned user data to
								// bus subscribers.
								event.setHasReceived(userEntiry.getData().getHas_received());
								MyApplication.getBus().post(event);

								activity.finish();
							}else{
								setFormEnabled(true);
								// On a non-zero ret the form is enabled again and the server's
								// text is shown.
								Toast.makeText(context, userEntiry.getText(), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, 1000);
			}
		});
	}
	
	private void sendSmsCode() {
		// Unlike in submitLogin, the phone is not trimmed here.
		String phoneNum = et_phone.getText().toString();
		String checkKey = null;
		
		//校验字段
		if(!TextUtils.isEmpty(phoneNum) && phoneNum.length() != 11) {
			Toast.makeText(context,getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
			return ;
		}
		// checkKey stays null when the captcha is off, and is sent that way.
		if(captchaOpen == 1) {
			checkKey = et_check.getText().toString();
			if(StringUtils.isEmpty(checkKey)) {
				Toast.makeText(context,getResources().getString(R.string.check_verify_code) ,Toast.LENGTH_LONG).show();
				return ;
			}
		}

		smsRequest.requestSmsCode(phoneNum, checkKey, new ResponseCallback() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			//解析结果
			@Override
			public void onResponse(Object object) {
				handleSmsResult((SimpleReplyEntity) object);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			//失败回调
			@Override
			public void onError(Request request, Exception exception) {
				super.onError(request, exception);
			}

			/**
			 *  处理短信验证码发送结果
			 * @param simpleEntity
			 */
			public void handleSmsResult(SimpleReplyEntity simpleEntity) {
				super.onResponse(simpleEntity);
				try {
					int ret = simpleEntity.getRet();
					String text = simpleEntity.getText();
					// ret 0 means the SMS was sent, so mode 3 locks the button and starts the
					// countdown.
					if (ret == 0) {
						updateSmsButton(3);
					} else {
						Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
						// On failure the captcha image is loaded again, so a new captcha has to be
						// entered.
						loadCaptcha();
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Mode 1 disables the button, mode 2 enables it, and mode 3 disables it and starts the
	 * countdown; other values change nothing, and nothing changes while a countdown is running.
	 */
	private void updateSmsButton(int mode) {
		if (countDownTimer == null) {
			switch (mode) {
			case 1:	
				btn_sms.setClickable(false);
				btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms_disenable);
				btn_sms.setText(R.string.get_sms_code);
				break;
			case 2:
				btn_sms.setClickable(true);
				btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
				btn_sms.setText(R.string.get_sms_code);
				break;
			case 3:
				btn_sms.setClickable(false);
				btn_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
				// Shown until the first tick replaces it.
				btn_sms.setText("(60)重新发送");
				startCountdown();
				break;
			}
		}
	}
	
	private void startCountdown() {
		// The timer runs for 60000 ms and ticks every 1000 ms; the label shows whole seconds by
		// integer division, so 59400 ms left shows "(59)".
		countDownTimer = new CountDownTimer(60000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				btn_sms.setText("("+millisUntilFinished/1000+")重新发送");
			}
			
			@Override
			public void onFinish() {
				// Must be nulled before updateSmsButton(2), or that call would be ignored as still
				// counting down.
				countDownTimer = null;
				// Enables the button again whatever the phone field now contains.
				updateSmsButton(2);
			}
		}.start();
	}

	/**
	 * 重置布局
	 * @param enabled
	 */
	private void setFormEnabled(boolean enabled) {
		// Toggles the same set of views both ways and sets btn_login's progress to 1 while busy
		// and 0 to reset; the enabled state of btn_sms and btn_login is left unchanged.
		try {
			if(enabled){
				btn_login.setProgress(0);
				et_phone.setEnabled(true);
				et_verify_code.setEnabled(true);
				tv_regist.setEnabled(true);
				tv_forget.setEnabled(true);
				et_check.setEnabled(true);
				btnQq.setEnabled(true);
				btnWeibo.setEnabled(true);
				btnWeixin.setEnabled(true);
			}else{
				btn_login.setProgress(1);
				et_phone.setEnabled(false);
				et_verify_code.setEnabled(false);
				et_check.setEnabled(false);
				tv_regist.setEnabled(false);
				tv_forget.setEnabled(false);
				btnQq.setEnabled(false);
				btnWeibo.setEnabled(false);
				btnWeixin.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses any progress still shown by the third-party authorizer when the fragment goes
		// away.
		if (thirdPartyLogin != null) {
			thirdPartyLogin.dismissProgress();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Also dismissed each time the fragment resumes, for example after returning from another
		// screen.
		if (null != thirdPartyLogin) {
			thirdPartyLogin.dismissProgress();
		}
	}
	
}
