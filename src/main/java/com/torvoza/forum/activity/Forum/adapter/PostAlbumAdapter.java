/*
 * Drives an album grid for a post in which the adapter owns photoPaths, a list of local file paths
 * filled by setPhotos and emptied by clearPhotos, and reports one more item than it holds. The
 * extra last position becomes a tile that opens PhotoActivity while the grid has nine items or
 * fewer. Beyond that, only the first nine photos show and the rest are hidden. Tapping a photo
 * opens SeeSelectedPhotoActivity under request code 720. The delete badge and a long press both go
 * through removePhoto, which also drops the path from the shared MyApplication selected-image
 * collection.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.photo.PhotoActivity;
import com.torvoza.forum.activity.photo.SeeSelectedPhotoActivity;
import com.torvoza.forum.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PostAlbumAdapter extends RecyclerView.Adapter {

    List<String> photoPaths = new ArrayList<>();
    Context context;
    Activity activity;


    public PostAlbumAdapter(Activity activity) {
        this.context = activity;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_forum_publish_recyclerview, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(rootView);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The count includes the extra tile, so this branch covers up to eight photos: with 8
        // photos the count is 9, positions 0 to 7 show files and position 8 is the add tile.
        if (getItemCount() <= 9) {
            itemViewHolder.image.setVisibility(View.VISIBLE);
            // the last item is the "add" tile
            if (position + 1 == getItemCount()) {
                itemViewHolder.icon_pic_del.setVisibility(View.GONE);

                itemViewHolder.image.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_add_photo));
                // Clears any long-press listener left over from a photo this recycled view showed
                // before, so long-pressing the add tile removes nothing.
                itemViewHolder.image.setOnLongClickListener(null);
                itemViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoActivity.class);
                        activity.startActivityForResult(intent, 520);
                    }
                });
                LogUtils.logError("ycc", "position:" + position + "add");
            } else {

                itemViewHolder.image.setImageURI(Uri.parse("file://" + photoPaths.get(position)));
                itemViewHolder.image.setOnClickListener(new PostPhotoClickListener(position));
                itemViewHolder.image.setOnLongClickListener(new PostPhotoLongClickListener(position));
                LogUtils.logError("ycc", "position:" + position + photoPaths.get(position));
                itemViewHolder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removePhoto(position);
                    }
                });
                itemViewHolder.icon_pic_del.setVisibility(View.VISIBLE);
            }
        } else {
            // With 9 or more photos there is no add tile: for 10 photos the count is 11, positions
            // 0 to 8 show files, and positions 9 and 10 are hidden with GONE.
            if (position < 9) {
                itemViewHolder.image.setVisibility(View.VISIBLE);
                itemViewHolder.icon_pic_del.setVisibility(View.VISIBLE);
                itemViewHolder.image.setImageURI(Uri.parse("file://" + photoPaths.get(position)));
                itemViewHolder.image.setOnClickListener(new PostPhotoClickListener(position));
                itemViewHolder.image.setOnLongClickListener(new PostPhotoLongClickListener(position));
                itemViewHolder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removePhoto(position);
                    }
                });

            } else {
                itemViewHolder.image.setVisibility(View.GONE);
                itemViewHolder.icon_pic_del.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the stored paths, which reserves the slot for the add tile or, past
        // nine photos, a hidden position.
        return photoPaths.size() + 1;
    }

    /**
     * Copies the given paths into the adapter's own list in place of its old contents, so later
     * changes to the caller's list do not show until setPhotos runs again.
     */
    public void setPhotos(List<String> paths) {
        photoPaths.clear();
        photoPaths.addAll(0, paths);
        notifyDataSetChanged();
    }

    public void clearPhotos() {
        photoPaths.clear();
        notifyDataSetChanged();
    }

    private void removePhoto(int position) {
        // The path is read before the index is removed, so the shared selected-image collection
        // can be updated by value afterwards.
        String path = photoPaths.get(position);
        photoPaths.remove(position);
        notifyDataSetChanged();
        MyApplication.getInstance().getmSeletedImg().remove(path);
    }

    class PostPhotoLongClickListener implements View.OnLongClickListener {

        private int position;

        public PostPhotoLongClickListener(int position) {

            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            removePhoto(position);
            return true;
        }
    }

    /**
     * Opens the viewer at the bound index with request code 720, distinct from the picker's 520,
     * which lets the host activity tell the two kinds of result apart.
     */
    class PostPhotoClickListener implements View.OnClickListener {

        private int position;

        public PostPhotoClickListener(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SeeSelectedPhotoActivity.class);
            intent.putExtra("position", position);
            activity.startActivityForResult(intent, 720);

        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.icon_pic_del)
        SimpleDraweeView icon_pic_del;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
