/*
 * Binds friend-recommendation tiles onto the shared footer adapter. Each tile shows avatar, name,
 * age with distance and signature. Tapping the tile opens the user's home page, and the say-hi
 * button posts a greeting request to the handler.
 */
package com.torvoza.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.entity.pai.PaiFriendRecommendEntity;

import java.util.List;

/** 交友推荐的宫格：头像、昵称、年龄距离、签名，点“打招呼”发 handler 消息 0（arg1 为 uid） */
public class PaiFriendGoddessAdapter extends PaiFooterAdapter<PaiFriendRecommendEntity.PaiFriendRecommendData> {

    public PaiFriendGoddessAdapter(Context context, List<PaiFriendRecommendEntity.PaiFriendRecommendData> items, Handler handler) {
        super(context, items, handler);
        // A tap on the failed footer posts 1103 instead of the default 1.
        retryWhat = 1103;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_pai_friend;
    }

    @Override
    protected void bindItem(View view, final PaiFriendRecommendEntity.PaiFriendRecommendData item, int position) {
        ((SimpleDraweeView) view.findViewById(R.id.sdv_head)).setImageURI(Uri.parse("" + item.getUser_icon()));
        ((TextView) view.findViewById(R.id.tv_name)).setText("" + item.getUser_name());
        ((TextView) view.findViewById(R.id.tv_age)).setText(item.getAge() + "岁 " + (item.getDistance() == null ? "" : item.getDistance()));
        ((TextView) view.findViewById(R.id.tv_sign)).setText(item.getSign() == null ? "" : item.getSign());
        // The user id is passed as a string extra named uid.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + item.getUser_id());
                context.startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_say_hi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message.obtain sets the handler as target and what as 0; the handler's owner
                // does the greeting, using arg1 as the user id.
                Message message = Message.obtain(handler, 0);
                message.arg1 = item.getUser_id();
                handler.sendMessage(message);
            }
        });
    }
}
