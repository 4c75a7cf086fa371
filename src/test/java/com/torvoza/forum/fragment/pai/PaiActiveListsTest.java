/*
 * Makes pai post 201 three days old and opens the second page of the Pai tab. It checks that the
 * 24-hour active list shows the author of post 202 but not the author of post 201. It then selects
 * the second sub-tab and checks that the overall list includes the older author.
 */
package com.torvoza.forum.fragment.pai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.R;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PaiActiveListsTest extends AppTestCase {

    /** 拍拍 tab 的“关注”页：24 小时活跃只列一天内发过动态的人，“总榜”列所有发过动态的人 */
    @Test
    public void activeListsFollowWhenUsersPosted() {
        JSONObject old = server().paiPost(201);
        // Three times 86400 seconds puts the post three days before Store.now(), outside a one-day
        // window; the server's stored post is changed in place.
        old.put("dateline", Store.now() - 3 * 86400);
        String oldAuthor = server().user(old.getIntValue("uid")).getString("nickname");
        String recentAuthor = server().user(server().paiPost(202).getIntValue("uid")).getString("nickname");

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle(1000);
        main.findViewById(R.id.ll_pai).performClick();
        settle(500);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Polls until both the sub-tab layout exists and the list text contains the recent author,
        // since neither is present right after the page is selected.
        assertTrue(waitUntil(() -> main.findViewById(R.id.subscribe_tabLayout) != null
                && texts(main.findViewById(R.id.fragment_participate_container)).contains(recentAuthor)));
        View container = main.findViewById(R.id.fragment_participate_container);
        assertFalse(texts(container).contains(oldAuthor));

        ((TabLayout) main.findViewById(R.id.subscribe_tabLayout)).getTabAt(1).select();
        assertTrue(waitUntil(() -> texts(main.findViewById(R.id.fragment_participate_container)).contains(oldAuthor)));
    }
}
