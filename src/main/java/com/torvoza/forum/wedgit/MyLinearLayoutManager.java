/*
 * A LinearLayoutManager subclass that adds no behaviour; its constructor forwards the orientation
 * and reverse-layout flag unchanged.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** 嵌在滚动容器里的列表用的 LinearLayoutManager */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
