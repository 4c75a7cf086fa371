/*
 * A ScrollView that calls a listener each time a scroll change leaves the bottom edge of its first
 * child inside the visible area.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚到底部时通知的ScrollView
 */
public class CustomScrollView extends ScrollView {
    private OnScrollToBottomListener bottomListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The bottom test is scroll offset plus viewport height reaching the child's height, for
        // example 1200 + 800 >= 2000. It fires on every scroll change at that point, not just
        // once.
        if (bottomListener != null && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            bottomListener.onScrollToBottom(true);
        }
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.bottomListener = listener;
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);
    }
}
