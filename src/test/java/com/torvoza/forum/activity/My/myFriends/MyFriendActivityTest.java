/*
 * Tests the friends screen opened on the fans tab. The helper rowOf walks the view tree
 * depth-first for a TextView whose text matches a name and returns its RecyclerView item. The test
 * makes user 1 a fan of user 2, waits for both lists to fill, then follows back from user 1's row
 * and checks the server.
 */
package com.torvoza.forum.activity.My.myFriends;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyFriendActivityTest extends AppTestCase {

    /** 列表中显示 name 的那一行 */
    public static View rowOf(View root, String name) {
        // On a matching TextView, parents are climbed until the parent is a RecyclerView, so the
        // returned view is the whole list item; the climb assumes the match sits inside a
        // RecyclerView.
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in index order, and the first match found wins.
                View row = rowOf(((ViewGroup) root).getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void listsFollowsAndFansAndFollowsBack() {
        // User 1 now follows user 2, so user 1 appears among user 2's fans.
        Store.ids(server().user(1), "follows").add(2);
        login("xiaoming", "ming123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class);
        intent.putExtra("toFans", true);
        MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class, intent).setup().get();
        View root = friends.getWindow().getDecorView();
        String admin = server().user(1).getString("nickname");
        String hong = server().user(3).getString("nickname");
        assertTrue(waitUntil(() -> rowOf(root, admin) != null));
        // 粉丝：关注了小明的两个人；小明关注的只有小红
        assertTrue(waitUntil(() -> texts(root).split(hong, -1).length == 3));

        assertFalse(Store.ids(server().user(2), "follows").contains(1));
        // The follow button inside user 1's own row is clicked, not one in another row.
        rowOf(root, admin).findViewById(R.id.follow_participate).performClick();
        assertTrue(waitUntil(() -> Store.ids(server().user(2), "follows").contains(1)));
    }
}
