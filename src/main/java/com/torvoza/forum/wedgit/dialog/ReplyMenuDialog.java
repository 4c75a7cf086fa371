/*
 * Long-press menu for a reply with copy, report and cancel rows. Only cancel is wired here; the
 * caller supplies the copy and report actions and can change the report row through getReportView.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvoza.forum.R;

/** 长按评论的菜单：复制、举报（自己的评论显示为删除）、取消 */
public class ReplyMenuDialog extends Dialog {
    private TextView copyView;
    private TextView reportView;

    public ReplyMenuDialog(Context context, int replyId) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_reply_menu);
        copyView = (TextView) findViewById(R.id.tv_copy);
        reportView = (TextView) findViewById(R.id.tv_report);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Nothing here closes the dialog after a copy or report tap, so the supplied listener must
     * dismiss it if needed.
     */
    public void setCopyClickListener(View.OnClickListener listener) {
        copyView.setOnClickListener(listener);
    }

    public void setReportClickListener(View.OnClickListener listener) {
        reportView.setOnClickListener(listener);
    }

    /**
     * Exposed so the caller can change the row's text or look, not only its click behaviour.
     */
    public TextView getReportView() {
        return reportView;
    }
}
