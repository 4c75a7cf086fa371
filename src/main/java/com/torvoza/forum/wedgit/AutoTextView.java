/*
 * TextSwitcher preset with its two TextView children, so text can be switched without supplying a
 * ViewFactory.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * 上下滚动切换文字的 TextView（首页热点）
 */
public class AutoTextView extends TextSwitcher {

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewSwitcher holds at most two children, so calling setFactory on this view would try
        // to add a third child and throw.
        addView(new TextView(context));
        addView(new TextView(context));
    }
}
