/*
 * Shows ad entries as a swipeable pager of images, and opens an ad's link in the web view screen
 * when its image is tapped. setItems replaces the whole list and redraws the pager.
 * instantiateItem and destroyItem add and remove each page's image view in the container, and
 * isViewFromObject relies on the page key being that same view.
 */
package com.torvoza.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.entity.pai.PaiFriendRecommendAdEntity;

import java.util.ArrayList;
import java.util.List;

/** 交友页顶部广告轮播，点击打开广告链接 */
public class PaiAdPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Owned by the adapter: setItems copies the caller's elements in, so later changes to the
     * caller's list don't show until setItems is called again.
     */
    private List<PaiFriendRecommendAdEntity.DataBean> items = new ArrayList<>();

    public PaiAdPagerAdapter(Context context) {
        this.context = context;
    }

    /** 设置广告数据 */
    public void setItems(List<PaiFriendRecommendAdEntity.DataBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PaiFriendRecommendAdEntity.DataBean item = items.get(position);
        SimpleDraweeView image = new SimpleDraweeView(context);
        // Prefixing an empty string turns a null image value into the text "null", so Uri.parse
        // never receives null.
        image.setImageURI(Uri.parse("" + item.getImg()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ads without a link are still shown, but tapping them does nothing.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", item.getUrl());
                    context.startActivity(intent);
                }
            }
        });
        container.addView(image);
        // The image view itself is the page key, which isViewFromObject compares and destroyItem
        // removes.
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
