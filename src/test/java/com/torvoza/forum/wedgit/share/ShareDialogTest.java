/*
 * Opens the thread page for the first server post and gives it the thread params through the page
 * bridge, as the loaded page does. It then opens the share dialog and taps its items. Collecting
 * starts LoginActivity while nobody is logged in; after login, it adds the user's uid to the
 * thread's collects on the server. Sharing installs a package named com.tencent.mm and expects the
 * first platform item to start an intent to that package with the subject in its text.
 */
package com.torvoza.forum.wedgit.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 帖子页的分享框（ForumShareAdapter）：收藏帖子 */
public class ShareDialogTest extends AppTestCase {

    private PostActivity openThreadAndShare(JSONObject post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        intent.putExtra("tid", "" + post.getIntValue("tid"));
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        settle(500);
        // 帖子网页加载后经 QFWap.client_get_params 告诉帖子页帖子的参数
        String call = "{\"s\":\"QFWap\",\"m\":\"client_get_params\",\"a\":[{\"v\":" + post.getIntValue("tid") + "},{\"v\":"
                + post.getIntValue("fid") + "},{\"v\":" + post.getIntValue("uid") + "},{\"v\":\"" + post.getString("subject")
                + "\"},{\"v\":0},{\"v\":0},{\"v\":\"\"},{\"v\":\"\"},{\"v\":\"\"},{\"v\":\"0\"}]}";
        WebChromeClient client = ReflectionHelpers.getField(Shadows.shadowOf((android.webkit.WebView) webView.getView())
                .getWebChromeClient(), "client");
        // The prompt's answer is not needed, so the result methods do nothing.
        client.onJsPrompt(webView, "", call, "", new JsPromptResult() {
            public void confirm(String result) {
            }

            public void confirm() {
            }

            public void cancel() {
            }
        });
        settle(200);
        activity.showShareDialog();
        settle(200);
        return activity;
    }

    /**
     * Searches only the rows the RecyclerView has laid out and compares each row's whole text with
     * title. It returns that row's icon_share view, or null when no row matches.
     */
    private static View item(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView items = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (texts(items.getChildAt(i)).equals(title)) {
                return items.getChildAt(i).findViewById(R.id.icon_share);
            }
        }
        return null;
    }

    @Test
    public void collectsTheThreadOrAsksToLogIn() {
        JSONObject post = server().posts.get(0);
        PostActivity activity = openThreadAndShare(post);
        String collect = activity.getString(R.string.forum_collect);
        assertNotNull(item(collect));
        item(collect).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("xiaoming", "ming123456");
        // The same dialog stays open after login, so the item is tapped again without reopening
        // it.
        item(collect).performClick();
        assertTrue(waitUntil(() -> "收藏帖子成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server().post(post.getIntValue("tid")).getJSONArray("collects").contains(MyApplication.getInstance().getUid()));
    }

    /** 分享到微信：装了微信时把帖子的标题与链接交给它 */
    @Test
    public void sharesTheThreadToAnInstalledApp() {
        JSONObject post = server().posts.get(0);
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package is registered with the shadow package manager so the app finds it installed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        PostActivity activity = openThreadAndShare(post);
        RecyclerView platforms = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_share_platform);
        // The first platform row is expected to be the installed app's target.
        platforms.getChildAt(0).performClick();
        Intent send = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(post.getString("subject")));
    }
}
