package com.torvoza.forum.event.upload;

/**
 * 头像已更新
 */
public class AvatarUpdatedEvent {
}
