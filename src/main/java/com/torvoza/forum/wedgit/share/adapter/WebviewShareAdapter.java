/*
 * Lists share targets in a RecyclerView and performs the chosen share for a web page. The adapter
 * keeps an ordered list of integer type codes, rebuilt from two flags: platform targets are on by
 * default and copy-link is off. Each code also indexes the title table. setShareData must supply
 * the page before a tap does anything. A tap then either copies the URL to the clipboard or builds
 * a ShareManager for the chosen platform, and in every case sends message 1 to the handler given
 * at construction.
 */
package com.torvoza.forum.wedgit.share.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.webview.WebviewShareEntity;
import com.torvoza.forum.util.ShareManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页分享框的条目：微信、朋友圈、QQ空间、QQ、微博，可加上“复制链接”
 */
public class WebviewShareAdapter extends RecyclerView.Adapter<WebviewShareAdapter.ItemViewHolder> {
    private static final int WECHAT = 1;
    private static final int MOMENTS = 2;
    private static final int QZONE = 3;
    private static final int QQ = 4;
    private static final int WEIBO = 5;
    private static final int COPY = 6;
    /**
     * Indexed directly by the type codes 1 to 6, so slot 0 is a filler that no item uses; a new
     * code needs its title at the same index.
     */
    private static final int[] TITLES = {0, R.string.share_wechat, R.string.share_moments, R.string.share_qzone,
            R.string.share_qq, R.string.share_weibo, R.string.share_copy_link};

    private Context context;
    private Handler handler;
    /**
     * Type codes in display order, so a position in this list is the adapter position.
     */
    private List<Integer> items = new ArrayList<>();
    private boolean shareEnabled = true;
    private boolean copyEnabled = false;
    private WebviewShareEntity shareEntity;
    private Bitmap shareBitmap;

    public WebviewShareAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        buildItems();
    }

    /**
     * Platforms always come first, then copy at the end. With both flags on the list is
     * 1,2,3,4,5,6; after refreshAdapter only 6 is left; with both off the list is empty and no
     * rows show. notifyDataSetChanged redraws every row because all positions can shift.
     */
    private void buildItems() {
        items.clear();
        if (shareEnabled) {
            items.add(WECHAT);
            items.add(MOMENTS);
            items.add(QZONE);
            items.add(QQ);
            items.add(WEIBO);
        }
        if (copyEnabled) {
            items.add(COPY);
        }
        notifyDataSetChanged();
    }

    /**
     * Needed before any tap: until an entity is set, share() returns at once, though the click
     * still notifies the handler. The bitmap becomes the thumbnail of platform shares.
     */
    public void setShareData(WebviewShareEntity shareEntity, Bitmap shareBitmap) {
        this.shareEntity = shareEntity;
        this.shareBitmap = shareBitmap;
    }

    public void addCopyItem() {
        copyEnabled = true;
        buildItems();
    }

    public void removeCopyItem() {
        copyEnabled = false;
        buildItems();
    }

    /** 去掉分享平台 */
    public void refreshAdapter() {
        shareEnabled = false;
        buildItems();
    }

    /** 显示分享平台 */
    public void refreshAdapterItems() {
        shareEnabled = true;
        buildItems();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_dialog_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Final so the click listener keeps the type this row had at bind time.
        final int type = items.get(position);
        holder.titleView.setText(TITLES[type]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(type);
                // Sent after share returns, also when share did nothing because no entity was set.
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void share(int type) {
        if (shareEntity == null) {
            return;
        }
        // Copy needs only the URL and a Context, so it returns before the Activity cast below.
        if (type == COPY) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("label", shareEntity.getUrl()));
            Toast.makeText(context, R.string.share_copy_success, Toast.LENGTH_SHORT).show();
            return;
        }
        // The context must be an Activity here, or the cast throws.
        ShareManager shareManager = new ShareManager((Activity) context, shareEntity.getTid(), shareEntity.getTitle(), shareEntity.getUrl(),
                shareEntity.getContent(), shareEntity.getImageUrl(), shareEntity.getType(), 0, null);
        shareManager.setThumb(shareBitmap);
        // COPY never reaches this switch; any other unknown code matches no case and nothing is
        // shared.
        switch (type) {
            case WECHAT:
                shareManager.shareToWechat();
                break;
            case MOMENTS:
                shareManager.shareToWechatMoments();
                break;
            case QZONE:
                shareManager.shareToQzone();
                break;
            case QQ:
                shareManager.shareToQq();
                break;
            case WEIBO:
                shareManager.shareToWeibo();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
        }
    }
}
