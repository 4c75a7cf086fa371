/*
 * Builds a horizontal search bar in code: a back label, an input field that stretches across the
 * row, and a search label. Both the keyboard action and a tap on the search label go through
 * search(). search() trims the text and passes it to the single listener set with
 * setOnSearchListener. Empty input or a missing listener means nothing happens.
 */
package com.torvoza.forum.wedgit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索栏：返回、输入框、搜索按钮
 */
public class SearchForumBar extends LinearLayout {
    private EditText editText;
    private OnSearchListener searchListener;

    public SearchForumBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the back label
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        addView(back);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("搜索帖子");
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // actionId and event are ignored, so any editor action starts a search, including Enter
        // from a hardware keyboard; returning true consumes the action.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        // A width of 0 with weight 1 gives the field all the space left after the two labels.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView searchButton = new TextView(context);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        addView(searchButton);
    }

    private void search() {
        String keyword = editText.getText().toString().trim();
        // Input such as "  " has length 0 after trim and is dropped.
        if (searchListener != null && keyword.length() > 0) {
            searchListener.onSearch(keyword);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public interface OnSearchListener {
        void onSearch(String keyword);
    }
}
