/*
 * A title-and-message prompt with two buttons, built on BaseDialog. It sets no listeners of its
 * own: the buttons do nothing, and do not close the dialog, until setButtons attaches the caller's
 * OnButtonClickListener. Both setters use views looked up in initViews, so they need it to have
 * run first.
 */
package com.torvoza.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseDialog;

/**
 * 前台收到友盟推送时的提示框
 */
public class UmengDialog extends BaseDialog {

    private TextView tv_title;
    private TextView tv_content;
    private Button btn_confirm;
    private Button btn_cancel;

    /**
     * Each callback receives the tapped button, and each callback decides whether to close the
     * dialog.
     */
    public interface OnButtonClickListener {
        void onConfirm(View view);

        void onCancel(View view);
    }

    public UmengDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_umeng;
    }

    @Override
    protected void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
    }

    public void setTitleAndContent(String title, String content) {
        tv_title.setText(title);
        tv_content.setText(content);
    }

    public void setButtons(String confirm, String cancel, final OnButtonClickListener listener) {
        // A null or empty label keeps the layout's text, so setButtons(null, "Later", l) renames
        // only the cancel button.
        if (confirm != null && confirm.length() > 0) {
            btn_confirm.setText(confirm);
        }
        if (cancel != null && cancel.length() > 0) {
            btn_cancel.setText(cancel);
        }
        // The listener is captured as given and called on every tap without a null check, so a
        // non-null listener is needed.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(v);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(v);
            }
        });
    }
}
