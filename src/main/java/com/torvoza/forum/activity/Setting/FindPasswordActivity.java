/*
 * Resets a forgotten password in two steps, using the phone number typed on this screen. The
 * send-code button asks ApiRequest.sendSmsCode to deliver a verification code. The confirm button
 * sends the phone, code and new password to ApiRequest.findPassword. Both requests use one shared
 * ApiRequest instance and answer through ResponseCallback, where ret 0 counts as success and any
 * other value shows the server's text. The screen closes itself only after a successful reset;
 * failures leave the typed fields in place.
 */
package com.torvoza.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.request.ApiRequest;

/**
 * 找回密码：手机号收验证码，设置新密码
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.btn_send_code)
    Button btn_send_code;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    /**
     * One request object serves both the code request and the reset request.
     */
    private ApiRequest<SimpleReplyEntity> request = new ApiRequest<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Removes the toolbar's start and end content insets so its custom content sits flush with
        // the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone number is read and trimmed before the switch so both request branches use the
        // same value; the close branch reads it but ignores it.
        String phone = et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_send_code:
                if (phone.isEmpty()) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The 2 and the empty third argument are passed to ApiRequest unchanged. A ret of
                // 0 shows a confirmation, and any other ret shows the server's own text instead.
                request.sendSmsCode(2, phone, "", new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onResponse(SimpleReplyEntity response) {
                        Toast.makeText(FindPasswordActivity.this, response.getRet() == 0 ? "验证码已发送" : response.getText(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(FindPasswordActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.btn_confirm:
                String code = et_code.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                // All three fields are checked after trimming, so a field holding only spaces
                // counts as empty and no request is sent.
                if (phone.isEmpty() || code.isEmpty() || password.isEmpty()) {
                    Toast.makeText(this, "请填写手机号、验证码和新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                request.findPassword(phone, code, password, new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onResponse(SimpleReplyEntity response) {
                        // On success the activity finishes. A non-zero ret keeps it open with the
                        // entered values, so the user can correct the code or the password.
                        if (response.getRet() == 0) {
                            Toast.makeText(FindPasswordActivity.this, "密码已重置", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(FindPasswordActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(FindPasswordActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }
}
