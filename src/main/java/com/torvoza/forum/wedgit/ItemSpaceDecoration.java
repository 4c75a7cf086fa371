/*
 * Adds space above the first item only; all other items get no offset.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距（单位 px，按屏宽 1080 设计稿换算）
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemSpaceDecoration(Context context, float space) {
        // Design pixels are scaled by screen width over 1080 and truncated, so 30 on a 720 px
        // screen gives 20.
        this.space = (int) (space * context.getResources().getDisplayMetrics().widthPixels / 1080f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
