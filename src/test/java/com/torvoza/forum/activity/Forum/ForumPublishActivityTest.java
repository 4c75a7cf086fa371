/*
 * Walks through publishing a thread. SelectTypeActivity opens ForumPublishActivity, the publish
 * button starts UpLoadService and the board list, and the test runs that service by hand so the
 * post reaches the server's posts. Other tests cover the select screens for sort fields, choosing
 * among several sorts, changing the board, the emoji panel across recreation, attaching a picked
 * photo, refusals without content or login, and the focus-logging thread stopping on destroy.
 * Shared helpers find views by text, follow the next started activity, and build sort and option
 * JSON.
 */
package com.torvoza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.service.UpLoadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class ForumPublishActivityTest extends AppTestCase {

    /** 进程里的 EventBus 是静态的：上一个测试留下的发帖页还在收事件（真机上它们早已销毁），每个测试后换一个新的 */
    @org.junit.After
    public void freshBus() {
        // Runs after every test. Setting the static field to null drops the bus that screens from
        // earlier tests are still listening on.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.torvoza.forum.MyApplication.class, "eventBus", null);
    }

    /** ForumListActivity 的发帖按钮打开 SelectTypeActivity；版块只有一种分类时它直接打开发帖页 */
    static ForumPublishActivity openPublish(int fid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTypeActivity.class);
        intent.putExtra("fid", "" + fid);
        intent.putExtra("fname", server().forum(fid).getString("name"));
        SelectTypeActivity select = Robolectric.buildActivity(SelectTypeActivity.class, intent).setup().get();
        // A one-element array lets the lambda store the intent it finds. The wait ends once
        // SelectTypeActivity has started something.
        final Intent[] next = new Intent[1];
        assertTrue(waitUntil(() -> (next[0] = Shadows.shadowOf(select).getNextStartedActivity()) != null));
        assertEquals(ForumPublishActivity.class.getName(), next[0].getComponent().getClassName());
        // Building from the forwarded intent gives the publish screen exactly the extras
        // SelectTypeActivity passes.
        return Robolectric.buildActivity(ForumPublishActivity.class, next[0]).setup().get();
    }

    static EditText content(ForumPublishActivity a) {
        // The pause lets the content list lay out its first row, where et_content sits.
        settle(200);
        return (EditText) a.findViewById(R.id.rv_add_content).findViewById(R.id.et_content);
    }

    @Test
    public void aPublishedPostAppearsInItsBoardAndInMyPosts() {
        UsersEntity me = login("xiaoming", "ming123456");
        // The count is taken first so the new post's index, before, is known.
        int before = server().posts.size();
        ForumPublishActivity a = openPublish(12);
        ((EditText) a.findViewById(R.id.forum_publish_et_title)).setText("晚高峰绕行建议");
        content(a).setText("走滨江路会快一些。");
        a.findViewById(R.id.tv_forum_publish).performClick();

        // Robolectric records started services without running them, so the test starts
        // UpLoadService itself with flags 0 and startId 1.
        Intent service = Shadows.shadowOf(a).getNextStartedService();
        assertNotNull(service);
        Intent list = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ForumListActivity.class.getName(), list.getComponent().getClassName());
        Robolectric.buildService(UpLoadService.class, service).create().startCommand(0, 1);
        assertTrue(waitUntil(() -> server().posts.size() == before + 1));
        JSONObject post = server().posts.get(before);
        assertEquals("晚高峰绕行建议", post.getString("subject"));
        assertEquals("走滨江路会快一些。", post.getString("content"));
        assertEquals(12, post.getIntValue("fid"));
        assertEquals(me.getData().getUid(), post.getIntValue("uid"));

        // The board is opened from the intent the publish screen started, and MyForumActivity must
        // list the post as well.
        ForumListActivity board = Robolectric.buildActivity(ForumListActivity.class, list).setup().get();
        assertTrue(texts(board), waitUntil(() -> texts(board).contains("晚高峰绕行建议")));
        com.torvoza.forum.activity.My.myforums.MyForumActivity my =
                Robolectric.buildActivity(com.torvoza.forum.activity.My.myforums.MyForumActivity.class).setup().get();
        assertTrue(texts(my), waitUntil(() -> texts(my).contains("晚高峰绕行建议")));
    }

    /** 点写着 text 的那一项（从文字往上找到有点击监听的视图） */
    public static void clickText(android.view.View root, String text) {
        android.view.View v = find(root, text);
        assertNotNull(text, v);
        // Climbs from the matching text to the first ancestor that has a click listener. Some
        // ancestor must have one.
        while (!v.hasOnClickListeners()) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
    }

    static android.view.View find(android.view.View v, String text) {
        // Searches depth-first in child order, and the first exact text match wins.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        // Consumes the next started activity, checks its class, builds it from that intent and
        // waits for its first layout.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle(200);
        return a;
    }

    private static JSONObject option(String content, String id) {
        JSONObject o = new JSONObject();
        o.put("content", content);
        o.put("optionid", id);
        return o;
    }

    private static JSONObject field(String type, int kindid, String name, JSONObject... options) {
        JSONObject f = new JSONObject();
        f.put("type", type);
        f.put("kindid", kindid);
        f.put("name", name);
        // required 0 leaves each field optional. select holds the options, and an option may carry
        // children for the multi-level screen.
        f.put("required", 0);
        f.put("select", java.util.Arrays.asList(options));
        return f;
    }

    @Test
    public void classifyOptionsArePickedInTheSelectScreens() {
        login("xiaoming", "ming123456");
        JSONObject zhejiang = option("浙江", "zj");
        zhejiang.put("children", java.util.Arrays.asList(option("杭州", "hz")));
        JSONObject sort = new JSONObject();
        sort.put("sortid", 7);
        sort.put("name", "反馈");
        sort.put("data", java.util.Arrays.asList(field("radio", 1, "类型", option("建议", "1"), option("故障", "2")),
                field("checkbox", 2, "页面", option("首页", "a"), option("论坛", "b")),
                field("select", 3, "地区", zhejiang)));
        server().forum(21).put("sorts", java.util.Arrays.asList(sort));
        ForumPublishActivity a = openPublish(21);
        android.view.ViewGroup fields = (android.view.ViewGroup) a.findViewById(R.id.ll_classify_info);
        // Each sort field becomes one row under ll_classify_info, three here.
        assertEquals(3, fields.getChildCount());

        fields.getChildAt(0).findViewById(R.id.ll_select).performClick();
        SingleSelectActivity single = next(a, SingleSelectActivity.class);
        clickText(single.getWindow().getDecorView(), "故障");
        settle(100);
        // The radio field shows the content of the chosen option.
        assertEquals("故障", ((android.widget.TextView) fields.getChildAt(0).findViewById(R.id.tv_select_content)).getText().toString());

        fields.getChildAt(1).findViewById(R.id.ll_select).performClick();
        MultipleSelectActivity multiple = next(a, MultipleSelectActivity.class);
        clickText(multiple.getWindow().getDecorView(), "首页");
        clickText(multiple.getWindow().getDecorView(), "论坛");
        multiple.findViewById(R.id.tv_forum_commit).performClick();
        settle(100);
        // The two checkbox picks are shown as their optionids joined by a comma, "a,b", not as
        // their contents.
        assertEquals("a,b", ((android.widget.TextView) fields.getChildAt(1).findViewById(R.id.tv_select_content)).getText().toString());

        fields.getChildAt(2).findViewById(R.id.ll_select).performClick();
        MultiLevelSelectActivity level = next(a, MultiLevelSelectActivity.class);
        clickText(level.getWindow().getDecorView(), "浙江");
        settle(100);
        clickText(level.getWindow().getDecorView(), "杭州");
        settle(100);
        // The multi-level field shows each chosen level's content joined by "-".
        assertEquals("浙江-杭州", ((android.widget.TextView) fields.getChildAt(2).findViewById(R.id.tv_select_content)).getText().toString());
    }

    @Test
    public void classifyValuesArePublishedWithThePostAndShownOnItsPage() {
        login("xiaoming", "ming123456");
        JSONObject sort = new JSONObject();
        sort.put("sortid", 7);
        sort.put("name", "反馈");
        sort.put("data", java.util.Arrays.asList(field("radio", 1, "类型", option("建议", "1"), option("故障", "2"))));
        server().forum(21).put("sorts", java.util.Arrays.asList(sort));
        int before = server().posts.size();
        ForumPublishActivity a = openPublish(21);
        android.view.ViewGroup fields = (android.view.ViewGroup) a.findViewById(R.id.ll_classify_info);
        fields.getChildAt(0).findViewById(R.id.ll_select).performClick();
        clickText(next(a, SingleSelectActivity.class).getWindow().getDecorView(), "故障");
        settle(100);
        ((EditText) a.findViewById(R.id.forum_publish_et_title)).setText("首页打不开");
        content(a).setText("点开首页一直转圈。");
        a.findViewById(R.id.tv_forum_publish).performClick();
        Robolectric.buildService(UpLoadService.class, Shadows.shadowOf(a).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(waitUntil(() -> server().posts.size() == before + 1));
        JSONObject post = server().posts.get(before);
        // The post stores the sort id and each field's value. The post page shows a field as its
        // name, a full-width colon and the value.
        assertEquals(7, post.getIntValue("sortid"));
        assertEquals("故障", post.getJSONArray("classify").getJSONObject(0).getString("value"));

        PostActivity page = PostActivityTest.open("" + post.getIntValue("tid"));
        assertTrue(waitUntil(() -> PostActivityTest.page(page).contains("类型：故障")));
    }

    @Test
    public void withSeveralSortsTheChosenOneIsPassedToThePublishScreen() {
        login("xiaoming", "ming123456");
        JSONObject sell = new JSONObject();
        sell.put("sortid", 8);
        sell.put("name", "出售");
        sell.put("data", new com.alibaba.fastjson.JSONArray());
        JSONObject buy = new JSONObject();
        buy.put("sortid", 9);
        buy.put("name", "求购");
        buy.put("data", new com.alibaba.fastjson.JSONArray());
        server().forum(21).put("sorts", java.util.Arrays.asList(sell, buy));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTypeActivity.class);
        intent.putExtra("fid", "21");
        intent.putExtra("fname", server().forum(21).getString("name"));
        SelectTypeActivity select = Robolectric.buildActivity(SelectTypeActivity.class, intent).setup().get();
        assertTrue(texts(select), waitUntil(() -> texts(select).contains("求购")));
        settle(400);
        // With two sorts nothing is forwarded on its own, even after 400 ms. In openPublish, by
        // contrast, a single sort skips the choice.
        assertEquals(null, Shadows.shadowOf(select).getNextStartedActivity());
        clickText(select.getWindow().getDecorView(), "求购");
        Intent publish = Shadows.shadowOf(select).getNextStartedActivity();
        assertEquals(ForumPublishActivity.class.getName(), publish.getComponent().getClassName());
        // The second sort is passed as type_position 1.
        assertEquals(1, publish.getIntExtra("type_position", -1));
        assertEquals("21", publish.getStringExtra("fid"));
    }

    @Test
    public void theBoardIsChangedInThePublishSelectScreen() {
        login("xiaoming", "ming123456");
        ForumPublishActivity a = openPublish(12);
        a.findViewById(R.id.publish_forum_title).performClick();
        ForumPublishSelectActivity select = next(a, ForumPublishSelectActivity.class);
        String food = server().forum(11).getString("name");
        assertTrue(texts(select), waitUntil(() -> texts(select).contains(food)));
        clickText(select.getWindow().getDecorView(), food);
        // Choosing a board finishes the select screen, and the publish title then shows that
        // board's name.
        assertTrue(select.isFinishing());
        settle(100);
        assertEquals(food, ((android.widget.TextView) a.findViewById(R.id.publish_forum_title)).getText().toString());
    }

    private static android.widget.GridView grid(android.view.View v) {
        // isShown limits the search to the visible pager page.
        if (v instanceof android.widget.GridView && v.isShown()) {
            return (android.widget.GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.GridView g = grid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void emojisFromThePagerGoIntoTheFocusedText() {
        login("xiaoming", "ming123456");
        ForumPublishActivity a = openPublish(12);
        EditText content = content(a);
        content.requestFocus();
        a.findViewById(R.id.img_face).performClick();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.lin_face).getVisibility());
        settle(200);
        android.widget.GridView g = grid(a.findViewById(R.id.emoji_viewpager));
        assertNotNull(g);
        String first = com.qianfan.DisplayRules.getAllByType(0).get(0).getName();
        // The first grid item inserts the name of the first emoji of DisplayRules type 0.
        g.performItemClick(g.getChildAt(0), 0, 0);
        assertEquals(first, content.getText().toString());
        // The last grid item deletes, leaving the text empty again.
        int delete = g.getAdapter().getCount() - 1;
        g.performItemClick(g.getChildAt(delete), delete, delete);
        assertEquals("", content.getText().toString());
    }

    /** 发帖页被系统重建（如转屏）后，表情面板里还是表情 */
    @Test
    public void theEmojiPanelKeepsItsEmojisWhenTheScreenIsRecreated() {
        login("xiaoming", "ming123456");
        org.robolectric.android.controller.ActivityController<ForumPublishActivity> controller =
                Robolectric.buildActivity(ForumPublishActivity.class, openPublish(12).getIntent()).setup();
        controller.get().findViewById(R.id.img_face).performClick();
        settle(200);
        // recreate rebuilds the activity. The panel reopened afterwards must still list the type 0
        // emojis first.
        controller.recreate();
        ForumPublishActivity a = controller.get();
        a.findViewById(R.id.img_face).performClick();
        settle(200);
        android.widget.GridView g = grid(a.findViewById(R.id.emoji_viewpager));
        assertNotNull(g);
        assertEquals(com.qianfan.DisplayRules.getAllByType(0).get(0).getName(),
                ((com.torvoza.forum.emoji.entity.EmojiItem) g.getAdapter().getItem(0)).getName());
    }

    /** 媒体库（Robolectric 没有）：只有一张真的图片 */
    public static class OnePhoto extends com.torvoza.forum.activity.photo.PhotoScreensTest.Media {
        /**
         * Static because Robolectric creates the provider instance itself.
         */
        static String path;

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
    }

    /** 正文一段里的添加图片格子打开选图，选中的图片随帖子上传 */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPickedPhotoIsPublishedWithThePost() throws Exception {
        login("xiaoming", "ming123456");
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "ride.png");
        // Native graphics make Bitmap.compress write a real 40×30 PNG to the cache file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        OnePhoto.path = photo.getAbsolutePath();
        // Registered under MediaStore.AUTHORITY so the picker's media query reaches OnePhoto.
        Robolectric.buildContentProvider(OnePhoto.class).create(android.provider.MediaStore.AUTHORITY);
        // MainTabActivity 取来基础设置（单帖图片数 bbs_upload_num）
        Robolectric.buildActivity(com.torvoza.forum.MainTabActivity.class).setup();
        // The test waits until the base settings give a positive per-thread image count.
        assertTrue(waitUntil(() -> com.torvoza.forum.MyApplication.getInstance().getBaseSettingEntity().getBbs_upload_num() > 0));
        int before = server().posts.size();
        ForumPublishActivity a = openPublish(12);
        ((EditText) a.findViewById(R.id.forum_publish_et_title)).setText("湖边");
        content(a).setText("湖边的风景");
        a.findViewById(R.id.rv_add_content).findViewById(R.id.item_image).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = Shadows.shadowOf(a).getNextStartedActivityForResult();
        com.torvoza.forum.activity.photo.PhotoActivity p = Robolectric.buildActivity(com.torvoza.forum.activity.photo.PhotoActivity.class, pick.intent).setup().get();
        android.support.v7.widget.RecyclerView photos = (android.support.v7.widget.RecyclerView) p.findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand at 1000×1000 so its first photo has a view to
        // click.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        photos.getChildAt(0).performClick();
        p.findViewById(R.id.tv_finish).performClick();
        // The picker's result is handed back to the publish screen as if the picker had finished
        // normally.
        Shadows.shadowOf(a).receiveResult(pick.intent, Shadows.shadowOf(p).getResultCode(), Shadows.shadowOf(p).getResultIntent());
        settle(200);
        a.findViewById(R.id.tv_forum_publish).performClick();
        Robolectric.buildService(UpLoadService.class, Shadows.shadowOf(a).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(waitUntil(() -> server().posts.size() == before + 1));
        // Exactly one attachment must reach the server.
        assertEquals(1, server().posts.get(before).getJSONArray("attaches").size());
    }

    @Test
    public void aPostWithoutContentIsRefused() {
        login("xiaoming", "ming123456");
        int before = server().posts.size();
        ForumPublishActivity a = openPublish(12);
        ((EditText) a.findViewById(R.id.forum_publish_et_title)).setText("只有标题");
        a.findViewById(R.id.tv_forum_publish).performClick();
        // Only a title is set, so the publish is refused with a toast and the post count stays the
        // same.
        assertEquals("帖子内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server().posts.size());
    }

    /** 没登录时点发帖被拒（要先登录），再点关闭仍问是否存草稿，写的内容不会不声不响地丢掉 */
    @Test
    public void closingAfterARefusedPublishStillOffersToKeepTheDraft() {
        ForumPublishActivity a = openPublish(12);
        ((EditText) a.findViewById(R.id.forum_publish_et_title)).setText("周末骑行");
        content(a).setText("沿江骑到大桥。");
        a.findViewById(R.id.tv_forum_publish).performClick();
        // Without login, publishing only shows a toast. Closing then shows the ConfirmDialog with
        // the draft reminder, and the screen keeps running.
        assertEquals(a.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_finish).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no draft prompt, screen finishing: " + a.isFinishing(),
                dialog instanceof com.torvoza.forum.wedgit.ConfirmDialog && dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), a.getString(R.string.publish_finish_remind_draft)));
        assertFalse(a.isFinishing());
    }

    /** 发帖页销毁后，它定时打印焦点控件的线程也停下，不再占着已关闭的页面 */
    @Test
    public void theFocusLoggingThreadStopsWhenTheScreenIsDestroyed() throws Exception {
        Intent intent = openPublish(12).getIntent();
        // Threads already running are recorded first, including any from the screen openPublish
        // left open, and are later removed from the result.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        org.robolectric.android.controller.ActivityController<ForumPublishActivity> controller =
                Robolectric.buildActivity(ForumPublishActivity.class, intent).setup();
        controller.pause().stop().destroy();
        // Polls every 200 ms for up to 6 s until no new thread is running a ForumPublishActivity
        // Runnable.
        long end = System.currentTimeMillis() + 6_000;
        java.util.Set<Thread> left;
        do {
            Thread.sleep(200);
            left = publishThreads();
            left.removeAll(before);
        } while (!left.isEmpty() && System.currentTimeMillis() < end);
        assertTrue("still running: " + left, left.isEmpty());
    }

    /** 正在跑发帖页里的 Runnable 的线程 */
    private static java.util.Set<Thread> publishThreads() {
        java.util.Set<Thread> found = new java.util.HashSet<>();
        String prefix = ForumPublishActivity.class.getName() + "$";
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                // Any frame in a nested class of ForumPublishActivity that is executing run
                // counts, so anonymous Runnables are found as well.
                if (frame.getClassName().startsWith(prefix) && frame.getMethodName().equals("run")) {
                    found.add(e.getKey());
                }
            }
        }
        return found;
    }
}
