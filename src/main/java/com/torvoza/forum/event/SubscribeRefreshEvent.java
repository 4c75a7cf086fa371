package com.torvoza.forum.event;

/** 关注刷新 */
public class SubscribeRefreshEvent {
}
