/*
 * The same save-or-cancel dialog as ImageActionDialog, but inflated from dialog_image_save, with
 * three entry points that each store the url and show.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.util.AppUtil;

/**
 * 网页长按图片弹出：保存图片
 */
public class ImageSaveDialog extends Dialog {
    private Context context;
    private String imageUrl;

    public ImageSaveDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_save, null, false);
        setContentView(view);
        TextView saveView = (TextView) view.findViewById(R.id.tv_save);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save call gets the url set by the latest showImage, saveImage or
                // showWithImageUrl; a plain show() keeps the old url, which is null before any of
                // them.
                AppUtil.saveImage(ImageSaveDialog.this.context, imageUrl);
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 记下图片地址并弹出
     */
    public void showImage(String imageUrl) {
        this.imageUrl = imageUrl;
        show();
    }

    /**
     * Shows the dialog as showImage does; nothing is saved until the user taps save.
     */
    public void saveImage(String imageUrl) {
        showImage(imageUrl);
    }

    /**
     * Same as showImage.
     */
    public void showWithImageUrl(String imageUrl) {
        showImage(imageUrl);
    }
}
