/*
 * Shows two ranking tabs, 24-hour and overall, each backed by a child fragment in the same
 * container and swapped with hide and show. The 24-hour fragment is added at setup. The overall
 * one is created the first time its tab is chosen and is kept afterward. selectedIndex records the
 * shown tab so refresh() can pass the reload to it, and a SubscribeRefreshEvent from the bus
 * selects the first tab again.
 */
package com.torvoza.forum.fragment.pai;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.event.SubscribeRefreshEvent;

public class PaiSubscribeFragment extends BaseFragment {

    /**
     * The order of the titles fixes the tab positions the switch in onTabSelected uses: 0 is the
     * 24-hour list and 1 the overall list.
     */
    String[] tabTitles = {"24小时", "总榜"};

    @BindView(R.id.subscribe_tabLayout)
    TabLayout subscribe_tabLayout;

    /**
     * Stays 0 until a tab change, so refresh() targets the 24-hour list by default.
     */
    private int selectedIndex; //选中的分类位置

    Pai24hActiveFragment active24hFragment;

    PaiTotalActiveFragment totalActiveFragment;

    /**  要用 android.support.v4.app.FragmentManager
     android.app.FragmentManager 不要导入*/
    FragmentManager fragmentManager;

    TabLayout.Tab defaultTab;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paisubscribe;
    }

    @Override
    protected void initData() {
        initTabs();
        initTabListener();
    }

    private void initTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            subscribe_tabLayout.addTab(subscribe_tabLayout.newTab().setText(tabTitles[i]));
        }
        // Kept so the bus event can select the first tab later.
        defaultTab = subscribe_tabLayout.getTabAt(0);

        // The child manager nests both ranking fragments inside this fragment's lifecycle.
        fragmentManager = getChildFragmentManager();
        if (active24hFragment == null) {
            active24hFragment = new Pai24hActiveFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_participate_container, active24hFragment).commit();
        }
        // Registered here and unregistered in onDestroyView.
        MyApplication.getBus().register(this);
    }

    private void initTabListener() {
        subscribe_tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case hides the other ranking fragment, then shows its own, adding it the
                // first time it is needed, and records selectedIndex.
                switch (tab.getPosition()) {
                    case 0: //24小时
                        if (totalActiveFragment != null) {
                            fragmentManager.beginTransaction().hide(totalActiveFragment).commit();
                        }
                        if (active24hFragment == null) {
                            fragmentManager.beginTransaction().add(R.id.fragment_participate_container, active24hFragment).commit();
                        } else {
                            fragmentManager.beginTransaction().show(active24hFragment).commit();
                        }
                        selectedIndex = 0;
                        break;
                    case 1: //总榜
                        if (active24hFragment != null) {
                            fragmentManager.beginTransaction().hide(active24hFragment).commit();
                        }
                        if (totalActiveFragment == null) {
                            totalActiveFragment = new PaiTotalActiveFragment();
                            fragmentManager.beginTransaction().add(R.id.fragment_participate_container, totalActiveFragment).commit();
                        } else {
                            fragmentManager.beginTransaction().show(totalActiveFragment).commit();
                        }
                        selectedIndex = 1;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.getBus().unregister(this);
    }

    /** 再点拍拍 tab、拍拍页下拉（PaiFragment.refresh）：重新加载显示着的榜单 */
    @Override
    public void refresh() {
        // Passes the reload to whichever ranking fragment selectedIndex names; a fragment not yet
        // created is skipped.
        BaseFragment shown = selectedIndex == 0 ? active24hFragment : totalActiveFragment;
        if (shown != null) {
            shown.refresh();
        }
    }

    public void onEvent(SubscribeRefreshEvent event) {
        // Selecting the first tab runs onTabSelected for position 0 when another tab was selected,
        // which shows the 24-hour list.
        defaultTab.select();
    }
}
