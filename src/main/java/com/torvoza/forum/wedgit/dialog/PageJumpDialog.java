/*
 * Inflates a page-number input and exposes its input field, current-page label, confirm view and
 * cancel view. No click listeners are set here, so the caller must wire both buttons, including
 * closing on cancel, and must parse and range-check the entered page.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvoza.forum.R;

/**
 * 帖子跳页：输入页码
 */
public class PageJumpDialog extends Dialog {
    private EditText pageInput;
    private TextView currentPageLabel;
    private View confirmView;
    private View cancelView;

    public PageJumpDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_page_jump, null, false);
        setContentView(view);
        pageInput = (EditText) view.findViewById(R.id.et_page);
        currentPageLabel = (TextView) view.findViewById(R.id.tv_current_page);
        confirmView = view.findViewById(R.id.tv_confirm);
        cancelView = view.findViewById(R.id.tv_cancel);
    }

    public EditText getPageInput() {
        return pageInput;
    }

    public TextView getCurrentPageLabel() {
        return currentPageLabel;
    }

    /**
     * Returned as a plain View because only click handling is needed on it.
     */
    public View getConfirmView() {
        return confirmView;
    }

    public View getCancelView() {
        return cancelView;
    }
}
