/*
 * Screen listing the user's friends. It has a title, a back button and a ViewPager with two tabs,
 * follows and fans, linked to a TabLayout. initData sets the layout and binds the views before
 * building the pager. An intent extra named toFans opens the screen on the second tab.
 */
package com.torvoza.forum.activity.My.myFriends;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.adapter.MyFriendsPagerAdapter;
import com.torvoza.forum.base.BaseActivity;

public class MyFriendActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Tab order matters: index 1 is the tab that toFans selects.
     */
    private static String[] tabTitles = new String[]{"关注","粉丝"};
    private MyFriendsPagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_my_friend);
        // Binding must follow setContentView because it looks up views in the layout just set.
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();

    }

    private void clearCurrentActivity() {
        tv_title.setText("我的好友");

        pagerAdapter = new MyFriendsPagerAdapter(getSupportFragmentManager(),tabTitles);
        viewpager.setAdapter(pagerAdapter);
        // Keeps pages within two positions of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);

        // A missing extra defaults to false, so the screen stays on the first tab.
        if(getIntent().getBooleanExtra("toFans", false)){
            mTabLayout.getTabAt(1).select();
        }

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Back simply finishes this screen.
        finish();
    }

    @Override
    protected void initLayout() {

    }
}
