/*
 * A RelativeLayout whose height is always forced to its width times a ratio, 0.5 by default.
 * setRatio stores the new ratio and requests a fresh layout so the change takes effect at once.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 宽高比固定的 RelativeLayout（首页轮播图容器，高 = 宽 * 比例）
 */
public class QfRelativeLayout extends RelativeLayout {
    private float ratio = 0.5f;

    public QfRelativeLayout(Context context) {
        super(context);
    }

    public QfRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is replaced by an exact one, whatever the parent asked for; width 1080
        // with ratio 0.5 gives height 540. The width is taken from the spec size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY));
    }
}
