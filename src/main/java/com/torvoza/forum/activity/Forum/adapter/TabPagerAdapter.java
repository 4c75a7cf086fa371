/*
 * Shows a fixed list of prebuilt views as ViewPager pages with matching titles. The page count
 * comes from the titles, so both lists must be the same length and in the same order. Each page's
 * view is added when the page is created, used as its own key, matched by identity and removed
 * when the page is destroyed.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

    private List<View> pageViews;
    private List<String> titles;

    public TabPagerAdapter(List<View> pageViews, List<String> titles) {
        this.titles = titles;
        this.pageViews = pageViews;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // Pages are counted by titles, so every index below this must also exist in pageViews.
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(pageViews.get(position));

    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(pageViews.get(position),0);
        // Returns the view itself as the page key, which isViewFromObject matches by identity.
        return pageViews.get(position);
    }
}
