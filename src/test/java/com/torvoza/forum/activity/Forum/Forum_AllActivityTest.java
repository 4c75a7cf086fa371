/*
 * Tests the all-boards screen against the test server's forum list. Top-level boards are the
 * forums whose parent_fid is 0, a sub-board row's follow button must add the logged-in uid to that
 * forum's favors, and an empty forum list must leave the activity running.
 */
package com.torvoza.forum.activity.Forum;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Forum_AllActivityTest extends AppTestCase {

    @Test
    public void showsTopBoardsAndTheSubBoardsOfTheFirst() {
        Forum_AllActivity a = Robolectric.buildActivity(Forum_AllActivity.class).setup().get();
        // Waiting for forum 2's name means the list has loaded before each top-level name is
        // checked.
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(server().forum(2).getString("name"))));
        for (JSONObject f : server().forums) {
            if (f.getIntValue("parent_fid") == 0) {
                assertTrue(texts(a).contains(f.getString("name")));
            }
        }
        // Forum 12 must show up as a sub-board listed for the first board.
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(server().forum(12).getString("name"))));
    }

    @Test
    public void aSubBoardIsFollowedFromItsRow() {
        int me = login("xiaoming", "ming123456").getData().getUid();
        JSONObject food = server().forum(11);
        Forum_AllActivity a = Robolectric.buildActivity(Forum_AllActivity.class).setup().get();
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(food.getString("name"))));
        View row = ForumPublishActivityTest.find(a.getWindow().getDecorView(), food.getString("name"));
        // Climbs from the view holding the name to the RecyclerView's direct child, which is the
        // row that holds the follow button.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.img_btn_follow).performClick();
        assertTrue(waitUntil(() -> Store.ids(food, "favors").contains(me)));
    }

    /** 服务器上一个版块也没有时不崩溃 */
    @Test
    public void noBoardsAtAllDoesNotCrash() {
        // Clearing the server's list leaves it with no boards at all to return.
        server().forums.clear();
        Forum_AllActivity a = Robolectric.buildActivity(Forum_AllActivity.class).setup().get();
        settle(1500);
        assertTrue(!a.isFinishing());
    }
}
