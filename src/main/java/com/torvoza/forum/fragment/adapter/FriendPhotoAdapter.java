/*
 * Shows a horizontal strip of square photo thumbnails, one per PhotoInfoEntity, and reports taps
 * to an optional listener by adapter position. Each cell is a SimpleDraweeView built in code, so
 * no layout file is involved. When a photo is bound, its remote URL is used if present; otherwise
 * a file URI is built from its local path.
 */
package com.torvoza.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.entity.my.PhotoInfoEntity;

import java.util.List;

/**
 * 交友资料里横向的照片条
 */
public class FriendPhotoAdapter extends RecyclerView.Adapter<FriendPhotoAdapter.PhotoViewHolder> {

    /**
     * Receives the tapped cell's adapter position. The position is read at click time, so it
     * reflects later inserts or removals, and it can be RecyclerView.NO_POSITION while a layout
     * update is pending.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context context;
    /**
     * Held by reference to the caller's list, so the caller's edits show up only after the caller
     * notifies the adapter.
     */
    private List<PhotoInfoEntity> photos;
    private OnItemClickListener onItemClickListener;

    public FriendPhotoAdapter(Context context, List<PhotoInfoEntity> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 80dp to pixels. With a density of 2.0 this gives 160, so each cell is a 160x160
        // px square.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new PhotoViewHolder(image);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        PhotoInfoEntity photo = photos.get(position);
        String url = photo.getUrl() != null ? photo.getUrl() : "file://" + photo.getLoaclUrl();
        ((SimpleDraweeView) holder.itemView).setImageURI(Uri.parse(url));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read on each click, so a listener set after binding still takes
                // effect.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
