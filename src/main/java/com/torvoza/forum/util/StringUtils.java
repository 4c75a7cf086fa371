/*
 * Boolean checks for user-entered fields. Each returns false on null instead of throwing, and the
 * three patterns are compiled once and shared by all calls.
 */
package com.torvoza.forum.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final Pattern USERNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Accepts a case-insensitive http, https or ftp scheme, then one character that is not
     * whitespace, slash, $, dot, ? or #, then at least one more character.
     */
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * 为 null、空串或 "null" 时返回 true
     */
    public static boolean isEmpty(CharSequence str) {
        // The literal text "null" also counts as empty.
        return str == null || str.length() == 0 || "null".equals(str.toString());
    }

    /**
     * 用户名：2-20 位汉字、字母、数字或下划线
     */
    public static boolean isValidUsername(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    public static boolean isValidName(String name) {
        return isValidUsername(name);
    }

    /**
     * 密码：6-20 位，不含空白
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20
                && !password.matches(".*\\s.*");
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isUrl(String str) {
        return str != null && URL.matcher(str).matches();
    }
}
