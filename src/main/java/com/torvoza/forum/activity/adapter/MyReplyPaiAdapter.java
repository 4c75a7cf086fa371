/*
 * Lists the user's pai replies through PaiFooterAdapter, reusing the row layout of the own-posts
 * list with its image hidden. Each row shows the reply text and, on a new line, the content of the
 * post that was replied to, plus the raw dateline. Tapping a row opens PaiDetailActivity for that
 * post through its side id. addData and clearData forward to the base adapter's addAll and clear.
 */
package com.torvoza.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.entity.my.ResultMyReplyPaiEntity;
import com.torvoza.forum.fragment.pai.adapter.PaiFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/** 我回复的拍拍：我的回复、原拍拍内容、时间，点击打开详情 */
public class MyReplyPaiAdapter extends PaiFooterAdapter<ResultMyReplyPaiEntity.DataEntity> {

    public MyReplyPaiAdapter(Context context, Handler handler) {
        super(context, new ArrayList<ResultMyReplyPaiEntity.DataEntity>(), handler);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_my_pai;
    }

    @Override
    protected void bindItem(View view, final ResultMyReplyPaiEntity.DataEntity item, int position) {
        // The shared layout has an image slot that this list never fills, so it is hidden on every
        // bind.
        view.findViewById(R.id.sdv_image).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent() + "\n" + (item.getSide_content() == null ? "" : item.getSide_content()));
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.getDateline() == null ? "" : item.getDateline());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiDetailActivity.class);
                // The detail page is opened for side_id, the post the reply belongs to.
                intent.putExtra("id", "" + item.getSide_id());
                context.startActivity(intent);
            }
        });
    }

    public void addData(List<ResultMyReplyPaiEntity.DataEntity> list) {
        addAll(list);
    }

    public void clearData() {
        clear();
    }
}
