/* Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by any registry; the replacement runs on
 * android.webkit.WebView): a request the page makes. */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
