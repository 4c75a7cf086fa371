/* Stand-in for com.wangjing.androidwebview (not served by any registry): a WebChromeClient that shows a page's
 * full-screen video in the given container and hides the normal view meanwhile. */
package com.wangjing.androidwebview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public class VideoWebChromeClient extends WebChromeClient {
    private final View noVideoView;
    private final ViewGroup videoLayout;
    private final View videoView;
    private final CustomWebview webView;
    private View customView;
    private CustomViewCallback customViewCallback;

    /**
     * @param noVideoView 没有视频时显示的View
     * @param videoLayout 视频全屏时的容器
     * @param videoView   有视频时显示的View（可为null）
     * @param webView     播放视频的WebView
     */
    public VideoWebChromeClient(View noVideoView, ViewGroup videoLayout, View videoView, CustomWebview webView) {
        this.noVideoView = noVideoView;
        this.videoLayout = videoLayout;
        this.videoView = videoView;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        if (noVideoView != null) {
            noVideoView.setVisibility(View.INVISIBLE);
        }
        if (videoLayout != null) {
            videoLayout.addView(view);
            videoLayout.setVisibility(View.VISIBLE);
        }
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        if (videoLayout != null) {
            videoLayout.removeView(customView);
            videoLayout.setVisibility(View.GONE);
        }
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        if (noVideoView != null) {
            noVideoView.setVisibility(View.VISIBLE);
        }
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }
}
