/*
 * First step of registration. The user enters a phone number and the text shown in a check image,
 * then asks for an SMS code and submits it. On success the phone number is passed to
 * RegistUserInfoActivity and this screen closes. Both network calls share smsRequest. A reply
 * counts as success only when getRet() is 0; any other value shows the server's text in the
 * warning view.
 */
package com.torvoza.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.http.ApiUrls;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.WarningView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 注册第一步：验证手机号，通过后去填写用户信息
 */
public class RegistIdentifyPhoneActivity extends BaseActivity implements View.OnClickListener {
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
    @BindView(R.id.et_check)
    EditText et_check;

    /**
     * Created in init and used by both click paths, so no click may be handled before init has
     * run.
     */
    private ApiRequest<SimpleReplyEntity> smsRequest;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_identify_phone);
        setSlidrCanBack();
        // Must follow setContentView, because the bindings look up views in the layout that call
        // inflated.
        ButterKnife.bind(this);
        smsRequest = new ApiRequest<>();
        mTitleTextView.setText(getString(R.string.regist));
        mSmsButton.setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.rl_finish).setOnClickListener(this);
        // Loads the check image once. The user types its text into et_check, and sendSmsCode sends
        // that text along with the number.
        ImageLoader.getInstance().display((ImageView) findViewById(R.id.imv_check), ApiUrls.CHECK_CODE_URL);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.sms:
                sendSmsCode();
                break;
            case R.id.next:
                checkSmsCode();
                break;
        }
    }

    private void sendSmsCode() {
        String phone = mPhoneEditText.getText().toString().trim();
        // Length is the only check: exactly 11 characters after trimming the ends. Digits are not
        // checked, and a 13-character "138 0000 0000" is rejected because of its inner spaces.
        if (phone.length() != 11) {
            mWarningView.showWarning(getString(R.string.mobile_num_no_full));
            return;
        }
        // The check text is sent untrimmed and may be empty. The leading 0 is passed on unchanged.
        smsRequest.sendSmsCode(0, phone, et_check.getText().toString(), new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // Disabled after a success to block repeat sends. Nothing in this class
                    // enables the button again.
                    mSmsButton.setEnabled(false);
                } else {
                    mWarningView.showWarning(response.getText());
                }
            }
        });
    }

    private void checkSmsCode() {
        // Declared final so the callback can pass the same trimmed number to the next screen.
        final String phone = mPhoneEditText.getText().toString().trim();
        String code = mSmsEditText.getText().toString().trim();
        if (phone.length() != 11) {
            mWarningView.showWarning(getString(R.string.mobile_num_no_full));
        } else if (StringUtils.isEmpty(code)) {
            mWarningView.showWarning(getString(R.string.input_sms_code));
        } else {
            smsRequest.checkSmsCode(phone, code, "", new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {
                        Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistUserInfoActivity.class);
                        // This key string is the contract with the next screen. The value is the
                        // number that passed the 11-character check.
                        intent.putExtra("regist_key_phone_number", phone);
                        startActivity(intent);
                        // Finishing removes this step from the back stack, so pressing Back on the
                        // next screen does not return here.
                        finish();
                    } else {
                        mWarningView.showWarning(response.getText());
                    }
                }
            });
        }
    }
}
