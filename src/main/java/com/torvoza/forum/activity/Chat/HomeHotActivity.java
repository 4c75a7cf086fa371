/*
 * Hosts HomeHotFragment inside a simple page whose back row closes the activity.
 */
package com.torvoza.forum.activity.Chat;

import android.os.Bundle;
import android.view.View;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.fragment.chat.HomeHotFragment;

/**
 * 今日热点：消息页的热点通知打开，装着 HomeHotFragment
 */
public class HomeHotActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_hot_host);
        setSlidrCanBack();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the existing fragment, so adding only on a
        // fresh start avoids stacking a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, HomeHotFragment.newInstance()).commit();
        }
    }
}
