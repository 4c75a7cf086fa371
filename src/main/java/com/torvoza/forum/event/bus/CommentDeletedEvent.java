package com.torvoza.forum.event.bus;

/** 评论已删除 */
public class CommentDeletedEvent {
}
