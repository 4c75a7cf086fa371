/*
 * Bottom share sheet used in two modes. The two-argument constructor sets it up for a post: the
 * main horizontal list gets a ForumShareAdapter, a second list shows share platforms, and
 * actionView is hidden. update instead fills the main list with a WebviewShareAdapter for a web
 * page and shows the sheet. The adapters get the same Handler, which turns numbered messages into
 * ShareDialogListener calls and then closes the sheet.
 */
package com.torvoza.forum.wedgit.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.WxParams;
import com.torvoza.forum.entity.forum.ForumShareEntity;
import com.torvoza.forum.entity.webview.WebviewShareEntity;
import com.torvoza.forum.wedgit.share.adapter.ForumShareAdapter;
import com.torvoza.forum.wedgit.share.adapter.WebviewShareAdapter;

/**
 * 帖子页和网页的分享面板：上面是分享渠道，下面是帖子操作（只看楼主、排序、跳页、刷新、收藏）
 */
public class ShareDialog extends Dialog {
    private Context context;
    private View rootView;
    private LinearLayout shareBar;
    private LinearLayout outOpenLayout;
    private LinearLayout actionView;
    private RecyclerView recyclerView;
    private ForumShareEntity shareEntity;
    private ShareDialogListener listener;
    private String url;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int sortType;
    private int filterType;

    /**
     * Codes: 1 collect state, 2 refresh, 3 filter (arg1), 4 sort (arg1), 5 page jump, 6 collect
     * (arg1). Messages are handled on the thread that built the dialog. dismiss runs after every
     * message, even with no listener or an unknown code, so any message closes the sheet.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (listener != null) {
                switch (msg.what) {
                    case 1:
                        refreshCollectState();
                        break;
                    case 2:
                        listener.onRefresh();
                        break;
                    case 3:
                        listener.onFilterChanged(msg.arg1);
                        break;
                    case 4:
                        listener.onSortChanged(msg.arg1);
                        break;
                    case 5:
                        listener.onPageJumpClick();
                        break;
                    case 6:
                        listener.onCollectChanged(msg.arg1);
                        break;
                }
            }
            dismiss();
            return true;
        }
    });

    public ShareDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_forum_share, null, false);
        setContentView(rootView);
        // Anchors the sheet to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        shareBar = (LinearLayout) rootView.findViewById(R.id.ll_share_bar);
        outOpenLayout = (LinearLayout) rootView.findViewById(R.id.ll_out_open);
        actionView = (LinearLayout) rootView.findViewById(R.id.ll_action);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Post mode: the main list holds the post adapter, and sharing goes through the separate
     * platform list.
     */
    public ShareDialog(Context context, ForumShareEntity shareEntity) {
        this(context);
        this.shareEntity = shareEntity;
        recyclerView.setAdapter(new ForumShareAdapter(context, handler, shareEntity));
        // 帖子的分享渠道在操作上面；“刷新”已在操作里
        RecyclerView platforms = (RecyclerView) rootView.findViewById(R.id.rv_share_platform);
        platforms.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Given the same handler as the main list, so messages from either adapter go through one
        // dispatch.
        WebviewShareAdapter platformAdapter = new WebviewShareAdapter(context, handler);
        // Copies the post's fields into a web share entity with type 0, and uses the post's bitmap
        // as the thumbnail.
        platformAdapter.setShareData(new WebviewShareEntity(shareEntity.getTid(), shareEntity.getTitle(), shareEntity.getLink(),
                shareEntity.getContent(), shareEntity.getImage(), 0), shareEntity.getBitmap());
        platforms.setAdapter(platformAdapter);
        actionView.setVisibility(View.GONE);
    }

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 网页分享的内容：分享渠道同 WebviewShareDialog
     */
    public void update(Bitmap bitmap, String url, String title, String link, String content, String imageUrl,
                       int source, Bitmap thumb, int type, String tag, WxParams params) {
        // The page adapter replaces whatever the main list held. After this, updateSortFilter no
        // longer finds a ForumShareAdapter and only stores its values.
        this.url = url;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        WebviewShareEntity entity = new WebviewShareEntity("0", title, link, content, imageUrl, type);
        // The concatenation makes the value a non-null string, so a null url becomes the text
        // "null".
        entity.setWebviewUrl("" + url);
        WebviewShareAdapter adapter = new WebviewShareAdapter(context, handler);
        adapter.setShareData(entity, thumb);
        recyclerView.setAdapter(adapter);
        // Shows the sheet itself, so callers need not call show after update.
        show();
    }

    public void updateSortFilter(int sortType, int filterType) {
        this.sortType = sortType;
        this.filterType = filterType;
        // Only the post adapter carries sort and filter state; with any other adapter the values
        // are just stored.
        if (recyclerView.getAdapter() instanceof ForumShareAdapter) {
            // 帖子页重置了排序与只看楼主时，操作的文字跟着变
            ForumShareAdapter adapter = (ForumShareAdapter) recyclerView.getAdapter();
            // Code 1 means ascending order or author-only; any other value turns the option off.
            adapter.setAscending(sortType == 1);
            adapter.setAuthorOnly(filterType == 1);
            adapter.refreshItems();
        }
    }

    /**
     * Reports the entity's collect flag as it stands now. Without a listener or a post entity,
     * nothing happens.
     */
    public void refreshCollectState() {
        if (listener != null && shareEntity != null) {
            listener.onCollectChanged(shareEntity.getIsCollect());
        }
    }

    public View getActionView() {
        return actionView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Both this pair and the hideShareBar/showShareBar aliases switch the same shareBar between
     * GONE and VISIBLE.
     */
    public void hideShareButton() {
        shareBar.setVisibility(View.GONE);
    }

    public void showShareButton() {
        shareBar.setVisibility(View.VISIBLE);
    }

    public void hideShareBar() {
        hideShareButton();
    }

    public void showShareBar() {
        showShareButton();
    }

    /**
     * Both this pair and the hideOutOpen/showOutOpen aliases toggle outOpenLayout in the same way.
     */
    public void hideOutOpenButton() {
        outOpenLayout.setVisibility(View.GONE);
    }

    public void showOutOpenButton() {
        outOpenLayout.setVisibility(View.VISIBLE);
    }

    public void hideOutOpen() {
        hideOutOpenButton();
    }

    public void showOutOpen() {
        showOutOpenButton();
    }

    public interface ShareDialogListener {
        void onRefresh();

        void onSortChanged(int sort);

        void onFilterChanged(int filter);

        void onPageJumpClick();

        void onCollectChanged(int status);
    }
}
