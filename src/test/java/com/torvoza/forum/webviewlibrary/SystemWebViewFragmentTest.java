/*
 * Robolectric tests for SystemWebViewFragment, which uses the platform WebView. The page's bridge
 * is a WebAppInterface registered as QFH5, and another interface is registered as QFNew. Bridge
 * methods are called directly from Java, and the page is answered by evaluating JavaScript that
 * calls the function name it passed. open() adds the fragment with commitNow, keeps the view and
 * its shadow in fields, and waits for the url. The tests cover the title, a cancelled scan, a
 * publish event from the app bus, the bridge on an outside site, and the share dialog.
 */
package com.torvoza.forum.webviewlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.photo.CaptureActivity;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.event.publish.UploadPaiSuccessEvent;
import com.torvoza.forum.js.WebAppInterface;
import com.torvoza.forum.wedgit.share.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** 系统 WebView 的网页：页面经 QFNew / QFH5（WebAppInterface）调用原生功能，结果回给页面给的函数 */
public class SystemWebViewFragmentTest extends AppTestCase {
    private AppCompatActivity host;
    private WebView webView;
    /**
     * Shadow of webView; it records loaded urls, evaluated JavaScript and registered interfaces.
     */
    private ShadowWebView page;

    /** 一个帖子的 wap 页 */
    private static String threadUrl() {
        // For a post with tid 12 this is BASE_URL + "wap/thread?tid=12".
        return AppConstants.BASE_URL + "wap/thread?tid=" + server().posts.get(0).getIntValue("tid");
    }

    /** 宿主页面里放上这个网页，等它加载 url */
    private void open(String url, SystemWebViewFragment fragment) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Unlike the X5 tabs, the platform WebView is found by R.id.webView and shadowed directly.
        webView = (WebView) host.findViewById(R.id.webView);
        page = Shadows.shadowOf(webView);
        assertTrue(waitUntil(() -> url.equals(page.getLastLoadedUrl())));
    }

    @Test
    public void thePageSetsTheTitleAndGetsScanAndPublishResults() {
        String url = threadUrl();
        open(url, SystemWebViewFragment.newInstance(url, "活动", true, true));
        WebAppInterface bridge = (WebAppInterface) page.getJavascriptInterface("QFH5");
        TextView title = (TextView) host.findViewById(R.id.tvTitle);

        bridge.setTitle("报名页");
        // The title is checked only after settle(100), so the update does not have to be
        // synchronous.
        settle(100);
        assertEquals("报名页", title.getText().toString());

        // 扫一扫：用户没选图片就返回，页面的函数得到取消
        bridge.jumpScan("onScan");
        Intent scan = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("type", -1));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(capture);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle(100);
        assertEquals("onScan(2,{\"error\":\"取消了扫一扫\"})", page.getLastEvaluatedJavascript());

        // 页面登记发布回调后，UpLoadService 发布成功的事件交回页面
        bridge.setPaiCallback("onPai");
        // The event is posted on the application bus after the page registered onPai. The sid 77
        // must reach the page as the string "77".
        MyApplication.getBus().post(new UploadPaiSuccessEvent(77, "", ""));
        settle(100);
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().startsWith("onPai(1,")
                && page.getLastEvaluatedJavascript().contains("\"sid\":\"77\""));
    }

    /** 点进外站的链接：外站网页拿不到 QFNew、QFH5，回到主站的网页又有 */
    @Test
    public void anOutsideSiteGetsNoBridge() {
        String url = threadUrl();
        open(url, SystemWebViewFragment.newInstance(url, "活动", true, true));
        assertNotNull(page.getJavascriptInterface("QFNew"));

        // After leaving for an outside site, both interfaces are gone. Returning to the forum url
        // registers QFH5 again.
        page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example.org/a.html");
        assertNull(page.getJavascriptInterface("QFNew"));
        assertNull(page.getJavascriptInterface("QFH5"));
        page.getWebViewClient().shouldOverrideUrlLoading(webView, url);
        assertNotNull(page.getJavascriptInterface("QFH5"));
    }

    /** 分享按钮：页面加载完后，分享框列出分享渠道 */
    @Test
    public void theShareDialogListsTheTargets() {
        String url = threadUrl();
        // This overload takes an extra number between the title and the flags.
        open(url, SystemWebViewFragment.newInstance(url, "活动", 1, false, true));
        // The page is marked finished before the share click; otherwise the dialog check would not
        // have loaded page data.
        page.getWebViewClient().onPageFinished(webView, url);
        host.findViewById(R.id.btn_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        settle(200);
        // The text of all rows in the dialog's list. It must contain both the WeChat and Weibo
        // labels and is shown on failure.
        String targets = texts(dialog.findViewById(R.id.recyclerView));
        assertTrue(targets, targets.contains(host.getString(R.string.share_wechat)) && targets.contains(host.getString(R.string.share_weibo)));
    }
}
