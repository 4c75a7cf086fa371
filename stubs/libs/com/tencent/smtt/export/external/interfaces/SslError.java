/* Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by any registry; the replacement runs on
 * android.webkit.WebView): an SSL error of a page. */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
