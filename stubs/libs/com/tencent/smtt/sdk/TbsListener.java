/* Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by any registry; the replacement runs on
 * android.webkit.WebView): progress of the X5 core download. The stand-in never downloads a core, so these are not called. */
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int errorCode);

    void onInstallFinish(int errorCode);

    void onDownloadProgress(int progress);
}
