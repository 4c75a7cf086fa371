/* Stand-in for com.wangjing.androidwebview (not served by any registry): the base WebViewClient the app's
 * client extends; pages load in the WebView itself. */
package com.wangjing.androidwebview;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
