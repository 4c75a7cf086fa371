/*
 * Draws one dot per ViewPager page, with the current page dark grey and the others light grey,
 * centred in the view. It listens to one pager at a time and redraws when that pager selects a
 * page.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器
 */
public class CircleIndicator extends View {
    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Dot size and gap scale with screen density: a 3 dp radius and an 8 dp gap.
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Detaches from the previous pager so it no longer triggers redraws of this view.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // An adapter with zero or one page draws nothing.
        if (count <= 1) {
            return;
        }
        // The modulo keeps the highlight within the dot range if the current item index is at or
        // above the adapter count.
        int current = viewPager.getCurrentItem() % count;
        float step = radius * 2 + spacing;
        // Centres the row, whose width is count dots plus count minus one gaps. At density 2 with
        // 3 pages in a 200 px view, radius is 6, step is 28 and the row width is 68, so the dot
        // centres fall at 72, 100 and 128.
        float startX = (getWidth() - (count * step - spacing)) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(startX + i * step, cy, radius, paint);
        }
    }
}
