/*
 * A SwipeRefreshLayout with the code and XML constructors only, each forwarding to the parent
 * without added behaviour.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** 下拉刷新布局 */
public class QFSwipeRefreshLayout extends SwipeRefreshLayout {

    public QFSwipeRefreshLayout(Context context) {
        super(context);
    }

    public QFSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
