/*
 * Sets the payment password. The first entry is trimmed, must be exactly six digits and must equal
 * the trimmed second entry before OrderApi.setPayPassword is called. The confirm button is
 * disabled while the request runs. On ret 0 the activity sets result code 108 and finishes, so a
 * caller that started it for a result sees 108 in onActivityResult. Other ret values show the
 * server's text and keep the screen open.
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
import com.torvoza.forum.request.OrderApi;

/**
 * 设置支付密码：六位数字，两次一致，成功后返回 108
 */
public class SetPayPasswordActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_password_again)
    EditText et_password_again;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    private OrderApi<SimpleReplyEntity> orderApi = new OrderApi<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_pay_password);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String password = et_password.getText().toString().trim();
        // matches requires the whole string to match. So "12345", "1234567" and "12a456" are
        // rejected, while "012345" is accepted; surrounding spaces were already trimmed.
        if (!password.matches("\\d{6}")) {
            Toast.makeText(this, "支付密码为6位数字", Toast.LENGTH_SHORT).show();
            return;
        }
        // The second entry is trimmed too, so " 123456" equals "123456".
        if (!password.equals(et_password_again.getText().toString().trim())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before sending so a second tap cannot submit again. Neither onResponse nor
        // onError turns it back on; only onAfter does.
        btn_confirm.setEnabled(false);
        orderApi.setPayPassword(password, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onResponse(SimpleReplyEntity response) {
                if (response.getRet() == 0) {
                    Toast.makeText(SetPayPasswordActivity.this, "支付密码设置成功", Toast.LENGTH_SHORT).show();
                    // The result code is set before finish so that it is delivered with the
                    // finishing activity.
                    setResult(108);
                    finish();
                } else {
                    Toast.makeText(SetPayPasswordActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(SetPayPasswordActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                btn_confirm.setEnabled(true);
            }
        });
    }
}
