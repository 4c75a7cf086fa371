/*
 * Wraps ShareHelper for web page sharing: the constructor builds a helper from the page fields,
 * and each method forwards to the matching helper call, so sharing behaves exactly as
 * ShareHelper's targeted text send.
 */
package com.torvoza.forum.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.torvoza.forum.entity.WxParams;

/**
 * 网页分享（系统分享不支持小程序，shareType 与 wxParams 不用）
 */
public class ShareManager {
    private final ShareHelper helper;

    public ShareManager(Activity activity, String id, String title, String link, String content, String imageUrl,
                        int from, int shareType, WxParams wxParams) {
        // Only the activity, id, title, link, content, imageUrl and from reach the helper.
        this.helper = new ShareHelper(activity, id, title, link, content, imageUrl, from);
    }

    public void setThumb(Bitmap thumb) {
        helper.setThumb(thumb);
    }

    public void shareToWechat() {
        helper.shareToWeChat();
    }

    public void shareToWechatMoments() {
        helper.shareToWeChatMoments();
    }

    public void shareToQq() {
        helper.shareToQq();
    }

    public void shareToQzone() {
        helper.shareToQzone();
    }

    public void shareToWeibo() {
        helper.shareToWeibo();
    }
}
