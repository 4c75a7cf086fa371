/*
 * A titled confirm dialog that inflates its layout once and keeps the title, message and two
 * button views. Each show method rewrites their text and visibility, then calls show(). Because
 * the views are reused, every show method sets visibility itself, so a title or cancel button
 * hidden by show(message, confirmText) comes back on the next showInfo call. Click handling comes
 * from the caller through the button getters.
 */
package com.torvoza.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.util.AppUtil;

/**
 * 带标题的确认对话框，按钮事件由调用方设置
 */
public class ConfirmDialog2 extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    public ConfirmDialog2(Context context) {
        super(context, R.style.DialogTheme);
        // Inflated with no parent, so the layout root's own size is not applied; the window width
        // is set below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        // The width is 78% of the screen, truncated, so a 1080 px screen gives 842 px; the height
        // follows the content.
        getWindow().setLayout((int) (AppUtil.getScreenWidth(context) * 0.78), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置标题、提示与两个按钮的文字并显示
     */
    public void showInfo(String title, String message, String confirmText, String cancelText) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        contentView.setText(message);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(View.VISIBLE);
        show();
    }

    public void showMessage(String title, String message, String confirmText, String cancelText) {
        showInfo(title, message, confirmText, cancelText);
    }

    /**
     * 无标题，只有一个确定按钮
     */
    public void show(String message, String confirmText) {
        titleView.setVisibility(View.GONE);
        contentView.setText(message);
        confirmButton.setText(confirmText);
        cancelButton.setVisibility(View.GONE);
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
