/*
 * Lists pai notification messages through PaiFooterAdapter in the shared row layout with the image
 * hidden, showing the content and the raw dateline, with null shown as empty text. Tapping a row
 * opens PaiDetailActivity for the message's tid. getMessageItem exposes the first loaded message
 * to the owner.
 */
package com.torvoza.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.entity.my.ResultTipMessageEntity;
import com.torvoza.forum.fragment.pai.adapter.PaiFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/** 拍拍消息（评论、点赞提醒），点击打开对应拍拍 */
public class PaiMessageAdapter extends PaiFooterAdapter<ResultTipMessageEntity.TipMessageEntity> {

    public PaiMessageAdapter(Context context, Handler handler) {
        super(context, new ArrayList<ResultTipMessageEntity.TipMessageEntity>(), handler);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_my_pai;
    }

    @Override
    protected void bindItem(View view, final ResultTipMessageEntity.TipMessageEntity item, int position) {
        // Hidden on every bind, so rows in this list never show an image.
        view.findViewById(R.id.sdv_image).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent() == null ? "" : item.getContent());
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.getDateline() == null ? "" : item.getDateline());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiDetailActivity.class);
                // Opens the post by tid, under the same "id" key that the other pai lists use for
                // PaiDetailActivity.
                intent.putExtra("id", "" + item.getTid());
                context.startActivity(intent);
            }
        });
    }

    public void addData(List<ResultTipMessageEntity.TipMessageEntity> list) {
        addAll(list);
    }

    public void clearData() {
        clear();
    }

    /** 最新一条消息（清除消息时用它的 mid） */
    public ResultTipMessageEntity.TipMessageEntity getMessageItem() {
        // Needs at least one loaded message; index 0 is whichever entry addData put first.
        return items.get(0);
    }
}
