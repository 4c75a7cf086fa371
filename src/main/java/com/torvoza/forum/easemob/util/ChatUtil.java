/*
 * Lets a chat login go ahead only when the library's NetUtils reports an available network;
 * nothing else is checked.
 */
package com.torvoza.forum.easemob.util;

import android.content.Context;

import com.easemob.util.NetUtils;

/**
 * 环信工具
 */
public class ChatUtil {

    /**
     * 有网络时才登录环信
     */
    public static boolean canLogin(Context context) {
        return NetUtils.hasNetwork(context);
    }
}
