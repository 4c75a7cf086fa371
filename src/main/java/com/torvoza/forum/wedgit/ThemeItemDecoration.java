/*
 * Gives every item in the list a gap of space pixels on its right and bottom, the last item
 * included; left and top stay 0.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 主题分类标签之间的间距
 */
public class ThemeItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public ThemeItemDecoration(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }
}
