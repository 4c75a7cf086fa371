/*
 * Loads the chat notification settings and shows them in a RecyclerView through
 * SettingEMChatAdapter. Views are looked up with findViewById rather than through a binding class.
 * loadSettings first shows the loading view. It then either hands the returned items to the
 * adapter, shows the server's text for a non-zero ret, or switches to a failed state whose click
 * runs the same load again.
 */
package com.torvoza.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Setting.adapter.SettingEMChatAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.my.SettingEMChatEntity;
import com.torvoza.forum.request.EntityRequest;

/**
 * 聊天消息设置：各类消息是否提醒（开关由 SettingEMChatAdapter 提交）
 */
public class SettingEMChatActivity extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private RecyclerView recyclerView;

    private SettingEMChatAdapter adapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_emchat);
        // The toolbar id here is tool_bar, unlike the toolbar id bound in the other settings
        // screens.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new SettingEMChatAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadSettings();
    }

    private void loadSettings() {
        loadingView.showLoading(false);
        // The activity's class name is passed as the first argument. A successful response appends
        // its data to the adapter rather than replacing existing items.
        new EntityRequest<SettingEMChatEntity>().requestEMChatSetting(getClass().getName(), new ResponseCallback<SettingEMChatEntity>() {
            @Override
            public void onResponse(SettingEMChatEntity response) {
                super.onResponse(response);
                loadingView.dismissLoadingView();
                // The loading view is dismissed before ret is checked, so a non-zero ret leaves an
                // empty list with only a toast and no retry.
                if (response.getRet() == 0) {
                    adapter.addItems(response.getData());
                } else {
                    Toast.makeText(SettingEMChatActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                super.onError(request, e);
                // On failure the loading view stays up in its failed state. Tapping it calls
                // loadSettings again, which shows loading first, so retries can repeat any number
                // of times.
                loadingView.showFailed();
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSettings();
                    }
                });
            }
        });
    }
}
