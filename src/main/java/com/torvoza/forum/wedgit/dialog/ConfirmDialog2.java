/*
 * A centred confirmation dialog with a title, a message, an OK button and a cancel button. The
 * constructor inflates the layout, sizes the window and wires both buttons to onClick. Callers
 * then fill the texts with setTexts and the button labels and callback with setButtons before
 * showing it. Cancel dismisses the dialog, but OK only calls the listener, so closing on confirm
 * is up to the listener.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.util.UiUtil;

public class ConfirmDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout contentView;

    private TextView titleView;
    private TextView messageView;

    private Button cancelButton;
    private Button okButton;


    public ConfirmDialog2(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        // The layout is inflated with no parent, and the window size set below controls how large
        // the dialog is.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_join_black, null);
        setContentView(contentView);

        // 居中显示，宽度为屏幕宽度减去100dp
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AppTheme);
        // The width is the screen width minus whatever UiUtil.dp2px returns for 100, so on a
        // 1080-pixel screen where that call returns 300 the dialog is 780 pixels wide; the height
        // wraps the content.
        window.setLayout(UiUtil.getScreenWidth(this.context) - UiUtil.dp2px(context, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置Dialog可取消
        setCanceledOnTouchOutside(true);

        initViews();
    }

    /**
     * This must run after setContentView, because every view is looked up in contentView.
     */
    private void initViews() {
        titleView = (TextView) contentView.findViewById(R.id.title);
        messageView = (TextView) contentView.findViewById(R.id.message);

        cancelButton = (Button) contentView.findViewById(R.id.cancel);
        okButton = (Button) contentView.findViewById(R.id.ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void setTexts(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // With no listener set, OK does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    /**
     * Call this after construction, since initViews assigns the buttons; passing a null listener
     * turns OK into a no-op.
     */
    public void setButtons(String okText, String cancelText, OnConfirmListener listener) {
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        this.listener = listener;
    }

    /**
     * The field is public, so the callback can also be replaced without touching the button
     * labels.
     */
    public OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

}
