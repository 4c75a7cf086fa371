/*
 * A bottom-anchored dialog with two action rows and a cancel row, spanning the screen width.
 * setButtons wires the two actions. Cancel only dismisses. showDialog can hide the photo row
 * before showing. The action listeners replace any others on those rows and nothing here dismisses
 * on their behalf, so callers' listeners must close the dialog themselves if needed.
 */
package com.torvoza.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torvoza.forum.R;

/** 拍拍页的发布选择：选图片 / 发拍拍 / 取消 */
public class PublishDialog extends Dialog {
    private View photoView;
    private View paiView;

    public PublishDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_publish);
        photoView = findViewById(R.id.tv_photo);
        paiView = findViewById(R.id.tv_pai);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        // getWindow may return null, so the layout is adjusted only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT width with WRAP_CONTENT height, applied after setContentView, makes the
            // dialog fill the screen width at the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 第一个：选图片，第二个：发拍拍 */
    public void setButtons(View.OnClickListener photoListener, View.OnClickListener paiListener) {
        photoView.setOnClickListener(photoListener);
        paiView.setOnClickListener(paiListener);
    }

    /** showPhoto 为 false 时只显示“发拍拍” */
    public void showDialog(boolean showPhoto) {
        // GONE removes the row from the layout so the remaining rows close up; passing true
        // restores it after an earlier false.
        photoView.setVisibility(showPhoto ? View.VISIBLE : View.GONE);
        show();
    }
}
