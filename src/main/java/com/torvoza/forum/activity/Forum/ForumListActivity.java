package com.torvoza.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.forum.ForumSortEvent;
import com.torvoza.forum.event.forum.ListScrollEvent;
import com.torvoza.forum.wedgit.AlphaMaskLayout;
import com.torvoza.forum.wedgit.DoubleTapRelativeLayout;

import butterknife.ButterKnife;

/**
 * 版块的帖子列表页
 */
public class ForumListActivity extends BaseActivity {
    TextView tv_forum_name;
    Toolbar toolbar;
    RelativeLayout rl_finish;
    ImageView imv_filter;
    ImageView imv_collect;
    TabLayout tabLayout;
    ViewPager viewPager;
    DoubleTapRelativeLayout rl_toolbar;
    LinearLayout ll_head_forum;
    SimpleDraweeView sdv_forum_icon;
    TextView tv_forum_head_name;
    TextView tv_follow_num;
    ImageButton btn_collect_plat;
    FloatingActionButton iv_publish;
    AlphaMaskLayout aml_layout;
    ImageView iv_forward;

    private String fid;
    private String fname;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_list);
        setSlidrCanBack();
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        fid = getIntent().getStringExtra("fid");
        fname = getIntent().getStringExtra("FNAME");
        tv_forum_name.setText(fname);
        tv_forum_head_name.setText(fname);

        final ForumListHotFragment fragment = new ForumListHotFragment();
        Bundle args = new Bundle();
        args.putString("fid", fid);
        fragment.setArguments(args);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragment;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.forum_list_all);
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_toolbar.setDoubleTapListener(new DoubleTapRelativeLayout.DoubleTapListener() {
            @Override
            public void onDoubleTap(View v) {
                fragment.scrollToTop();
            }
        });
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(ForumListActivity.this, SelectTypeActivity.class);
                    intent.putExtra("fid", fid);
                    intent.putExtra("fname", fname);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(ForumListActivity.this, LoginActivity.class));
                }
            }
        });
    }

    // 列表滚动时隐藏发帖按钮，停下后再显示
    public void onEvent(ListScrollEvent event) {
        if (event.getScrollState() == 0) {
            iv_publish.hide();
        } else {
            iv_publish.show();
        }
    }

    // 版块可以排序时才显示排序按钮
    public void onEvent(ForumSortEvent event) {
        imv_filter.setVisibility(event.getIsSort() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
