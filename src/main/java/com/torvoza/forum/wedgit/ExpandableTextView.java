/*
 * Binds text into a child expandable_text view and limits it to six lines while collapsed; a child
 * expand_collapse view flips that state when clicked. setText and its two aliases take a shared
 * SparseBooleanArray and the item position, read the stored state for that position and write back
 * each toggle. This lets a reused list row restore the right state. The child views are looked up
 * lazily, on inflate or on first use.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoza.forum.R;

/**
 * 可展开的长文本：子视图 expandable_text 显示文字，expand_collapse 切换“全文/收起”，
 * 展开状态按列表位置记在 SparseBooleanArray 里
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 6;
    private TextView textView;
    private TextView toggleView;
    private SparseBooleanArray states;
    private int position;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        if (textView == null) {
            textView = (TextView) findViewById(R.id.expandable_text);
            toggleView = (TextView) findViewById(R.id.expand_collapse);
            if (toggleView != null) {
                toggleView.setOnClickListener(this);
            }
        }
    }

    public CharSequence getText() {
        findViews();
        return textView == null ? "" : textView.getText();
    }

    public void setText(CharSequence text, SparseBooleanArray states, int position) {
        findViews();
        this.states = states;
        this.position = position;
        // A missing map and a missing entry both mean collapsed, because the lookup defaults to
        // true.
        collapsed = states == null || states.get(position, true);
        textView.setText(text);
        apply();
    }

    public void setExpandableText(CharSequence text, SparseBooleanArray states, int position) {
        setText(text, states, position);
    }

    public void bindContent(CharSequence text, SparseBooleanArray states, int position) {
        setText(text, states, position);
    }

    private void apply() {
        // Expanded means no line limit at all, through Integer.MAX_VALUE.
        textView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        if (toggleView != null) {
            toggleView.setText(collapsed ? "全文" : "收起");
            CharSequence text = textView.getText();
            // The toggle shows only for text longer than 120 characters or with more than six
            // newline-separated lines; lines created by wrapping are not counted.
            toggleView.setVisibility(text.length() > 120 || countLines(text) > MAX_COLLAPSED_LINES ? VISIBLE : GONE);
        }
    }

    private static int countLines(CharSequence text) {
        // Counts newlines plus one: text with two newlines gives 3, and an empty string gives 1.
        int lines = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines++;
            }
        }
        return lines;
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (states != null) {
            states.put(position, collapsed);
        }
        apply();
    }
}
