/*
 * Backs a grid of image tiles for a forum post, where photoList holds entities whose url is either
 * a local file path or the sentinel "add". Binding turns the sentinel into a tile that opens
 * PhotoActivity, and any other entry into a file preview that opens SeeSelectedPhotoActivity. Each
 * preview has a delete badge that plays an explosion and then removes the entry. Before either
 * screen starts, the tap rewrites the shared MyApplication selected-image list from this adapter's
 * real urls, and results return to the host activity under request codes 522 and 520.
 * ensureAddItem keeps a sentinel present after deletions.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.explosion.ExplosionField;
import com.torvoza.forum.activity.photo.PhotoActivity;
import com.torvoza.forum.activity.photo.SeeSelectedPhotoActivity;
import com.torvoza.forum.entity.forum.ForumQiNiuKeyEntity;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.ArrayList;
import java.util.List;

public class ForumAddPhotoAdapter extends RecyclerView.Adapter {
    private List<ForumQiNiuKeyEntity> photoList;
    private Context context;
    private ExplosionField explosion;
    /**
     * Index handed to PhotoActivity as ADD_POSITION; inside onBindViewHolder the bound item's
     * position parameter shadows it, hence the ForumAddPhotoAdapter.this qualifier below.
     */
    private int position;
    private Activity activity;
    public ForumAddPhotoAdapter(Activity activity, List<ForumQiNiuKeyEntity> photoList,int  position) {
        this.photoList=photoList;
        this.context=activity;
        this.activity = activity;
        explosion = new ExplosionField(activity);
        this.position=position;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_forum_add_recyclerview, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(rootView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.image.setVisibility(View.VISIBLE);
        // Collects every url except the sentinel, so both screens receive only real photos; for
        // [a.jpg, add] this gives [a.jpg]. It is rebuilt on each bind and captured by the
        // listeners below.
        final List<String>urls=new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            if (!"add".equals(photoList.get(i).getUrl())){
                urls.add(photoList.get(i).getUrl());
            }
        }
        if ( photoList.get(position).getUrl().equals("add")) {
            // "add" tile: shows the placeholder image and opens the photo picker
            itemViewHolder.image.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_add_photo));
            itemViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refuses to open the picker once the app-wide image list already holds the
                    // configured per-post upload limit, and shows that limit in the toast.
                    if (MyApplication.getAllImageList().size() >= MyApplication.getInstance().getBaseSettingEntity().getBbs_upload_num()) {
                        Toast.makeText(context, "单帖最多上传" +
                                MyApplication.getInstance().getBaseSettingEntity().getBbs_upload_num() + "张图片", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Remaining slots across the whole post: with a limit of 9 and 4 images
                    // app-wide, num is 5. PHOTO_NUM then adds this group's own urls just copied
                    // into the selected list, so with 2 here the picker is told 7.
                    int num = MyApplication.getInstance().getBaseSettingEntity().getBbs_upload_num()
                            - MyApplication.getAllImageList().size();
                    MyApplication.getmSeletedImg().clear();
                    MyApplication.getmSeletedImg().addAll(urls);
                    Intent intent=new Intent(context, PhotoActivity.class);
                    intent.putExtra("ADD_POSITION",ForumAddPhotoAdapter.this.position);
                    intent.putExtra("FROM_FORUM",true);
                    intent.putExtra("PHOTO_NUM",num+MyApplication.getmSeletedImg().size());
                    activity.startActivityForResult(intent, 522);
                }
            });
            itemViewHolder.icon_pic_del.setVisibility(View.GONE);
            LogUtils.logError("ycc", "position:" + position + "add");
        } else {
            itemViewHolder.icon_pic_del.setVisibility(View.VISIBLE);
            String url=photoList.get(position).getUrl();
            Uri uri = Uri.parse("file://" + url);
            // clear any cached copy of this file's image
            ImagePipeline imageRequest = Fresco.getImagePipeline();
            // Evicting the file URI from memory and disk caches makes the tile decode the file's
            // current contents rather than a bitmap cached earlier under the same path.
            imageRequest.evictFromMemoryCache(uri);
            imageRequest.evictFromDiskCache(uri);
            imageRequest.evictFromCache(uri);
            // An empty url skips both calls, so the view keeps whatever image and tag it already
            // had.
            if (!StringUtils.isEmpty(url)) {
                itemViewHolder.image.setImageURI(uri);
                itemViewHolder.image.setTag(url);
            }
            itemViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.getmSeletedImg().clear();
                    MyApplication.getmSeletedImg().addAll(urls);
                    Intent intent = new Intent(context, SeeSelectedPhotoActivity.class);
                    intent.putExtra("position", position);
                    activity.startActivityForResult(intent, 520);
                }
            });

        }
        itemViewHolder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logWarning("deleteClick", "position: " + position);
                // The badge is hidden at once, but the list edit waits 490 ms so the explosion
                // plays on the tile before notifyDataSetChanged rebinds it.
                v.setVisibility(View.INVISIBLE);
                explosion.explode(itemViewHolder.image);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the url from the app-wide list by value and the entity from this
                        // list by index. ensureAddItem then appends a sentinel if none remains,
                        // and the whole grid is rebound.
                        MyApplication.getAllImageList().remove(photoList.get(position).getUrl());
                        photoList.remove(position);
                        ensureAddItem();
                        notifyDataSetChanged();
                    }
                }, 490);
            }
        });
    }
    /**
     * Sets needAdd when it finds a sentinel, and appends a new "add" entity at the end only when
     * the scan found none, so repeated calls add at most one.
     */
    public void ensureAddItem() {
        boolean needAdd = false;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).getUrl().equals("add")) {
                needAdd = true;
            }
        }
        if (!needAdd) {
            ForumQiNiuKeyEntity entity=new ForumQiNiuKeyEntity();
            entity.setUrl("add");
            photoList.add(entity);
        }
    }
    @Override
    public int getItemCount() {
        return photoList.size();
    }
    class ItemViewHolder extends RecyclerView.ViewHolder{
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
