package com.torvoza.forum.event;

/**
 * 清除位置事件
 */
public class LocationClearedEvent {
}
