/*
 * Shows the About page: the toolbar's back row closes the activity, and two text views are filled
 * with the app name and the version name taken from string resources. Views are injected by
 * ButterKnife before any of them is used.
 */
package com.torvoza.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.util.AppUtil;

/**
 * 关于我们：应用名与版本号
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_app_name)
    TextView tv_app_name;
    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        // Enables the swipe-back gesture provided by BaseActivity, so the page can also be left by
        // swiping as well as by the back row.
        setSlidrCanBack();
        // Zero insets let the custom toolbar layout start at the left edge instead of leaving the
        // default content gap.
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_app_name.setText(R.string.app_name);
        // The version label is the versionName string resource with a literal "V" prefix.
        tv_version.setText("V" + AppUtil.getString(R.string.versionName));
    }
}
