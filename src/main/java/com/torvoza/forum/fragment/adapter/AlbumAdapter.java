/*
 * Lays out a user's album in a ListView as rows of three square images, followed by a single
 * footer row whose text follows setFooterState. setData replaces the photos and addData appends a
 * page; both advance the page counter that the caller reads with getPage for its next request.
 * Tapping the footer in the failed or load-more state calls the shared OnLoadMoreListener. Tapping
 * a photo opens the whole album in PhotoSeeAndSaveActivity at that photo.
 */
package com.torvoza.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.torvoza.forum.entity.AttachesEntity;
import com.torvoza.forum.entity.pai.UserAlbumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页相册（ListView）：每行三张，最后一行是加载状态
 */
public class AlbumAdapter extends BaseAdapter {
    private static final int COLUMNS = 3;

    private Context context;
    private int userId;
    /**
     * Flat list of photos; the rows are derived from it rather than stored.
     */
    private List<UserAlbumEntity.AlbumEntity> photos = new ArrayList<>();
    private DynamicAdapter.OnLoadMoreListener onLoadMoreListener;
    private int footerState = 1;
    /**
     * Next page to request: setData sets it to 2 after the first page and each addData adds one,
     * so after setData and two addData calls it is 4.
     */
    private int page = 1;

    public AlbumAdapter(Context context, int userId) {
        this.context = context;
        this.userId = userId;
    }

    public void setOnLoadMoreListener(DynamicAdapter.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /** 下一页的页码 */
    public int getPage() {
        return page;
    }

    public void setData(List<UserAlbumEntity.AlbumEntity> data) {
        photos.clear();
        photos.addAll(data);
        page = 2;
        notifyDataSetChanged();
    }

    public void addData(List<UserAlbumEntity.AlbumEntity> data) {
        photos.addAll(data);
        page++;
        notifyDataSetChanged();
    }

    /** 1 加载中 2 没有更多 3 加载失败 4 上拉加载更多 */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    private int rows() {
        // Ceiling division: 7 photos give (7 + 2) / 3 = 3 rows, the last holding one image; no
        // photos give 0 rows.
        return (photos.size() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public int getCount() {
        // One extra row for the footer, so an empty album still shows the load status.
        return rows() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself; no row object is kept.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The footer is the row after the last photo row: with 3 photo rows it is position 3.
        if (position == rows()) {
            TextView footer = new TextView(context);
            footer.setText(footerState == 1 ? "加载中..." : footerState == 2 ? "没有更多了" : footerState == 3 ? "加载失败，点击重试" : "加载更多");
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only failed (3) and load-more (4) react to taps, so a tap while loading or
                    // after the end starts no request.
                    if ((footerState == 3 || footerState == 4) && onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
            return footer;
        }
        LinearLayout row = new LinearLayout(context);
        // Each image is a square one third of the list width; a 1080 px list gives 360 px squares.
        int size = parent.getWidth() / COLUMNS;
        // Row n covers photo indexes 3n to 3n + 2, capped at the photo count: with 7 photos, row 2
        // holds only index 6.
        for (int i = position * COLUMNS; i < Math.min(photos.size(), (position + 1) * COLUMNS); i++) {
            final int index = i;
            SimpleDraweeView image = new SimpleDraweeView(context);
            image.setImageURI(Uri.parse("" + photos.get(i).getUrl()));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole album is copied into AttachesEntity objects so the viewer can page
                    // through every photo, and index is the tapped photo's place in that full
                    // list.
                    ArrayList<AttachesEntity> urls = new ArrayList<>();
                    for (UserAlbumEntity.AlbumEntity photo : photos) {
                        AttachesEntity attach = new AttachesEntity();
                        attach.setUrl(photo.getUrl());
                        attach.setBig_url(photo.getBig_url());
                        attach.setWidth(photo.getWidth());
                        attach.setHeight(photo.getHeight());
                        urls.add(attach);
                    }
                    Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                    intent.putExtra("photo_list", urls);
                    intent.putExtra("position", index);
                    context.startActivity(intent);
                }
            });
            row.addView(image, new LinearLayout.LayoutParams(size, size));
        }
        return row;
    }
}
