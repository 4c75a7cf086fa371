/*
 * EditText that shows a clear icon at its right edge while it is enabled and holds text, and
 * empties itself when that icon is tapped. A text watcher keeps the icon in step with the content,
 * and the touch handler detects taps inside the icon's area and notifies an optional listener.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右侧带清除图标的输入框
 */
public class ClearableEditText extends EditText {
    private OnClearClickListener clearListener;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") below, so clearing the text
                // also removes the icon.
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable clear = isEnabled() && length() > 0 ? getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel) : null;
        if (clear != null) {
            clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        }
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], clear, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawables()[2];
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
            if (clearListener != null) {
                clearListener.onClick();
            }
            // Consuming the release keeps it from also reaching EditText's own touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnClickClearListener(OnClearClickListener listener) {
        this.clearListener = listener;
    }

    public interface OnClearClickListener {
        void onClick();
    }
}
