/*
 * Builds a row of equal-width text tabs, one per page of a ViewPager's adapter. It keeps the
 * selected tab in step with the pager both ways: tapping a tab sets the pager's current item, and
 * a page change marks the matching tab selected. setViewPager must be called first.
 * notifyDataSetChanged rebuilds the tabs from the adapter and needs calling again whenever the
 * pages change. A separate page-change listener set here receives every pager event after the
 * strip has handled it.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标题栏：每页一个标题，点击切换，选中页高亮
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private ViewPager pager;
    /**
     * Optional listener that gets every pager callback forwarded. It is read on each event, so it
     * may be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener delegate;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The listener is added rather than set, so listeners already on the pager keep working.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The highlight is updated before forwarding, so the delegate sees the strip
                // already in step.
                updateSelection(position);
                if (delegate != null) delegate.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) delegate.onPageScrollStateChanged(state);
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    public void notifyDataSetChanged() {
        // All tabs are cleared first, so a missing pager or adapter leaves the strip empty.
        removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share; four pages on a 1080 px strip
            // give 270 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the pager's current page right after a rebuild, since no page-selected event fires
        // for a page that is already current.
        updateSelection(pager.getCurrentItem());
    }

    private void updateSelection(int position) {
        // A position outside 0..childCount−1 leaves every tab unselected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
