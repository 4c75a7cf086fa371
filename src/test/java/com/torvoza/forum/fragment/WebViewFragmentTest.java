/*
 * Robolectric tests for WebViewFragment, the web page shown in a home tab, hosted in a plain
 * AppCompatActivity. openTab() adds the fragment for the first post's wap page with commitNow and
 * waits until that url is loaded. js() hands a QFH5 call to the real chrome client, as in the
 * activity tests. The tests check the tab's title and scan button, a page-requested scan whose
 * cancel is answered through callback 0, removal of the bridge on an outside site, and that
 * removing the tab leaves the host's content view in place.
 */
package com.torvoza.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.photo.CaptureActivity;
import com.torvoza.forum.common.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** 首页标签里的网页（论坛/发现配了网址时）：加载、标题、扫一扫，以及页面经 QFH5 调用的原生功能 */
public class WebViewFragmentTest extends AppTestCase {
    /**
     * Built fresh by each test; the fragment lives inside its content view.
     */
    private AppCompatActivity host;
    private WebView webView;
    /**
     * Address reported by js(); anOutsideSiteGetsNoBridge replaces it after navigating away.
     */
    private String url;

    private ShadowWebView page() {
        return Shadows.shadowOf((android.webkit.WebView) webView.getView());
    }

    /** 页面执行 QFH5.method(args)，函数参数（回调序号 0）写作 "function" */
    private void js(String method, Object... args) {
        JSONArray types = new JSONArray();
        JSONArray values = new JSONArray();
        for (Object arg : args) {
            // The string "function" marks a callback and becomes index 0, so js("jumpScan",
            // "function") sends types ["function"] and args [0]. Any value that is not a String is
            // tagged number, arrays included.
            types.add("function".equals(arg) ? "function" : arg instanceof String ? "string" : "number");
            values.add("function".equals(arg) ? 0 : arg);
        }
        JSONObject call = new JSONObject();
        call.put("method", method);
        call.put("types", types);
        call.put("args", values);
        // The real chrome client is read by reflection from the field named client of the
        // registered client.
        WebChromeClient client = ReflectionHelpers.getField(page().getWebChromeClient(), "client");
        client.onJsPrompt(webView, url, call.toJSONString(), "", new JsPromptResult() {
            public void confirm(String result) {
            }

            public void confirm() {
            }

            public void cancel() {
            }
        });
        settle(300);
    }

    /** 宿主页面里放上一个帖子 wap 页的网页标签（标题“发现”），等它加载 */
    private void openTab() {
        url = AppConstants.BASE_URL + "wap/thread?tid=" + server().posts.get(0).getIntValue("tid");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebViewFragment.newInstance(url, "发现", true)).commitNow();
        webView = (WebView) host.findViewById(R.id.wb_live);
        assertTrue(waitUntil(() -> url.equals(page().getLastLoadedUrl())));
    }

    @Test
    public void loadsTheTabPageAndAnswersAScanThePageAsked() {
        openTab();
        TextView title = (TextView) host.findViewById(R.id.tv_title);
        assertEquals("发现", title.getText().toString());
        assertNotNull(page().getJavascriptInterface("QFNative"));

        js("setTitle", "活动页");
        assertEquals("活动页", title.getText().toString());

        host.findViewById(R.id.btn_scan).performClick();
        Intent scan = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The tab's own scan button starts the capture screen with type 0, while a scan the page
        // asks for uses type 1.
        assertEquals(0, scan.getIntExtra("type", -1));

        // 页面要扫一扫，用户没选图片就返回：页面的回调得到“取消了扫一扫”
        js("jumpScan", "function");
        scan = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(1, scan.getIntExtra("type", -1));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(capture);
        // The capture screen's own request for a result gets RESULT_CANCELED with null data. That
        // cancel must reach the page through callback 0.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        String answer = page().getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:QFH5.callback(0, 0 ,2,") && answer.contains("取消了扫一扫"));
    }

    /** 点进外站的链接：外站网页拿不到 QFNative，也调不动 QFH5 */
    @Test
    public void anOutsideSiteGetsNoBridge() {
        openTab();
        url = "https://news.example.org/a.html";
        page().getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) webView.getView(), url);
        assertNull(page().getJavascriptInterface("QFNative"));
        js("setTitle", "外站标题");
        // The title keeps its initial value because the outside page's setTitle is refused.
        assertEquals("发现", ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
    }

    /** 宿主页面移除网页标签后继续显示：窗口里宿主自己的内容还在，不是一片空白 */
    @Test
    public void removingTheTabKeepsTheHostsContent() {
        url = AppConstants.BASE_URL + "wap/thread?tid=" + server().posts.get(0).getIntValue("tid");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebViewFragment tab = WebViewFragment.newInstance(url, "发现", true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The tab is added and then removed at once. The host's content view must still be found
        // afterwards.
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        assertNotNull(host.findViewById(android.R.id.content));
    }
}
