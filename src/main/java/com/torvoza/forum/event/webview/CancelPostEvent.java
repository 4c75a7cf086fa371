package com.torvoza.forum.event.webview;

/**
 * 取消发帖
 */
public class CancelPostEvent {
}
