package com.torvoza.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.s;
import android.support.v4.app.v;

import com.torvoza.forum.fragment.pai.PaiListFragment2;
import com.qianfan.DisplayRules;

/**
 * 按显示规则生成 PaiListFragment2 页面
 */
public class PaiPagerAdapter extends v{

    public PaiPagerAdapter(s fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        return createPageFragment(position);
    }

    public PaiListFragment2 createPageFragment(int position) {
        PaiListFragment2 fragment = new PaiListFragment2(position,0);
        return fragment;
    }

    // 每页 20 条，向上取整得到页数
    @Override
    public int b() {
        return (DisplayRules.getAllByType(0).size()-1+20)/20;
    }
}
