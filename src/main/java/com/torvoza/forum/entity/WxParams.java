package com.torvoza.forum.entity;

/**
 * 微信分享的附加参数（网页设置分享信息时带来，原样交给分享）
 */
public class WxParams {
}
