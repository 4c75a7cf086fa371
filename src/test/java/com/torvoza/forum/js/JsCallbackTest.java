/*
 * Checks that JsCallback.apply, given text with a newline, loads a script into the page that still
 * holds the second line but has no raw newline character.
 */
package com.torvoza.forum.js;

import static org.junit.Assert.assertTrue;

import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** 网页传来的回调：apply 把参数写成脚本交回页面 */
public class JsCallbackTest extends AppTestCase {

    /** 交回的文字里有换行：载入的脚本里没有原样的换行，字符串不会断开 */
    @Test
    public void aLineBreakInTheValueIsEscaped() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        new JsCallback(webView, "QFH5", 0).apply("第一行\n第二行");
        // The SDK WebView wraps a platform WebView, and the Robolectric shadow of that inner view
        // records the last loadUrl text.
        String js = Shadows.shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
        assertTrue(js, js.contains("第二行") && !js.contains("\n"));
    }
}
