/*
 * Shows the signed-in user's name and phone, and links to the bind-phone and change-password
 * screens. The text is filled in onResume rather than init, so returning from either linked screen
 * shows the values MyApplication holds at that moment.
 */
package com.torvoza.forum.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.BindPhoneActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.UserDataEntity;

/**
 * 账号与安全：当前账号、绑定手机、修改密码
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.rl_bind_phone)
    RelativeLayout rl_bind_phone;
    @BindView(R.id.rl_change_password)
    RelativeLayout rl_change_password;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_account);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(this);
        rl_bind_phone.setOnClickListener(this);
        rl_change_password.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no user data is held, both text views keep whatever they showed before.
        UserDataEntity user = MyApplication.getInstance().getUserDataEntity();
        if (user != null) {
            tv_username.setText(user.getUsername());
            tv_phone.setText(user.getPhone());
        }
    }

    /**
     * One listener serves all three rows; any id not listed in the switch is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_bind_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.rl_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
        }
    }
}
