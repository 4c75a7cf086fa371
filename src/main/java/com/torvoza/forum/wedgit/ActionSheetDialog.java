/*
 * Bottom sheet dialog offering video, pai and cancel actions. The constructor builds the layout,
 * wires cancel to dismiss and pins the window to the bottom. Callers supply the other two actions
 * through setOnClickListeners.
 */
package com.torvoza.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torvoza.forum.R;

/** 底部弹出的发布选择：拍视频 / 发拍拍 / 取消 */
public class ActionSheetDialog extends Dialog {
    private View videoView;
    private View paiView;

    public ActionSheetDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_action_sheet);
        videoView = findViewById(R.id.tv_video);
        paiView = findViewById(R.id.tv_pai);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Anchors the window to the bottom edge at full screen width, with its height following
        // the content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 第一个：录视频，第二个：发拍拍 */
    public void setOnClickListeners(View.OnClickListener videoListener, View.OnClickListener paiListener) {
        // Until this is called, the two options do nothing when tapped. The given listeners
        // replace earlier ones and do not close the dialog, so they must call dismiss themselves
        // if it should close.
        videoView.setOnClickListener(videoListener);
        paiView.setOnClickListener(paiListener);
    }
}
