/*
 * Screen that confirms the user's current phone number by SMS before binding a new one. On startup
 * it binds the views, wires the listeners and asks the server whether a picture captcha is
 * required; the answer is stored in picCodeOpen and decides whether the captcha row is shown and
 * whether sending an SMS needs a captcha value. Sending an SMS starts a 60-second countdown on the
 * send button, and smsTimer being non-null blocks other state changes to that button until it
 * finishes. A correct SMS code opens BindPhoneActivity and closes this screen.
 */
package com.torvoza.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.request.OrderApi;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.callback.ApiConfig;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.entity.BaseResultEntity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.home.BaseSettingEntity;
import com.torvoza.forum.entity.login.VerifyCodeEntiry;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.StatusBarUtil;
import com.squareup.okhttp.Request;

/**
 * 用户填写短信验证码 类
 */

public class VerifyBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText picCodeInput; //图形验证码填写输入框
    private EditText smsCodeInput; //短信验证码填写输入框
    private Button sendSmsButton; //获取短信验证码按钮
    private Button nextButton; //下一步按钮
    private ImageView picCodeImage;//图形验证码
    private TextView phoneText;
    private Toolbar toolbar;
    private LinearLayout managerLayout; //联系客服
    private LinearLayout changePicLayout; //更换图形验证码提示抬头
    private LinearLayout picCodeLayout;
    private ImageView picIcon;
    private ImageView smsIcon;
    private ProgressDialog progressDialog;

    private InputMethodManager inputMethodManager; //管理输入法
    /**
     * Shared by sendSmsCode and verifySmsCode and created lazily by whichever runs first.
     */
    private OrderApi<BaseResultEntity> smsCodeApi;
    private ApiRequest<VerifyCodeEntiry> picCodeApi;
    /**
     * Non-null only while a countdown runs; updateUserStatus checks it to ignore button updates
     * during the countdown.
     */
    private CountDownTimer smsTimer; //短信验证间隔时间
    /**
     * Captcha flag from the server: 0 until a successful settings response sets it, so if that
     * request fails, sending an SMS skips the captcha check.
     */
    private int picCodeOpen = 0;

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.initStatusBar(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The layout must be set before clearCurrentActivity looks up views, and the views must be
        // bound before the toolbar and listener calls below, which would otherwise act on null
        // fields.
        setContentView(R.layout.activity_verify_bind_phone);
        setSlidrCanBack();
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);
        setListeners();
        // The captcha row stays visible until the response arrives, which either loads the image
        // or hides the row.
        requestPicCode();

        UserDataEntity userDataEntity = MyApplication.getInstance().getUserDataEntity();
        // The phone label is only filled when a logged-in user with a non-empty phone exists;
        // otherwise the layout's own text stays.
        if (userDataEntity != null) {
            if (!TextUtils.isEmpty(userDataEntity.getPhone())) {
                phoneText.setText(AppUtil.formatPhone(userDataEntity.getPhone()));
            }
        }
    }

    /**
     * Only caches view references into fields; it clears nothing despite its name, and every other
     * method relies on it having run first.
     */
    private void clearCurrentActivity() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        nextButton = (Button) this.findViewById(R.id.btn_next);
        sendSmsButton = (Button) findViewById(R.id.btn_send_sms);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        picIcon = (ImageView) findViewById(R.id.icon_pic);
        smsIcon = (ImageView) findViewById(R.id.icon_sms);
        picCodeInput = (EditText) findViewById(R.id.et_pic_code);
        smsCodeInput = (EditText) findViewById(R.id.et_sms_code);
        changePicLayout = (LinearLayout) findViewById(R.id.ll_change_pic);
        managerLayout = (LinearLayout) findViewById(R.id.ll_manager);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);
    }

    private void setListeners() {
        nextButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        // Tapping the toolbar hides the soft keyboard; the listener returns false, so the touch
        // still reaches the toolbar.
        toolbar.setOnTouchListener(hideKeyboardListener);
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the next button becomes enabled as soon as one
                // character is typed and disabled again when the field is emptied.
                updateNextButtonState();
                if (TextUtils.isEmpty(smsCodeInput.getText())) {
                    smsIcon.setImageResource(R.mipmap.ic_quick_code_normal);
                } else {
                    smsIcon.setImageResource(R.mipmap.ic_quick_code_enable);
                }
            }
        });
    }

    private void requestPicCode() {
        // loadingView comes from the base class and may be null, hence the guards here and in
        // every callback.
        if (loadingView != null) loadingView.showLoading();
        if (picCodeApi == null) picCodeApi = new ApiRequest<>();
        picCodeApi.getVerifyCodeSetting(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                // The failed view gets a click handler that re-runs this whole request, which
                // makes retrying possible after a network error.
                try {
                    if (loadingView != null) {
                        loadingView.showFailed();
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestPicCode();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(VerifyCodeEntiry response) {
                handleVerifyCode(response);
            }

            // Called from onResponse, which is why it calls super.onResponse itself, keeping the
            // base callback's handling in the chain.
            public void handleVerifyCode(VerifyCodeEntiry datas) {
                super.onResponse(datas);
                switch (datas.getRet()) {
                    // A ret of 0 means success; any other ret shows the server's text and a
                    // retryable error view.
                    case 0:
                        if (loadingView != null) {
                            loadingView.dismissLoading();
                        }

                        if (datas.getData() != null) {
                            picCodeOpen = datas.getData().getOpen();
                            // Only a value of 1 shows the captcha: it loads the image and watches
                            // the captcha field so its icon reflects whether it is empty. Any
                            // other value hides the whole captcha row.
                            if (picCodeOpen == 1) {
                                refreshPicCode();
                                picCodeInput.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        updateNextButtonState();
                                        if (TextUtils.isEmpty(picCodeInput.getText())) {
                                            picIcon.setImageResource(R.mipmap.ic_quick_pic_normal);
                                        } else {
                                            picIcon.setImageResource(R.mipmap.ic_quick_pic_enable);
                                        }
                                    }
                                });
                            } else {
                                picCodeLayout.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        if (loadingView != null) {
                            loadingView.showError(false);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestPicCode();
                                }
                            });
                        }
                        Toast.makeText(context, datas.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    private void refreshPicCode() {
        // Loads the captcha image from a fixed URL each time it is called, so the user sees a new
        // captcha after each refresh.
        ImageLoader.getInstance().displayImage(picCodeImage, ApiConfig.PIC_CODE_URL);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_change_pic:
                refreshPicCode();
                // The old answer no longer matches the new image, so the field is cleared.
                picCodeInput.setText("");
                break;
            case R.id.btn_send_sms:
                // With picCodeOpen at 0 an empty captcha is sent; any non-zero value requires the
                // field to be filled.
                if (picCodeOpen == 0) {
                    sendSmsCode("");
                } else {
                    String picCode = picCodeInput.getText().toString();
                    if (TextUtils.isEmpty(picCode)) {
                        Toast.makeText(context, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
                    } else if (picCode.length() < 4) {
                        Toast.makeText(context, "图形验证码不正确", Toast.LENGTH_SHORT).show();
                        refreshPicCode();
                    } else {
                        sendSmsCode(picCode);
                    }
                }
                break;
            case R.id.btn_next:
                String smsCode = smsCodeInput.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                } else {
                    verifySmsCode(smsCode);
                }
                break;
            case R.id.ll_manager:
                // isFastClick guards against repeated taps; when base settings are missing, the
                // tap does nothing.
                if (!AppUtil.isFastClick()) {
                    BaseSettingEntity.DataEntity baseSettingData = MyApplication.getInstance().getBaseSettingEntity();
                    if (baseSettingData != null) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // The admin uid is converted to a string because ChatActivity receives it
                        // as a string extra.
                        intent.putExtra("uid", String.valueOf(baseSettingData.getAdmin_uid()));
                        intent.putExtra("nickname", baseSettingData.getAdmin_username());
                        intent.putExtra("headimagename", baseSettingData.getAdmin_icon());
                        context.startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 提交短信验证码
     */
    private void verifySmsCode(String smsCode) {
        if (smsCodeApi == null) smsCodeApi = new OrderApi<>();
        // The SMS code entered by the user is checked on the server; the same leading argument is
        // also passed by sendSmsCode.
        smsCodeApi.checkSmsCode(4, smsCode, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onError(Request call, Exception e) {
                // A network failure only goes through the base handler, so the user stays on this
                // screen and can tap next again.
                super.onError(call, e);
            }

            @Override
            public void onResponse(BaseResultEntity response) {
                handleVerifyResult(response);
            }

            public void handleVerifyResult(BaseResultEntity data) {
                super.onResponse(data);
                switch (data.getRet()) {
                    case 0:
                        // On success the next step opens, and finish removes this screen so back
                        // does not return to it.
                        startActivity(new Intent(context, BindPhoneActivity.class));
                        finish();
                        break;
                    default:
                        Toast.makeText(context, data.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void sendSmsCode(String picCode) {
        if (smsCodeApi == null) smsCodeApi = new OrderApi<>();
        // The dialog is created once and reused; both the error and response paths dismiss it, so
        // it never stays on screen after a reply.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        smsCodeApi.sendSmsCode(4, picCode, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                progressDialog.dismiss();
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResultEntity data) {
                handleSendResult(data);
            }

            public void handleSendResult(BaseResultEntity datas) {
                super.onResponse(datas);
                progressDialog.dismiss();
                switch (datas.getRet()) {
                    case 0:
                        // On success the old SMS input is cleared, the countdown starts, and a new
                        // captcha is loaded so the next send needs a fresh answer.
                        smsCodeInput.setText("");
                        updateUserStatus(UPDATE_SMS_SEND);
                        refreshPicCode();
                        break;
                    default:
                        Toast.makeText(context, datas.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Ticks every second for 60000 ms. At 59000 ms remaining, 59000 / 1000 = 59, so the button
        // reads "59S后重新获取".
        smsTimer = new CountDownTimer(SMS_COUNT_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendSmsButton.setText(String.format("%dS后重新获取", millisUntilFinished / 1000)); //显示倒计时时间
            }

            @Override
            public void onFinish() {
                // smsTimer must be cleared before calling updateUserStatus, because that method
                // ignores every status while smsTimer is non-null and the button would stay
                // disabled.
                smsTimer = null;
                updateUserStatus(UPDATE_SMS_ENABLE);
            }
        };
        smsTimer.start();
    }

    private static final int UPDATE_SMS_DISABLE = 1; //不能获取验证码
    private static final int UPDATE_SMS_ENABLE = 2; //可以获取验证码
    private static final int UPDATE_SMS_SEND = 3; //已发送验证码
    private static final int SMS_COUNT_TIME = 60 * 1000; //短信验证间隔时间

    /**
     * 根据发送验证码状态来更新UI和开启计时器
     */
    private void updateUserStatus(int status) {
        // Every status is ignored while a countdown runs, so repeated sends cannot start a second
        // timer.
        if (smsTimer == null) {
            switch (status) {
                case UPDATE_SMS_DISABLE:
                    sendSmsButton.setBackgroundResource(R.drawable.corner_gray);
                    sendSmsButton.setClickable(false);
                    sendSmsButton.setText(R.string.get_sms_code);
                    break;
                case UPDATE_SMS_ENABLE:
                    sendSmsButton.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setText(R.string.get_sms_code);
                    break;
                case UPDATE_SMS_SEND:
                    sendSmsButton.setBackgroundResource(R.drawable.corner_gray);
                    sendSmsButton.setClickable(false);
                    // Shows 60000 / 1000 = 60 right away, before the timer's first tick changes
                    // the text.
                    sendSmsButton.setText(String.format("%dS后重新获取", SMS_COUNT_TIME / 1000));
                    // Called after the button is disabled; the timer then owns the label until
                    // onFinish re-enables the button.
                    startCountdown();
                    break;
            }
        }
    }

    /**
     * 根据短信验证码输入更新下一步按钮状态
     */
    private void updateNextButtonState() {
        // Depends only on the SMS field and ignores the captcha field; both text watchers call
        // this method.
        if (TextUtils.isEmpty(smsCodeInput.getText())) {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            nextButton.setEnabled(false);
        } else {
            nextButton.setBackgroundResource(R.drawable.selector_btn_send_sms);
            nextButton.setEnabled(true);
        }
    }

    /**
     * 隐藏键盘
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the initial press acts, so a single tap hides the keyboard once, not on every
            // move event.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Hiding needs the window token of the focused view; with no focused view or no
                // token, nothing is done.
                if (VerifyBindPhoneActivity.this.getCurrentFocus() != null) {
                    if (VerifyBindPhoneActivity.this.getCurrentFocus().getWindowToken() != null) {
                        // The input service is fetched on first use and kept in the field for
                        // later touches.
                        if (inputMethodManager == null) {
                            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        }
                        inputMethodManager.hideSoftInputFromWindow(VerifyBindPhoneActivity.this
                                .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Canceling stops a running countdown from calling onTick or onFinish after the views are
        // destroyed.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen, with no confirmation, even if a countdown is running.
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler; it behaves the same as pressing back.
     */
    public void backClick(View view) {
        onBackPressed();
    }
}
