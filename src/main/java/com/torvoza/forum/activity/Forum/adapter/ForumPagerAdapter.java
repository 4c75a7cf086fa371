/*
 * Supplies one EmojiGridFragment per ViewPager page, built with the page index and a fixed 0, and
 * sizes the pager from the entries DisplayRules returns for type 0, twenty per page.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvoza.forum.fragment.forum.EmojiGridFragment;
import com.qianfan.DisplayRules;

/**
 *
 * @classUse 表情分页适配器，每页20个
 */

public class ForumPagerAdapter extends FragmentPagerAdapter {

	public ForumPagerAdapter(android.support.v4.app.FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int arg0) {
		return getForumFragment(arg0);
	}

	public EmojiGridFragment getForumFragment(int page) {
		EmojiGridFragment emojiGridFragment = new EmojiGridFragment(page,0);

		return emojiGridFragment;
	}

	@Override
	public int getCount() {
		// This rounds up to whole pages of 20: 41 entries give (40+20)/20 = 3 pages, and 0 entries
		// give 19/20 = 0 pages.
		int count = (DisplayRules.getAllByType(0).size()-1+20)/20;
		return count;
	}
	
}
