/*
 * Supplies one PaiListFragment2 per page to a ViewPager, and FragmentStatePagerAdapter recreates
 * fragments as pages come back into view.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvoza.forum.fragment.pai.PaiListFragment2;
import com.qianfan.DisplayRules;

/**
 * 按显示规则生成 PaiListFragment2 页面
 */
public class PaiPagerAdapter extends FragmentStatePagerAdapter {

    public PaiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createPageFragment(position);
    }

    public PaiListFragment2 createPageFragment(int position) {
        PaiListFragment2 fragment = new PaiListFragment2(position,0);
        return fragment;
    }

    // 每页 20 条，向上取整得到页数
    @Override
    public int getCount() {
        // This is ceiling division of the type-0 rule count by 20. For example, 45 rules give
        // (44+20)/20 = 3 pages, 20 give 1, and 0 give 19/20 = 0.
        return (DisplayRules.getAllByType(0).size()-1+20)/20;
    }
}
