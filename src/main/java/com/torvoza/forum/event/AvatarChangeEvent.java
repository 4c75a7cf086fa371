package com.torvoza.forum.event;

/** 头像更换 */
public class AvatarChangeEvent {
}
