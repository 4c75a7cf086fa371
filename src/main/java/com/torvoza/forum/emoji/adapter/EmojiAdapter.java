/*
 * Feeds a grid of square image cells, one per EmojiItem, sized so seven fit across the given
 * width. Recycled cells keep their size and only get a new image.
 */
package com.torvoza.forum.emoji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvoza.forum.emoji.entity.EmojiItem;

import java.util.List;

/**
 * 表情网格，每行7个
 */
public class EmojiAdapter extends BaseAdapter {
    private Context context;
    private List<EmojiItem> emojis;
    private int itemSize;

    public EmojiAdapter(Context context, List<EmojiItem> emojis, int screenWidth) {
        this.context = context;
        this.emojis = emojis;
        // Uses integer division: a 1080-pixel width gives 154-pixel cells, and the padding below
        // is 154 / 5 = 30 pixels on each side.
        this.itemSize = screenWidth / 7;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid never calls getItem or getView for it.
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            int padding = itemSize / 5;
            imageView.setPadding(padding, padding, padding, padding);
        }
        // Set on every call, including for recycled views, so a reused cell never shows the
        // previous emoji.
        imageView.setImageResource(emojis.get(position).getResId());
        return imageView;
    }
}
