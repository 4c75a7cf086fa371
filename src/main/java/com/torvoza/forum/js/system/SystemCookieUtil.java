/*
 * Puts the saved login cookie into the system WebView's CookieManager for pages of the main site.
 * It also decides which URLs count as that site, based on the site_domain string resource;
 * InjectedChromeClient applies the same test before it serves a page's calls.
 */
package com.torvoza.forum.js.system;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.torvoza.forum.R;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.SettingsManager;

import java.util.Locale;

/**
 * 系统 WebView 的登录 cookie
 */
public class SystemCookieUtil {

    /**
     * 把保存的登录 cookie 写给主站网页
     */
    public static void syncBBSCookie(Context context, String url, WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        String cookie = SettingsManager.getInstance().getCookie();
        if (!TextUtils.isEmpty(cookie) && isSiteUrl(url)) {
            // setCookie takes one cookie at a time, so the saved value is split on ";" and each
            // trimmed pair is set on its own. For example, "a=1; b=2" sets "a=1" and then "b=2".
            for (String item : cookie.split(";")) {
                cookieManager.setCookie(url, item.trim());
            }
        }
        // flush writes the cookie store to storage even when nothing was set.
        cookieManager.flush();
    }

    /**
     * 网址是否属于主站（主站域名或其子域名）：原生接口只给这些网页
     */
    public static boolean isSiteUrl(String url) {
        String domain = AppUtil.getString(R.string.site_domain);
        String host = url == null ? null : Uri.parse(url).getHost();
        // A host matches when it equals the domain or ends with "." plus the domain, ignoring
        // case. For a domain D, the host "m." + D matches but "x" + D does not. An empty domain, a
        // null url or a url without a host gives false.
        return !TextUtils.isEmpty(domain) && host != null && (host.equalsIgnoreCase(domain)
                || host.toLowerCase(Locale.ROOT).endsWith("." + domain.toLowerCase(Locale.ROOT)));
    }

    /**
     * 可信域名（主站域名）是否未配置
     */
    public static boolean getAllowdomainsIsEmpty() {
        // When this is true, isSiteUrl returns false for every url.
        return TextUtils.isEmpty(AppUtil.getString(R.string.site_domain));
    }
}
