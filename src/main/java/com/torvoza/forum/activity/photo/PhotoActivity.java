/*
 * Lets the user pick up to maxNum images from the media store in a four-column grid. The selection
 * starts as a copy of the app-wide list from MyApplication.getmSeletedImg(). It is written back
 * only when the finish text is tapped, which also returns the caller's OPTION_ID and ADD_POSITION
 * extras as an OK result. The close button leaves the shared list untouched.
 */
package com.torvoza.forum.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.ForumPublishActivity;
import com.torvoza.forum.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 从相册选图片：选中的路径放进 MyApplication.getmSeletedImg()，最多 PHOTO_NUM 张
 */
public class PhotoActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_finish)
    TextView tv_finish;

    /**
     * File paths from the media store, newest first; index i is grid cell i.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Working copy of the selection. It differs from the shared list until the finish text is
     * tapped.
     */
    private List<String> selected = new ArrayList<>();
    private int maxNum;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Limit on the number of selected images; 9 when the extra is absent.
        maxNum = getIntent().getIntExtra("PHOTO_NUM", 9);
        // Paths already chosen count against the limit from the start. If there are more than
        // maxNum, all stay, and only new additions are blocked.
        selected.addAll(MyApplication.getmSeletedImg());
        loadImages();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new PhotoAdapter());
        updateFinishText();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing and then adding replaces the shared list outright. Deselected paths are
                // dropped, and the order follows the order of selection.
                MyApplication.getmSeletedImg().clear();
                MyApplication.getmSeletedImg().addAll(selected);
                Intent data = new Intent();
                // -1 when the caller sent no such extra.
                data.putExtra(ForumPublishActivity.BACK_OPTIONID, getIntent().getIntExtra("OPTION_ID", -1));
                data.putExtra(ForumPublishActivity.BACK_POSITION, getIntent().getIntExtra("ADD_POSITION", -1));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            images.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void updateFinishText() {
        // Shows the count against the limit, so two picks with a limit of 9 read (2/9).
        tv_finish.setText("完成(" + selected.size() + "/" + maxNum + ")");
    }

    class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(PhotoActivity.this).inflate(R.layout.item_photo_select, parent, false));
        }

        @Override
        public void onBindViewHolder(final PhotoHolder holder, int position) {
            final String path = images.get(position);
            holder.photo.setImageURI(Uri.fromFile(new File(path)));
            // The label marks selected cells, and it is reset on each bind because holders are
            // recycled.
            holder.check.setText(selected.contains(path) ? "已选" : "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing a selected image always works, even at the limit. Adding is refused
                    // once the size reaches maxNum: at 9/9 a new tap only shows a toast and
                    // changes nothing.
                    if (selected.contains(path)) {
                        selected.remove(path);
                    } else if (selected.size() >= maxNum) {
                        Toast.makeText(PhotoActivity.this, "最多选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        selected.add(path);
                    }
                    // Uses the holder's current position, because the bound position may be stale.
                    // Only this cell is redrawn.
                    notifyItemChanged(holder.getAdapterPosition());
                    updateFinishText();
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /**
     * Holds the thumbnail and the selection label of one grid cell.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView check;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            check = (TextView) itemView.findViewById(R.id.tv_check);
        }
    }
}
