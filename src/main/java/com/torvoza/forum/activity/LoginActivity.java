/*
 * Hosts password and SMS login pages in a view pager with tabs, and reacts to login events posted
 * on the application bus. The bus registration in initData is paired with unregistration in
 * onDestroy; while registered, a LoginEvent closes the screen and an SmsLoginEvent switches to the
 * SMS page. The activity is removed from ActivityCollector during init and on destroy, and added
 * on every resume.
 */
package com.torvoza.forum.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.adapter.LoginPagerAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.SmsLoginEvent;
import com.torvoza.forum.util.ActivityCollector;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.wedgit.PaiViewPager;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tl_tab)
    TabLayout tl_tab;
    @BindView(R.id.vp_content)
    PaiViewPager vp_content;
    private LoginPagerAdapter adapter;
    /**
     * Tab order follows this array; SmsLoginEvent selects index 1, the second title.
     */
    private String[] titles = new String[]{"密码登录", "短信快捷登录"};

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        ActivityCollector.getInstance().removeActivity(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the onEvent methods below only receive
        // events while the activity exists.
        MyApplication.getBus().register(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        // A limit of 2 keeps both login pages in memory, so switching tabs does not recreate their
        // fragments.
        vp_content.setOffscreenPageLimit(2);
        adapter = new LoginPagerAdapter(getSupportFragmentManager(), titles);
        vp_content.setAdapter(adapter);
        tl_tab.setupWithViewPager(vp_content);
        tl_tab.setTabsFromPagerAdapter(adapter);
        rl_finish.setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.applyStatusBarStyle(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        ActivityCollector.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityCollector.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The bus picks onEvent overloads by event type; a LoginEvent closes this screen.
     */
    public void onEvent(LoginEvent event) {
        finish();
    }

    public void onEvent(SmsLoginEvent event) {
        vp_content.setCurrentItem(1);
    }
}
