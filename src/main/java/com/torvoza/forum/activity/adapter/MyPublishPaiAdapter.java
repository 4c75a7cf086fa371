package com.torvoza.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.entity.my.MyPublishPaiEntity;
import com.torvoza.forum.fragment.pai.adapter.PaiFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/** 我发布的拍拍：第一张图、正文、时间，点击打开详情 */
public class MyPublishPaiAdapter extends PaiFooterAdapter<MyPublishPaiEntity> {

    public MyPublishPaiAdapter(Context context, Handler handler) {
        super(context, new ArrayList<MyPublishPaiEntity>(), handler);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_my_pai;
    }

    @Override
    protected void bindItem(View view, final MyPublishPaiEntity item, int position) {
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        if (item.getImages() != null && !item.getImages().isEmpty()) {
            image.setVisibility(View.VISIBLE);
            image.setImageURI(Uri.parse("" + item.getImages().get(0).getUrl()));
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent() == null ? "" : item.getContent());
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.getDateline() == null ? "" : item.getDateline());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", "" + item.getId());
                context.startActivity(intent);
            }
        });
    }

    public void addData(List<MyPublishPaiEntity> list) {
        addAll(list);
    }

    public void clearData() {
        clear();
    }

    public void release() {
        items.clear();
        handler = null;
    }
}
