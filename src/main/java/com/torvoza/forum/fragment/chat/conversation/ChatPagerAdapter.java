/*
 * Provides the two chat tabs, history at position 0 and contacts at every other position. Refresh,
 * search and scroll calls go to whichever fragment instances the pager is actually showing.
 * instantiateItem replaces the eagerly created fields with the fragments the FragmentManager
 * returns, so the forwarding methods reach the live pages.
 */
package com.torvoza.forum.fragment.chat.conversation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.torvoza.forum.fragment.chat.ChatAllHistoryFragment;
import com.torvoza.forum.fragment.chat.ChatContactsFragment;

/**
 * 聊天页的两个标签：消息、联系人
 */
public class ChatPagerAdapter extends FragmentPagerAdapter {
    private ChatAllHistoryFragment historyFragment = new ChatAllHistoryFragment();
    private ChatContactsFragment contactsFragment = new ChatContactsFragment();

    public ChatPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? historyFragment : contactsFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can return an existing fragment from the FragmentManager instead of
        // calling getItem, so the fields are updated from its result.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            historyFragment = (ChatAllHistoryFragment) fragment;
        } else {
            contactsFragment = (ChatContactsFragment) fragment;
        }
        return fragment;
    }

    public void refreshHistory() {
        historyFragment.refreshConversations();
    }

    /** 关闭联系人搜索 */
    public void refreshContacts() {
        contactsFragment.hideSearch();
    }

    /** 联系人搜索是否打开 */
    public boolean hasContactsLoaded() {
        // isAdded is checked first, so a contacts fragment that isn't attached reports false
        // without its search state being read.
        return contactsFragment.isAdded() && contactsFragment.isSearchShowing();
    }

    public void refreshTab(int position) {
        if (position == 0) {
            historyFragment.scrollToTopAndRefresh();
        } else {
            contactsFragment.scrollToTopAndRefresh();
        }
    }
}
