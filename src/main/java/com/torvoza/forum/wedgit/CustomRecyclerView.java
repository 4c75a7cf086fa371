/*
 * A RecyclerView that measures to the full height of its items so it can sit inside a scrolling
 * parent.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在滚动布局里的列表，高度随内容展开
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST spec with a very large size lets the list grow to fit all its content rather
        // than the parent's height; the shift by two bits keeps the size within the spec's size
        // field.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
