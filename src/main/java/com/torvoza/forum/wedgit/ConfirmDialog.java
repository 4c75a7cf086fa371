/*
 * Confirm dialog whose message and button texts are set and shown in one call. The dialog sets no
 * button listeners, so callers fetch the buttons through the getters and attach their own. The
 * one-button form hides cancel, and the three-text form shows it again, so a single instance can
 * be reused for both. Every setter-named alias below also calls show.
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
 * 通用确认对话框：一段提示，确定/取消两个按钮，按钮事件由调用方设置
 */
public class ConfirmDialog extends Dialog {
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    public ConfirmDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false);
        setContentView(view);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        // The window width is 78 percent of the screen, truncated to int: a 1080 px screen gives
        // 842.
        getWindow().setLayout((int) (AppUtil.getScreenWidth(context) * 0.78), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置提示与两个按钮的文字并显示
     */
    public void showInfo(String message, String confirmText, String cancelText) {
        contentView.setText(message);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        // Makes cancel visible again in case an earlier two-argument call hid it.
        cancelButton.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * 只有一个确定按钮
     */
    public void showInfo(String message, String confirmText) {
        contentView.setText(message);
        confirmButton.setText(confirmText);
        cancelButton.setVisibility(View.GONE);
        show();
    }

    public void showMessage(String message, String confirmText, String cancelText) {
        showInfo(message, confirmText, cancelText);
    }

    /**
     * Despite its name, this method displays the dialog, as do setTexts and setMessage, because
     * each goes through showInfo.
     */
    public void setContent(String message, String confirmText, String cancelText) {
        showInfo(message, confirmText, cancelText);
    }

    public void showDialog(String message, String confirmText, String cancelText) {
        showInfo(message, confirmText, cancelText);
    }

    public void setTexts(String message, String confirmText, String cancelText) {
        showInfo(message, confirmText, cancelText);
    }

    public void setMessage(String message, String confirmText, String cancelText) {
        showInfo(message, confirmText, cancelText);
    }

    public void setMessageAndButton(String message, String confirmText) {
        showInfo(message, confirmText);
    }

    /**
     * These getters all return the same confirm button. Its click listener should also dismiss the
     * dialog if the dialog should close, since no listener is set here.
     */
    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getOkButton() {
        return confirmButton;
    }

    public Button getPositiveButton() {
        return confirmButton;
    }

    public View getConfirmView() {
        return confirmButton;
    }

    /**
     * The cancel button also has no listener, so tapping it does nothing until the caller sets
     * one.
     */
    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getNegativeButton() {
        return cancelButton;
    }

    public View getCancelView() {
        return cancelButton;
    }
}
