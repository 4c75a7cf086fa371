/*
 * Shows a reward ranking selected by the type and tid intent extras. The first three entries of
 * page 1 fill a fixed podium of avatar, name and amount, and the remaining entries go to
 * RankAdapter in a list that does not scroll by itself. initData binds the views, reads the extras
 * and calls clearCurrentActivity, which fetches one page through DataLoader.getRankInfo.
 * Swipe-to-refresh and reaching the bottom of sv_content call it again, with page reset to 1 or
 * incremented, and a RewardResultEvent of type 1 reloads from page 1. The page and loading fields
 * are shared by these triggers and by the response callback, which rolls page back when a later
 * page fails or comes back empty.
 */
package com.torvoza.forum.activity.Forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.activity.Forum.adapter.RankAdapter;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.Pai.RewardActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.reward.RewardResultEvent;
import com.torvoza.forum.event.RewardEvent;
import com.torvoza.forum.entity.forum.RankDetailEntity;
import com.torvoza.forum.entity.forum.RankInfoEntity;
import com.torvoza.forum.entity.reward.RewardDataEntity;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.PlaceholderDrawables;
import com.torvoza.forum.wedgit.CustomRecyclerView;
import com.torvoza.forum.wedgit.CustomScrollView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RankListActivity extends BaseActivity {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_rank_content)
    CustomRecyclerView rv_rank_content;
    @BindView(R.id.sv_content)
    CustomScrollView sv_content;
    @BindView(R.id.sdv_no1)
    SimpleDraweeView sdv_no1;
    @BindView(R.id.sdv_no2)
    SimpleDraweeView sdv_no2;
    @BindView(R.id.sdv_no3)
    SimpleDraweeView sdv_no3;
    @BindView(R.id.tv_no2_title)
    TextView tv_no2_title;
    @BindView(R.id.tv_no1_title)
    TextView tv_no1_title;
    @BindView(R.id.tv_no3_title)
    TextView tv_no3_title;
    @BindView(R.id.tv_no2_follow)
    TextView tv_no2_follow;
    @BindView(R.id.tv_no1_follow)
    TextView tv_no1_follow;
    @BindView(R.id.tv_no3_follow)
    TextView tv_no3_follow;
    @BindView(R.id.ll_no_reward)
    AutoLinearLayout ll_no_reward;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdv_image;
    @BindView(R.id.tv_reward)
    TextView tv_reward;

    @BindView(R.id.fl_user_head2)
    AutoFrameLayout fl_user_head2;


    /**
     * Issues the rank request; one instance is reused for every page load.
     */
    private DataLoader<RankInfoEntity> rankRequest;

    /**
     * 1-based number of the page last requested; it is bumped before a scroll load and restored by
     * the callback if that later page fails or returns nothing.
     */
    private int page = 1;

    /**
     * Set only by the bottom-scroll trigger and cleared in every callback path, so only one
     * scroll-triggered load runs at a time; refresh and events do not check it.
     */
    private boolean loading = false;

    /**
     * Full list from the latest page-1 response; onClick reads indices 0 to 2 of it to open the
     * podium users.
     */
    private List<RankDetailEntity> topRankList;

    /**
     * Entries from index 3 onward of the page-1 response, handed to the adapter.
     */
    private List<RankDetailEntity> rankList;

    private RankAdapter rankAdapter;

    /**
     * Taken from the type extra, default 0; it is sent with every request and decides what
     * tv_reward does (2 or 1).
     */
    private int rankType;

    private String headerUrl;

    private RewardDataEntity rewardData;

    /**
     * Taken from the tid extra, default 0, and sent as a string with each request.
     */
    private int tid;

    /**
     * Maps each podium area to a topRankList index: ll_no2 to 1, ll_no3 to 2, fl_no1 to 0. The
     * size checks cover taps made before data arrives; with 2 entries, tapping ll_no3 does
     * nothing. An entry whose uid is 0 gets a toast with its username instead of the profile
     * screen, and any other uid is passed as a string extra to PersonHomeActivity.
     */
    @OnClick({R.id.ll_no2, R.id.ll_no3, R.id.fl_no1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no2:
                if (topRankList.size() > 1) {
                    if (topRankList.get(1).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(topRankList.get(1).getUid()));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, topRankList.get(1).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_no3:
                if (topRankList.size() > 2) {
                    if (topRankList.get(2).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(topRankList.get(2).getUid()));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, topRankList.get(2).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.fl_no1:
            case R.id.tv_no1_title:
            case R.id.tv_no1_follow :
                if (topRankList.size() > 0) {
                    if (topRankList.get(0).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(topRankList.get(0).getUid()));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, topRankList.get(0).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_list);
        // Fills every @BindView field, so it must precede all the view calls below.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        rankRequest = new DataLoader<>();
        topRankList = new ArrayList<>();
        rankList = new ArrayList<>();
        rankAdapter = new RankAdapter(context);
        // Paging is driven by the bottom callback of sv_content below rather than by this list's
        // own scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }; // 禁止RecycleView上下滑动
        rv_rank_content.setLayoutManager(linearLayoutManager);
        // Declares that adapter changes do not change the RecyclerView's own size, which lets it
        // skip a relayout on item updates.
        rv_rank_content.setHasFixedSize(true);
        rv_rank_content.setAdapter(rankAdapter);
        loadingView.showLoading();
        // The data extra may be null, and type and tid default to 0 when absent.
        rewardData = (RewardDataEntity) getIntent().getSerializableExtra("data");
        rankType = getIntent().getIntExtra("type", 0);
        tid = getIntent().getIntExtra("tid", 0);
        headerUrl = getIntent().getStringExtra("type_header");
        // Falls back to the reward data's face URL only when no non-empty type_header extra was
        // given and data is present.
        if (StringUtils.isEmpty(headerUrl) && rewardData != null) {
            headerUrl = rewardData.getFaceUrl();
        }

        com.zhy.autolayout.utils.AutoUtils.autoSize(fl_user_head2);
        // First load, for page 1.
        clearCurrentActivity();
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, which replaces the podium and list instead
                // of appending to them.
                page = 1;
                clearCurrentActivity();
            }
        });
        sv_content.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                // A false isBottom is ignored, and the loading flag keeps repeated bottom
                // callbacks from stacking requests; with page 1 loaded, reaching the bottom asks
                // for page 2.
                if (isBottom && !loading) {
                    loading = true;
                    page++;
                    clearCurrentActivity();
                }
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to LoginActivity whatever the type. When logged in, type 2
                // opens RewardActivity with the same data extra this screen received, type 1 posts
                // a RewardEvent on the app bus, and any other type does nothing.
                if (MyApplication.getInstance().isLogin()) {
                    if (rankType == 2) {
                        Intent intent = new Intent(context, RewardActivity.class);
                        intent.putExtra("data", rewardData);
                        context.startActivity(intent);
                    } else if (rankType == 1) {
                        MyApplication.getBus().post(new RewardEvent());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Requests the current page for rankType and tid and applies the result in the callback, so
     * callers must set page first.
     */
    private void clearCurrentActivity() {
        rankRequest.getRankInfo(rankType, String.valueOf(tid), page, new ResponseCallback<RankInfoEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Clears loading and undoes the increment made by a scroll load, so the next
                // bottom scroll retries the same page; page 1 is never decremented.
                loading = false;
                if (page > 1) {
                    page--;
                }
                // Null-checked because the view binding's unbind sets this field to null.
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }
                loadingView.dismissLoadingView();
            }

            @Override
            public void onResponse(RankInfoEntity response) {
                super.onResponse(response);
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }
                // Success needs ret 0 and a non-empty list; anything else falls through to the
                // else branch below.
                if (response.getRet() == 0 && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    // Page 1 replaces the data. Entries 0, 1 and 2 fill the three podium slots and
                    // entries from index 3 on go to the adapter: with 8 entries the podium gets 3
                    // and the adapter 5, and with 3 or fewer ll_no_reward is shown and the list
                    // hidden.
                    if (page == 1) {
                        topRankList.clear();
                        topRankList.addAll(response.getData().getList());
                        if (response.getData().getList().size() > 0) {
                            RankDetailEntity rankDetailEntity = response.getData().getList().get(0);
                            if (rankDetailEntity != null) {
                                setController(context, sdv_no1, rankDetailEntity.getAvatar());
                                tv_no1_title.setText(rankDetailEntity.getUsername());
                                tv_no1_follow.setText(rankDetailEntity.getAmount());
                            }
                        }
                        if (response.getData().getList().size() > 1) {
                            RankDetailEntity rankDetailEntity = response.getData().getList().get(1);
                            if (rankDetailEntity != null) {
                                setController(context, sdv_no2, rankDetailEntity.getAvatar());
                                tv_no2_title.setText(rankDetailEntity.getUsername());
                                tv_no2_follow.setText(rankDetailEntity.getAmount());
                            }
                        }
                        if (response.getData().getList().size() > 2) {
                            RankDetailEntity rankDetailEntity = response.getData().getList().get(2);
                            if (rankDetailEntity != null) {
                                setController(context, sdv_no3, rankDetailEntity.getAvatar());
                                tv_no3_title.setText(rankDetailEntity.getUsername());
                                tv_no3_follow.setText(rankDetailEntity.getAmount());
                            }
                        }
                        if (response.getData().getList().size() > 3) {
                            ll_no_reward.setVisibility(View.GONE);
                            rv_rank_content.setVisibility(View.VISIBLE);
                            rankList.clear();
                            rankList.addAll(response.getData().getList().subList(3, response.getData().getList().size()));
                            rankAdapter.setData(rankList);
                        } else {
                            ll_no_reward.setVisibility(View.VISIBLE);
                            rv_rank_content.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages append their whole list to the adapter, while topRankList
                        // and the podium keep the page-1 data.
                        rankAdapter.addData(response.getData().getList());
                    }
                    loading = false;
                    // The footer follows the size of this page, which is at least 1 on this path.
                    updateFooterState(response.getData().getList().size());
                    loadingView.dismissLoadingView();
                    if (MyApplication.getInstance().isLogin()) {
                        sdv_image.setImageURI(Uri.parse(MyApplication.getInstance().getUserDataEntity().getFaceurl()));
                    } else {
                        sdv_image.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_rank_default_avatar));
                    }
                } else {
                    loading = false;
                    // An empty or failed page 1 shows ll_no_reward, while an empty later page
                    // rolls page back so the same number is requested next time.
                    if (page == 1) {
                        ll_no_reward.setVisibility(View.VISIBLE);
                        rv_rank_content.setVisibility(View.GONE);
                    } else {
                        page--;
                    }
                    loadingView.dismissLoadingView();
                }
            }
        });
    }

    /**
     * Sets footer state 1 for a page of 10 or more entries and 2 for 0 to 9, so 10 gives 1 and 4
     * gives 2. A negative size leaves the footer unchanged.
     */
    private void updateFooterState(int pageSize) {
        // Footer state depends on whether at least 10 entries were returned
        if (pageSize >= 10) {
            rankAdapter.setFooterState(1);
        } else if (pageSize >= 0 && pageSize < 10) {
            rankAdapter.setFooterState(2);
        }
    }


    @Override
    protected void initLayout() {
    }


    @Override
    public void onBackPressed() {
        // Back only finishes this activity.
        finish();
    }


    /**
     * Picks a random placeholder from PlaceholderDrawables.drawables at index 0 to 6 and uses it
     * both while loading and on failure. It then evicts the URL from Fresco's memory and disk
     * caches, so the avatar is fetched again instead of shown from a cached copy. Being public and
     * static, it can be used with any SimpleDraweeView.
     */
    public static void setController(Context context, SimpleDraweeView simpleDraweeView, String url) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        Random rand = new Random();
        int i = rand.nextInt(7);
        Drawable placeholderDrawable = PlaceholderDrawables.drawables[i];
        hierarchy.setPlaceholderImage(placeholderDrawable);
        hierarchy.setFailureImage(placeholderDrawable);
        Uri uri = Uri.parse(url);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
        simpleDraweeView.setImageURI(Uri.parse(url));
    }

    /**
     * Only a result of type 1 reloads from page 1; other types are ignored.
     */
    public void onEvent(RewardResultEvent rewardResultEvent) {
        if (rewardResultEvent.getType() == 1) {
            page = 1;
            clearCurrentActivity();
        }
    }
}
