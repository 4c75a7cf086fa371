/*
 * A dialog from dialog_disclaimer whose title, body and button text are set and shown in one call
 * to showInfo.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvoza.forum.R;

/** 免责声明对话框：标题、正文和一个确认按钮 */
public class DisclaimerDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button okButton;

    public DisclaimerDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_disclaimer);
        // A touch outside doesn't close it, but the back key still can, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        okButton = (Button) findViewById(R.id.btn_ok);
    }

    public void showInfo(String title, String content, String buttonText) {
        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(buttonText);
        show();
    }

    /**
     * The OK button has no other listener, so whether a tap closes the dialog is up to this
     * listener.
     */
    public void setOkClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }
}
