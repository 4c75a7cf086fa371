/*
 * A Switch that passes each checked change, whether from a tap or from setChecked, to one
 * OnToggleChangedListener as a plain boolean.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * 开关按钮
 */
public class ToggleButton extends Switch {

    public interface OnToggleChangedListener {
        void onToggle(boolean on);
    }

    private OnToggleChangedListener listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This switch uses the change-listener slot itself, so an outside call to
        // setOnCheckedChangeListener would replace it and stop the onToggle calls.
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made before a listener is set are not reported.
                if (listener != null) {
                    listener.onToggle(isChecked);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    /**
     * setToggleOn and toggleOn both just call setChecked(true), so both fire onToggle when the
     * state really changes; the Off pair does the same with false.
     */
    public void setToggleOn() {
        setChecked(true);
    }

    public void setToggleOff() {
        setChecked(false);
    }

    public void toggleOn() {
        setChecked(true);
    }

    public void toggleOff() {
        setChecked(false);
    }
}
