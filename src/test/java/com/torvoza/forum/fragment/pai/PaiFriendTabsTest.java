/*
 * Fakes a location, logs in as admin and picks, from the server's users who joined the dating
 * feature (join_meet 1) other than uid 1, a woman (gender 2) and a man (gender 1). It then checks
 * that page 1 of PaiFriendActivity lists the woman but not the man, and that page 2 does the
 * reverse. page fetches a page's view through the pager adapter.
 */
package com.torvoza.forum.fragment.pai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.activity.Pai.PaiFriendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PaiFriendTabsTest extends AppTestCase {

    /** 交友的“女神”“男神”两页：各列加入交友的该性别的人（2 女，1 男） */
    @Test
    public void goddessAndManTabsListJoinedUsersByGender() {
        // Location preferences are committed before the activity is built, so it starts with a
        // known position.
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", 0).edit()
                .putString("latitude", "30.25").putString("longitude", "120.15").commit();
        login("admin", "admin123");
        String woman = null;
        String man = null;
        for (JSONObject u : server().users) {
            // The last matching user of each gender is kept and uid 1 is skipped. If no user of a
            // gender matches, that name stays null and the contains checks throw.
            if (u.getIntValue("join_meet") == 1 && u.getIntValue("uid") != 1) {
                if (u.getIntValue("gender") == 2) {
                    woman = u.getString("nickname");
                } else if (u.getIntValue("gender") == 1) {
                    man = u.getString("nickname");
                }
            }
        }
        final String w = woman;
        final String m = man;
        PaiFriendActivity a = Robolectric.buildActivity(PaiFriendActivity.class).setup().get();
        ViewPager pager = a.viewpager;

        pager.setCurrentItem(1);
        assertTrue(waitUntil(() -> page(pager, 1) != null && texts(page(pager, 1)).contains(w)));
        assertFalse(texts(page(pager, 1)).contains(m));

        pager.setCurrentItem(2);
        assertTrue(waitUntil(() -> page(pager, 2) != null && texts(page(pager, 2)).contains(m)));
        assertFalse(texts(page(pager, 2)).contains(w));
    }

    /**
     * Gets the page's fragment from the adapter; its view is null until the page has been created,
     * which the callers' null checks allow for.
     */
    private static View page(ViewPager pager, int position) {
        android.support.v4.app.Fragment f = (android.support.v4.app.Fragment)
                pager.getAdapter().instantiateItem(pager, position);
        return f.getView();
    }
}
