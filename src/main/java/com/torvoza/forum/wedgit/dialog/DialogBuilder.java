/*
 * A dialog with a title, a message and one confirm button, filled by chained setters after
 * create(); the caller then calls show() on the result.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvoza.forum.R;

/**
 * 标题、内容和一个确认按钮的提示框
 */
public class DialogBuilder extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;

    /**
     * The constructor is private, so create() is the only way to get an instance.
     */
    private DialogBuilder(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_builder, null, false);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    /**
     * This overload takes a String and returns the builder; a CharSequence that isn't a String
     * goes to Dialog's own setTitle instead and leaves titleView untouched.
     */
    public DialogBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public DialogBuilder setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public DialogBuilder setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    /**
     * The confirm button doesn't dismiss by itself; this listener must call dismiss() if the
     * dialog should close.
     */
    public DialogBuilder setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        return this;
    }
}
