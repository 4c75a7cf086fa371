package com.torvoza.forum.event;

/**
 * 切换到短信登录
 */
public class SmsLoginEvent {
}
