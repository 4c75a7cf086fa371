/*
 * Full-screen pager of images from the "photo_list" extra, opening at "position". It shows a
 * current/total counter, and the save button is hidden when "view_avator" is true. Each list item
 * becomes one URL string: an AttachesEntity gives its big URL or else its plain URL, and anything
 * else gives String.valueOf. Tapping an image closes the screen. Saving takes the current page's
 * bitmap from Fresco's memory cache and inserts it into the system media store.
 */
package com.torvoza.forum.activity.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.AttachesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图：extra "photo_list"（AttachesEntity 或网址的列表）、"position"；"view_avator" 为看头像，不显示保存
 */
public class PhotoSeeAndSaveActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_index)
    TextView tv_index;
    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * One entry per page, filled once in init. An entity with no URLs adds null.
     */
    private final List<String> urls = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_see_and_save);
        ButterKnife.bind(this);
        // Elements may be mixed: entities and plain URL strings.
        List<?> photos = (List<?>) getIntent().getSerializableExtra("photo_list");
        if (photos != null) {
            for (Object photo : photos) {
                if (photo instanceof AttachesEntity) {
                    AttachesEntity attach = (AttachesEntity) photo;
                    urls.add(attach.getBig_url() != null ? attach.getBig_url() : attach.getUrl());
                } else {
                    urls.add(String.valueOf(photo));
                }
            }
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(PhotoSeeAndSaveActivity.this);
                // The "" + turns a null entry into the text "null" before Uri.parse.
                image.setImageURI(Uri.parse("" + urls.get(position)));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // PagerAdapter needs the view added to the container here. The view is also
                // returned as its own key, which isViewFromObject checks by identity.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // One-based, so the third of five pages reads 3/5.
                tv_index.setText((position + 1) + "/" + urls.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // Set directly as well, so the counter is filled even if no page-selected callback runs
        // for the start page. Position 2 of 5 reads 3/5.
        tv_index.setText((position + 1) + "/" + urls.size());
        btn_save.setVisibility(getIntent().getBooleanExtra("view_avator", false) ? View.GONE : View.VISIBLE);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();
            }
        });
    }

    /** 当前图片存入系统相册 */
    private void savePhoto() {
        SimpleDraweeView image = null;
        // Picks the child whose left edge lines up with the scroll offset, which is the page in
        // view. If no child matches, the save stops with a toast.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (viewPager.getChildAt(i).getLeft() - viewPager.getScrollX() == 0) {
                image = (SimpleDraweeView) viewPager.getChildAt(i);
            }
        }
        if (image == null) {
            Toast.makeText(this, "图片还没有加载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        // Looks only in the bitmap memory cache, with no network or disk fetch. An image that is
        // not decoded there gives a null result.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchImageFromBitmapCache(
                ImageRequest.fromUri(Uri.parse("" + urls.get(viewPager.getCurrentItem()))), null);
        CloseableReference<CloseableImage> ref = dataSource.getResult();
        try {
            // Null covers both a cache miss and an image that is not a plain bitmap, such as an
            // animated one.
            if (ref == null || !(ref.get() instanceof CloseableBitmap)) {
                Toast.makeText(this, "图片还没有加载完成", Toast.LENGTH_SHORT).show();
                return;
            }
            Bitmap bitmap = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
            // insertImage returns the new entry's URI as text, or null when the insert fails,
            // which selects the toast.
            String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "photo", "");
            Toast.makeText(this, saved != null ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
        } finally {
            CloseableReference.closeSafely(ref);
            dataSource.close();
        }
    }
}
