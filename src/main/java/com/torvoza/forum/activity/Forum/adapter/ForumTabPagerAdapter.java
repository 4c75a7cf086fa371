/*
 * Pages the same DisplayRules type 0 entries as ForumPagerAdapter, twenty per page, but each page
 * is an EmojiSelectFragment built with the page index and a fixed 0.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvoza.forum.fragment.forum.EmojiSelectFragment;
import com.qianfan.DisplayRules;

/**
 *
 * @classUse 表情分页适配器，每页20个
 */
public class ForumTabPagerAdapter extends FragmentPagerAdapter {
    public ForumTabPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int arg0) {
        return getForumFragment(arg0);
    }

    public EmojiSelectFragment getForumFragment(int page) {
        EmojiSelectFragment emojiSelectFragment = new EmojiSelectFragment(page,0);

        return emojiSelectFragment;
    }

    @Override
    public int getCount() {
        // Ceiling division by 20: 20 entries give 39/20 = 1 page, 21 entries give 40/20 = 2 pages,
        // and none give 0.
        int count = (DisplayRules.getAllByType(0).size()-1+20)/20;
        return count;
    }
}
