/*
 * Adds nothing to TextView beyond the two standard constructors; the second one lets it be
 * inflated from XML.
 */
package com.torvoza.forum.wedgit.labelLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单个标签
 */
public class SingleLabelTextView extends TextView {

    public SingleLabelTextView(Context context) {
        super(context);
    }

    public SingleLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
