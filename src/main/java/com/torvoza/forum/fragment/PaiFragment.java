/*
 * Builds the Pai tab: a header whose ad, recommended topic, hot list and upload sections are
 * hidden at the start, entry views that each start a fixed activity, and a three-page ViewPager
 * with a tab strip over it. The pages array keeps the fragment for each tab position and is the
 * only link between the adapter and refresh. A pull on the SwipeRefreshLayout calls refresh, which
 * asks the fragment on the current page to reload and then stops the spinner. initView
 * dereferences the bound view fields, so it needs them bound first.
 */
package com.torvoza.forum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.mypai.MyPaiActivity;
import com.torvoza.forum.activity.My.mypai.PaiMessageActivity;
import com.torvoza.forum.activity.Pai.PaiFriendActivity;
import com.torvoza.forum.activity.Pai.PaiFriendMeetActivity;
import com.torvoza.forum.activity.Pai.PaiMyTopicActivity;
import com.torvoza.forum.activity.Pai.PaiNearActivity;
import com.torvoza.forum.activity.Pai.Pai_NewForumSquareActivity;
import com.torvoza.forum.activity.Pai.UploadVideoActivity;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.fragment.pai.PaiNewTopicFragment;
import com.torvoza.forum.fragment.pai.PaiRecommendFragment;
import com.torvoza.forum.fragment.pai.PaiSubscribeFragment;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.CyclePaiViewPager;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.torvoza.forum.wedgit.PagerSlidingTabStrip;
import com.torvoza.forum.wedgit.PaiViewPager;

import ru.noties.scrollable.ScrollableLayout;

/**
 * 拍拍 tab：顶部入口（交友、遇见、话题、附近、本地圈），下方“推荐 / 关注 / 话题”三页
 */
public class PaiFragment extends BaseFragment {
    /**
     * The number of titles sets the page count, the size of pages and the offscreen limit, so
     * adding a title also needs a matching case in getItem.
     */
    private static final String[] TITLES = {"推荐", "关注", "话题"};

    @BindView(R.id.sdv_icon_pai)
    SimpleDraweeView sdv_icon_pai;
    @BindView(R.id.tv_pai)
    DoubleTapTextView tvPai;
    @BindView(R.id.imv_pai)
    SimpleDraweeView imv_pai;
    @BindView(R.id.paifragment_tool_bar)
    Toolbar paifragment_tool_bar;
    @BindView(R.id.cycleViewpager)
    CyclePaiViewPager cycleViewPager;
    @BindView(R.id.rl_recommend_topic_top)
    RelativeLayout rlRecommendTopicTop;
    @BindView(R.id.indicator_default)
    CircleIndicator indicator;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    @BindView(R.id.ll_block)
    LinearLayout llBlock;
    @BindView(R.id.rl_block_friend)
    RelativeLayout rlBlockFriend;
    @BindView(R.id.rl_block_meet)
    RelativeLayout rl_block_meet;
    @BindView(R.id.imv_red_point)
    ImageView imvRedPoint;
    @BindView(R.id.rl_block_topic)
    RelativeLayout rlBlockTopic;
    @BindView(R.id.rl_block_nearby)
    RelativeLayout rlBlockNearby;
    @BindView(R.id.rl_block_talent)
    RelativeLayout rlBlockTalent;
    @BindView(R.id.divider_block)
    View dividerBlock;
    @BindView(R.id.ll_recommend_topic)
    LinearLayout llRecommendTopic;
    @BindView(R.id.rv_topic)
    RecyclerView rvTopic;
    @BindView(R.id.divider_recommend)
    View dividerRecommend;
    @BindView(R.id.ll_recommend_hot)
    LinearLayout llRecommendHot;
    @BindView(R.id.rl_day_hot_top)
    RelativeLayout rlDayHotTop;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.tab_hold)
    View tabHold;
    @BindView(R.id.divider_tab)
    View dividerTab;
    @BindView(R.id.viewPager)
    PaiViewPager viewPager;
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.tv_upload_size)
    TextView tvUploadSize;

    /**
     * One slot per tab, filled lazily by getItem and overwritten by instantiateItem; a slot is
     * null until its page has been created.
     */
    private final Fragment[] pages = new Fragment[TITLES.length];

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai;
    }

    @Override
    protected void initView() {
        // Only these four sections are hidden here, and nothing in this class shows them again.
        rlAd.setVisibility(View.GONE);
        llRecommendTopic.setVisibility(View.GONE);
        llRecommendHot.setVisibility(View.GONE);
        rlUpload.setVisibility(View.GONE);
        tvPai.setText("拍拍");
        // Each call binds a click that starts the given activity; for example, tapping
        // rlBlockFriend opens PaiFriendActivity.
        startOnClick(rlBlockFriend, PaiFriendActivity.class);
        startOnClick(rl_block_meet, PaiFriendMeetActivity.class);
        startOnClick(rlBlockTopic, PaiMyTopicActivity.class);
        startOnClick(rlBlockNearby, PaiNearActivity.class);
        startOnClick(rlBlockTalent, Pai_NewForumSquareActivity.class);
        startOnClick(sdv_icon_pai, MyPaiActivity.class);
        startOnClick(imv_pai, PaiMessageActivity.class);
        startOnClick(rlUpload, UploadVideoActivity.class);
        // A limit of 3 with only 3 pages keeps every page within range of the current one, so no
        // page is destroyed while swiping and pages stays current.
        viewPager.setOffscreenPageLimit(TITLES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives PaiRecommendFragment, 1 gives PaiSubscribeFragment, and any
                // other position, here 2, gives PaiNewTopicFragment.
                if (pages[position] == null) {
                    pages[position] = position == 0 ? new PaiRecommendFragment()
                            : position == 1 ? new PaiSubscribeFragment() : new PaiNewTopicFragment();
                }
                return pages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter may return a fragment it finds already attached, for
                // example after the activity is recreated, without calling getItem. Storing that
                // result keeps pages pointing at the live fragment instead of null or a stale
                // copy.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabLayout.setViewPager(viewPager);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * The listener captures the activity class, and the intent carries no extras.
     */
    private void startOnClick(View view, final Class<?> target) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), target));
            }
        });
    }

    /** 重新加载当前页 */
    @Override
    public void refresh() {
        // Skipped while the views are not yet bound.
        if (viewPager != null) {
            Fragment page = pages[viewPager.getCurrentItem()];
            // A null slot, for a page not yet created, fails instanceof, so nothing reloads in
            // that case.
            if (page instanceof BaseFragment) {
                ((BaseFragment) page).refresh();
            }
        }
        // The spinner is stopped right away, without waiting for the page to finish its reload.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
