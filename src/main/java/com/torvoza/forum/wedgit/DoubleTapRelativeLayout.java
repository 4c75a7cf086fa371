/*
 * A RelativeLayout that feeds its own touch events to a GestureDetector and passes itself to a
 * listener on each double tap.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 能响应双击的标题栏布局（双击回到顶部）
 */
public class DoubleTapRelativeLayout extends RelativeLayout {
    private DoubleTapListener doubleTapListener;
    private GestureDetector detector;

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming to this view, which
                // the detector needs in order to see a second tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) {
                    doubleTapListener.onDoubleTap(DoubleTapRelativeLayout.this);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the detector's result is returned and super.onTouchEvent is not called, so the
        // layout's usual click and press handling does not run here.
        return detector.onTouchEvent(event);
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public interface DoubleTapListener {
        void onDoubleTap(android.view.View v);
    }
}
