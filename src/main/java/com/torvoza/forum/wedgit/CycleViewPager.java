/*
 * Adds no behaviour of its own; auto-paging, its start and stop calls and the detach handling all
 * come from CyclePaiViewPager.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页顶部轮播图
 */
public class CycleViewPager extends CyclePaiViewPager {

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
