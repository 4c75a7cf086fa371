/*
 * Shows a two-column grid of recommended users under a swipe-to-refresh layout, with a cycling ad
 * banner above it, and lets the user greet a recommended user. loadData wires the views, then
 * loads ads and page 1 of recommendations. Refresh, login events and scrolling to the bottom of
 * the grid or the outer scroll view all call loadRecommendations, which is gated by canLoadMore
 * and advances page. A greeting goes through the Handler passed to the adapter: sendHi shows a
 * dialog of candidates, and a matching GreetEvent makes sendGreeting send the chat message.
 * requestTime, written by sendHi, is also sent with each recommendation request.
 */
package com.torvoza.forum.fragment.pai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.base.LazyLoadFragment;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.pai.PaiChatEntity;
import com.torvoza.forum.entity.pai.PaiFriendRecommendAdEntity;
import com.torvoza.forum.entity.pai.PaiFriendRecommendEntity;
import com.torvoza.forum.entity.pai.PaiHiEntity;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.bus.GreetEvent;
import com.torvoza.forum.fragment.adapter.PaiAdPagerAdapter;
import com.torvoza.forum.fragment.adapter.PaiFriendAdapter;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.util.ChatHelper;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.CustomRecyclerView;
import com.torvoza.forum.wedgit.CustomScrollView;
import com.torvoza.forum.wedgit.CyclePaiViewPager;
import com.torvoza.forum.wedgit.dialog.FriendRecommendDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaiFriendRecommendFragment extends LazyLoadFragment {

    /**
     * Used as the log tag, and also as the tag given to FriendRecommendDialog; onEvent(GreetEvent)
     * only sends a greeting when the event carries this same tag.
     */
    private static final String TAG = PaiFriendRecommendFragment.class.getSimpleName();
    /**
     * Handed to the adapter in loadData, so messages posted to it reach this fragment's sendHi and
     * loadRecommendations on the main thread.
     */
    private PaiFriendRecommendFragment.MessageHandler handler = new PaiFriendRecommendFragment.MessageHandler
            (this);
    @BindView(R.id.recyclerView)
    CustomRecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;
    @BindView(R.id.cycleViewpager)
    CyclePaiViewPager cycleViewpager;
    @BindView(R.id.indicator_default)
    CircleIndicator indicator_default;
    @BindView(R.id.sv_content)
    CustomScrollView sv_content;
    private PaiFriendAdapter adapter;
    /**
     * Next recommendation page to request; it starts at 1, is reset to 1 by refresh and login, and
     * only advances after a successful non-empty page.
     */
    private int page = 1;
    private GridLayoutManager layoutManager;
    private boolean refreshing;
    /**
     * True when no recommendation request is running; loadRecommendations clears it and onAfter
     * sets it again, so the scroll triggers cannot start overlapping requests.
     */
    private boolean canLoadMore = true;
    /**
     * Guards the clear-on-first-page, append and page++ sequence, so those three steps are applied
     * together.
     */
    private Object lock = new Object();

    private ApiRequest2<PaiFriendRecommendAdEntity> adRequest;
    private ApiRequest2<PaiFriendRecommendEntity> recommendRequest;
    private ApiRequest2<PaiHiEntity> hiRequest;
    private ApiRequest2<PaiChatEntity> greetingRequest;

    /**
     * Backing list for the banner; it is created in setupAdBanner and refilled on each successful
     * ad response.
     */
    private List<PaiFriendRecommendAdEntity.DataBean> adItems;

    private FriendRecommendDialog recommendDialog;
    private ConfirmDialog tipDialog;
    private ProgressDialog progressDialog;

    /**
     * Time the last sayHi request started; sendHi uses it to keep the progress dialog up for at
     * least one second, and loadRecommendations sends it to the server, as 0 until the first
     * greeting.
     */
    private long requestTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_recommend;
    }

    @Override
    public void loadData() {
        // 设置顶部下拉刷新进度条颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The adapter must exist before the span lookup below runs, because the lookup asks it for
        // view types.
        adapter = new PaiFriendAdapter(context, handler);
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型为3的条目占满两列
                return adapter.getItemViewType(position) == 3 ? 2 : 1;
            }
        });
        // The grid sits inside sv_content, so with nested scrolling off the outer scroll view
        // scrolls the page, and its bottom listener below drives paging.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        setupAdBanner();
        setupListeners();

        // canLoadMore starts true, so the first call loads at once; it is false only while a
        // recommendation request is still running.
        if (canLoadMore) {
            loadAds();
            loadRecommendations();
        }

        // 设置滚动到父布局的顶部
        sv_content.smoothScrollTo(0, 0);

        // Auto-load on the shared status view is turned off because this method already starts the
        // first fetch.
        if (statusView != null) {
            statusView.setAutoLoad(false);
        }
        sv_content.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isAtBottom) {
                // Shows load state 1103 on the adapter before fetching the next page; nothing
                // happens while a request is already in flight.
                if (isAtBottom && canLoadMore) {
                    adapter.setLoadState(1103);
                    loadRecommendations();
                }
            }
        });
    }

    /**
     * Sizes the banner from the screen width, keeping it a fixed ratio: a 1080 px wide screen
     * gives 1080 / 3.3023 ≈ 327 px of height for both the container and the pager.
     */
    private void setupAdBanner() {
        adItems = new ArrayList<>();
        rl_ad.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023D);
        cycleViewpager.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023D);
        disableRefreshOnTouch(cycleViewpager);
    }

    /**
     * 解决下拉与横向滑动上下互斥问题
     */
    private void disableRefreshOnTouch(ViewGroup viewGroup) {
        // While a finger moves on the banner, swipe refresh is turned off so horizontal swipes
        // don't start a refresh. It is turned back on at UP or CANCEL. Returning false leaves the
        // event to the pager, so paging still works.
        viewGroup.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The request object is created once and reused. Every call re-fetches the banner, and on a
     * network error the banner is hidden.
     */
    private void loadAds() {
        if (adRequest == null) {
            adRequest = new ApiRequest2<>();
        }
        adRequest.request(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleAdResponse((PaiFriendRecommendAdEntity) response);
            }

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
                rl_ad.setVisibility(View.GONE);
            }

            // A null response, a nonzero ret or an empty list all hide the banner. Otherwise a new
            // pager adapter is built from a copy of the data and the pager is started.
            public void handleAdResponse(PaiFriendRecommendAdEntity response) {
                super.onResponse(response);
                if (response == null || response.getRet() != 0) {
                    rl_ad.setVisibility(View.GONE);
                } else if (response.getData().size() > 0) {
                    adItems.clear();
                    adItems.addAll(response.getData());
                    if (adItems.size() == 0) {
                        rl_ad.setVisibility(View.GONE);
                    } else {
                        rl_ad.setVisibility(View.VISIBLE);
                        PaiAdPagerAdapter adAdapter = new PaiAdPagerAdapter(context);
                        adAdapter.setItems(adItems);
                        cycleViewpager.setAdapter(adAdapter);
                        // 设置轮播图数据总数
                        cycleViewpager.setItemCount(adItems.size());
                        indicator_default.setViewPager(cycleViewpager);
                        // The indicator is shown only when there are two or more slides, and the
                        // pager type is set to 1; a single slide uses type 0 with no indicator.
                        if (adItems.size() > 1) {
                            cycleViewpager.setPagerType(1);
                            indicator_default.setVisibility(View.VISIBLE);
                            indicator_default.setViewPager(cycleViewpager);
                        } else {
                            cycleViewpager.setPagerType(0);
                            indicator_default.setVisibility(View.GONE);
                        }
                        cycleViewpager.start();
                    }
                } else {
                    rl_ad.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void registerBus() {
        // Subscribes this fragment's onEvent methods to the app bus; onDestroy undoes this.
        MyApplication.getBus().register(this);
    }

    private void setupListeners() {
        // Pull to refresh restarts at page 1, so the next successful response clears the grid
        // before adding rows. Ads are reloaded too.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                page = 1;
                loadAds();
                loadRecommendations();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Index of the last visible grid item, updated on every scroll and read once scrolling
            // stops.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // newState 0 is the idle state. Example: with 10 items and index 9 last visible, 9
                // + 1 == 10, so the next page is requested.
                if (newState == 0 && lastVisiblePosition + 1 == adapter
                        .getItemCount()) {
                    if (canLoadMore) {
                        adapter.setLoadState(1103);
                        loadRecommendations();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Clears canLoadMore before the request starts; onAfter sets it again and stops the refresh
     * spinner. The 1 argument is passed through unchanged.
     */
    private void loadRecommendations() {
        canLoadMore = false;
        if (recommendRequest == null) {
            recommendRequest = new ApiRequest2<>();
        }
        recommendRequest.getRecommend(page, 1, requestTime, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                handleRecommendResponse((PaiFriendRecommendEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
                if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // A network failure goes to the status view with a retry click when there is one;
                // otherwise the adapter footer gets state 1106.
                if (statusView != null) {
                    statusView.showFailed();
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRecommendations();
                        }
                    });
                } else {
                    adapter.setLoadState(1106);
                }
                if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            // ret 0 with data adds the rows and advances page. ret 0 with an empty list sets state
            // 1105 and leaves page as it is. ret 1 shows failure and the server's text. Any other
            // ret changes nothing. An exception, such as from a null response, is caught and
            // printed.
            public void handleRecommendResponse(PaiFriendRecommendEntity response) {
                super.onResponse(response);
                try {
                    switch (response.getRet()) {
                        case 0:
                            if (statusView != null && statusView.isShown()) {
                                statusView.hideLoading();
                            }
                            if (response.getData() != null && response.getData().size() > 0) {
                                synchronized (lock) {
                                    // On page 1 the old rows are cleared just before the new ones
                                    // are added, so a refresh keeps showing the old grid until
                                    // fresh data arrives.
                                    if (page == 1) {
                                        adapter.clear();
                                    }
                                    adapter.addAll(response.getData());
                                    adapter.setLoadState(1104);
                                    page++;
                                }
                            } else {
                                adapter.setLoadState(1105);
                            }
                            break;
                        case 1:
                            if (statusView != null && statusView.isShown()) {
                                statusView.showFailed();
                                statusView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadRecommendations();
                                    }
                                });
                            } else {
                                adapter.setLoadState(1106);
                            }
                            Toast.makeText(context, "" + response.getText().toString(), Toast
                                    .LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server for greeting candidates for userId and shows a progress dialog while the
     * request runs; the dialog is built once and reused.
     */
    private void sendHi(final int userId) {
        if (hiRequest == null) {
            hiRequest = new ApiRequest2<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(0);
            progressDialog.setMessage("正在加载中...");
        }

        // Taken before the request so the response handler can measure how long the progress
        // dialog has been visible.
        requestTime = System.currentTimeMillis();
        hiRequest.sayHi(userId, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleHiResponse((PaiHiEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleHiResponse(final PaiHiEntity response) {
                super.onResponse(response);
                switch (response.getRet()) {
                    case 0:
                        if (response.getData() != null && response.getData().size() > 0) {
                            if (recommendDialog == null) {
                                recommendDialog = new FriendRecommendDialog(context, TAG);
                            }
                            // If the reply comes within a second, showing the candidates is
                            // delayed until a full second has passed. Example: a reply after 300
                            // ms is posted with a 700 ms delay; a reply after 1500 ms is shown at
                            // once.
                            long waitTime = System.currentTimeMillis() - requestTime;
                            if (waitTime < 1000) {
                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null && progressDialog
                                                .isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        recommendDialog.updateList(userId, response .getData());
                                    }
                                }, 1000 - waitTime);
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                recommendDialog.updateList(userId, response.getData());
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context, "" + response.getText(), Toast
                                    .LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT)
                                .show();
                        break;
                    // For codes 1560 and 1561 the shared ConfirmDialog is created if needed and
                    // loaded with the server's text and a dismiss button, after the progress
                    // dialog is closed.
                    case 1560:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (tipDialog == null) {
                            tipDialog = new ConfirmDialog(context);
                        }
                        tipDialog.setMessageAndButton("" + response.getText(), "知道了");
                        tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                            }
                        });
                        // 判断总次数，当天总次数超过限定
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    case 1561:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (tipDialog == null) {
                            tipDialog = new ConfirmDialog(context);
                        }
                        tipDialog.setMessageAndButton("" + response.getText(), "知道了");
                        tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                            }
                        });
                        // 判断对某个用户总次数，当天总次数超过限定
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                    default:
                        Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends the chosen greeting type to userId. On ret 0 the returned chat data is passed to
     * ChatHelper and a success toast is shown; otherwise the server's text is shown.
     */
    private void sendGreeting(int userId, int greetingType) {
        if (greetingRequest == null) {
            greetingRequest = new ApiRequest2<>();
        }
        greetingRequest.sendGreeting(userId, greetingType, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                handleChatResponse((PaiChatEntity) response);
            }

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
            }

            public void handleChatResponse(PaiChatEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    ChatHelper.sendChatMessage(response.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Any GreetEvent closes the candidate dialog, but the greeting is only sent when the event's
     * tag matches TAG, the tag this fragment gives its dialog.
     */
    public void onEvent(GreetEvent event) {
        if (recommendDialog != null && recommendDialog.isShowing()) {
            recommendDialog.dismiss();
        }
        LogUtils.logWarning(TAG, "PaiGreetEvent");
        if (event.getTag().equals(TAG)) {
            sendGreeting(event.getUserId(), event.getGreetingType());
        }
    }

    /**
     * After login, the grid is reloaded from page 1 so it reflects the signed-in user.
     */
    public void onEvent(LoginEvent event) {
        refreshing = true;
        page = 1;
        loadRecommendations();
    }

    /**
     * what 0 carries the target user id in arg1 and greets them, or opens LoginActivity when
     * nobody is signed in. what 1103 loads the next page. Other codes are ignored.
     */
    public class MessageHandler extends Handler {

        private WeakReference<PaiFriendRecommendFragment> fragmentRef;

        MessageHandler(PaiFriendRecommendFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    case 0:
                        if (MyApplication.getInstance().isLogin()) {
                            sendHi(msg.arg1);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 1103:
                        loadRecommendations();
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter releases its views; unregistering matches registerBus so the bus
        // stops delivering events here.
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }
}
