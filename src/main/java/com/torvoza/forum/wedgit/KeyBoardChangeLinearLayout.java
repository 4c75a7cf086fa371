/*
 * A LinearLayout that adds nothing to its parent class; its single constructor hands the context
 * and XML attributes straight to LinearLayout.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天页根布局（软键盘弹出时随之改变高度）
 */
public class KeyBoardChangeLinearLayout extends LinearLayout {

    public KeyBoardChangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
