/*
 * A ScrollView with only the XML-inflation constructor, which passes its arguments straight to the
 * parent.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 发帖页的根滚动布局
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
