/*
 * Checks how ForumPagerAdapter splits the type-0 emoji set into pages. Each page is a GridView
 * inside a fragment and holds up to 20 emojis, with a delete key added at the end. The first and
 * last pages are checked against DisplayRules.getAllByType(0).
 */
package com.torvoza.forum.activity.Forum.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.qianfan.DisplayRules;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.emoji.entity.EmojiItem;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForumPagerAdapterTest extends AppTestCase {

    /**
     * instantiateItem returns the page fragment, and its root view is the grid. This only works
     * once the pager is attached and its fragment transactions have run.
     */
    private static GridView grid(ViewPager pager, ForumPagerAdapter adapter, int page) {
        return (GridView) ((android.support.v4.app.Fragment) adapter.instantiateItem(pager, page)).getView();
    }

    @Test
    public void emojisArePagedTwentyAPageEachWithADeleteKey() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // The fragment manager needs a container id to attach page fragments, so the ViewPager is
        // given one.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        ForumPagerAdapter adapter = new ForumPagerAdapter(host.getSupportFragmentManager());
        pager.setAdapter(adapter);
        settle(100);

        List<EmojiItem> all = DisplayRules.getAllByType(0);
        // Ceiling division by 20. For example, 45 emojis give (44 + 20) / 20 = 3 pages, and 40
        // emojis give 59 / 20 = 2.
        int pages = (all.size() - 1 + 20) / 20;
        assertEquals(pages, adapter.getCount());
        GridView first = grid(pager, adapter, 0);
        // A full first page holds 20 emojis plus the delete key, so its count is 21.
        assertEquals(Math.min(20, all.size()) + 1, first.getAdapter().getCount());
        assertEquals(all.get(0).getName(), ((EmojiItem) first.getAdapter().getItem(0)).getName());
        assertEquals("delete:", ((EmojiItem) first.getAdapter().getItem(first.getAdapter().getCount() - 1)).getName());

        // Switching pages without animation makes the pager create the last page's fragment before
        // grid() reads it.
        pager.setCurrentItem(pages - 1, false);
        settle(100);
        GridView last = grid(pager, adapter, pages - 1);
        // The last page holds whatever the earlier pages did not take. For example, with 45
        // emojis: 45 − 20 × 2 = 5 emojis, plus the delete key, gives 6 items.
        assertEquals(all.size() - 20 * (pages - 1) + 1, last.getAdapter().getCount());
        // Index count − 2 skips the trailing delete key and lands on the final emoji.
        assertEquals(all.get(all.size() - 1).getName(), ((EmojiItem) last.getAdapter().getItem(last.getAdapter().getCount() - 2)).getName());
    }
}
