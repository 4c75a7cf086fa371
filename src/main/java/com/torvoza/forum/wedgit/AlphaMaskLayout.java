/*
 * RelativeLayout subtype with only the attribute constructor, so it can be inflated from XML but
 * not created in code from a Context alone.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 版块页顶部的遮罩层
 */
public class AlphaMaskLayout extends RelativeLayout {

    public AlphaMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
