/*
 * Supplies a view pager with one list fragment per page, and sizes the page count from the rules
 * returned by DisplayRules.getAllByType(0).
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvoza.forum.fragment.pai.PaiListFragment;
import com.qianfan.DisplayRules;

public class PaiPagerAdapter2 extends FragmentStatePagerAdapter {

    @Override
    public Fragment getItem(int i) {
        return createPageFragment(i);
    }

    public PaiPagerAdapter2(FragmentManager fm) {
        super(fm);
    }            
   
    public PaiListFragment createPageFragment(int pageno){
    	
    	return new PaiListFragment(pageno, 0);
    }
    
    // one page per 20 rules, rounded up
    @Override
    public int getCount() {
        // With 41 rules, (40 + 20) / 20 gives 3 pages; with no rules, integer division of (-1 +
        // 20) / 20 gives 0 pages.
        return (DisplayRules.getAllByType(0).size()-1 + 20) / 20;
    }

}
