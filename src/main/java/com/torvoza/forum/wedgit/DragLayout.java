/*
 * A two-pane sliding layout driven by ViewDragHelper. The first child is a menu measured to 70% of
 * the width; the last child is the main view, which is dragged or animated between left 0 and that
 * range. Drag callbacks store the main view's left edge in mainLeft, onLayout reapplies it, and
 * dispatchDrag turns it into listener calls. Animated moves advance frame by frame through
 * computeScroll.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子View是左侧菜单，第二个是主界面，主界面可向右拖开
 */
public class DragLayout extends FrameLayout {

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    private ViewDragHelper dragHelper;
    private DragListener dragListener;
    private boolean isCanDrag = true;
    private boolean opened = false;
    private int range;
    private int mainLeft;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the main view, the last child, can be grabbed, and only while dragging is
                // enabled.
                return isCanDrag && child == getMainView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the main view between closed (0) and fully open (range).
                return Math.max(0, Math.min(left, range));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
                dispatchDrag();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any rightward velocity opens. A release with no velocity opens once past 30% of
                // range, for example left 250 with range 756, since 250 is more than 226.8. Any
                // leftward velocity closes.
                if (xvel > 0 || (xvel == 0 && mainLeft > range * 0.3f)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    private View getMainView() {
        return getChildAt(getChildCount() - 1);
    }

    /** 左侧菜单只占主界面拖开后露出的宽度 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The range is 70% of the measured width, truncated, so 1080 px gives 756.
        range = (int) (getMeasuredWidth() * 0.7f);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(range, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places every child as usual; the main view is then moved to mainLeft, so a
        // relayout does not snap it back to 0.
        super.onLayout(changed, left, top, right, bottom);
        View main = getMainView();
        if (main != null) {
            main.layout(mainLeft, 0, mainLeft + main.getMeasuredWidth(), main.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanDrag && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isCanDrag) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture flowing to the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void dispatchDrag() {
        if (dragListener == null) {
            return;
        }
        // The percent runs from 0 to 1 of range and is guarded against range 0 before the first
        // measure.
        float percent = range == 0 ? 0 : mainLeft / (float) range;
        dragListener.onDrag(percent);
        // opened makes onOpen and onClose fire once per edge reached, not on every drag step. It
        // is only updated while a listener is set.
        if (mainLeft == range && !opened) {
            opened = true;
            dragListener.onOpen();
        } else if (mainLeft == 0 && opened) {
            opened = false;
            dragListener.onClose();
        }
    }

    public void open() {
        moveTo(range);
    }

    public void close() {
        moveTo(0);
    }

    private void moveTo(int left) {
        View main = getMainView();
        if (main == null) {
            return;
        }
        // smoothSlideViewTo returns true when an animation is needed. Otherwise the position is
        // applied directly and reported at once.
        if (dragHelper.smoothSlideViewTo(main, left, 0)) {
            postInvalidateOnAnimation();
        } else {
            mainLeft = left;
            requestLayout();
            dispatchDrag();
        }
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setIsCanDrag(boolean isCanDrag) {
        this.isCanDrag = isCanDrag;
    }
}
