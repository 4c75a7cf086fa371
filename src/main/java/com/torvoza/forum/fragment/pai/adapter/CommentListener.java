/*
 * Click callback whose comment, detail and content defaults all forward to onItemClick, so an
 * implementer need handle only that one.
 */
package com.torvoza.forum.fragment.pai.adapter;

/** 点击列表条目的正文或评论区：打开该拍拍的详情 */
public interface CommentListener {
    void onItemClick(String id, int position);

    default void onCommentClick(String id, int position) {
        onItemClick(id, position);
    }

    default void openPostDetail(String id, int position) {
        onItemClick(id, position);
    }

    default void onContentClick(String id, int position) {
        onItemClick(id, position);
    }
}
