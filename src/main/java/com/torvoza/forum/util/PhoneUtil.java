/*
 * Validates the login account field: for any account type other than 0 it defers to
 * StringUtils.isEmail, otherwise it checks digits by country prefix, and getMaxLength gives the
 * matching input limit.
 */
package com.torvoza.forum.util;

/**
 * 手机号校验（邮箱模式下校验邮箱）
 */
public class PhoneUtil {
    public static final String DEFAULT_PREFIX = "+86";

    public static boolean checkPhone(String prefix, String phone) {
        if (LoginModeUtil.getAccountType() != 0) {
            return StringUtils.isEmail(phone);
        }
        if (phone == null) {
            return false;
        }
        if (DEFAULT_PREFIX.equals(prefix)) {
            // With "+86" the number must be 11 digits starting with 1, for example "13800000000";
            // any other prefix allows 5 to 15 digits.
            return phone.matches("^1\\d{10}$");
        }
        return phone.matches("^\\d{5,15}$");
    }

    /**
     * 输入框允许的最大长度
     */
    public static int getMaxLength(String prefix) {
        if (LoginModeUtil.getAccountType() != 0) {
            return 50;
        }
        return DEFAULT_PREFIX.equals(prefix) ? 11 : 15;
    }
}
