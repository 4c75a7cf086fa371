/*
 * A dialog inflated from dialog_confirm_message whose cancel button dismisses it; the confirm
 * button is exposed so the caller can attach its action.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.torvoza.forum.R;

/**
 * 确认对话框（清空消息）
 */
public class ConfirmDialog extends Dialog {
    private Button confirmButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_message, null, false);
        setContentView(view);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Confirm has no listener here, so it neither acts nor dismisses until the caller sets one.
     */
    public Button getConfirmButton() {
        return confirmButton;
    }
}
