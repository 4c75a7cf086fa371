/*
 * Extends the WebView class of the com.tencent.smtt.sdk package and forwards the XML-inflation
 * constructor unchanged.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 应用内网页使用的 WebView
 */
public class QfWebView extends WebView {

    public QfWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
