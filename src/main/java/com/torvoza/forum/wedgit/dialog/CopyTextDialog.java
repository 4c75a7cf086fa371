/*
 * A small dialog with one copy row: tapping it puts the text passed to the constructor on the
 * system clipboard as plain text, shows a toast and closes the dialog. The window size is taken
 * from the display metrics rather than from the layout.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torvoza.forum.R;

/**
 * 长按子项时显示的弹框
 */
public class CopyTextDialog extends Dialog {
    String text;
    Context context;

    RelativeLayout copyLayout;


    public CopyTextDialog(Context context, String text) {
        super(context, R.style.DialogTheme);
        this.text = text;
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is set first so that findViewById below can find the copy row.
        setContentView(R.layout.dialog_item_long_click);

        WindowManager wm = this.getWindow().getWindowManager();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The size uses integer math, so a 1080 x 1920 display gives 1080 * 4 / 5 = 864 pixels
        // wide and 1920 / 12 = 160 pixels high.
        int width = metrics.widthPixels * 4 / 5;
        int height = metrics.heightPixels / 12;
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);

        copyLayout = (RelativeLayout) findViewById(R.id.rl_copy);
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is only the clip's label; what gets pasted is text.
                ClipData myClip = ClipData.newPlainText("onItemLongClick", text);
                clip.setPrimaryClip(myClip);

                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }
}
