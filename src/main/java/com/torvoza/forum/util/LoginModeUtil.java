/*
 * Reads the account type from the integer resource login_account_type, so it is fixed per build;
 * getMode is an alias and isAllowed compares it with a given mode.
 */
package com.torvoza.forum.util;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;

/**
 * 登录账号类型：0 手机号，1 邮箱（res/values 的 login_account_type）
 */
public class LoginModeUtil {

    public static int getAccountType() {
        return MyApplication.getInstance().getResources().getInteger(R.integer.login_account_type);
    }

    public static int getMode() {
        return getAccountType();
    }

    public static boolean isAllowed(int mode) {
        return getAccountType() == mode;
    }
}
