package com.torvoza.forum.entity.chat;

import java.io.Serializable;

/**
 * 最近聊天（ChatRecentlysEntity 的条目）
 */
public class ChatRecentlyEntity implements Serializable {
}
