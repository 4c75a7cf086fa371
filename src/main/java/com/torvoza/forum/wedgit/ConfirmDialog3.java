/*
 * A message dialog with one or two buttons, whose views are bound once in the constructor. The
 * cancel button closes the dialog by default. The confirm button gets its listener from the caller
 * through getConfirmButton or getOkButton, which return the same view. Each show method sets the
 * cancel button's visibility, so a two-button call followed by a one-button call hides it again.
 */
package com.torvoza.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvoza.forum.R;

/**
 * 一个或两个按钮的提示对话框
 */
public class ConfirmDialog3 extends Dialog {
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;

    public ConfirmDialog3(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm3, null, false);
        setContentView(view);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        // A caller can replace this by setting its own listener through getCancelButton.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showMessage(String message, String confirmText) {
        showInfo(message, confirmText);
    }

    /**
     * The two-argument form hides the cancel button and leaves a single confirm button.
     */
    public void showInfo(String message, String confirmText) {
        messageView.setText(message);
        confirmButton.setText(confirmText);
        cancelButton.setVisibility(View.GONE);
        show();
    }

    public void showInfo(String message, String confirmText, String cancelText) {
        messageView.setText(message);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(View.VISIBLE);
        show();
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getOkButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
