/*
 * Tests three of the user's own lists. Collections come from the server's per-post "collects" ids,
 * drafts from local MyDraftEntity rows, and the blacklist from the server's per-user "blacklist"
 * ids. Each test seeds the store or the database, logs in as uid 2, opens the screen, and checks
 * the rows, the empty text or the effect of a removal.
 */
package com.torvoza.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activeandroid.query.Select;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.myFriends.MyFriendActivityTest;
import com.torvoza.forum.activity.adapter.CollectionListAdapter;
import com.torvoza.forum.entity.my.MyDraftEntity;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的收藏、草稿箱、黑名单 */
public class MyListsTest extends AppTestCase {

    @Test
    public void listsAndDeletesCollections() {
        // Uid 2 is added as a collector of forum post 101 and of Pai post 202.
        Store.ids(server().post(101), "collects").add(2);
        Store.ids(server().paiPost(202), "collects").add(2);
        login("xiaoming", "ming123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class);
        // The collection screen gets the uid as a String extra.
        intent.putExtra("uid", "2");
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class, intent).setup().get();
        String subject = server().post(101).getString("subject");
        assertTrue(waitUntil(() -> texts(a).contains(subject)));
        assertTrue(texts(a).contains(server().paiPost(202).getString("content")));
        // The test expects user 3's nickname among the rows next to the two collected items.
        assertTrue(texts(a).contains(server().user(3).getString("nickname")));

        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        ((CollectionListAdapter) list.getAdapter()).deleteItem(0);
        assertTrue(waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Store.ids(server().post(101), "collects").contains(2));
        assertFalse(texts(a).contains(subject));
    }

    @Test
    public void collectionsEmpty() {
        login("xiaoming", "ming123456");
        // Without an intent, the screen still loads for the logged-in user and shows the empty
        // text.
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains("还没有收藏哦~")));
    }

    @Test
    public void showsMyDraftsAndMarksThemRead() {
        login("xiaoming", "ming123456");
        MyDraftEntity draft = new MyDraftEntity();
        draft.setUid("2");
        draft.setTitle("没写完的骑行游记");
        draft.setContent("");
        draft.setTypeString("帖子");
        draft.setImageUrl("");
        draft.setTime(System.currentTimeMillis());
        draft.save();
        // The second draft belongs to uid 3 and has no type or time. It must not appear for uid 2.
        MyDraftEntity other = new MyDraftEntity();
        other.setUid("3");
        other.setTitle("别人的草稿");
        other.setContent("");
        other.setImageUrl("");
        other.save();

        MyDraftActivity a = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        settle(300);
        assertTrue(texts(a).contains("没写完的骑行游记"));
        assertFalse(texts(a).contains("别人的草稿"));
        // Opening the draft list marks the user's draft as read, so read becomes 1.
        assertEquals(1, new Select().from(MyDraftEntity.class).where("uid = ?", "2").<MyDraftEntity>executeSingle().getRead());
    }

    @Test
    public void listsAndRemovesTheBlacklist() {
        // User 2 blacklists user 1, whose nickname identifies the row.
        Store.ids(server().user(2), "blacklist").add(1);
        login("xiaoming", "ming123456");
        BlackListActivity a = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        String admin = server().user(1).getString("nickname");
        // rowOf comes from MyFriendActivityTest and finds a row by its nickname; it returns null
        // when no such row is shown.
        assertTrue(waitUntil(() -> MyFriendActivityTest.rowOf(root, admin) != null));
        MyFriendActivityTest.rowOf(root, admin).findViewById(R.id.btn_remove).performClick();
        assertTrue(waitUntil(() -> "移出成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Store.ids(server().user(2), "blacklist").contains(1));
        // After removal, the id leaves the server list and the row disappears from the screen.
        assertTrue(MyFriendActivityTest.rowOf(root, admin) == null);
    }

    @Test
    public void emptyBlacklist() {
        login("xiaoming", "ming123456");
        BlackListActivity a = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains("黑名单是空的")));
    }
}
