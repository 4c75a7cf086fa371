/*
 * Lets the signed-in user bind a phone number, or replace the one already stored. On start it asks
 * the server whether a picture code is required and, if so, shows that section with a
 * tap-to-reload image. The user then requests an SMS code, which is sent with the picture code
 * when one is required and starts a 60-second resend countdown, and submits the number and SMS
 * code. A successful bind updates the in-memory user, the stored user row and cached tokens, posts
 * a user-changed event and closes the screen. When the screen was opened from a web page, finish
 * also posts the bind result on the bus.
 */
package com.torvoza.forum.activity.My;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.callback.ApiConfig;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.login.VerifyCodeEntiry;
import com.torvoza.forum.event.UserChangedEvent;
import com.torvoza.forum.event.webview.BindMobileEvent;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.ConfirmDialog3;
import com.squareup.okhttp.Request;

/**
 * 绑定手机号
 *
 */
public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    /**
     * 图片验证码 LinearLayout
     */
    @BindView(R.id.ll_pic_code)
    LinearLayout ll_pic_code;

    @BindView(R.id.edit_check)
    EditText edit_check;
    @BindView(R.id.icon_phone)
    ImageView icon_phone;
    @BindView(R.id.icon_check)
    ImageView icon_check;
    @BindView(R.id.icon_sms)
    ImageView icon_sms;
    @BindView(R.id.img_check)
    ImageView img_check;
    @BindView(R.id.btn_send_sms)
    Button btn_send_sms;
    @BindView(R.id.btn_bind)
    Button btn_bind;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_sms_code)
    TextView edit_sms_code;
    /**
     * 图片验证码-更换
     */
    @BindView(R.id.ll_change_pic)
    LinearLayout ll_change_pic;

    private ApiRequest<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Created on first use and shared by both send-SMS methods and bindPhone.
     */
    private ApiRequest<SimpleReplyEntity> replyRequest;
    /**
     * Non-null only while a resend countdown runs; setSendSmsButtonState ignores every call during
     * that time.
     */
    private CountDownTimer countDownTimer;
    private ConfirmDialog3 dialog;
    /**
     * 原有电话
     */
    private String boundPhone;
    /**
     * 是否要求图形验证码 1==> 需要。
     */
    private int picCodeOpen = 0;
    /**
     * 是否来自H5页面的绑定手机号请求
     */
    private boolean fromWebview = false;
    //用于通知H5页面
    private int bindResult = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must happen before any view
        // field is used below.
        setContentView(R.layout.activity_bindphone);

        ButterKnife.bind(this);

        toolbar.setContentInsetsAbsolute(0, 0);

        setSlidrCanBack();

        // Read once. An empty value makes this a first bind and anything else a change, which also
        // decides the status code sent by bindPhone.
        boundPhone = MyApplication.getInstance().getUserDataEntity().getPhone();

        // Only this extra decides whether finish reports the result on the bus.
        fromWebview = getIntent().getBooleanExtra("webview_bind_phone", false);

        if (StringUtils.isEmpty(boundPhone)) {
            title.setText("绑定手机");
        } else {
            title.setText("更换手机号");
        }

        clearCurrentActivity();     //创建对话框并设置输入框监听


        /*
         * 1.根据结果显示图形验证码 ll_pic_code 。
         * 2.同时设置其两个Listener，点击更换刷新验证码。添加图形验证码键入字符到edit_check后，更新图标（icon_check）至有效（亮色）
         */
        requestVerifyCode();   //向服务器申请验证码，结果picCodeOpen?1:0为（是否要求）打开图形验证码
    }

    /**
     * Builds the confirm dialog used by the send-SMS callbacks. It also attaches watchers that
     * switch the phone and SMS icons between normal and enabled and re-evaluate the bind button
     * after each edit.
     */
    private void clearCurrentActivity() {
        dialog = new ConfirmDialog3(context);

        //两个View选定，下面就是他们编辑框的变化监听策略
        edit_phone.addTextChangedListener(new TextWatcher() {//键入的是phone内容时
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    icon_phone.setImageResource(R.mipmap.ic_quick_phone_normal);
                } else {
                    icon_phone.setImageResource(R.mipmap.ic_quick_phone_enable);
                }

                updateBindButton();
            }
        });


        edit_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    icon_sms.setImageResource(R.mipmap.ic_quick_code_normal);
                } else {
                    icon_sms.setImageResource(R.mipmap.ic_quick_code_enable);
                }

                updateBindButton();
            }
        });
    }

    /**
     * 向服务器申请验证码，结果是否要求开启图形验证码
     */
    private void requestVerifyCode() {
        // The loading view is dismissed at the end of onResponse. onError instead leaves the
        // failed state with a retry handler that calls this method again.
        loadingView.showLoading();
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new ApiRequest<>();
        }
        verifyCodeRequest.checkPicCodeOpen(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onResponse(VerifyCodeEntiry response) {
                super.onResponse(response);
                // A non-zero ret keeps picCodeOpen unchanged, so the send-SMS button follows the
                // branch for its current value, 0 by default.
                if (response.getRet() == 0) {
                    picCodeOpen = response.getData().getOpen();
                    if (picCodeOpen == 1) {
                        ll_pic_code.setVisibility(View.VISIBLE);
                        // These listeners are attached only when the server requires a picture
                        // code.
                        ll_change_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Old text no longer matches the new image, so it is cleared
                                // before reloading.
                                edit_check.setText("");
                                refreshPicCode();     //onclick更新图形验证码
                            }
                        });

                        edit_check.addTextChangedListener(new TextWatcher() {//键入的是图形验证码内容时
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (s.length() == 0) {
                                    icon_check.setImageResource(R.mipmap.ic_quick_pic_normal);
                                } else {
                                    icon_check.setImageResource(R.mipmap.ic_quick_pic_enable);
                                }

                                updateBindButton();
                            }
                        });

                        refreshPicCode();   //初始化下载图形验证码
                    } else {
                        // Any open value other than 1 hides the picture-code row.
                        ll_pic_code.setVisibility(View.GONE);
                    }
                } else {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestVerifyCode();
                        }
                    });
                }
                loadingView.dismissLoadingView();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                loadingView.showFailed();
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestVerifyCode();
                    }
                });
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 向服务器申请短信验证码，发到手机。     picCodeOpen==0, 不验证图形验证码
     */
    private void requestSmsCode() {
        // Sends the trimmed phone number and the picture-code text with type 4. ret 0 starts the
        // countdown via state 3. ret 705 shows the server text, or a fallback when it is empty, in
        // the dialog, whose OK button clears the phone field. Any other code re-enables the button
        // via state 2. onError here only defers to the base callback.
        final String phone = edit_phone.getText().toString().trim();
        String checkCode = edit_check.getText().toString();

        if (replyRequest == null) {
            replyRequest = new ApiRequest<>();
        }
        replyRequest.sendSmsCode(4, phone, checkCode, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                int ret = response.getRet();
                if (ret == 0) {  //0：验证短信已发送
                    setSendSmsButtonState(3);
                } else {
                    String text = response.getText() + "";
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    if (ret == 705) {
                        if (StringUtils.isEmpty(text)) {
                            text = "该手机已被注册";
                        }
                        dialog.showInfo(text, "确定");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                edit_phone.setText("");
                                dialog.dismiss();
                            }
                        });
                    } else {
                        setSendSmsButtonState(2);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * picCodeOpen==1, 需要验证图形验证码
     */
    private void requestSmsCodeWithPic() {
        // Sends the same request as requestSmsCode, but a failure also loads a new picture image.
        // On 705 the dialog's OK button reloads it and clears both the phone and picture-code
        // fields; other codes reload it and re-enable the button.
        String phone = edit_phone.getText().toString().trim();
        String checkCode = edit_check.getText().toString();
        LogUtils.logWarning("url==>", "" + ApiConfig.SEND_SMS_CODE_URL);

        if (replyRequest == null) {
            replyRequest = new ApiRequest<>();
        }
        replyRequest.sendSmsCode(4, phone, checkCode, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                int ret = response.getRet();

                if (ret == 0) {  //验证短信已发送
                    setSendSmsButtonState(3);
                } else {
                    String text = response.getText() + "";
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    if (ret == 705) {
                        dialog.showInfo(text, "确定");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshPicCode();
                                edit_phone.setText("");
                                edit_check.setText("");
                                dialog.dismiss();
                            }
                        });
                    } else {
                        refreshPicCode();
                        setSendSmsButtonState(2);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                LogUtils.logWarning("Error.Response", "请求失败");
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Reloads the image from the fixed picture-code address into img_check.
     */
    private void refreshPicCode() {
        ImageLoader.getInstance().loadImage(img_check, ApiConfig.PIC_CODE_URL);
    }

    /**
     * State 1 shows a disabled send button, 2 an enabled one, and 3 the sending style plus a
     * countdown. Other values do nothing, and every call is ignored while countDownTimer is set.
     */
    private void setSendSmsButtonState(int what) {
        if (countDownTimer == null) {
            switch (what) {
                case 1:
                    btn_send_sms.setClickable(false);
                    btn_send_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_send_sms.setText(R.string.get_sms_code);
                    break;
                case 2:
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_send_sms.setText(R.string.get_sms_code);
                    break;
                case 3:
                    btn_send_sms.setClickable(false);
                    btn_send_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                    btn_send_sms.setText("60S后重新发送");
                    startCountdown();
                    break;
            }
        }
    }

    /**
     * Counts 60 s in 1 s ticks. With 42,300 ms left the label shows 42, since integer division
     * drops the remainder.
     */
    private void startCountdown() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_send_sms.setText(String.format("%dS后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared before the state change, because setSendSmsButtonState would otherwise
                // ignore it.
                countDownTimer = null;
                setSendSmsButtonState(2);
            }
        };
        countDownTimer.start();
    }

    @OnClick({R.id.btn_finish, R.id.btn_send_sms, R.id.btn_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                finish();
                break;
            case R.id.btn_send_sms:
                // With a picture code required, text of fewer than 4 characters is rejected
                // locally and a new image is loaded, so a 3-character entry never reaches the
                // server. A picCodeOpen value other than 0 or 1 makes this button do nothing.
                if (picCodeOpen == 1) {
                    String code = edit_check.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(context, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
                    } else if (code.length() < 4) {
                        refreshPicCode();
                        Toast.makeText(context, "图形验证码不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        requestSmsCodeWithPic();
                    }
                } else if (picCodeOpen == 0) {
                    requestSmsCode();
                }

                break;
            case R.id.btn_bind:
                // Reset so that a failed attempt is reported as unsuccessful if the screen closes
                // afterwards.
                bindResult = 0;
                bindPhone();
                break;
        }
    }

    //3:更换手机号码，同时提交原有手机号。
    //1：绑定手机号码
    private void bindPhone() {
        final String phone = edit_phone.getText().toString();     //新手机号
        String smsCode = edit_sms_code.getText().toString();
        boolean isChange = !TextUtils.isEmpty(boundPhone);
        int status = isChange ? 3 : 1;

        // Checks run in order: blank number, then a number not exactly 11 characters (counted
        // before trimming), then an empty SMS code. The request is sent only when all pass, with
        // boundPhone as the old number.
        if (StringUtils.isEmpty(phone.trim())) {
            Toast.makeText(context, R.string.input_phone, Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(smsCode)) {
            Toast.makeText(context, R.string.input_sms_code, Toast.LENGTH_SHORT).show();
        } else {
            if (replyRequest == null) {
                replyRequest = new ApiRequest<>();
            }
            //3:更换手机号码，同时提交原有手机号。
            //1：绑定手机号码
            replyRequest.bindPhone(status, boundPhone, phone, smsCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {
                        //绑定成功更新数据库和内存
                        MyApplication.getInstance().getUserDataEntity().setPhone(phone);
                        // Writes the new number to the stored user row whose uid matches the
                        // current user.
                        new Update(UserDataEntity.class)
                                .set(" phone = ? ", phone)
                                .where("uid = ? ", MyApplication.getInstance().getUid()).execute();

                        MyApplication.getInstance().getUserDataEntity().setPhone(phone);
                        //清空已缓存的token与域名
                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);
                        MyApplication.setAllowdomains(null);
                        // Bus subscribers learn that the user data changed.
                        MyApplication.getBus().post(new UserChangedEvent());
                        Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();

                        //关闭绑定页面
                        bindResult = 1;
                        // bindResult is set before finish because finish reads it; result code 109
                        // is returned to the caller.
                        BindPhoneActivity.this.setResult(109);
                        finish();
                    } else {
                        // A server failure only shows its text and leaves the form as it is.
                        String text = response.getText();
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }
            });
        }
    }

    /**
     * Enables binding only when both the phone and SMS fields hold text; the picture-code field is
     * not considered.
     */
    private void updateBindButton() {
        if (TextUtils.isEmpty(edit_phone.getText()) || TextUtils.isEmpty(edit_sms_code.getText())) {
            btn_bind.setBackgroundResource(R.drawable.corner_gray);
            btn_bind.setEnabled(false);
        } else {
            btn_bind.setBackgroundResource(R.drawable.selector_btn_send_sms);
            btn_bind.setEnabled(true);
        }
    }

    @Override
    protected void initLayout() {

    }


    /**
     * Back presses and the close button both end up here. For a web-page caller it posts true
     * after a successful bind and false otherwise, since bindResult is only ever 0 or 1.
     */
    @Override
    public void finish() {
        super.finish();
        LogUtils.logWarning("BindPhoneActivity", "finish");
        /*
         * 如果是来自H5的请求，就通过Bus发送绑定结果
         */
        if (fromWebview) {
            BindMobileEvent phoneEvent = new BindMobileEvent();

            if (bindResult == 1) {//绑定成功
                phoneEvent.setBindSuccess(true);
            } else if (bindResult == 0) {
                phoneEvent.setBindSuccess(false);
            }

            MyApplication.getBus().post(phoneEvent);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch this screen's views after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back through the overridden finish so that a web-page caller still receives the
        // result.
        finish();
    }
}
