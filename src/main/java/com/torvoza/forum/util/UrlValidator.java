package com.torvoza.forum.util;

/**
 * 判断是否为可用的网络地址
 */
public class UrlValidator {

    public static boolean isValid(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
