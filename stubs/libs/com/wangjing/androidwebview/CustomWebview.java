/* Stand-in for com.wangjing.androidwebview (not served by any registry): a system WebView that lets its
 * SwipeRefreshLayout pull to refresh only while the page is scrolled to the top. */
package com.wangjing.androidwebview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebview extends WebView {
    private SwipeRefreshLayout swipeRefreshLayout;

    public CustomWebview(Context context) {
        super(context);
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(getScrollY() == 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(t == 0);
        }
    }
}
