/*
 * Calls the thread page's native bridge the way its web page does. Each call is a JSON text {s:
 * scope, m: method, a: args} handed to onJsPrompt of the SDK chrome client held inside the
 * shadowed WebView. The first call passes the thread's params, and the page's reply count must
 * then show the tenth argument. createOrder answers the page's callback 0 through a loaded
 * javascript: URL: before login it holds a not-logged-in message, and after login it holds the new
 * order's id. openThread must run before js, since js reads the webView it sets.
 */
package com.torvoza.forum.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** 帖子页网页经 QFWap（QfWapJsScope）与 QFH5（QfWapH5JsScope）调用的原生功能，由 InjectedWapChromeClient 转交 */
public class QfWapJsScopeTest extends AppTestCase {
    private PostActivity activity;
    private WebView webView;

    private ShadowWebView page() {
        return Shadows.shadowOf((android.webkit.WebView) webView.getView());
    }

    private JSONObject openThread() {
        JSONObject post = server().posts.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        intent.putExtra("tid", "" + post.getIntValue("tid"));
        activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webview);
        settle(500);
        return post;
    }

    /** 页面执行 scope.method(args)；"function" 是页面传来的回调（序号 0） */
    private String js(String scope, String method, Object... args) {
        JSONArray a = new JSONArray();
        for (Object arg : args) {
            JSONObject v = new JSONObject();
            // For example, js("QFH5", "createOrder", 7, "会员", 1, "", 100, "function") builds a:
            // [{"v":7}, {"v":"会员"}, {"v":1}, {"v":""}, {"v":100}, {"cb":0}].
            if ("function".equals(arg)) {
                v.put("cb", 0);
            } else {
                v.put("v", arg);
            }
            a.add(v);
        }
        JSONObject call = new JSONObject();
        call.put("s", scope);
        call.put("m", method);
        call.put("a", a);
        // A one-element array lets the anonymous result store the confirmed text; it stays null if
        // confirm(String) is not called before the settle ends.
        final String[] answer = new String[1];
        // The shadow's chrome client wraps the SDK one in its field named client, which is read
        // here by reflection.
        WebChromeClient client = ReflectionHelpers.getField(page().getWebChromeClient(), "client");
        client.onJsPrompt(webView, "", call.toJSONString(), "", new JsPromptResult() {
            public void confirm(String result) {
                answer[0] = result;
            }

            public void confirm() {
            }

            public void cancel() {
            }
        });
        settle(300);
        return answer[0];
    }

    @Test
    public void thePageTellsThePostItsParamsAndCreatesAnOrder() {
        JSONObject post = openThread();
        int replies = post.getJSONArray("replies").size();
        js("QFWap", "client_get_params", post.getIntValue("tid"), post.getIntValue("fid"), post.getIntValue("uid"),
                post.getString("subject"), 0, 0, "", "", "", "" + replies);
        assertEquals("" + replies, ((TextView) activity.findViewById(R.id.tv_reply_num)).getText().toString());

        js("QFH5", "createOrder", 7, "会员", 1, "", 100, "function");
        assertTrue(page().getLastLoadedUrl(), page().getLastLoadedUrl().contains("用户未登录"));

        login("xiaoming", "ming123456");
        js("QFH5", "createOrder", 7, "会员", 1, "", 100, "function");
        // This is polled because the order is made over the network; the prefix names callback 0,
        // which comes from the {"cb":0} argument.
        assertTrue(waitUntil(() -> page().getLastLoadedUrl().startsWith("javascript:QFH5.callback(0, 0,1,")));
        JSONArray orders = server().settings.getJSONArray("orders");
        // The last entry of the server's orders list is the one this call created.
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertEquals("会员", order.getString("title"));
        assertTrue(page().getLastLoadedUrl(), page().getLastLoadedUrl().contains("\"order_id\":" + order.getIntValue("order_id")));
    }
}
