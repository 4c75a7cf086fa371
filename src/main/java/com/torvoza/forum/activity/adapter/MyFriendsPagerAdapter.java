/*
 * Backs a two-page ViewPager, building MyFollowsFragment at position 0 and MyFansFragment at
 * position 1, with titles taken from the caller's array. When the pager destroys a page, its
 * fragment is removed from the manager, so returning to it creates a new one.
 */
package com.torvoza.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.torvoza.forum.activity.My.myFriends.MyFansFragment;
import com.torvoza.forum.activity.My.myFriends.MyFollowsFragment;
import com.torvoza.forum.base.BaseFragment;

/*
    我的好友 控制器
 */
public class MyFriendsPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public MyFriendsPagerAdapter(FragmentManager fm, String[] titleArray) {
        super(fm);
        this.titles = titleArray;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The caller's array must hold at least two titles, one per page.
        return titles[position];
    }

    /**
     * 返回显示的Fragment
     * @param position 位置
     * @return Fragment
     */
    @Override
    public Fragment getItem(int position) {
        // Remains null only for a position outside 0 and 1, which getCount never allows.
        BaseFragment fragment = null;
        switch (position){
            case 0:
                fragment = new MyFollowsFragment();
                break;
            case 1:
                fragment = new MyFansFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        // After the superclass detaches the fragment, this separate remove drops it for good, so
        // getItem builds a new fragment next time.
        Fragment fragment = (Fragment) object;
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }
}
