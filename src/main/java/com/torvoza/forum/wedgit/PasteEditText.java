/*
 * An EditText with only the XML-inflation constructor, forwarding its arguments unchanged.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框
 */
public class PasteEditText extends EditText {

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
