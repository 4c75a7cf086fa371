/*
 * An ImageView with a fixed heart icon. Once added to a parent, it moves in a straight line from a
 * start point to an end point while fading out over 1.5 seconds, then removes itself from that
 * parent. Callers set both points before startAnim(); points that are never set default to (0,0).
 */
package com.torvoza.forum.wedgit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvoza.forum.R;

/**
 * 点赞时飘起的爱心：从起点飘到终点并淡出，结束后移除自己
 */
public class LoveAnimView extends ImageView {
    private Point startPosition = new Point();
    private Point endPosition = new Point();

    public LoveAnimView(Context context) {
        super(context);
        setImageResource(R.mipmap.icon_like_small_pressed);
    }

    public void setStartPosition(Point startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(Point endPosition) {
        this.endPosition = endPosition;
    }

    public void startAnim() {
        AnimatorSet set = new AnimatorSet();
        // x and y are the view's position within its parent, so both points must be in the
        // parent's coordinates. Alpha falls from 1 to 0 over the same 1500 ms.
        set.playTogether(ObjectAnimator.ofFloat(this, "x", startPosition.x, endPosition.x),
                ObjectAnimator.ofFloat(this, "y", startPosition.y, endPosition.y),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
        set.setDuration(1500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The parent check covers a view that was removed, or never added, before the
                // animation ended.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(LoveAnimView.this);
                }
            }
        });
        set.start();
    }
}
