/*
 * Supplies fragments to a ViewPager. Each page add, reattach and detach goes into one
 * FragmentTransaction, which is opened lazily and committed in finishUpdate. Fragments are tagged
 * by position, so a page that returns finds its old fragment by tag instead of calling getItem
 * again. setPrimaryItem marks only the latest primary fragment as menu-visible and user-visible.
 */
package com.torvoza.forum.fragment.pai.pager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapterExt extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapterExt(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    /**
     * The tag depends on position alone, so position 2 always maps to the tag ending in ":2",
     * whatever getItem returns.
     */
    protected String makeFragmentName(int pos) {
        return "fragmentPagerAdapterExt:" + pos;
    }

    /**
     * Returns the position unchanged; instantiateItem reads it but names fragments from position,
     * not from this id.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opened lazily so every instantiate and destroy call in one pager update shares a single
        // transaction.
        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManager.beginTransaction();
        }

        long itemId = this.getItemId(position);
        String name = this.makeFragmentName(position);
        // Reuses a fragment the manager still holds after an earlier detach; getItem is asked for
        // a new one only when none is found.
        Fragment fragment = this.mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            this.mCurTransaction.attach(fragment);
        } else {
            fragment = this.getItem(position);
            this.mCurTransaction.add(container.getId(), fragment, this.makeFragmentName(position));
        }

        // A page that is not primary starts with its menu and hint off, so it shows no menu items
        // until setPrimaryItem selects it.
        if (fragment != this.mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManager.beginTransaction();
        }

        // Detach keeps the fragment in the manager under its tag while tearing down its view,
        // which is what lets instantiateItem reattach it later.
        this.mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != this.mCurrentPrimaryItem) {
            if (this.mCurrentPrimaryItem != null) {
                this.mCurrentPrimaryItem.setMenuVisibility(false);
                this.mCurrentPrimaryItem.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            this.mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.mCurTransaction != null) {
            // Clearing the field lets the next update open a fresh transaction; executing pending
            // transactions right away creates fragment views before the pager calls
            // isViewFromObject.
            this.mCurTransaction.commit();
            this.mCurTransaction = null;
            this.mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
