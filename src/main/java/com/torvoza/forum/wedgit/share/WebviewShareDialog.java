/*
 * Shows a sheet anchored to the bottom of the screen for sharing a web page. It has a horizontal
 * RecyclerView of share targets filled by WebviewShareAdapter, a copy-link row and a cancel
 * button. Callers build the dialog once, then call showShare, which wraps the page data in a
 * WebviewShareEntity, gives it and an optional bitmap to the adapter, and opens the dialog. The
 * adapter gets this dialog's handler, so it can close the sheet by sending a message whose what is
 * 1.
 */
package com.torvoza.forum.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.webview.WebviewShareEntity;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.share.adapter.WebviewShareAdapter;

public class WebviewShareDialog extends Dialog{
    private Context context;
    private LinearLayout contentView;
    private RecyclerView recyclerView;
    private Button cancelButton;
    private WebviewShareAdapter shareAdapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout refreshLayout;
    private LinearLayout copyUrlLayout;
    /**
     * Holds the page address taken from the entity in showShare; the copy-link listener reads it,
     * so it has whatever the latest showShare call set.
     */
    private String webviewUrl;
    private WebviewShareEntity shareEntity;

    public WebviewShareDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_webview_share, null);
        setContentView(contentView);
        // The window is set up after setContentView: it sits at the bottom, animates with the
        // AnimBottom style, spans the full screen width and is only as tall as its content.
        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialogWindow.setLayout(AppUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        refreshLayout = (LinearLayout) contentView.findViewById(R.id.ll_refresh);
        copyUrlLayout = (LinearLayout) contentView.findViewById(R.id.ll_copy_url);
        // handler is created by a field initializer, which runs before the constructor body, so
        // the adapter gets a non-null reference here.
        shareAdapter = new WebviewShareAdapter(context, handler);
        recyclerView.setAdapter(shareAdapter);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //设置增加或者移除Item的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        setClickListeners();
    }

    public void showShare(String title, String webviewUrl, String url, String content, String thumbUrl, String imageUrl, int type, Bitmap shareBitmap) {
        // An empty title is replaced with "0" before the entity is built.
        if (StringUtils.isEmpty(title)) {
            title = "0";
        }
        shareEntity = new WebviewShareEntity(title, url, content, thumbUrl, imageUrl, type);
        // String concatenation turns a null webviewUrl into the text "null", so the stored address
        // is never null; the field then mirrors what the entity keeps.
        shareEntity.setWebviewUrl("" + webviewUrl);
        this.webviewUrl = shareEntity.getWebviewUrl();
        shareAdapter.setShareData(shareEntity, shareBitmap);

        // The adapter gets its data before show(), so the list is already filled when the sheet
        // appears.
        show();
    }

    private void setClickListeners() {
        copyUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clipData = ClipData.newPlainText("label", webviewUrl);
                // 把剪贴数据集设置（复制）到剪贴板
                clipboard.setPrimaryClip(clipData);

                dismiss();
                Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                LogUtils.logWarning("copy_cilciListener", "link: " + webviewUrl);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Exposed so callers can attach their own behaviour; this class sets no listener on the
     * refresh row.
     */
    public LinearLayout getRefreshLayout() {
        return refreshLayout;
    }

    public LinearLayout getCopyUrlLayout() {
        return copyUrlLayout;
    }

    public RecyclerView getShareLayout() {
        return recyclerView;
    }

    /**
     * This and the next three methods only forward to the adapter, which changes or redraws its
     * own items.
     */
    public void addCopyItem() {
        shareAdapter.addCopyItem();
    }

    public void removeCopyItem() {
        shareAdapter.removeCopyItem();
    }

    public void refreshAdapter() {
        shareAdapter.refreshAdapter();
    }

    public void refreshAdapterItems() {
        shareAdapter.refreshAdapterItems();
    }

    /**
     * Takes messages from the adapter on the thread whose Looper was current when the dialog was
     * built. A what of 1 dismisses the sheet and other codes are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    dismiss();
                    break;
            }
            return false;
        }
    });
}
