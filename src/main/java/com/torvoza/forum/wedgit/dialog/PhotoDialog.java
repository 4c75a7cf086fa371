/*
 * Offers three choices in a centered dialog: camera, album and cancel. Each click is forwarded to
 * a single PhotoDialogListener. The constructor inflates and binds the layout, sizes and animates
 * the window, and then attaches the click handlers. The handlers read the listener at click time,
 * so setListener may be called after construction. None of the handlers dismisses the dialog
 * itself; that is left to the listener.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.util.AppUtil;

public class PhotoDialog extends Dialog {

    Context context;

    public PhotoDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    @BindView(R.id.linear_cancel)
    LinearLayout linear_cancel;        //取消

    @BindView(R.id.relative_camera)
    RelativeLayout relative_camera;        //拍照

    @BindView(R.id.relative_album)
    RelativeLayout relative_album;        //从相册选取

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null, false);
        setContentView(v);
        ButterKnife.bind(this, v);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        // The width is 78 percent of the screen width, cut down to an int. A screen 1080 pixels
        // wide gives (int) 842.4 = 842 pixels, and the height wraps the content.
        window.setLayout((int) (AppUtil.getScreenWidth(context) * 0.78), ViewGroup.LayoutParams.WRAP_CONTENT);

        setListeners();
    }

    private void setListeners() {
        linear_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks on any of the three views do nothing.
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });

        relative_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCameraClick(v);
                }
            }
        });

        relative_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumClick(v);
                }
            }
        });
    }


    public static interface PhotoDialogListener {
        public void onCameraClick(View view);

        public void onAlbumClick(View view);

        public void onCancelClick(View view);
    }

    public void setListener(PhotoDialogListener listener) {
        this.listener = listener;
    }

    /**
     * This field is public and can be changed. Each call to setListener replaces the previous
     * receiver, and setting null turns off all three callbacks.
     */
    public PhotoDialogListener listener;
}
