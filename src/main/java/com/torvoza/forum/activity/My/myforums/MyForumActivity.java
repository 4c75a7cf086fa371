/*
 * Shows a screen titled "我的帖子" with two fixed tabs, taken from titles, over a ViewPager backed by
 * MyForumsPagerAdapter. initData inflates and binds the layout before clearCurrentActivity sets up
 * the pager and tabs. Both the rl_finish button and the back key close the activity.
 */
package com.torvoza.forum.activity.My.myforums;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.adapter.MyForumsPagerAdapter;
import com.torvoza.forum.base.BaseActivity;

/**
 * 我的帖子页
 */

public class MyForumActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    /**
     * Passed to the pager adapter, so the order of these entries is the order of the tabs and
     * pages.
     */
    private static String[] titles = new String[]{"发帖", "回帖"};

    private MyForumsPagerAdapter adapter;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_forum);
        ButterKnife.bind(this);

        setSlidrCanBack();

        //初始化页面
        clearCurrentActivity();
    }

    @Override
    protected void initLayout() {

    }

    /**
     * 初始化页面
     */
    private void clearCurrentActivity() {
        tv_title.setText("我的帖子");

        adapter = new MyForumsPagerAdapter(getSupportFragmentManager(), titles);
        viewpager.setAdapter(adapter);
        // A limit of 2 is at least the number of pages, so with two tabs neither page is destroyed
        // when the user switches between them.
        viewpager.setOffscreenPageLimit(2);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The tabs are linked to the pager first and then rebuilt from the adapter, so their
        // labels follow the adapter's page titles.
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(adapter);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 返回键！
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
