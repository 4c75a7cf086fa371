/*
 * Button that drops to half opacity when made non-clickable.
 */
package com.torvoza.forum.wedgit.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 可点击时和不可点击时样式不同的按钮
 */
public class VariableStateButton extends Button {

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Only setClickable changes the alpha; setEnabled(false) leaves the button fully opaque.
        setAlpha(clickable ? 1.0f : 0.5f);
    }
}
