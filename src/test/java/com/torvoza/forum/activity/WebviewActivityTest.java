/*
 * Robolectric tests for WebviewActivity, the in-app browser: page load and title, the refresh and
 * share buttons, cookie sync, and the native features a page reaches through QFH5 and QFNative.
 * open() starts the activity on the wap page of the first fake post and waits for the shadow web
 * view to report that url. js() imitates the injected script: it packs a method name, argument
 * types and values into JSON and passes them to the real chrome client's onJsPrompt. The tests
 * then check the effects, such as the title, the next started activity, toasts, the clipboard, or
 * the javascript: URL the activity loads to answer the page. The fields activity, webView and url
 * are shared by these helpers, so open() must run first.
 */
package com.torvoza.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.Pai.RewardActivity;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.reward.RewardDataEntity;
import com.torvoza.forum.js.CookieUtil;
import com.torvoza.forum.wedgit.share.WebviewShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** 内置浏览器：加载页面、标题、刷新、分享，以及页面经 QFH5（InjectedChromeClient → QfH5JsScope）调用的原生功能 */
public class WebviewActivityTest extends AppTestCase {
    /** 页面传来的函数（回调序号 0） */
    private static final Object FN = new Object();

    /**
     * Set by open(), or directly by tests that build the activity with their own intent.
     */
    private WebviewActivity activity;
    private WebView webView;
    /**
     * Current page address. Tests reassign it after navigating so that js() reports the new page
     * as the caller.
     */
    private String url;

    private ShadowWebView page() {
        // The X5 WebView wraps a platform view. Its shadow records loaded urls, data, registered
        // JavaScript interfaces and the clients.
        return Shadows.shadowOf((android.webkit.WebView) webView.getView());
    }

    private void open() {
        JSONObject post = server().posts.get(0);
        // For a post with tid 12 this gives BASE_URL + "wap/thread?tid=12".
        url = AppConstants.BASE_URL + "wap/thread?tid=" + post.getIntValue("tid");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", post.getString("subject"));
        activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.x5_webview);
        // Loading can happen after setup returns, so the test polls until the shadow records the
        // url.
        waitUntil(() -> url.equals(page().getLastLoadedUrl()));
    }

    /** 页面加载完成（设备上由 WebView 通知） */
    private void pageFinished() {
        // The shadow never loads a page, so the client's finish callback is invoked by hand.
        page().getWebViewClient().onPageFinished((android.webkit.WebView) webView.getView(), url);
    }

    /** 页面执行 QFH5.method(args)：注入的脚本把调用经 prompt 交给 chrome client */
    private void js(String method, Object... args) {
        JSONArray types = new JSONArray();
        JSONArray values = new JSONArray();
        for (Object arg : args) {
            // Each argument is tagged by kind. For example, js("setShareInfo", "t", "", "c", link,
            // FN) gives types [string, string, string, string, function]. A JSONArray is tagged
            // object, and any other value is tagged number.
            types.add(arg == FN ? "function" : arg instanceof String ? "string" : arg instanceof JSONArray ? "object" : "number");
            // FN becomes 0, the callback index. That is why answers are expected to start with
            // QFH5.callback(0, ...
            values.add(arg == FN ? 0 : arg);
        }
        JSONObject call = new JSONObject();
        call.put("method", method);
        call.put("types", types);
        call.put("args", values);
        // The chrome client registered on the platform view keeps the X5 client in a field named
        // client, which is read by reflection.
        WebChromeClient client = ReflectionHelpers.getField(page().getWebChromeClient(), "client");
        // The current url goes along as the page address; anOutsideSiteGetsNoBridge changes url
        // first to see the call refused. The prompt result is a no-op because effects are checked
        // elsewhere.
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

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void loadsThePageWithItsTitleAndTheBridge() {
        open();
        assertEquals(url, page().getLastLoadedUrl());
        assertEquals(server().posts.get(0).getString("subject"), title());
        assertNotNull(page().getJavascriptInterface("QFNative"));
        js("setTitle", "页面标题");
        assertEquals("页面标题", title());
    }

    /** 点进外站的链接：外站网页拿不到 QFNative，也调不动 QFH5 */
    @Test
    public void anOutsideSiteGetsNoBridge() {
        open();
        url = "https://news.example.org/a.html";
        // Navigation is fed straight to shouldOverrideUrlLoading. After leaving the forum's own
        // site, the QFNative interface must be gone.
        page().getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) webView.getView(), url);
        assertNull(page().getJavascriptInterface("QFNative"));
        js("setTitle", "外站标题");
        assertNotEquals("外站标题", title());
    }

    /** 不是网址的值（如扫到的一段文字）当文字显示，不当网页 */
    @Test
    public void aValueThatIsNoAddressIsShownAsText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        // The text has spaces and angle brackets but is not an address. It is expected to go
        // through loadData with < and > escaped as entities.
        intent.putExtra("url", "满 100 减 20 <新人专享>");
        activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.x5_webview);
        assertTrue(waitUntil(() -> page().getLastLoadData() != null));
        assertEquals("满 100 减 20 &lt;新人专享&gt;", page().getLastLoadData().data);
    }

    @Test
    public void emptyUrlClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("url", "");
        WebviewActivity empty = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("url不能为null", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void refreshReloadsThePageAndSetRefreshHidesTheButton() {
        open();
        // With nobody logged in, jumpLogin opens the login page instead of answering the callback.
        js("jumpLogin", FN); // 未登录：打开登录页
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rel_top_refresh).performClick();
        assertTrue(waitUntil(() -> url.equals(page().getLastLoadedUrl())));
        // An argument of 1 makes the refresh button GONE.
        js("setRefresh", 1);
        assertEquals(View.GONE, activity.findViewById(R.id.rel_top_refresh).getVisibility());
    }

    @Test
    public void shareDialogCopiesTheLinkThePageSet() {
        open();
        activity.findViewById(R.id.icon_share).performClick();
        // Before onPageFinished, the share button shows a toast instead of the dialog.
        assertEquals("数据还没加载完成，请稍后重试~", ShadowToast.getTextOfLatestToast());

        pageFinished();
        String link = AppConstants.BASE_URL + "wap/thread?tid=" + server().posts.get(1).getIntValue("tid");
        // The shared link points at the second post, so it differs from the loaded url. The
        // clipboard check below therefore proves the link set by the page is used.
        js("setShareInfo", "分享标题", "", "分享内容", link, FN);
        js("setOutOpen", 0);
        activity.findViewById(R.id.icon_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebviewShareDialog && dialog.isShowing());
        RecyclerView items = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        settle(200);
        View copy = null;
        // Finds the dialog row whose whole text equals the copy-link label. If several rows match,
        // the last one wins.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (texts(items.getChildAt(i)).equals(activity.getString(R.string.share_copy_link))) {
                copy = items.getChildAt(i);
            }
        }
        // On failure, the message shows every label in the list.
        assertNotNull(texts(items), copy);
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.share_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginFromThePageSyncsTheCookieAndAnswersWhenAlreadyLoggedIn() {
        open();
        login("xiaoming", "ming123456");
        UserDataEntity user = MyApplication.getInstance().getUserDataEntity();
        CookieUtil.syncBBSCookie(activity, url, webView);
        assertTrue(CookieManager.getInstance().getCookie(url).contains("bbs_cookie=" + user.getBbscookievalue()));

        js("jumpLogin", FN);
        // Once logged in, jumpLogin answers callback 0 instead of opening the login page; the
        // failure message shows the loaded url.
        assertTrue(page().getLastLoadedUrl(), page().getLastLoadedUrl().startsWith("javascript:QFH5.callback(0, 0 ,2,"));
        assertTrue(page().getLastLoadedUrl().contains("您已登录"));
        // After removeCookie, the forum url has no cookies left at all.
        CookieUtil.removeCookie(activity);
        assertEquals(null, CookieManager.getInstance().getCookie(url));
    }

    /** 登录 cookie 只写给论坛自己的域名：别的网站拿不到 */
    @Test
    public void theLoginCookieIsNotSyncedToAForeignSite() {
        open();
        login("xiaoming", "ming123456");
        // The foreign site is synced first and the forum second. The foreign host must still have
        // no cookie afterwards.
        CookieUtil.syncBBSCookie(activity, "http://other.example/", webView);
        CookieUtil.syncBBSCookie(activity, url, webView);
        assertEquals(null, CookieManager.getInstance().getCookie("http://other.example/"));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("bbs_cookie="));
    }

    @Test
    public void rewardFromThePageOpensThePayScreenButNotForOneself() {
        open();
        login("xiaoming", "ming123456");
        JSONObject admin = server().userByName("admin");
        JSONArray steps = JSONArray.parseArray("[1,5]");
        // Reward to the admin user with steps [1,5] passed twice and FN as the callback. The
        // started RewardActivity carries a RewardDataEntity whose target uid is the admin's.
        js("reward", admin.getIntValue("uid"), admin.getString("username"), "", "打赏楼主", "谢谢", 1, steps, 1, steps, FN);
        Intent pay = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(admin.getIntValue("uid"), ((RewardDataEntity) pay.getSerializableExtra("data")).getToUid());

        // Rewarding one's own uid shows a toast, starts no screen, and answers callback 0 with the
        // prefix "0, 1 ,0,".
        js("reward", MyApplication.getInstance().getUid(), "xiaoming", "", "打赏", "谢谢", 1, steps, 1, steps, FN);
        assertEquals("不能给自己打赏哦", ShadowToast.getTextOfLatestToast());
        assertTrue(page().getLastLoadedUrl(), page().getLastLoadedUrl().startsWith("javascript:QFH5.callback(0, 1 ,0,"));
    }

    /** 网页里的金币打赏成功后，结果经回调交回网页 */
    @Test
    public void aGoldRewardFromThePageAnswersThePage() {
        open();
        login("xiaoming", "ming123456");
        com.torvoza.forum.entity.gold.ResultGoldLevelEntity.GoldLevelEntity gold = new com.torvoza.forum.entity.gold.ResultGoldLevelEntity.GoldLevelEntity();
        // The gold name comes from the server's basesetting and is put on the application before
        // the reward screen is built.
        gold.setGold_name(server().settings.getJSONObject("basesetting").getString("gold_name"));
        MyApplication.getInstance().setGoldLevelEntity(gold);
        JSONObject admin = server().userByName("admin");
        JSONArray steps = JSONArray.parseArray("[1,5]");
        // Unlike the call in the previous test, the eighth argument is 0 instead of 1.
        js("reward", admin.getIntValue("uid"), admin.getString("username"), "", "打赏楼主", "谢谢", 1, steps, 0, steps, FN);
        RewardActivity r = Robolectric.buildActivity(RewardActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // With steps [1,5], choosing ll_gold_num_1 is expected to answer the page with rewardstep
        // 5, the second entry.
        r.findViewById(R.id.ll_gold_num_1).performClick();
        r.findViewById(R.id.btn_reward).performClick();
        // The reward screen finishes once submitting is done. Only then is the page's answer
        // checked.
        assertTrue(waitUntil(r::isFinishing));
        assertTrue(page().getLastLoadedUrl(), page().getLastLoadedUrl().startsWith("javascript:QFH5.callback(0, 1 ,1,")
                && page().getLastLoadedUrl().contains("\"rewardstep\":5"));
    }

    @Test
    public void getLocationAnswersThePageWithThePosition() {
        // commit() writes synchronously, so the stored position is there before the activity reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("latitude", "30.25").putString("longitude", "120.16").commit();
        open();
        js("getLocation", "onLocation");
        assertTrue(waitUntil(() -> page().getLastLoadedUrl().startsWith("javascript:QF.onLocation(")));
        // The regex strips the wrapper, so "javascript:QF.onLocation({...})" becomes the bare JSON
        // "{...}".
        JSONObject answer = JSONObject.parseObject(page().getLastLoadedUrl()
                .replaceFirst("^javascript:QF\\.onLocation\\((.*)\\)$", "$1"));
        assertEquals("1", answer.getString("ret"));
        assertEquals("30.25", answer.getJSONObject("data").getString("lat"));
        assertEquals("120.16", answer.getJSONObject("data").getString("lon"));
    }

    @Test
    public void callNativeOpensTheThread() {
        open();
        int tid = server().posts.get(0).getIntValue("tid");
        ((WebviewActivity.JsBridge) page().getJavascriptInterface("QFNative"))
                .callNative("{\"method\":\"jumpThread\",\"params\":{\"tid\":\"" + tid + "\"}}");
        Intent thread = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("" + tid, thread.getStringExtra("tid"));
    }
}
