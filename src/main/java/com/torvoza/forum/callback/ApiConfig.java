/*
 * Gives alternate names to addresses that are built in AppConstants, so every page and image
 * address still comes from one source.
 */
package com.torvoza.forum.callback;

import com.torvoza.forum.common.AppConstants;

/**
 * 网页与图片地址（接口地址见 AppConstants）
 */
public class ApiConfig {

    /**
     * These fields are not compile-time constants, so the first read of any of them runs
     * AppConstants' initialization, which needs the application instance.
     */
    public static final String baseUrl = AppConstants.BASE_URL;

    /** 图形验证码图片 */
    public static final String PIC_CODE_URL = AppConstants.URL_USER_CAPTCHA;
    /**
     * PIC_CODE_URL and these three all hold the same string as AppConstants.URL_USER_CAPTCHA, so
     * changing that one entry moves all four.
     */
    public static final String VERIFY_CODE_IMAGE_URL = AppConstants.URL_USER_CAPTCHA;
    public static final String IMAGE_VERIFY_CODE_URL = AppConstants.URL_USER_CAPTCHA;
    public static final String CAPTCHA_IMAGE_URL = AppConstants.URL_USER_CAPTCHA;

    public static final String SEND_SMS_CODE_URL = AppConstants.URL_USER_SENDSMSCODE;

    /** 帖子附件上传 */
    public static final String UPLOAD_ATTACHMENT_URL = AppConstants.URL_UPLOAD_ATTACHMENT;

    /** 管理页面 */
    public static final String PAI_MANAGE_URL = AppConstants.URL_WAP_PAIMANAGE;
    public static final String MANAGE_URL = AppConstants.URL_WAP_PAIMANAGE;
    public static final String ADMIN_THREAD_URL = AppConstants.URL_WAP_THREADADMIN;

    /** 帖子分享链接，后接 tid */
    public static final String THREAD_SHARE_URL = AppConstants.URL_WAP_THREAD;
}
