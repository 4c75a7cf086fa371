package com.torvoza.forum.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.fragment.my.LikeEachOtherFragment;
import com.torvoza.forum.fragment.my.LikeMeFragment;
import com.torvoza.forum.fragment.my.MeLikeFragment;

/**
 * 我的喜欢：互相喜欢、喜欢我的、我喜欢的三页
 */
public class MyLikeActiivty extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private final String[] titles = {"互相喜欢", "喜欢我的", "我喜欢的"};
    /**
     * These fragments are built during field initialisation, so getItem hands back the same
     * instance for a position rather than creating a new one.
     */
    private final Fragment[] fragments = {new LikeEachOtherFragment(), new LikeMeFragment(), new MeLikeFragment()};

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // With three pages, a limit of two keeps every page alive whichever tab is showing, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }
}
