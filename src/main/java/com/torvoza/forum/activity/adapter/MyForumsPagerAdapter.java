/*
 * Backs a two-page ViewPager. Page 0 is built as MyPublishForumListFragment and page 1 as
 * MyReplyForumListFragment, with tab titles taken from the caller's array. A page that the pager
 * destroys is removed from its FragmentManager, so coming back to it builds a new fragment.
 */
package com.torvoza.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.torvoza.forum.activity.My.myforums.MyPublishForumListFragment;
import com.torvoza.forum.activity.My.myforums.MyReplyForumListFragment;
import com.torvoza.forum.base.BaseFragment;

/*
    我的论坛 控制器
 */
public class MyForumsPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public MyForumsPagerAdapter(FragmentManager fm, String[] titleArray) {
        super(fm);
        this.titles = titleArray;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs at least two entries, or pages 0 and 1 throw
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    /**
     * 返回显示的Fragment
     * @param position 位置
     * @return Fragment
     */
    @Override
    public Fragment getItem(int position) {
        // Stays null only for positions other than 0 and 1, which getCount keeps out of range.
        BaseFragment fragment = null;
        switch (position){
            case 0:
                fragment = new MyPublishForumListFragment();
                break;
            case 1:
                fragment = new MyReplyForumListFragment();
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

        // The superclass only detaches the fragment and keeps it for reuse; this extra transaction
        // removes it, so the page is rebuilt through getItem.
        Fragment fragment = (Fragment) object;
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }
}
