/*
 * A themed dialog with one button, built from dialog_tip; setContent sets the message and the
 * button text together.
 */
package com.torvoza.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvoza.forum.R;

/**
 * 只有一个按钮的提示框
 */
public class TipDialog extends Dialog {
    private TextView tv_content;
    private Button btn_confirm;

    public TipDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_tip);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    public void setContent(String content, String confirmText) {
        tv_content.setText(content);
        btn_confirm.setText(confirmText);
    }

    /**
     * The button has no listener of its own, so a tap does nothing, not even dismiss, unless this
     * listener does it; a later call replaces the earlier listener.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        btn_confirm.setOnClickListener(listener);
    }
}
