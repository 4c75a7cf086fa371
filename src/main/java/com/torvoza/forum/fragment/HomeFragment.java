/*
 * Builds the home screen: a toolbar with an avatar, an optional search button and a title shown as
 * either text or an image. Below it sits a pager that holds a single HomeMainFragment page, with
 * its tab strip hidden. Init registers the fragment on the application bus, wires the views and
 * loads the avatar. The avatar is reloaded on every resume and on each LoginEvent, and reset on
 * AvatarChangedEvent, until onDestroy unregisters from the bus. A double tap on the title, or an
 * outside call to refresh, is passed through the pager adapter to the page currently shown. The
 * view fields must be bound before init runs, because setupViews uses them without null checks.
 */
package com.torvoza.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.ForumSearchActivity;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.base.SimpleLazyFragment;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.AvatarChangedEvent;
import com.torvoza.forum.fragment.home.HomeMainFragment;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.DoubleTapSimpleDraweeView;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.torvoza.forum.wedgit.FixedViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    /**
     * Page instances in pager order. The adapter hands out these same objects, and each index
     * needs a matching entry in titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private HomePagerAdapter pagerAdapter;
    /**
     * One title per page. getPageTitle indexes this array directly, so a page past its end throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] titles = {"首页"};

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;

    @BindView(R.id.imv_search)
    SimpleDraweeView imv_search;

    @BindView(R.id.viewPager)
    FixedViewPager viewPager;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.tv_hometitle)
    DoubleTapTextView tv_hometitle;
    @BindView(R.id.imv_title)
    DoubleTapSimpleDraweeView imv_title;
    @BindView(R.id.fl_tab)
    FrameLayout flTab;
    @BindView(R.id.rl_tab_right)
    RelativeLayout rlTabRight;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        MyApplication.getBus().register(this);
        setupViews();
        refreshAvatar();
    }

    private void setupViews() {
        // The search button is shown only when the settings switch is on. GONE rather than
        // INVISIBLE lets the toolbar reclaim its space.
        if (SettingsManager.getInstance().isSearchEnabled()) {
            imv_search.setVisibility(View.VISIBLE);
        } else {
            imv_search.setVisibility(View.GONE);
        }

        // Clearing the toolbar's own title and insets lets the custom title views fill it from
        // edge to edge.
        tool_bar.setTitle("");
        tool_bar.setContentInsetsAbsolute(0, 0);
        // Exactly one of the two title views is made visible. Both send a double tap to
        // onTitleDoubleTap, so the behaviour is the same whichever one shows.
        if (AppUtil.isFlagEnabled(R.string.has_home_imagetitle)) {
            tv_hometitle.setVisibility(View.GONE);
            imv_title.setVisibility(View.VISIBLE);
            imv_title.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.img_home_title));

            imv_title.setDoubleTapListener(new DoubleTapSimpleDraweeView.DoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    onTitleDoubleTap();
                }
            });

        } else {
            tv_hometitle.setVisibility(View.VISIBLE);
            imv_title.setVisibility(View.GONE);
            tv_hometitle.setText(R.string.app_name);
            tv_hometitle.setDoubleTapListener(new DoubleTapTextView.DoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    onTitleDoubleTap();
                }
            });
        }
        // Assumes the host activity is a MainTabActivity; any other host throws ClassCastException
        // on tap.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ForumSearchActivity.class));
            }
        });
        // The page must be in the list before the adapter is set, since getCount and getItem read
        // this list.
        fragments.add(new HomeMainFragment());
        tabLayout.setSelectedTextSize(AppUtil.spToPx(context, 17.0F));
        // The child fragment manager ties the pages' lifecycle to this fragment.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // The tab strip stays attached to the pager, but its container is hidden.
        flTab.setVisibility(View.GONE);
    }

    /**
     * When logged in, shows the user's face URL. Otherwise it shows the bundled default avatar,
     * tinted with the top icon colour. The outer catch absorbs any failure, such as getActivity()
     * returning null while the fragment is detached.
     */
    private void refreshAvatar() {
        try {
            if (MyApplication.getInstance().isLogin()) {
                // A null avatar view is only logged, and the image is left as it was.
                if (sdv_icon == null) {
                    LogUtils.logWarning("homeFragment_setIcon", "setIcon is null");
                } else {
                    LogUtils.logWarning("homeFragment_setIcon", "setIcon not null");
                    try {
                        // Concatenating with an empty string turns a null face URL into the text
                        // "null" instead of throwing, so Uri.parse always receives a string.
                        sdv_icon.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
                        // Removes the tint that the logged-out branch may have applied earlier.
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (sdv_icon != null) {
                    String url = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_default_avatar;
                    sdv_icon.setImageURI(Uri.parse(url));
                    sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the current page to reload through refreshData.
     */
    private void onTitleDoubleTap() {
        pagerAdapter.refreshCurrentPage();
    }

    /**
     * Passes the pull-to-refresh switch to every HomeMainFragment page; pages of any other type
     * are skipped.
     */
    public void setPullEnabled(boolean enabled) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomeMainFragment) {
                ((HomeMainFragment) fragment).setPullEnabled(enabled);
            }
        }
    }

    /**
     * Unlike the title double tap, which calls refreshData, this calls prepareData on the current
     * page.
     */
    public void refresh() {
        pagerAdapter.updateCurrentPage();
    }

    public void onVisibleChanged(boolean visible) {

    }

    /**
     * Resets the avatar to the default image without checking for a null view or activity. Any
     * colour filter already set is left in place.
     */
    public void onEventMainThread(AvatarChangedEvent event) {
        String url = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_default_avatar;
        sdv_icon.setImageURI(Uri.parse(url));
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logWarning("onResume", "onResume_HomeFragment");
        // Reloading on each resume keeps the avatar in step with login changes made while another
        // screen was in front.
        refreshAvatar();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in init, so the bus stops delivering events to a destroyed
        // fragment.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Login changes take the same path as resume.
     */
    public void onEventMainThread(LoginEvent event) {
        refreshAvatar();
    }

    /**
     * An inner class, so it reads the outer fragments list, titles and viewPager directly; its
     * page count follows fragments.size().
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Reporting every page as having no position makes the pager drop and re-query all its
         * pages on each notifyDataSetChanged, instead of keeping the old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE
            return -2;
        }

        /**
         * 刷新当前页面
         */
        private void refreshCurrentPage() {
            // The pager's current index is also the list index, because getItem maps positions
            // straight to list entries. A page that is not a SimpleLazyFragment ignores the
            // request.
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof SimpleLazyFragment) {
                ((SimpleLazyFragment) fragment).refreshData();
            }
        }

        public void updateCurrentPage() {
            // Same lookup as refreshCurrentPage, but it calls prepareData.
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof SimpleLazyFragment) {
                ((SimpleLazyFragment) fragment).prepareData();
            }
        }
    }
}
