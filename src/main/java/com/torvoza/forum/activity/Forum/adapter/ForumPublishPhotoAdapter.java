/*
 * Shows the photos chosen for a new forum post as a tile grid backed by photoPaths, a list of
 * local file paths that may contain the sentinel "add", and a parallel attaches list. The sentinel
 * binds to a tile that opens PhotoActivity, and other entries bind to a file preview that opens
 * SeeSelectedPhotoActivity on tap. Tapping the delete badge or long-pressing a photo plays an
 * explosion and, after a delay, removes that index from photoPaths and attaches, re-adds the
 * sentinel through ensureAddItem and rebinds everything. Every picker and viewer launch here uses
 * request code 520.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.explosion.ExplosionField;
import com.torvoza.forum.activity.photo.PhotoActivity;
import com.torvoza.forum.activity.photo.SeeSelectedPhotoActivity;
import com.torvoza.forum.entity.AttachesEntity;
import com.torvoza.forum.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ForumPublishPhotoAdapter extends RecyclerView.Adapter {
    private List<String> photoPaths;
    private Context context;
    private ExplosionField explosion;
    private Activity activity;
    /**
     * Must line up index for index with photoPaths, since both deletion paths remove the same
     * position from each list.
     */
    private List<AttachesEntity> attaches;


    public ForumPublishPhotoAdapter(Activity activity, List<String> photoPaths, List<AttachesEntity> attaches) {
        this.photoPaths = photoPaths;
        this.context = activity;
        this.activity = activity;
        explosion = new ExplosionField(activity);
        this.attaches = attaches;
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
        itemViewHolder.image.setVisibility(View.VISIBLE);
        if (photoPaths.get(position).equals("add")) {
            // "add" tile: shows the placeholder image and opens the photo picker
            itemViewHolder.image.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_add_photo));
            itemViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoActivity.class);
                    activity.startActivityForResult(intent, 520);
                }
            });
            itemViewHolder.icon_pic_del.setVisibility(View.GONE);
            LogUtils.logError("ycc", "position:" + position + "add");
        } else {
            // Each bind attaches new listener objects that carry this bind's position.
            itemViewHolder.icon_pic_del.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse("file://" + photoPaths.get(position));
            itemViewHolder.image.setImageURI(uri);
            itemViewHolder.image.setOnClickListener(new PhotoClickListener(position));
            itemViewHolder.image.setOnLongClickListener(new PhotoLongClickListener(position));
            LogUtils.logError("ycc", "position:" + position + photoPaths.get(position));
        }
        itemViewHolder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logWarning("deleteClick", "position: " + position);
                // The badge disappears right away, and the list edit waits 490 ms so the explosion
                // can run on the tile before notifyDataSetChanged rebinds it.
                v.setVisibility(View.INVISIBLE);
                explosion.explode(itemViewHolder.image);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The same index leaves photoPaths and attaches first, and ensureAddItem
                        // appends a sentinel only if none is left. The shared selected-image
                        // collection is updated last, after the grid has already been told to
                        // rebind.
                        photoPaths.remove(position);
                        attaches.remove(position);
                        ensureAddItem();
                        notifyDataSetChanged();
                        MyApplication.getmSeletedImg().remove(position);
                    }
                }, 490);
            }
        });
    }

    /**
     * Sets needAdd when a sentinel is found and appends "add" only when the scan found none, so
     * the picker tile goes at the end and this call adds at most one.
     */
    public void ensureAddItem() {
        boolean needAdd = false;
        for (int i = 0; i < photoPaths.size(); i++) {
            if (photoPaths.get(i).equals("add")) {
                needAdd = true;
            }
        }
        if (!needAdd) {
            photoPaths.add("add");
        }
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    /**
     * Opens SeeSelectedPhotoActivity at the index captured at bind time, passed as the position
     * extra.
     */
    class PhotoClickListener implements View.OnClickListener {
        private int position;

        public PhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SeeSelectedPhotoActivity.class);
            intent.putExtra("position", position);
            activity.startActivityForResult(intent, 520);

        }
    }

    /**
     * Long-press deletion performs the same removal as the delete badge but with a 1000 ms delay.
     * It returns true, so the press is consumed and no click follows it.
     */
    class PhotoLongClickListener implements View.OnLongClickListener {
        private int position;

        public PhotoLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            explosion.explode(v);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    photoPaths.remove(position);
                    attaches.remove(position);
                    ensureAddItem();
                    notifyDataSetChanged();
                    MyApplication.getmSeletedImg().remove(position);
                }
            }, 1000);
            return true;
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
