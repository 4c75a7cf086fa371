/*
 * Writes the logged-in user's forum and login-token cookies for a URL within the site domain, and
 * removes all cookies on logout.
 */
package com.torvoza.forum.js;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.util.AppUtil;

/**
 * 网页 cookie：把登录用户的论坛 cookie 写给网页，退出登录时清除
 */
public class CookieUtil {

    /**
     * 把论坛登录 cookie 同步到 url（或 ".域名"）下
     */
    public static void syncBBSCookie(Context context, String url, WebView webView) {
        String domain = AppUtil.getStringRes(R.string.site_domain);
        // A url starting with a dot is taken as a bare domain and the dot is dropped; otherwise
        // the host is parsed from the url.
        String host = url.startsWith(".") ? url.substring(1) : Uri.parse(url).getHost();
        // Skips when the user is logged out, no site domain is set, or the host is neither the
        // domain nor one of its subdomains; the dot in the suffix test stops a host that merely
        // ends in the same letters from matching.
        if (!MyApplication.getInstance().isLogin() || TextUtils.isEmpty(domain) || host == null
                || !(host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase()))) {
            return;
        }
        UserDataEntity user = MyApplication.getInstance().getUserDataEntity();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled on the system view returned by getView.
        cookieManager.setAcceptThirdPartyCookies((android.webkit.WebView) webView.getView(), true);
        cookieManager.setCookie(url, "bbs_cookie=" + user.getBbscookievalue() + "; path=/");
        cookieManager.setCookie(url, "login_token=" + user.getLogin_token() + "; path=/");
        // flush writes the cookies to storage at once.
        cookieManager.flush();
    }

    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
