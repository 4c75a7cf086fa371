/*
 * Seeds "meet_likes" id lists on server users through Store.ids, logs in as xiaoming and reads the
 * text of MyLikeActiivty's page fragments. The assertions treat the logged-in user as uid 2, so
 * the expected names on each page follow from who likes user 2 and whom user 2 likes. The last
 * test opens MyLikeStrangerActiivty for uid 3 and checks the grid of people who like that user.
 */
package com.torvoza.forum.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.MyLikeActiivty;
import com.torvoza.forum.activity.My.MyLikeStrangerActiivty;
import com.torvoza.forum.entity.my.MakeFriendsData;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 我的喜欢三页（互相喜欢、喜欢我的、我喜欢的）与喜欢 TA 的人 */
public class MyLikeTest extends AppTestCase {

    private static String nick(int uid) {
        return server().user(uid).getString("nickname");
    }

    /**
     * Returns the text of the first fragment of the given class that has a view. It returns ""
     * while no such page exists, so a waitUntil that calls it keeps polling until the page is
     * built.
     */
    private static String textsOf(MyLikeActiivty a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return texts(f.getView());
            }
        }
        return "";
    }

    @Test
    public void listsTheThreeKindsOfLikes() {
        Store.ids(server().user(1), "meet_likes").add(2);
        Store.ids(server().user(2), "meet_likes").add(3);
        Store.ids(server().user(3), "meet_likes").add(2);
        login("xiaoming", "ming123456");
        MyLikeActiivty likes = Robolectric.buildActivity(MyLikeActiivty.class).setup().get();
        ViewPager pager = (ViewPager) likes.findViewById(R.id.viewPager);

        assertTrue(waitUntil(() -> textsOf(likes, LikeEachOtherFragment.class).contains(nick(3))));
        assertFalse(textsOf(likes, LikeEachOtherFragment.class).contains(nick(1)));
        pager.setCurrentItem(1);
        assertTrue(waitUntil(() -> textsOf(likes, LikeMeFragment.class).contains(nick(1))));
        assertTrue(textsOf(likes, LikeMeFragment.class).contains(nick(3)));
        pager.setCurrentItem(2);
        assertTrue(waitUntil(() -> textsOf(likes, MeLikeFragment.class).contains(nick(3))));
        assertFalse(textsOf(likes, MeLikeFragment.class).contains(nick(1)));
    }

    @Test
    public void emptyWhenNobodyLikes() {
        login("xiaoming", "ming123456");
        MyLikeActiivty likes = Robolectric.buildActivity(MyLikeActiivty.class).setup().get();
        ((ViewPager) likes.findViewById(R.id.viewPager)).setCurrentItem(1);
        // With no likes seeded, the likes-me page shows its empty text.
        assertTrue(waitUntil(() -> textsOf(likes, LikeMeFragment.class).contains("空空如也～")));
    }

    @Test
    public void showsWhoLikesAnotherUser() {
        // Only user 1 likes user 3, so the grid for uid 3 must hold exactly one liker, with user
        // id 1.
        Store.ids(server().user(1), "meet_likes").add(3);
        login("xiaoming", "ming123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLikeStrangerActiivty.class);
        intent.putExtra("uid", 3);
        MyLikeStrangerActiivty likers = Robolectric.buildActivity(MyLikeStrangerActiivty.class, intent).setup().get();
        GridView grid = (GridView) likers.findViewById(R.id.gridView);
        assertTrue(waitUntil(() -> grid.getAdapter().getCount() == 1));
        assertEquals(1, ((MakeFriendsData.Liker) grid.getAdapter().getItem(0)).getUser_id());
    }
}
