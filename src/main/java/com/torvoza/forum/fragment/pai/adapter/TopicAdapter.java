/*
 * Binds new-topic rows onto the shared footer adapter, showing the icon, #name# and count text,
 * and opens the topic page on tap. addItems and clearItems reuse the base list and refresh it.
 */
package com.torvoza.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiTagActivity;
import com.torvoza.forum.entity.pai.PaiNewTopicEntity;

import java.util.List;

/** 最新话题列表，点击进入话题页 */
public class TopicAdapter extends PaiFooterAdapter<PaiNewTopicEntity.DataEntity> {

    public TopicAdapter(Context context, List<PaiNewTopicEntity.DataEntity> items, Handler handler) {
        // retryWhat stays 1, so a retry tap on the footer posts message 1.
        super(context, items, handler);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_pai_topic;
    }

    @Override
    protected void bindItem(View view, final PaiNewTopicEntity.DataEntity item, int position) {
        ((SimpleDraweeView) view.findViewById(R.id.sdv_icon)).setImageURI(Uri.parse("" + item.getIcon()));
        ((TextView) view.findViewById(R.id.tv_name)).setText("#" + item.getName() + "#");
        ((TextView) view.findViewById(R.id.tv_description)).setText(item.getNum_str() == null ? "" : item.getNum_str());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTagActivity.class);
                // The topic id is passed as a string extra named tag_id.
                intent.putExtra("tag_id", "" + item.getId());
                context.startActivity(intent);
            }
        });
    }

    public void addItems(List<PaiNewTopicEntity.DataEntity> list, int position) {
        // Appends after the existing topics and redraws the whole list, footer included.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Same as clear: empties the list and redraws.
        clear();
    }
}
