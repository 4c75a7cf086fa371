package com.torvoza.forum.http;

import com.torvoza.forum.common.AppConstants;

/**
 * 找回密码页用到的地址
 */
public class ApiUrls {

    /** 图形验证码图片 */
    public static final String CHECK_CODE_URL = AppConstants.URL_USER_CAPTCHA;
}
