/* Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by any registry; the replacement runs on
 * android.webkit.WebView): the callback that ends a full-screen (video) view. */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
