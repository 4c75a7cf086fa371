/*
 * A ListView that draws the adapter's section labels down a 20 dp strip at its right edge. While a
 * touch that started in that strip continues, it scrolls to the section under the finger. This
 * works only when the adapter is a SectionIndexer; otherwise sections() returns an empty array,
 * and drawing and touch fall back to plain ListView behaviour.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 右侧带字母索引条的列表：按住索引条滑动时跳到对应分组
 */
public class IndexableListView extends ListView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float indexWidth;
    private boolean indexing;
    private OnIndexTouchListener indexTouchListener;

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        indexWidth = 20 * density;
        paint.setColor(Color.GRAY);
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnIndexTouchListener(OnIndexTouchListener listener) {
        this.indexTouchListener = listener;
    }

    private Object[] sections() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            return sections == null ? new Object[0] : sections;
        }
        return new Object[0];
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = sections();
        if (sections.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            // Each label sits three-quarters of the way down its equal slot and is centred in the
            // strip. A height of 1300 with 26 sections gives slots of 50 and a first baseline at
            // 37.5.
            canvas.drawText(String.valueOf(sections[i]), getWidth() - indexWidth / 2, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = sections();
        // A gesture is captured only if it began inside the strip. After that, the indexing flag
        // keeps it here wherever the finger moves until the gesture ends.
        if (sections.length > 0 && (indexing || (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > getWidth() - indexWidth))) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    indexing = true;
                    if (indexTouchListener != null) {
                        indexTouchListener.onTouchStart();
                    }
                    // fall through
                case MotionEvent.ACTION_MOVE:
                    // Maps y to a slot and clamps the result for touches above or below the view:
                    // y 640 with height 1300 and 26 sections gives 12.8, so section 12.
                    int index = (int) (ev.getY() / getHeight() * sections.length);
                    index = Math.max(0, Math.min(sections.length - 1, index));
                    // The cast holds because sections() is non-empty only for a SectionIndexer
                    // adapter.
                    setSelection(((SectionIndexer) getAdapter()).getPositionForSection(index));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    indexing = false;
                    if (indexTouchListener != null) {
                        indexTouchListener.onTouchEnd();
                    }
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnIndexTouchListener {
        void onTouchStart();

        void onTouchEnd();
    }
}
