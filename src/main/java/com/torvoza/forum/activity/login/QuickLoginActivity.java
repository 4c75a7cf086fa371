/*
 * Runs the sign-in screen where the user enters a phone number, requests an SMS code and submits
 * the number with that code. QQ, Weibo and WeChat sign-in buttons are also shown when resource
 * flags allow. On start the screen asks the server whether a picture check code is required. The
 * answer, kept in openImageVerify, decides whether the picture-code row appears and whether the
 * send-code button also needs a 4-character picture code. The send-code button's state goes
 * through updateUserStatus, which the text watchers drive and which a 60-second CountDownTimer
 * locks while it runs. A successful login clears web tokens and cookies, stores the user in
 * MyApplication, posts a LoginEvent on the bus and closes the screen.
 */
package com.torvoza.forum.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.callback.ApiConfig;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.entity.login.VerifyCodeEntiry;
import com.torvoza.forum.js.CookieUtil;
import com.torvoza.forum.util.ActivityCollector;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.ThirdLoginAuthorizer;
import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;

/**
 * Registered as the click listener for each control wired in bindClickListeners; onClick
 * dispatches on the view id.
 */
public class QuickLoginActivity extends BaseActivity
        implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.btn_sms)
    Button btn_sms;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.btn_login)
    ActionProcessButton btn_login;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.icon_phone)
    ImageView icon_phone;
    @BindView(R.id.icon_code)
    ImageView icon_code;
    @BindView(R.id.tv_forget)
    TextView tv_forget;

    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.con)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.view_check)
    View view_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;//验证码演示
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.icon_check)
    ImageView icon_check;

    /**
     * Non-null only while the resend countdown runs; updateUserStatus ignores every call while it
     * is set, and onFinish resets it to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created in setupLoginViews, so sendSmsCode depends on initData having run that first.
     */
    private ApiRequest<SimpleReplyEntity> smsSender;
    /**
     * Kept so that onDestroy can dismiss the progress of the latest third-party authorization;
     * each provider tap replaces it.
     */
    private ThirdLoginAuthorizer thirdPartyLogin;
    /**
     * Stays 0 until the server replies in isAllowOpenImageVerify. A value of 1 adds a 4-character
     * et_check condition to enabling the SMS button and makes sendSmsCode send that code.
     */
    private int openImageVerify = 0;

    private ApiRequest<VerifyCodeEntiry> verifyCodeRequest;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_quick_login);
        // The layout must be set before ButterKnife.bind, because binding looks up each annotated
        // view inside it.
        ButterKnife.bind(this);
        setSlidrCanBack();
        ActivityCollector.getInstance().addActivity(this);
        // Keeps the keyboard closed when the screen opens, even though it starts with edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        // In ENDLESS mode, the progress that setFormEnabled sets on this button is shown as a
        // running animation rather than a filled fraction.
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);

        // Listeners are attached first because setOnClickListener makes btn_sms clickable; the
        // updateUserStatus(1) call inside setupLoginViews must come afterwards to make it
        // unclickable again.
        bindClickListeners();
        setupLoginViews();
        // Runs last. Until its response arrives, openImageVerify stays 0 and the picture-code row
        // keeps the visibility it has in the layout.
        isAllowOpenImageVerify();
    }

    @Override
    protected void initLayout() {

    }


    /**
     * Asks the server whether the picture check code is on; onResponse casts the result to
     * VerifyCodeEntiry and hands it to handleVerifyCode, which stores the flag in openImageVerify.
     */
    public void isAllowOpenImageVerify() {
        verifyCodeRequest = new ApiRequest<>();
        verifyCodeRequest.checkImageVerifyOpen(new ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                handleVerifyCode((VerifyCodeEntiry) obj);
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

            // When open is 1, it shows the picture-code row and its separator, loads a first code
            // image and lets a tap on the image load a fresh one. Any other value hides both. Any
            // exception inside is printed and ends the block early.
            public void handleVerifyCode(final VerifyCodeEntiry entiry) {
                super.onResponse(entiry);
                try {
                    openImageVerify = entiry.getData().getOpen();
                    if (openImageVerify == 1) {//展示验证码
                        rl_check.setVisibility(View.VISIBLE);
                        view_check.setVisibility(View.VISIBLE);

                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearCurrentActivity();
                            }
                        });

                        clearCurrentActivity();

                    } else {
                        rl_check.setVisibility(View.GONE);
                        view_check.setVisibility(View.GONE);
                    }

                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the image at ApiConfig.IMAGE_VERIFY_CODE_URL into imv_check; it runs for the first
     * image and again on each tap of it.
     */
    private void clearCurrentActivity() {
        ImageLoader.getInstance().loadImage(imv_check, ApiConfig.IMAGE_VERIFY_CODE_URL);//获取验证码
    }

    /**
     * Shows only the third-party buttons whose has_qq, has_weixin and has_weibo resources are
     * true. It then creates smsSender, makes the send-code button unclickable and attaches the
     * three text watchers.
     */
    private void setupLoginViews() {
        boolean hasQq = AppUtil.isResourceTrue(R.string.has_qq);
        boolean hasWeixin = AppUtil.isResourceTrue(R.string.has_weixin);
        boolean hasWeibo = AppUtil.isResourceTrue(R.string.has_weibo);

        // With no provider switched on, the whole tip and the button row are hidden.
        if (!hasQq && !hasWeixin && !hasWeibo) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (!hasQq) {
                btnQq.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
            }
            if (!hasWeixin) {
                btnWeixin.setVisibility(View.GONE);
                // view_right follows the WeChat button and view_left follows the Weibo button, so
                // each separator appears only with its button.
                view_right.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }
            if (!hasWeibo) {
                btnWeibo.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            // Without QQ, a single remaining button needs no separator. For example, Weibo on and
            // WeChat off hides view_left, leaving only the Weibo icon. With both Weibo and WeChat
            // on, both separators stay.
            if (btnQq.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnWeixin.getVisibility() == View.GONE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnWeixin.getVisibility() == View.VISIBLE) {
                    view_right.setVisibility(View.GONE);
                }
            }
        }

        smsSender = new ApiRequest<>();
        // Starts unclickable; the watchers below enable it only once the inputs are complete.
        updateUserStatus(1);

        et_phone.addTextChangedListener(new TextWatcher() {// 输入手机号监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Without the picture code, a trimmed length of 11 enables sending: typing the
                // 11th digit gives status 2 and deleting one gives status 1. With the picture code
                // on, et_check must also hold exactly 4 characters.
                if (openImageVerify == 0) {
                    if (s.toString().trim().length() == 11) {
                        updateUserStatus(2);
                    } else {
                        updateUserStatus(1);
                    }
                } else {
                    if (s.toString().trim().length() == 11 && et_check.getText().toString().length() == 4) {
                        updateUserStatus(2);
                    } else {
                        updateUserStatus(1);
                    }
                }

                // Only the icon changes here: the normal image for empty text, the enabled image
                // otherwise.
                if (StringUtils.isEmpty(s.toString())) {
                    icon_phone.setBackgroundResource(com.torvoza.forum.R.mipmap.ic_quick_phone_normal);
                } else {
                    icon_phone.setBackgroundResource(com.torvoza.forum.R.mipmap.ic_quick_phone_enable);
                }
            }
        });

        et_verify_code.addTextChangedListener(new TextWatcher() {// 输入验证码监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // This field only switches its icon; it has no effect on the send-code button.
                if (StringUtils.isEmpty(s.toString())) {
                    icon_code.setBackgroundResource(com.torvoza.forum.R.mipmap.ic_quick_code_normal);
                } else {
                    icon_code.setBackgroundResource(com.torvoza.forum.R.mipmap.ic_quick_code_enable);
                }
            }
        });

        et_check.addTextChangedListener(new TextWatcher() {// 输入验证码监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    icon_check.setBackgroundResource(com.torvoza.forum.R.mipmap.ic_quick_pic_normal);
                } else {
                    icon_check.setBackgroundResource(com.torvoza.forum.R.mipmap.ic_quick_pic_enable);
                }
                // Mirrors the phone watcher's picture-code rule, so the button is enabled by
                // whichever of the two fields is completed last. A trimmed code of 4 characters
                // plus a phone field of exactly 11 characters gives status 2.
                if (s.toString().trim().length() == 4 && et_phone.getText().toString().length() == 11) {
                    updateUserStatus(2);
                } else {
                    updateUserStatus(1);
                }
            }
        });
    }

    /**
     * All these controls share the single onClick switch of this activity.
     */
    private void bindClickListeners() {
        tv_password_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close area and the password-login link both fall through to finish.
            case R.id.rl_finish:
            case R.id.tv_password_login:// 密码登录
                finish();
                break;
            case R.id.btn_login:// 账号登陆
                submitLogin();
                break;
            case R.id.tv_regist:// 注册
                startActivity(new Intent(this, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.tv_forget:// 忘记密码
                // The find-password page opens in WebviewActivity, with its URL in the "url" extra
                // and the type_find_password flag set to true.
                Bundle bundle = new Bundle();
                bundle.putString("url", getResources().getString(R.string.find_password_url));
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("type_find_password", true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_sms:
                sendSmsCode();
                break;

            case R.id.btn_qq:
                // When the qq_web resource is the string "true", QQ sign-in opens qq_web_url in
                // WebviewActivity. Otherwise it authorizes through ThirdLoginAuthorizer, passing
                // the negation of support_sso_qq: "true" in any letter case passes false, and any
                // other text passes true.
                if (getString(R.string.qq_web).equals("true")) {
                    String URL = context.getString(R.string.qq_web_url);

                    Intent intent_qq = new Intent(context, WebviewActivity.class);
                    intent_qq.putExtra("url", URL);

                    startActivity(intent_qq);
                } else {
                    String support_sso_qq = getString(R.string.support_sso_qq);
                    thirdPartyLogin = new ThirdLoginAuthorizer(QQ.NAME, context, Boolean.valueOf(support_sso_qq) ? false : true, this);

                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weibo:
                // Same choice as for QQ, driven by weibo_web, weibo_web_url and support_sso_weibo.
                if (getString(R.string.weibo_web).equals("true")) {
                    String URL = context.getString(R.string.weibo_web_url);

                    Intent intent_wb = new Intent(context, WebviewActivity.class);
                    intent_wb.putExtra("url", URL);

                    startActivity(intent_wb);
                } else {
                    String support_sso_weibo = getString(R.string.support_sso_weibo);
                    thirdPartyLogin = new ThirdLoginAuthorizer(SinaWeibo.NAME, context, Boolean.valueOf(support_sso_weibo) ? false : true, this);

                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String URL = context.getString(R.string.weixin_web_url);

                    Intent intent_wx = new Intent(context, WebviewActivity.class);
                    intent_wx.putExtra("url", URL);

                    startActivity(intent_wx);
                } else {
                    // Unlike QQ and Weibo, WeChat authorization starts only when the package named
                    // by wechat_package_name is installed; otherwise a toast asks the user to
                    // install it.
                    boolean supportSsoWeixin = AppUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name));
                    if (supportSsoWeixin) {
                        String support_sso_weixin = getString(R.string.support_sso_weixin);
                        thirdPartyLogin = new ThirdLoginAuthorizer(Wechat.NAME, context, Boolean.valueOf(support_sso_weixin) ? false : true, this);
                        thirdPartyLogin.authorize();
                    } else {
                        Toast.makeText(context, context.getString(R.string.remind_install_wechat) + "", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 校验电话号码和验证码
     */
    private void submitLogin() {
        String phone = et_phone.getText().toString().trim();
        String code = et_verify_code.getText().toString().trim();

        // Checks run in order, phone first and then code, and stop at the first empty one; neither
        // length is checked here.
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(code)) {
            Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
        } else {// 请求验证码登陆
            // The form is locked before the request. onError or a non-zero ret in
            // handleLoginResult unlocks it, while success closes the screen.
            setFormEnabled(false);
            requestLogin(phone, code);
        }
    }

    /**
     * 请求验证码登陆
     */
    private void requestLogin(String phone, String code) {
        // Each login builds a new ApiRequest; onResponse casts the result to UsersEntity.
        new ApiRequest<>().quickLogin(phone, code, new ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                handleLoginResult((UsersEntity) obj);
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
                setFormEnabled(true);
            }

            public void handleLoginResult(final UsersEntity users) {
                super.onResponse(users);
                // The result is handled one second after it arrives. Posting on btn_login runs the
                // handler on the UI thread.
                btn_login.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != users) {
                            // ret 0 means success; any other value unlocks the form and shows the
                            // server's text.
                            if (users.getRet() == 0) {
                                // Tokens, allowed domains and web cookies from an earlier session
                                // are cleared before the new user is stored.
                                MyApplication.setThird_app_token( null);
                                MyApplication.setWap_token( null);
                                MyApplication.setAllowdomains(null);

                                CookieUtil.removeCookie(context);

                                MyApplication.getInstance().setIsLogin(true);
                                MyApplication.getInstance().setUserDataEntity(users.getData());
                                MyApplication.getInstance().setUid(users.getData().getUid());
                                MyApplication.getInstance().setUserName(users.getData().getUsername() + "");
                                // The cached parent forum list is emptied and the user data saved
                                // before the LoginEvent carrying has_received is posted on the
                                // application bus.
                                MyApplication.getInstance().getParentForumsList().clear();
                                users.getData().save();
                                LoginEvent loginEvent = new LoginEvent();
                                loginEvent.setHasReceived(users.getData().getHas_received());
                                MyApplication.getBus().post(loginEvent);
                                finish();
                            } else {
                                setFormEnabled(true);
                                Toast.makeText(QuickLoginActivity.this, users.getText(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * 请求发送验证码
     */
    private void sendSmsCode() {
        String phone = et_phone.getText().toString();

        // A non-empty number of any length other than 11 is rejected with a toast. An empty number
        // passes this check and goes on to the request.
        if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
            Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
            return;
        }

        // check stays null when the picture code is off, and that null is sent with the request.
        // When the picture code is on, an empty entry stops here with a toast.
        String check = null;
        if (openImageVerify == 1) {
            check = et_check.getText().toString();
            if (StringUtils.isEmpty(check)) {
                Toast.makeText(context, getResources().getString(R.string.check_verify_code), Toast.LENGTH_LONG).show();
                return;
            }
        }
        smsSender.requestSmsCode(phone, check, new ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                handleSmsResult((SimpleReplyEntity) obj);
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

            // ret 0 moves the button to status 3, which starts the 60-second countdown; any other
            // ret shows the server's text. Only Resources.NotFoundException is caught here.
            public void handleSmsResult(SimpleReplyEntity simpleReplyEntity) {
                super.onResponse(simpleReplyEntity);
                try {
                    int errCode = simpleReplyEntity.getRet();
                    String errMsg = simpleReplyEntity.getText();

                    if (errCode == 0) {// 发送成功
                        updateUserStatus(3);
                    } else {// 发送失败
                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 1: 不可点击, 2: 可点击, 3: 已发送并开始倒计时
    private void updateUserStatus(int status) {
        // Calls are dropped while countDownTimer is set, so the watchers cannot re-enable the
        // button mid-countdown. Status 3 both locks the button and starts the timer, and values
        // other than 1 to 3 do nothing.
        if (countDownTimer == null) {
            switch (status) {
                case 1:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(com.torvoza.forum.R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 2:
                    btn_sms.setClickable(true);
                    btn_sms.setBackgroundResource(com.torvoza.forum.R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 3:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                    btn_sms.setText("(60)重新发送");
                    startCountDown();
                    break;
            }
        }
    }

    private void startCountDown() {
        // Runs for 60000 ms in 1000 ms steps. onTick shows whole seconds by integer division, so
        // 59400 ms left shows "(59)重新发送".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_sms.setText("(" + (millisUntilFinished / 1000) + ")重新发送");
            }

            @Override
            public void onFinish() {
                // Must be cleared before updateUserStatus(2); otherwise that call would be ignored
                // and the button would stay locked.
                countDownTimer = null;
                updateUserStatus(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * 设置可操作性
     *
     * @param enabled true  可编辑
     */
    private void setFormEnabled(boolean enabled) {
        // false sets the login button's progress to 1 and disables the toolbar, the three edit
        // fields, the register and forgot-password links and the three provider buttons. true
        // reverses each of these and resets the progress to 0.
        try {
            if (enabled) {
                btn_login.setProgress(0);

                toolbar.setEnabled(true);// 取消
                et_phone.setEnabled(true);
                et_check.setEnabled(true);
                et_verify_code.setEnabled(true);
                tv_regist.setEnabled(true);// 注册
                tv_forget.setEnabled(true);// 忘记密码
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btn_login.setProgress(1);

                toolbar.setEnabled(false);// 取消
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                et_verify_code.setEnabled(false);
                tv_regist.setEnabled(false);// 注册
                tv_forget.setEnabled(false);// 忘记密码
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Back finishes the screen directly, without calling super.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with ActivityCollector again on every resume, in addition to the registration
        // in initData.
        ActivityCollector.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from ActivityCollector. Any running countdown is cancelled so that no tick
        // updates btn_sms after destruction, and any third-party progress is dismissed.
        ActivityCollector.getInstance().removeActivity(this);
        //        退出Activity前取消短信倒计时
        if (countDownTimer != null)
            countDownTimer.cancel();

        if (null != thirdPartyLogin) {
            thirdPartyLogin.dismissProgress();
        }
    }
}
