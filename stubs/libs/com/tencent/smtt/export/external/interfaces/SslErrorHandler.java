/* Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by any registry; the replacement runs on
 * android.webkit.WebView): the answer to an SSL error. */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
