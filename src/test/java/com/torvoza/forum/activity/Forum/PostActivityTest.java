/*
 * Exercises the post detail screen end to end against the test server. The helpers open the screen
 * with a tid extra, read the HTML last handed to the web view through loadDataWithBaseURL, and
 * call QfWapJsScope entry points directly in place of the page's scripts. Most tests wait for the
 * page, call pageReady so the client has the post's parameters, then tap a control and check
 * either the next started activity or the server's Store lists. The static bus is reset after each
 * test.
 */
package com.torvoza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.js.QfWapJsScope;
import com.torvoza.forum.service.UpLoadService;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class PostActivityTest extends AppTestCase {

    /** 进程里的 EventBus 是静态的：上一个测试留下的帖子页还在收事件（真机上它们早已销毁），每个测试后换一个新的 */
    @org.junit.After
    public void freshBus() {
        // The reset is done by reflection on the field named eventBus, so renaming that field in
        // MyApplication silently breaks it.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.torvoza.forum.MyApplication.class, "eventBus", null);
    }

    /**
     * The tid goes in as a string extra, so an empty string follows the same path; setup() takes
     * the activity through create, start and resume.
     */
    static PostActivity open(String tid) {
        // ForumThreadAdapter 点帖子时这样打开
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        intent.putExtra("tid", tid);
        return Robolectric.buildActivity(PostActivity.class, intent).setup().get();
    }

    static String page(PostActivity a) {
        // Returns the last HTML given to loadDataWithBaseURL, or an empty string before any load,
        // so a wait on page(a).length() > 0 means the first load has happened.
        ShadowWebView.LoadDataWithBaseURL d = Shadows.shadowOf((android.webkit.WebView) web(a).getView()).getLastLoadDataWithBaseURL();
        return d == null ? "" : d.data;
    }

    static WebView web(PostActivity a) {
        return (WebView) a.findViewById(R.id.webview);
    }

    /** 网页加载好后由它的脚本告诉客户端帖子的参数（Robolectric 的 WebView 不运行脚本，这里代它调用） */
    static void pageReady(PostActivity a, JSONObject post) {
        // Passes tid, fid, author uid and subject, then fixed zeros and empty strings, and last
        // the reply count as a string taken from the server's replies list.
        QfWapJsScope.client_get_params(web(a), post.getIntValue("tid"), post.getIntValue("fid"), post.getIntValue("uid"),
                post.getString("subject"), 0, 0, "", "", "", "" + Store.list(post, "replies").size());
        // The short pause lets the screen act on these parameters before the test taps anything.
        settle(100);
    }

    @Test
    public void showsThePostWithItsReplies() {
        JSONObject post = server().post(101);
        int views = post.getIntValue("views");
        PostActivity a = open("101");
        assertTrue(waitUntil(() -> page(a).contains(post.getString("subject"))));
        JSONObject reply = (JSONObject) Store.list(post, "replies").get(0);
        assertTrue(page(a).contains(reply.getString("content")));
        // Opening the post must raise its view count on the server by exactly one, for example
        // from 7 to 8.
        assertEquals(views + 1, post.getIntValue("views"));
    }

    @Test
    public void aReplyIsPublishedUnderThePost() {
        UsersEntity me = login("xiaohong", "hong123456");
        JSONObject post = server().post(102);
        int before = Store.list(post, "replies").size();
        PostActivity a = open("102");
        waitUntil(() -> page(a).length() > 0);
        pageReady(a, post);
        // With a logged-in user and the parameters set, this tap must start the reply editor;
        // without a login it starts the login screen instead.
        a.findViewById(R.id.img_write_comment).performClick();
        Intent write = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PostPublicActivity.class.getName(), write.getComponent().getClassName());

        PostPublicActivity p = Robolectric.buildActivity(PostPublicActivity.class, write).setup().get();
        // Sending with the field still empty must show the empty-reply toast.
        p.findViewById(R.id.btn_send).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.et_reply)).setText("路线很棒");
        p.findViewById(R.id.btn_send).performClick();
        Intent service = Shadows.shadowOf(p).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), service.getComponent().getClassName());
        // The service is created and started by hand with the captured intent, because Robolectric
        // only records started services and does not run them.
        Robolectric.buildService(UpLoadService.class, service).create().startCommand(0, 1);
        assertTrue(waitUntil(() -> Store.list(post, "replies").size() == before + 1));
        // The new reply is appended at index before, so with 2 earlier replies it lands at index
        // 2.
        JSONObject reply = (JSONObject) Store.list(post, "replies").get(before);
        assertEquals("路线很棒", reply.getString("content"));
        assertEquals(me.getData().getUid(), reply.getIntValue("uid"));
        // 回帖成功后帖子页的回复数加一
        assertTrue(waitUntil(() -> ("" + (before + 1)).equals(((android.widget.TextView) a.findViewById(R.id.tv_reply_num)).getText().toString())));
        assertEquals("回帖成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectAndLikeReachTheServer() {
        UsersEntity me = login("xiaohong", "hong123456");
        JSONObject post = server().post(101);
        PostActivity a = open("101");
        waitUntil(() -> page(a).length() > 0);
        a.findViewById(R.id.rl_forum_detail_like).performClick();
        // A like tapped before pageReady only shows the still-loading toast, so the page
        // parameters must be in place first.
        assertEquals("加载中，请稍后操作...", ShadowToast.getTextOfLatestToast());
        pageReady(a, post);

        a.findViewById(R.id.rl_collect).performClick();
        assertTrue(waitUntil(() -> Store.ids(post, "collects").contains(me.getData().getUid())));
        // The second collect tap comes after the success toast and must remove the uid again, so
        // the button toggles.
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.rl_collect).performClick();
        assertTrue(waitUntil(() -> !Store.ids(post, "collects").contains(me.getData().getUid())));

        a.findViewById(R.id.rl_forum_detail_like).performClick();
        assertTrue(waitUntil(() -> Store.ids(post, "likes").contains(me.getData().getUid())));
    }

    @Test
    public void withoutLoginReplyingOpensLogin() {
        PostActivity a = open("101");
        waitUntil(() -> page(a).length() > 0);
        pageReady(a, server().post(101));
        a.findViewById(R.id.img_write_comment).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRewardListOpensTheRankOfThisPost() {
        PostActivity a = open("101");
        waitUntil(() -> page(a).length() > 0);
        QfWapJsScope.client_reward_list(web(a), 1, 0, "");
        Intent rank = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(RankListActivity.class.getName(), rank.getComponent().getClassName());
        // The rank screen gets tid 101 as an int extra even though the post was opened with the
        // string "101".
        assertEquals(101, rank.getIntExtra("tid", 0));
    }

    /** 网页里的打赏（QFWap.client_reward）打开打赏页，打赏记在这个帖子上 */
    @Test
    public void theRewardOnThePageGoesToThePostsAuthor() {
        UsersEntity me = login("xiaoming", "ming123456");
        // MainTabActivity 登录后取到的金币设置
        com.torvoza.forum.entity.gold.ResultGoldLevelEntity.GoldLevelEntity gold = new com.torvoza.forum.entity.gold.ResultGoldLevelEntity.GoldLevelEntity();
        gold.setGold_name(server().settings.getJSONObject("basesetting").getString("gold_name"));
        gold.setU_level_num("1");
        // Sets on MyApplication the gold settings that the main screen would fetch after login,
        // using the server's gold_name and level 1.
        com.torvoza.forum.MyApplication.getInstance().setGoldLevelEntity(gold);
        JSONObject post = server().post(101);
        JSONObject author = server().user(post.getIntValue("uid"));
        PostActivity a = open("101");
        waitUntil(() -> page(a).length() > 0);
        pageReady(a, post);
        // The amount lists "1,5,10" fill the reward buttons, and ll_gold_num_1 below picks the
        // second one, so the recorded amount is 5.
        QfWapJsScope.client_reward(web(a), author.getIntValue("uid"), "", post.getString("subject"), author.getString("username"),
                "1,5,10", "1,5,10", "写得好", 1, 0);
        Intent reward = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(com.torvoza.forum.activity.Pai.RewardActivity.class.getName(), reward.getComponent().getClassName());
        com.torvoza.forum.activity.Pai.RewardActivity r = Robolectric.buildActivity(com.torvoza.forum.activity.Pai.RewardActivity.class, reward).setup().get();
        r.findViewById(R.id.ll_gold_num_1).performClick();
        r.findViewById(R.id.btn_reward).performClick();
        // Exactly one reward row is expected, and it must come from the logged-in user.
        assertTrue(waitUntil(() -> Store.list(post, "rewards").size() == 1));
        assertEquals(me.getData().getUid(), Store.list(post, "rewards").getJSONObject(0).getIntValue("uid"));
        assertEquals(5, Store.list(post, "rewards").getJSONObject(0).getIntValue("amount"));
        assertTrue(waitUntil(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** 现金打赏付清后帖子页记下这笔打赏：网页打赏前登记了回调 */
    @Test
    public void aPaidCashRewardIsShownOnThePage() {
        login("xiaoming", "ming123456");
        JSONObject me = server().userByName("xiaoming");
        me.put("cash", "20.00");
        // Gives the payer a balance of 20.00 and a pay password stored in the form
        // AppUtil.encryptPassword produces.
        me.put("pay_password", com.torvoza.forum.util.AppUtil.encryptPassword("135790"));
        JSONObject post = server().post(101);
        JSONObject author = server().user(post.getIntValue("uid"));
        PostActivity a = open("101");
        waitUntil(() -> page(a).length() > 0);
        pageReady(a, post);
        // The callback is registered before the reward so that the paid result can reach the page
        // as a javascript: URL.
        QfWapJsScope.client_set_callback(web(a), new com.torvoza.forum.js.JsWapCallback(web(a), "QFWap", "0"));
        // Its last two arguments, 0 and 1 instead of 1 and 0 in the gold test, lead to the cash
        // flow that passes through PayActivity.
        QfWapJsScope.client_reward(web(a), author.getIntValue("uid"), "", post.getString("subject"), author.getString("username"),
                "1,5,10", "1,5,10", "写得好", 0, 1);
        com.torvoza.forum.activity.Pai.RewardActivity r = Robolectric.buildActivity(com.torvoza.forum.activity.Pai.RewardActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        // ll_gold_num_2 picks the third amount, 10, which shows up as 10.0 in the callback.
        r.findViewById(R.id.ll_gold_num_2).performClick();
        r.findViewById(R.id.btn_reward).performClick();
        // The reward screen finishes after starting PayActivity, whose intent is read from the
        // reward screen's shadow.
        waitUntil(r::isFinishing);
        com.torvoza.forum.activity.My.wallet.PayActivity pay = Robolectric.buildActivity(com.torvoza.forum.activity.My.wallet.PayActivity.class,
                Shadows.shadowOf(r).getNextStartedActivity()).setup().get();
        assertTrue(waitUntil(() -> pay.findViewById(R.id.rl_balance) != null && pay.findViewById(R.id.btn_pay) != null));
        settle(500);
        // Picks the balance as the payment method before paying, which must bring up the pay
        // password dialog.
        pay.findViewById(R.id.rl_balance).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.torvoza.forum.wedgit.dialog.PayPwdDialog));
        ((com.torvoza.forum.wedgit.dialog.PayPwdDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getPwdEditText().getEditText().setText("135790");
        assertTrue(waitUntil(pay::isFinishing));
        String url = Shadows.shadowOf((android.webkit.WebView) web(a).getView()).getLastLoadedUrl();
        // The page must get a client_reward_success call whose last arguments carry the amount
        // 10.0 and the reward message.
        assertTrue(url, url.startsWith("javascript:client_reward_success(") && url.contains(",2,10.0,\"写得好\")"));
    }

    @Test
    public void repliesArePagedTenAPage() {
        JSONObject post = server().post(102);
        // Fifteen added replies, numbered 1 to 15 and written by uid 3, need more than one page at
        // ten replies a page.
        for (int i = 1; i <= 15; i++) {
            JSONObject r = new JSONObject();
            r.put("pid", server().newId());
            r.put("uid", 3);
            r.put("content", "第" + i + "楼");
            r.put("dateline", Store.now());
            Store.list(post, "replies").add(r);
        }
        PostActivity a = open("102");
        assertTrue(waitUntil(() -> page(a).contains("第1楼")));
        assertTrue(!page(a).contains("第11楼"));
        pageReady(a, post);
        a.findViewById(R.id.tv_page).performClick();
        // The page picker is a PopupWindow, taken as the latest one shown on the application's
        // shadow.
        android.widget.PopupWindow pages = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle(100);
        ForumPublishActivityTest.clickText(pages.getContentView(), "第2页");
        assertTrue(waitUntil(() -> page(a).contains("第11楼")));
        assertTrue(page(a).contains("第15楼") && !page(a).contains("第1楼<"));
    }

    /** 更多里的倒序查看与只看楼主：帖子页按所选重新取回复 */
    @Test
    public void theMoreMenuSortsTheRepliesOrShowsOnlyTheAuthors() {
        JSONObject post = server().post(101);
        JSONObject mine = new JSONObject();
        mine.put("pid", server().newId());
        mine.put("uid", post.getIntValue("uid"));
        mine.put("content", "楼主补充");
        Store.list(post, "replies").add(mine);
        PostActivity a = open("101");
        // At first the existing reply comes before the appended author reply, so replies start in
        // ascending order.
        assertTrue(waitUntil(() -> page(a).indexOf("周末去尝尝") < page(a).indexOf("楼主补充")));
        pageReady(a, post);
        // Descending order must swap the two replies, and author-only must then drop the other
        // user's reply.
        tapInMore(a, R.string.forum_sort_desc);
        assertTrue(waitUntil(() -> page(a).indexOf("楼主补充") < page(a).indexOf("周末去尝尝")));
        tapInMore(a, R.string.forum_view_author);
        assertTrue(waitUntil(() -> page(a).contains("楼主补充") && !page(a).contains("周末去尝尝")));
    }

    static void tapInMore(PostActivity a, int title) {
        // Opens the more dialog, finds the view with the option's title and clicks the icon_share
        // view in the same parent, which is the one that takes the click.
        a.findViewById(R.id.post_share).performClick();
        settle(100);
        android.view.View text = ForumPublishActivityTest.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(title));
        ((android.view.View) text.getParent()).findViewById(R.id.icon_share).performClick();
        settle(100);
    }

    @Test
    public void theReportEntryOpensTheReportOfThisPost() {
        login("xiaoming", "ming123456");
        PostActivity a = open("101");
        waitUntil(() -> page(a).length() > 0);
        // The report arguments arrive as strings, user 3 and extend id 501, and must leave as int
        // extras, with belong_id taken from the opened post.
        QfWapJsScope.client_report(web(a), "3", "501");
        Intent report = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(com.torvoza.forum.activity.ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(3, report.getIntExtra("user_id", 0));
        assertEquals(101, report.getIntExtra("belong_id", 0));
        assertEquals(501, report.getIntExtra("extend_id", 0));
    }

    @Test
    public void anEmptyTidIsRefused() {
        open("");
        // An empty tid is refused with this toast.
        assertEquals("tid不能为空或者null", ShadowToast.getTextOfLatestToast());
    }

    /** 回帖里有双引号和换行：交给网页的脚本里它们已转义，脚本完整 */
    @Test
    public void aReplyWithAQuoteAndALineBreakReachesThePageEscaped() {
        login("xiaohong", "hong123456");
        PostActivity a = open("102");
        waitUntil(() -> page(a).length() > 0);
        pageReady(a, server().post(102));
        // UpLoadService 在服务器收下回帖后这样通知帖子页
        com.torvoza.forum.MyApplication.getBus().post(new com.torvoza.forum.event.forum.ReplySubmitEvent(null, "他说\"好\"\n明天见", 0, "1"));
        String js = Shadows.shadowOf((android.webkit.WebView) web(a).getView()).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:client_comment_user(") && !js.contains("\n"));
        // Strips the call prefix and the closing parenthesis, which leaves the argument list.
        String args = js.substring("javascript:client_comment_user(".length(), js.length() - 1);
        // Wrapping the arguments in brackets parses them as a JSON array; the fourth element must
        // come back as the original text, so the escaping round-trips.
        assertEquals("他说\"好\"\n明天见", com.alibaba.fastjson.JSON.parseArray("[" + args + "]").getString(3));
    }
}
