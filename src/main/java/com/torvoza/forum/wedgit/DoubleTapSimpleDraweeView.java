/*
 * A Fresco image view that runs its touch events through a GestureDetector and calls a no-argument
 * listener on a double tap, alongside its usual touch handling. Both setters write the same field,
 * because DoubleTapListener extends OnDoubleTapListener, so the last one called wins.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 能响应双击的标题图片（双击回到顶部）
 */
public class DoubleTapSimpleDraweeView extends SimpleDraweeView {
    private OnDoubleTapListener doubleTapListener;
    private GestureDetector detector;

    public DoubleTapSimpleDraweeView(Context context) {
        this(context, null);
    }

    public DoubleTapSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event lets the detector receive the events that
                // follow and recognise a double tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) {
                    doubleTapListener.onDoubleTap();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first so it sees every event even when super consumes it. The view
        // reports the event as handled if either one did.
        boolean handled = detector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    public interface DoubleTapListener extends OnDoubleTapListener {
    }
}
