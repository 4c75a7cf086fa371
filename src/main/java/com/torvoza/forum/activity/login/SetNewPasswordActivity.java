/*
 * Last step of password recovery. It reads the phone number from the "phone" extra and checks the
 * new password and its repeat. It then sends the number and password through resetPassword. On ret
 * 0 it shows a toast and closes; otherwise the server's text appears in the warning view.
 */
package com.torvoza.forum.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torvoza.forum.R;
import com.torvoza.forum.api.HttpRequest;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.WarningView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 找回密码第二步：验证过手机号后设置新密码
 */
public class SetNewPasswordActivity extends BaseActivity {
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_password_again)
    EditText et_password_again;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.warningview)
    WarningView warningView;

    private HttpRequest<SimpleReplyEntity> request;
    /**
     * Read once from the intent. It is null if the caller sent no "phone" extra, and it is passed
     * to resetPassword as it stands.
     */
    private String phone;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_new_password);
        setSlidrCanBack();
        ButterKnife.bind(this);
        request = new HttpRequest<>();
        phone = getIntent().getStringExtra("phone");
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // Not trimmed, so leading and trailing spaces count as part of the password.
        String password = et_password.getText().toString();
        // The format check runs first, so the mismatch message appears only once the first field
        // passes StringUtils.isValidPassword.
        if (!StringUtils.isValidPassword(password)) {
            warningView.showWarning(getString(R.string.warn_password));
        } else if (!password.equals(et_password_again.getText().toString())) {
            warningView.showWarning("两次输入的密码不一致");
        } else {
            request.resetPassword(phone, password, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {
                        Toast.makeText(SetNewPasswordActivity.this, "密码已重置，请重新登录", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        warningView.showWarning(response.getText());
                    }
                }
            });
        }
    }
}
