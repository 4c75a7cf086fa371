/*
 * A dialog with album, camera and cancel buttons. Cancel dismisses it, and the caller attaches the
 * actions for the other two through the getters.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.torvoza.forum.R;

/**
 * 选择头像来源：相册或拍照
 */
public class AvatarChooseDialog extends Dialog {
    private Button btn_album;
    private Button btn_camera;

    public AvatarChooseDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_avatar_choose);
        btn_album = (Button) findViewById(R.id.btn_album);
        btn_camera = (Button) findViewById(R.id.btn_camera);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public Button getAlbumButton() {
        return btn_album;
    }

    public Button getCameraButton() {
        return btn_camera;
    }

    /**
     * getGalleryView and getCameraView return the same buttons as getAlbumButton and
     * getCameraButton, typed as View.
     */
    public View getGalleryView() {
        return btn_album;
    }

    public View getCameraView() {
        return btn_camera;
    }
}
