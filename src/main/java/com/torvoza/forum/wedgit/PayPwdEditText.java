/*
 * Wraps a single numeric password EditText in a LinearLayout and passes the whole text to a
 * listener once it reaches the set password length. initStyle sets that length and caps input to
 * it with a length filter. Until initStyle is called, the length defaults to 6 and input is not
 * capped. clearText and refresh act on the inner field, which getEditText also exposes directly.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torvoza.forum.R;

/**
 * 支付密码输入框：输满位数后回调
 */
public class PayPwdEditText extends LinearLayout {

    public interface OnTextFinishListener {
        void onTextFinish(String password);
    }

    private EditText editText;
    /**
     * Finish length checked by the text watcher; changed only through initStyle.
     */
    private int pwdLength = 6;
    private OnTextFinishListener listener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // Number class with the password variation gives a digit keyboard and masks what is typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setGravity(Gravity.CENTER);
        editText.setHint(R.string.pay_password_title);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly pwdLength characters, so deleting one
                // digit and retyping it calls the listener again.
                if (s.length() == pwdLength && listener != null) {
                    listener.onTextFinish(s.toString());
                }
            }
        });
    }

    /**
     * pwdColor must be a color resource id rather than a color value, because it is resolved
     * through getResources().getColor.
     */
    public void initStyle(int bgResId, int pwdLength, float splitLineWidth, int splitLineColor, int pwdColor, int pwdSize) {
        this.pwdLength = pwdLength;
        editText.setBackgroundResource(bgResId);
        editText.setTextColor(getResources().getColor(pwdColor));
        // Replaces any existing filters. The cap stops the text at pwdLength, so the finish check
        // cannot be skipped by typing past it.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
    }

    public EditText getEditText() {
        return editText;
    }

    public void refresh() {
        // Moves the cursor to the end of the current text.
        editText.setSelection(editText.getText().length());
    }

    public void clearText() {
        // Setting empty text runs the watcher with length 0, which reaches the finish check only
        // if pwdLength is 0.
        editText.setText("");
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }
}
