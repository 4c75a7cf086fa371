/*
 * Shows a grid of friend-profile photos from the "PHOTO_DETAIL" list. Unless "MASK_STATUS" is 3,
 * only the first photo is kept, and a tip explains that the rest are hidden. The tip's wording
 * depends on "review_status_me". The adapter reads the photos list that init fills once.
 */
package com.torvoza.forum.activity.photo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.my.PhotoInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 交友相册：extra "PHOTO_DETAIL" 照片，"MASK_STATUS" 为 3 时全部可看，否则只看第一张；
 * "review_status_me" 为自己的资料审核状态（0 审核中）时给出提示
 */
public class MakeFriendPhotoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.gridView)
    GridView gridView;

    /**
     * Filled only in init; the grid adapter reads it by position.
     */
    private final List<PhotoInfoEntity> photos = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_make_friend_photo);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<PhotoInfoEntity> all = (List<PhotoInfoEntity>) getIntent().getSerializableExtra("PHOTO_DETAIL");
        int maskStatus = getIntent().getIntExtra("MASK_STATUS", 0);
        if (all != null) {
            // subList(0, 1) needs at least one element, hence the isEmpty test. Five photos with
            // status 1 keep one; with status 3 all five are kept.
            photos.addAll(maskStatus == 3 || all.isEmpty() ? all : all.subList(0, 1));
        }
        // True only when photos were cut, for example 5 given and 1 kept. A single photo, or
        // status 3, hides the tip.
        boolean locked = all != null && photos.size() < all.size();
        tv_tips.setVisibility(locked ? View.VISIBLE : View.GONE);
        // The default is -1, so the profile-completion text shows unless the extra is exactly 0.
        tv_tips.setText(getIntent().getIntExtra("review_status_me", -1) == 0 ? "资料审核中，通过后可查看全部照片" : "完善交友资料后可查看全部照片");
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new view is built on every call; convertView is not reused.
                SimpleDraweeView image = new SimpleDraweeView(MakeFriendPhotoActivity.this);
                // Height is a third of the grid's width, so a 900 px grid gives 300 px cells.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                PhotoInfoEntity photo = photos.get(position);
                // big_url is used when it is non-null. The "" + turns a null url into the text
                // "null" before Uri.parse.
                image.setImageURI(Uri.parse("" + (photo.getBig_url() != null ? photo.getBig_url() : photo.getUrl())));
                return image;
            }
        });
    }
}
