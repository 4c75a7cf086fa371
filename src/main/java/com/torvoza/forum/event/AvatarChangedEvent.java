package com.torvoza.forum.event;

/**
 * 头像变更
 */
public class AvatarChangedEvent {
}
