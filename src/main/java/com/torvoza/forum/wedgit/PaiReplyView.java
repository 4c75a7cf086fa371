/*
 * Extends the reply dialog so that a successful comment is written straight into the given list
 * item instead of being posted as an event. Both entry points store the item and its adapter
 * before opening the dialog. The overridden onReplied then appends the new reply, bumps the reply
 * count and refreshes the adapter if it is a RecyclerView adapter.
 */
package com.torvoza.forum.wedgit;

import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.torvoza.forum.base.adapter.PaiDataSource;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;

import java.util.ArrayList;

/** 拍拍列表条目的评论输入框：评论成功后直接加到该条目的评论里并刷新列表 */
public class PaiReplyView extends ReplyView {
    private PaiRecommendEntity.DataEntity.ListEntity item;
    private PaiDataSource adapter;

    /** 评论拍拍 */
    public void showReply(FragmentManager fragmentManager, PaiRecommendEntity.DataEntity.ListEntity item,
                          IBinder token, PaiDataSource adapter) {
        this.item = item;
        this.adapter = adapter;
        // Position and type are passed as 0; the base class uses them only in the event that this
        // subclass no longer sends.
        showReply(fragmentManager, 0, item.getId(), 0, token);
    }

    /** 回复该拍拍的第 position 条评论 */
    public void showReplyAt(FragmentManager fragmentManager, PaiRecommendEntity.DataEntity.ListEntity item,
                            int position, IBinder token, PaiDataSource adapter) {
        this.item = item;
        this.adapter = adapter;
        // position must be a valid index into the item's replies. The target supplies the reply
        // id, user and nickname.
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity target = item.getReplies().get(position);
        showReplyTo(fragmentManager, position, item.getId(), target.getId(), target.getUser_id(),
                target.getNickname(), 0, token);
    }

    @Override
    protected void onReplied(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply) {
        // The first comment on an item with no reply list creates the list.
        if (item.getReplies() == null) {
            item.setReplies(new ArrayList<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity>());
        }
        item.getReplies().add(reply);
        // The count rises by one per reply added here, so 4 becomes 5.
        item.setReply_num(item.getReply_num() + 1);
        // Only a RecyclerView adapter is refreshed; any other PaiDataSource has its data changed
        // but is not asked to redraw.
        if (adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
        }
    }
}
