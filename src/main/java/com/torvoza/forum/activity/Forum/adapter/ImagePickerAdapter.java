/*
 * Shows picked image paths as thumbnails, plus a special "ADD" entry that opens a photo picker.
 * Tapping the add tile starts PhotoActivity for one photo with request code 521, so the result
 * reaches the hosting Activity's onActivityResult. From there the paths can be handed back through
 * setImagePaths. Each image's delete icon resets the list to the single add tile.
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

import com.torvoza.forum.R;
import com.torvoza.forum.activity.photo.PhotoActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @className ImagePickerAdapter
 * @classUse 图片适配器
 */
public class ImagePickerAdapter extends RecyclerView.Adapter{

    /**
     * Holds local file paths plus the "ADD" marker for the add tile, and starts with only the
     * marker.
     */
    private List<String> imagePaths;
    private Activity activity;
    private Context context;
    /**
     * Forwarded unchanged to PhotoActivity as the OPTION_ID extra.
     */
    private int optionId;

    public ImagePickerAdapter(Activity activity, int optionId){
        imagePaths = new ArrayList<>();
        context = activity;
        this.activity = activity;
        imagePaths.add("ADD");
        this.optionId = optionId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_forum_classify_image,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        final String path = imagePaths.get(position);
        if("ADD".equals(path)) {
            viewHolder.imageView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_add_image));
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }else{
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageURI(Uri.parse("file://" + path));
        }
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add tile reacts to taps. Taps on picked images do nothing.
                if("ADD".equals(path)) {
                    Intent intent = new Intent(context, PhotoActivity.class);
                    intent.putExtra("PHOTO_NUM",1);
                    intent.putExtra("OPTION_ID",optionId);
                    activity.startActivityForResult(intent, 521);
                }
            }
        });
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting any image clears every path and restores the single add tile.
                imagePaths.clear();
                imagePaths.add("ADD");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * Replaces all entries. The add tile comes back only if the given list contains "ADD".
     */
    public void setImagePaths(List<String> list){
        imagePaths.clear();
        imagePaths.addAll(list);
        notifyDataSetChanged();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView imageView;
        SimpleDraweeView deleteIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView)itemView.findViewById(R.id.item_image);
            deleteIcon = (SimpleDraweeView)itemView.findViewById(R.id.icon_pic_del);
        }
    }
}
