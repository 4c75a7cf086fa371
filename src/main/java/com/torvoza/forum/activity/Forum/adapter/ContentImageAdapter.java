/*
 * Shows the post body as rows, each pairing a four-column image grid with a text box for one
 * AddImgTextEntity. The entity list belongs to the caller, and addItem stamps each new entity with
 * its index before appending it. Typing is written straight back into the entity the holder is
 * bound to. When a box gains focus, it posts a ClassifySelectEvent of type "type_focus" carrying
 * the row position and the EditText. setFirstItemFocus makes the first row's box request focus
 * when that row is bound.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.forum.AddImgTextEntity;
import com.torvoza.forum.event.forum.ClassifySelectEvent;

import java.util.List;

/**
 * 发帖正文：每段一组图片（ForumAddPhotoAdapter，末尾是添加图片的格子）加一段文字
 */
public class ContentImageAdapter extends RecyclerView.Adapter<ContentImageAdapter.ContentViewHolder> {
    private Context context;
    private List<AddImgTextEntity> imageTexts;
    /**
     * Read only when row 0 is bound; turning it off later does not take focus away from a box.
     */
    private boolean firstItemFocus = false;

    public ContentImageAdapter(Context context, List<AddImgTextEntity> imageTexts) {
        this.context = context;
        this.imageTexts = imageTexts;
    }

    public void addItem(AddImgTextEntity entity) {
        // The stamped position equals the insertion index: with 2 entities already present, the
        // new one gets position 2 and is inserted at 2.
        entity.setPosition(imageTexts.size());
        imageTexts.add(entity);
        notifyItemInserted(imageTexts.size() - 1);
    }

    public void setFirstItemFocus(boolean firstItemFocus) {
        this.firstItemFocus = firstItemFocus;
        notifyItemChanged(0);
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_content_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, int position) {
        final AddImgTextEntity entity = imageTexts.get(position);
        // This is set before setText on purpose: setText fires afterTextChanged, and a recycled
        // holder still pointing at its old entity would otherwise copy this row's text into that
        // old entity.
        holder.entity = entity;
        // A fresh photo adapter is built on every bind over this entity's image paths and row
        // index, so context must be an Activity or this cast throws.
        ForumAddPhotoAdapter photoAdapter = new ForumAddPhotoAdapter((Activity) context, entity.getImagePath(), position);
        photoAdapter.ensureAddItem();
        holder.imageList.setAdapter(photoAdapter);
        holder.contentEdit.setText(entity.getInputContent());
        if (position == 0 && firstItemFocus) {
            holder.contentEdit.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return imageTexts.size();
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        RecyclerView imageList;
        EditText contentEdit;
        AddImgTextEntity entity;

        ContentViewHolder(View itemView) {
            super(itemView);
            imageList = (RecyclerView) itemView.findViewById(R.id.rv_image);
            // The grid layout manager is set once per holder, because holders are reused across
            // binds.
            imageList.setLayoutManager(new GridLayoutManager(context, 4));
            contentEdit = (EditText) itemView.findViewById(R.id.et_content);
            contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // entity is null until the first bind, so text set before then is not stored.
                    if (entity != null) {
                        entity.setInputContent(s.toString());
                    }
                }
            });
            // 告诉发帖页当前获得焦点的输入框，表情插入到这里
            contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ClassifySelectEvent event = new ClassifySelectEvent();
                        event.setType("type_focus");
                        event.setFocus(true);
                        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the row is not
                        // currently bound to a position.
                        event.setPosition(getAdapterPosition());
                        event.setEditText(contentEdit);
                        MyApplication.getBus().post(event);
                    }
                }
            });
        }
    }
}
