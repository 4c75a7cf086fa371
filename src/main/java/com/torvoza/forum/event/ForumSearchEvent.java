package com.torvoza.forum.event;

/**
 * 发帖页打开版块搜索
 */
public class ForumSearchEvent {
}
