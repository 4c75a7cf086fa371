/*
 * Supplies a ViewPager with three friend-list pages (recommended, goddess and man), each a
 * LazyLoadFragment. getItem creates each fragment once and keeps it in a field, so later calls
 * return the same instance. getPageTitle reads the titles array passed to the constructor.
 * destroyItem removes a released page's fragment from its FragmentManager, so the pager calls
 * getItem again when that page comes back.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.torvoza.forum.base.LazyLoadFragment;
import com.torvoza.forum.fragment.pai.PaiFriendGoddessFragment;
import com.torvoza.forum.fragment.pai.PaiFriendManFragment;
import com.torvoza.forum.fragment.pai.PaiFriendRecommendFragment;

public class FriendPagerAdapter extends FragmentPagerAdapter {

    /**
     * Read by position with no bounds check, so it must hold at least three entries, one per page.
     */
    private String[] titles;

    private PaiFriendRecommendFragment recommendFragment;//推荐
    private PaiFriendGoddessFragment goddessFragment;//女神
    private PaiFriendManFragment manFragment;//壮汉

    public FriendPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Each case creates its fragment only while the field is still null; the default case
        // returns the recommended fragment.
        LazyLoadFragment fragment = null;
        switch (position) {
            case 0:
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                fragment = recommendFragment;
                break;
            case 1:
                if (goddessFragment == null) {
                    goddessFragment = new PaiFriendGoddessFragment();
                }
                fragment = goddessFragment;
                break;
            case 2:
                if (manFragment == null) {
                    manFragment = new PaiFriendManFragment();
                }
                fragment = manFragment;
                break;
            default:
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                fragment = recommendFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at three pages, whatever the length of titles.
        return 3;
    }

    // 销毁页面时同时移除对应的Fragment
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base class only detaches the fragment; this second transaction removes it, so the
        // manager no longer finds it by tag and getItem hands back the cached instance.
        super.destroyItem(container, position, object);
        FragmentTransaction localFragmentTransaction = ((android.support.v4.app.Fragment) object).getFragmentManager().beginTransaction();
        localFragmentTransaction.remove((android.support.v4.app.Fragment) object);
        localFragmentTransaction.commit();
    }
}
