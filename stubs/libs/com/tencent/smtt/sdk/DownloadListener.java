/* Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by any registry; the replacement runs on
 * android.webkit.WebView): told when a link is a download. */
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
