/*
 * Backs a PagerAdapter with a fixed list of ready-made views, one page each; the caller's list
 * reference is kept, so later changes to that list show through getCount.
 */
package com.torvoza.forum.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器，每页显示一个View
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the page view itself, so an identity comparison is enough.
        return view == object;
    }

    /**
     * 将某一个位置上的view添加到viewgroup中，并返回这个view
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    /**
     * 从viewgroup中移除某一个位置上的view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
