/* Stand-in for ru.noties scrollable (not served by any registry): a FrameLayout whose content scrolls up by at
 * most maxScrollY (the header leaves the screen) before the inner list scrolls; scrolling back down, the header
 * returns once the inner list (asked through the CanScrollVerticallyDelegate) is at its top. The content is
 * measured maxScrollY taller so that it fills the layout when fully scrolled. With the layout attributes
 * scrollable_autoMaxScroll and scrollable_autoMaxScrollViewId, maxScrollY is the measured height of that view. */
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ScrollableLayout extends FrameLayout {
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnScrollChangedListener onScrollChangedListener;
    private View draggableView;
    private int maxScrollY;
    private int autoMaxScrollViewId;
    private final int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        boolean autoMaxScroll = false;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("scrollable_autoMaxScroll".equals(attrs.getAttributeName(i))) {
                autoMaxScroll = attrs.getAttributeBooleanValue(i, false);
            } else if ("scrollable_autoMaxScrollViewId".equals(attrs.getAttributeName(i))) {
                autoMaxScrollViewId = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (!autoMaxScroll) {
            autoMaxScrollViewId = 0;
        }
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    /** 拖动这个View时总是滚动整个布局 */
    public void setDraggableView(View view) {
        this.draggableView = view;
    }

    public void setMaxScrollY(int maxScrollY) {
        if (Math.max(0, maxScrollY) == this.maxScrollY) {
            return; // 不变时不重新布局（PaiTagActivity 每次绘制前都设一次）
        }
        this.maxScrollY = Math.max(0, maxScrollY);
        if (getScrollY() > this.maxScrollY) {
            scrollTo(0, this.maxScrollY);
        }
        requestLayout();
    }

    public int getMaxScrollY() {
        return maxScrollY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View autoMaxScrollView = autoMaxScrollViewId == 0 ? null : findViewById(autoMaxScrollViewId);
        if (autoMaxScrollView != null) {
            maxScrollY = autoMaxScrollView.getMeasuredHeight();
            if (getScrollY() > maxScrollY) {
                scrollTo(0, maxScrollY);
            }
        }
        if (maxScrollY > 0 && getChildCount() > 0) {
            View child = getChildAt(0);
            int height = getMeasuredHeight() + maxScrollY;
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(maxScrollY, y)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(t, oldt, maxScrollY);
        }
    }

    private boolean contentCanScroll(int direction) {
        return canScrollVerticallyDelegate != null && canScrollVerticallyDelegate.canScrollVertically(direction);
    }

    private boolean isOnDraggable(MotionEvent ev) {
        if (draggableView == null) {
            return false;
        }
        int[] here = new int[2];
        int[] there = new int[2];
        getLocationOnScreen(here);
        draggableView.getLocationOnScreen(there);
        float y = here[1] + ev.getY();
        return y >= there[1] && y <= there[1] + draggableView.getHeight();
    }

    /** 这次拖动（dy>0 手指上移）是否由本布局来滚动 */
    private boolean shouldScroll(float dy, MotionEvent ev) {
        int y = getScrollY();
        if (dy > 0) {
            return y < maxScrollY;
        }
        return y > 0 && (isOnDraggable(ev) || !contentCanScroll(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - ev.getY();
                if (Math.abs(dy) > touchSlop && shouldScroll(dy, ev)) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return maxScrollY > 0;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                if (dragging || shouldScroll(dy, ev)) {
                    dragging = true;
                    scrollTo(0, (int) (getScrollY() + dy));
                }
                return true;
            // On release or cancel this stub just stops scrolling where the finger left off, with
            // no fling, unlike the ru.noties Scrollable library, which keeps scrolling the header
            // with the speed of the fling.
            default:
                dragging = false;
                return super.onTouchEvent(ev);
        }
    }
}
