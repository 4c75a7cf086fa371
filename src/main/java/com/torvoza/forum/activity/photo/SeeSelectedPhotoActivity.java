/*
 * Shows the selected photos one at a time, starting at the index passed in the intent. Tapping the
 * image moves to the next photo, and the delete button removes the current one. Both actions go
 * through showPhoto. showPhoto re-reads the list from MyApplication.getmSeletedImg() every time,
 * wraps the index back to zero when it runs past the end, and closes the screen once the list is
 * empty. The result is set to OK at the start, so any way of leaving reports RESULT_OK.
 */
package com.torvoza.forum.activity.photo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;

import java.io.File;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 查看已选的图片，可以删掉当前这张；点图片看下一张
 */
public class SeeSelectedPhotoActivity extends BaseActivity {
    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.tv_index)
    TextView tv_index;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    /**
     * Index into the list returned by getmSeletedImg(); showPhoto brings it back into range before
     * every use.
     */
    private int position;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_see_selected_photo);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // An index beyond the list is not rejected here; showPhoto turns it into 0.
        position = getIntent().getIntExtra("position", 0);
        // The result is set before any user action, so finishing via rl_finish, the back gesture
        // or an emptied list all return OK.
        setResult(Activity.RESULT_OK);
        showPhoto();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bound check here: with 3 photos and position 2, this gives 3, and showPhoto
                // wraps it to 0 and shows "1/3".
                position++;
                showPhoto();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> photos = MyApplication.getmSeletedImg();
                // The guard skips the removal if the list shrank under the current index;
                // showPhoto then wraps.
                if (position < photos.size()) {
                    photos.remove(position);
                }
                // After removal the same index now points at the following photo. Deleting the
                // last entry wraps to the first, and deleting the only one finishes the activity.
                showPhoto();
            }
        });
    }

    private void showPhoto() {
        List<String> photos = MyApplication.getmSeletedImg();
        // An empty list closes the screen instead of showing an empty image or "1/0".
        if (photos.isEmpty()) {
            finish();
            return;
        }
        if (position >= photos.size()) {
            position = 0;
        }
        iv_photo.setImageURI(Uri.fromFile(new File(photos.get(position))));
        // The label is 1-based, e.g. position 0 of 4 shows "1/4".
        tv_index.setText((position + 1) + "/" + photos.size());
    }
}
