/*
 * Lays out attachment thumbnails as a vertical stack of horizontal rows, rebuilt on every bind,
 * and opens a full-screen photo viewer on tap. All work happens in setAttaches; the other three
 * public methods forward to it.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.torvoza.forum.entity.AttachesEntity;

import java.util.ArrayList;
import java.util.List;

/** 九宫格图片：最多 9 张，每行 3 张（1 张时单独显示大图），点击查看大图 */
public class AutoSudokuLinearLayout extends LinearLayout {
    private static final int MAX = 9;
    private static final int COLUMNS = 3;

    public AutoSudokuLinearLayout(Context context) {
        this(context, null);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAttaches(final List<AttachesEntity> attaches, boolean clickable, final Context context) {
        // Removes earlier rows first, so binding again, as in a recycled list item, does not stack
        // images.
        removeAllViews();
        if (attaches == null || attaches.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(MAX, attaches.size());
        int columns = count == 1 ? 1 : COLUMNS;
        // A single image takes half the screen width; otherwise each cell takes a quarter. With 5
        // images on a 1080 px screen, count is 5, columns is 3 and size is 270, and rows start at
        // i 0 and 3, giving one row of 3 and one of 2.
        int size = getResources().getDisplayMetrics().widthPixels / (count == 1 ? 2 : 4);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A row is always created at i 0, so row is set before the first image is added.
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            SimpleDraweeView image = new SimpleDraweeView(context);
            LayoutParams params = new LayoutParams(size, size);
            // The margins are raw pixels, not dp.
            params.setMargins(0, 0, 6, 6);
            image.setLayoutParams(params);
            // Concatenation turns a null URL into the text "null", so Uri.parse never receives
            // null.
            image.setImageURI(Uri.parse("" + attaches.get(i).getUrl()));
            if (clickable) {
                final int position = i;
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is built when tapped, from every attachment including any past
                        // the ninth. Each entry prefers big_url and falls back to url, and
                        // position is the tapped thumbnail's index in that list.
                        ArrayList<String> urls = new ArrayList<>();
                        for (AttachesEntity attach : attaches) {
                            urls.add(attach.getBig_url() == null ? attach.getUrl() : attach.getBig_url());
                        }
                        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                        intent.putExtra("photo_list", urls);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });
            }
            row.addView(image);
        }
    }

    public void setPhotos(List<AttachesEntity> attaches, boolean clickable, Context context) {
        setAttaches(attaches, clickable, context);
    }

    public void setImages(List<AttachesEntity> attaches, boolean clickable, Context context) {
        setAttaches(attaches, clickable, context);
    }

    public void bindAttaches(List<AttachesEntity> attaches, boolean clickable, Context context) {
        setAttaches(attaches, clickable, context);
    }
}
