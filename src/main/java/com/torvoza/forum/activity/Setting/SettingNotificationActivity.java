/*
 * Lets the user turn notification vibration and sound on or off, and keeps several stores in step.
 * init inflates the layout and binds the views. initView then fetches the chat options and the
 * model and wires the listeners, and initToggleState sets each toggle from the flags stored in
 * MyApplication. Each toggle change writes the same value to MyApplication, to the cached chat
 * options (which are then passed back to EMChatManager) and to the ChatSdkManager model. The
 * finish row and the back key both just close the activity.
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
import com.torvoza.forum.easemob.ChatHelper;
import com.torvoza.forum.easemob.applib.controller.ChatSdkManager;
import com.torvoza.forum.wedgit.ToggleButton;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

public class SettingNotificationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_umeng_push_sock_togglebutton)
    ToggleButton btn_umeng_sock;
    @BindView(R.id.setting_umeng_sound_togglebutton)
    ToggleButton btn_umeng_sound;

    /**
     * The toggle listeners change this cached object and then hand it back through setChatOptions,
     * so it must be assigned before any toggle can fire.
     */
    private EMChatOptions chatOptions;
    /**
     * The model is cast to ChatHelper, so a model of any other type raises ClassCastException
     * here.
     */
    private ChatHelper chatHelper;

    @Override
    protected void setUp() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks each required view
        // up in the inflated content and fails if it is absent.
        setContentView(R.layout.activity_setting_notification);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        initToggleState();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        // Zero insets let the toolbar's own layout reach both edges, and the default title is
        // hidden because the layout shows its own.
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Fetched before setListener is called below, so the listeners never see a null
        // chatOptions.
        chatOptions = EMChatManager.getInstance().getChatOptions();
        chatHelper = (ChatHelper) ChatSdkManager.getInstance().getModel();
        setListener();
    }

    private void setListener() {
        rl_finish.setOnClickListener(this);
        btn_umeng_sock.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {

            @Override
            public void onToggle(boolean on) {
                // Both branches write the same value to all three stores in the same order;
                // switching off, for example, writes false to the application flag, the chat
                // options and the model.
                if (on) {
                    MyApplication.getInstance().enableNotificationVibrate(true);
                    chatOptions.setNoticedByVibrate(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    ChatSdkManager.getInstance().getModel().setVibrateEnabled(true);
                } else {
                    MyApplication.getInstance().enableNotificationVibrate(false);
                    chatOptions.setNoticedByVibrate(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    ChatSdkManager.getInstance().getModel().setVibrateEnabled(false);
                }
            }
        });

        btn_umeng_sound.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {

            @Override
            public void onToggle(boolean on) {
                // Mirrors the vibrate listener but for sound: on=true enables sound in
                // MyApplication, in the chat options and in the model.
                if (on) {
                    MyApplication.getInstance().enableNotificationSound(true);
                    chatOptions.setNoticeBySound(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    ChatSdkManager.getInstance().getModel().setSoundEnabled(true);
                } else {
                    MyApplication.getInstance().enableNotificationSound(false);
                    chatOptions.setNoticeBySound(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    ChatSdkManager.getInstance().getModel().setSoundEnabled(false);
                }
            }
        });
    }

    /**
     * Only the MyApplication flags decide how the toggles look on open, so they must be kept in
     * step with the chat options by the listeners above.
     */
    private void initToggleState() {
        if (MyApplication.getInstance().isNotificaitonVibrateEnable())
            btn_umeng_sock.setToggleOn();
        else
            btn_umeng_sock.setToggleOff();

        if (MyApplication.getInstance().isNotificaitonSoundEnable())
            btn_umeng_sound.setToggleOn();
        else
            btn_umeng_sound.setToggleOff();
    }

    @Override
    public void onClick(View v) {
        // Only rl_finish is registered with this listener, so any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishes directly instead of calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
