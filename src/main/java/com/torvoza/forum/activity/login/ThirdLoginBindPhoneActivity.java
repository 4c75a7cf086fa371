/*
 * Lets a user who signed in with a third-party account verify a phone number by SMS before going
 * on to the profile screen. initData reads the identity extras from the launching intent. It then
 * sets up the views, dialog and both ApiRequest objects in clearCurrentActivity, and asks the
 * server whether an image captcha is needed, keeping the answer in openState. The SMS button is
 * usable only while the phone field holds 11 characters. A tap sends the code through the plain or
 * the captcha path, and a successful send starts a 60-second countdown held in countDownTimer. The
 * next button checks the code and, on success, forwards the phone and identity extras to
 * ThirdLoginFillUserInfoActivity, while the bind-account link opens BindAccountActivity instead.
 */
package com.torvoza.forum.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoza.forum.R;
import com.torvoza.forum.callback.ApiConfig;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.login.VerifyCodeEntiry;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.util.ActivityCollector;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.ConfirmDialog3;
import com.torvoza.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class ThirdLoginBindPhoneActivity extends BaseActivity {

    public static final String KEY_PHONE = "phone";

    @BindView(R.id.title)
    TextView mTitleTextView;
    @BindView(R.id.phone)
    EditText mPhoneEditText;
    @BindView(R.id.sms_code)
    EditText mSmsEditText;
    @BindView(R.id.sms)
    Button mSmsButton;
    @BindView(R.id.warningview)
    WarningView mWarningView;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.view_check)
    View checkView;

    @BindView(R.id.tv_bind_tip)
    TextView tv_bind_tip;

    @BindView(R.id.ll_bind_acount)
    LinearLayout ll_bind_account;

    /**
     * Non-null only while a countdown runs; updateSmsButton ignores every state change while it is
     * set, so the button stays locked until onFinish clears it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Shared by the plain send, the captcha send and the code check in bindPhone.
     */
    private ApiRequest<SimpleReplyEntity> smsRequest;

    private ApiRequest<VerifyCodeEntiry> verifyCodeRequest;

    /**
     * Identity values copied from the launching intent in initData and passed on unchanged to the
     * next screen; any of them is null if its extra was absent.
     */
    private String unionId;
    private String username;
    private String loginType;
    private String openId;
    private String nickname;
    private String gender;

    private String userIcon;

    /**
     * Created once in clearCurrentActivity and reused by both send paths for the ret 705 message;
     * each use replaces the confirm button's click listener.
     */
    private ConfirmDialog3 bindDialog;

    // 1 when an image captcha must be entered before an SMS code is sent
    private int openState = 0;

    /**
     * Order matters: ButterKnife.bind must run before clearCurrentActivity, which touches the
     * bound views and creates verifyCodeRequest, and that request must exist before
     * requestVerifyCode runs at the end.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_identify_phone);
        // Added again in onResume and removed in onDestroy.
        ActivityCollector.getInstance().addActivity(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        clearCurrentActivity();

        unionId = getIntent().getStringExtra("third_login_unionId");
        LogUtils.logWarning("ThirdLoginBindPhoneActivity", "init===>>mUnionId: " + unionId);
        username = getIntent().getStringExtra("third_login_username");
        loginType = getIntent().getStringExtra("third_login_type");
        openId = getIntent().getStringExtra("third_login_open_id");
        nickname = getIntent().getStringExtra("third_login_nickname");
        gender = getIntent().getStringExtra("third_login_gender");

        userIcon = getIntent().getStringExtra("third_login_usericon");
        LogUtils.logWarning("ThirdLoginBindPhoneActivity", "init===>mNickname==>" + nickname + "\nthird_login_gender===>" + gender);
        requestVerifyCode();
    }

    /**
     * Sets the starting screen state: the bind-existing-account row shown, the captcha row hidden
     * until the server asks for it, the SMS button disabled, plus the dialog and both requests.
     */
    private void clearCurrentActivity() {
        bindDialog = new ConfirmDialog3(context);
        ll_bind_account.setVisibility(View.VISIBLE);
        // The tip is built from the app name resource, so it follows whatever that string holds.
        tv_bind_tip.setText("已有" + context.getString(R.string.app_name) + "帐号");
        rl_check.setVisibility(View.GONE);
        mTitleTextView.setText(R.string.regist);
        updateSmsButton(1);
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button only at exactly 11 characters after trimming; typing the 11th
                // digit gives state 2 and deleting one drops back to state 1. During a countdown
                // both calls are ignored.
                if (s.toString().trim().length() == 11) {
                    updateSmsButton(2);
                } else {
                    updateSmsButton(1);
                }
            }
        });

        verifyCodeRequest = new ApiRequest<>();
        smsRequest = new ApiRequest<>();
    }

    /**
     * Shows the loading view and fetches the captcha config; on failure the loading view becomes a
     * retry button that calls this method again.
     */
    private void requestVerifyCode() {
        loadingView.showLoading();
        verifyCodeRequest.requestVerifyCodeConfig(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onResponse(VerifyCodeEntiry response) {
                handleResponse(response);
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
                try {
                    if (loadingView != null) {
                        loadingView.showFailed();
                        // Each failure installs a fresh retry listener, so the retry loop
                        // continues until a response arrives.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // A plain method, not a callback override; onResponse forwards to it. If reading the
            // data throws, for example on a null getData(), the exception is printed and
            // dismissLoading is skipped, leaving the loading view shown.
            public void handleResponse(VerifyCodeEntiry response) {
                super.onResponse(response);
                try {
                    // Values other than 1 hide the captcha row, while onClick sends only for 0 or
                    // 1.
                    openState = response.getData().getOpen();
                    if (openState == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        checkView.setVisibility(View.VISIBLE);
                        // Tapping the image reloads it, giving the user a new captcha.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCaptcha();
                            }
                        });
                        loadCaptcha();
                    } else {
                        rl_check.setVisibility(View.GONE);
                        checkView.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads the captcha image from the fixed ApiConfig URL into imv_check.
     */
    private void loadCaptcha() {
        ImageLoader.getInstance().displayImage(imv_check, ApiConfig.VERIFY_CODE_IMAGE_URL);
    }

    /**
     * Used when openState is 0; the captcha field's text is still read and sent as is.
     */
    private void sendSmsCode() {
        String phone = mPhoneEditText.getText().toString().trim();
        String code = et_check.getText().toString();
        smsRequest.sendSmsCode(0, phone, code, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onResponse(SimpleReplyEntity response) {
                handleResponse(response);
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

            public void handleResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                int ret = response.getRet();
                // ret 0 means the code was sent; state 3 locks the button and starts the
                // countdown.
                if (ret == 0) {
                    updateSmsButton(3);
                } else {
                    String text = response.getText();
                    mWarningView.showWarning(text);
                    // For ret 705 a dialog also appears; its confirm button clears the phone
                    // field, which the watcher turns back into state 1.
                    if (ret == 705) {
                        if (StringUtils.isEmpty(text)) {
                            text = "该手机已被注册";
                        }
                        bindDialog.showMessage(text, "确定");
                        bindDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPhoneEditText.setText("");
                                bindDialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Used when openState is 1; while the captcha field is empty it only shows a warning and sends
     * nothing.
     */
    private void sendSmsCodeWithCaptcha() {
        String phone = mPhoneEditText.getText().toString().trim();
        String code = et_check.getText().toString();
        if (StringUtils.isEmpty(code)) {
            mWarningView.showWarning("请先填写图片验证码");
        } else {
            smsRequest.sendSmsCode(0, phone, code, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onResponse(SimpleReplyEntity response) {
                    handleResponse(response);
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

                public void handleResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    try {
                        int ret = response.getRet();
                        if (ret == 0) {
                            updateSmsButton(3);
                        } else {
                            // Prefixing an empty string turns a null text into the literal "null"
                            // rather than null.
                            String text = "" + response.getText();
                            mWarningView.showWarning(text);
                            // Every failure reloads the captcha image; failures other than 705
                            // also clear the captcha field so the user types the new one.
                            if (ret == 705) {
                                if (StringUtils.isEmpty(text)) {
                                    text = "该手机已被注册";
                                }
                                bindDialog.showMessage(text, "确定");
                                // Confirming resets both fields and fetches a fresh captcha.
                                bindDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadCaptcha();
                                        et_check.setText("");
                                        mPhoneEditText.setText("");
                                        bindDialog.dismiss();
                                    }
                                });
                                loadCaptcha();
                            } else {
                                loadCaptcha();
                                et_check.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // 1: button disabled, 2: button enabled, 3: code sent, start the countdown
    private void updateSmsButton(int i) {
        // Every state is a no-op while countDownTimer is set, so the phone watcher cannot
        // re-enable the button mid-countdown; values other than 1, 2 and 3 also do nothing.
        try {
            if (countDownTimer == null) {
                switch (i) {
                    case 1:
                        mSmsButton.setClickable(false);
                        mSmsButton.setBackgroundResource(R.drawable.selector_btn_send_sms);
                        mSmsButton.setText(R.string.get_sms_code);
                        break;
                    case 2:
                        mSmsButton.setClickable(true);
                        mSmsButton.setBackgroundResource(R.drawable.selector_btn_send_sms);
                        mSmsButton.setText(R.string.get_sms_code);
                        break;
                    case 3:
                        mSmsButton.setClickable(false);
                        mSmsButton.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                        // Sets the starting label before the first tick updates it.
                        mSmsButton.setText("(60)重新发送");
                        startCountDown();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks once a second for 60 seconds; with 42,300 ms left, integer division gives 42 and the
     * label shows (42).
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSmsButton.setText("(" + millisUntilFinished / 1000 + ")重新发送");
            }

            @Override
            public void onFinish() {
                // Must be cleared before updateSmsButton(2), or the null check there would skip
                // re-enabling the button.
                countDownTimer = null;
                updateSmsButton(2);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.setStatusBar(this);
    }

    /**
     * Single handler for every click wired in the binding class, dispatched by view id.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.sms:
                // openState 1 takes the captcha path and 0 the plain path; any other value sends
                // nothing.
                if (openState == 1) {
                    sendSmsCodeWithCaptcha();
                } else if (openState == 0) {
                    sendSmsCode();
                }
                break;
            case R.id.next:
                bindPhone();
                break;

            case R.id.tv_bind_account:
                // Hands the third-party identity to the bind-existing-account screen.
                Intent intent = new Intent(context, BindAccountActivity.class);
                intent.putExtra("third_login_username", username);
                intent.putExtra("third_login_unionId", unionId);
                intent.putExtra("third_login_open_id", openId);
                intent.putExtra("third_login_type", loginType);
                intent.putExtra("third_login_nickname", nickname);
                intent.putExtra("third_login_gender", gender);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Checks locally in order: phone present, phone exactly 11 characters, code present. Only the
     * first failing check is shown; for example "1380013" fails the length check and no request is
     * sent.
     */
    private void bindPhone() {
        final String phone = mPhoneEditText.getText().toString().trim();
        final String code = mSmsEditText.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            mWarningView.showWarning(getResources().getString(R.string.input_phone));
        } else if (phone.length() != 11) {
            mWarningView.showWarning(getString(R.string.mobile_num_no_full));
        } else if (StringUtils.isEmpty(code)) {
            mWarningView.showWarning(getResources().getString(R.string.input_sms_code));
        } else {
            // The nickname is sent together with the phone and the code.
            smsRequest.checkSmsCode(phone, code, nickname, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onResponse(SimpleReplyEntity response) {
                    handleResponse(response);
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
                    if (e != null) {
                        LogUtils.logInfo("verify_code", "" + e.getMessage());
                    }
                }

                public void handleResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    // On ret 0 it moves on with the checked phone and the identity extras; this
                    // activity is not finished, so it stays on the back stack.
                    if (response.getRet() == 0) {
                        Intent i = new Intent(context, ThirdLoginFillUserInfoActivity.class);
                        i.putExtra("phone", phone);
                        i.putExtra("third_login_unionId", unionId);
                        i.putExtra("third_login_open_id", openId);
                        i.putExtra("third_login_type", loginType);
                        i.putExtra("third_login_username", username);
                        i.putExtra("third_login_nickname", nickname);
                        i.putExtra("third_login_gender", gender);
                        i.putExtra("third_login_usericon", userIcon);
                        startActivity(i);
                    } else {
                        // Any other ret shows the server's text as a short toast.
                        Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Cancels a running countdown so its callbacks stop updating the button after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Back only finishes, the same as the rl_finish button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Registers again on every resume, as initData does.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityCollector.getInstance().addActivity(this);
    }

}
