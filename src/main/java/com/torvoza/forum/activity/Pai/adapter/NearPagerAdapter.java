/*
 * Supplies a ViewPager with nearby pages: the people list at position 0 and the dynamic feed at
 * position 1. Each fragment is created on first request and cached in a field. The page count and
 * titles come from the titles array. destroyItem removes a released fragment from its
 * FragmentManager, so getItem supplies it again later.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.torvoza.forum.base.LazyLoadFragment;
import com.torvoza.forum.fragment.pai.PaiNearDynamicFragment;
import com.torvoza.forum.fragment.pai.PaiNearPersonFragment;

public class NearPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private PaiNearPersonFragment personFragment;//附近的人
    private PaiNearDynamicFragment dynamicFragment;//附近动态

    public NearPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Positions 0 and 1 each get their own lazily created fragment; any other position returns
        // the people-list fragment.
        LazyLoadFragment fragment = null;
        switch (position) {
            case 0:
                if (personFragment == null) {
                    personFragment = new PaiNearPersonFragment();
                }
                fragment = personFragment;
                break;
            case 1:
                if (dynamicFragment == null) {
                    dynamicFragment = new PaiNearDynamicFragment();
                }
                fragment = dynamicFragment;
                break;
            default:
                if (personFragment == null) {
                    personFragment = new PaiNearPersonFragment();
                }
                fragment = personFragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so its length sets how many pages the pager
        // asks for.
        return titles.length;
    }

    // 销毁页面时同时移除对应的Fragment
    @Override
    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
        // The base class detaches the fragment; the extra transaction then removes it, so the
        // manager keeps no copy under this page's tag.
        super.destroyItem(paramViewGroup, paramInt, paramObject);
        FragmentTransaction localFragmentTransaction = ((android.support.v4.app.Fragment) paramObject).getFragmentManager().beginTransaction();
        localFragmentTransaction.remove((android.support.v4.app.Fragment) paramObject);
        localFragmentTransaction.commit();
    }
}
