/*
 * A TextView that starts hidden, appears with the text passed to showWarning, and hides itself
 * again 3000 ms later.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 表单上方的警告提示条，显示几秒后自动隐藏
 */
public class WarningView extends TextView {

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void showWarning(String text) {
        setText(text);
        setVisibility(View.VISIBLE);
        // Removing the pending hide first gives each new warning a full 3000 ms, even if an
        // earlier warning was about to disappear.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 3000);
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };
}
