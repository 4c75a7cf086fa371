/*
 * Shows one toggle for a video setting held by SettingsManager and broadcasts each change. init
 * sets the layout, binds the views, sets up the toolbar and listeners, and then sets the toggle
 * from the stored value. Every toggle change saves the new value and posts a SettingChangedEvent
 * carrying it on the application bus, so subscribers elsewhere can react without polling
 * SettingsManager.
 */
package com.torvoza.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.bus.SettingChangedEvent;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.ToggleButton;

public class SettingVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_video_togglebutton)
    ToggleButton btn_video;

    @Override
    protected void setUp() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_video);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initToolbar();
        setListener();
        initToggleState();
    }

    /**
     * SettingsManager is the only source for the initial state, so the toggle shows what was last
     * saved.
     */
    private void initToggleState() {
        if (SettingsManager.getInstance().isVideoSettingEnabled())
            btn_video.setToggleOn();
        else
            btn_video.setToggleOff();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // Zero insets let the custom toolbar layout reach both edges, and the default title is
        // hidden.
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setListener() {
        rl_finish.setOnClickListener(this);
        btn_video.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                // Saving comes before the post, so a subscriber that reads SettingsManager on the
                // event already sees the new value.
                SettingsManager.getInstance().setVideoSettingEnabled(on);
                SettingChangedEvent event = new SettingChangedEvent();
                event.setEnabled(on);
                MyApplication.getBus().post(event);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Finishes directly instead of calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
