/*
 * A ViewPager with only the XML-inflation constructor, forwarding its arguments unchanged.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 分页容器
 */
public class PaiViewPager extends ViewPager {

    public PaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
