package com.torvoza.forum.activity.photo;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.util.AppUtil;

import java.util.ArrayList;

/**
 * 查看网页传来的图片（photo_list, position），点图片看下一张，可保存当前这张
 */
public class PhotoSeeAndSaveChatActivity extends BaseActivity {
    private SimpleDraweeView sdv_photo;
    private TextView tv_index;
    private TextView tv_save;

    private ArrayList<String> photos;
    private int position;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_see_and_save);
        sdv_photo = (SimpleDraweeView) findViewById(R.id.sdv_photo);
        tv_index = (TextView) findViewById(R.id.tv_index);
        tv_save = (TextView) findViewById(R.id.tv_save);
        setSlidrCanBack();
        photos = getIntent().getStringArrayListExtra("photo_list");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        position = getIntent().getIntExtra("position", 0);
        showPhoto();
        sdv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photos.size() > 0) {
                    position = (position + 1) % photos.size();
                    showPhoto();
                }
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < photos.size()) {
                    AppUtil.saveImage(PhotoSeeAndSaveChatActivity.this, photos.get(position));
                }
            }
        });
    }

    private void showPhoto() {
        if (position < photos.size()) {
            sdv_photo.setImageURI(Uri.parse(photos.get(position)));
            tv_index.setText((position + 1) + "/" + photos.size());
        }
    }
}
