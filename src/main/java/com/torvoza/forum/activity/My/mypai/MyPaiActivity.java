/*
 * Hosts two tabs of the user's pai lists in a ViewPager linked to a TabLayout; both the rl_finish
 * control and the back key finish the activity. initData sets the content view and binds the views
 * before clearCurrentActivity builds the pager, because that method uses the bound fields.
 */
package com.torvoza.forum.activity.My.mypai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.adapter.MyPaiPagerAdapter;
import com.torvoza.forum.base.BaseActivity;

/**
 * 我的拍单
 */
public class MyPaiActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;//返回键
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private MyPaiPagerAdapter pagerAdapter;
    /**
     * The array is static, so the title written into slot 0 in initData stays in place for every
     * later instance of this class.
     */
    private static String[] tabTitles = {"我的", "我回复的"};

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_pai);
        ButterKnife.bind(this);//视图注解有效
        setSlidrCanBack();
        tabTitles[0] = this.getString(R.string.pai_name);//第一个标签的标题
        clearCurrentActivity();
    }

    /**
     * 初始化ViewPager与TabLayout
     */
    private void clearCurrentActivity() {
        // 设置ViewPager
        pagerAdapter = new MyPaiPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);//设置Adapter
        // A limit of 2 keeps both pages alive, so switching between the two tabs does not rebuild
        // either fragment.
        viewpager.setOffscreenPageLimit(2);
        // 将tabLayout与ViewPager连结起来
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);//这个是设置TabLayout模式
        mTabLayout.setupWithViewPager(viewpager);//这个是连结关键部分
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);//连结关键部分
        rl_finish.setOnClickListener(new View.OnClickListener() {//返回键
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, the same way the rl_finish click does.
        finish();
    }
}
