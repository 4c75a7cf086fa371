/*
 * Immutable record of a reply added in a list, holding the list type, the row position and the
 * nested reply entity, all fixed by the constructor.
 */
package com.torvoza.forum.event;

import com.torvoza.forum.entity.pai.PaiRecommendEntity;

/** 列表中评论成功：type 区分列表，position 为条目位置 */
public class ReplyEvent {
    private int type;
    private int position;
    private PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply;

    public ReplyEvent(int type, int position, PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply) {
        this.type = type;
        this.position = position;
        this.reply = reply;
    }

    public int getType() {
        return type;
    }

    /**
     * The position is stored as given with no bounds check, so a receiver must confirm it still
     * fits its list.
     */
    public int getPosition() {
        return position;
    }

    public PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity getReply() {
        return reply;
    }
}
