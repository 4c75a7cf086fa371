/*
 * Shows recommended users in a two-column grid, fetched from the server a batch at a time by
 * loadRecommendList, with pull-to-refresh and loading more when the list is scrolled to its end.
 * The paging state lives in page, cursor, refreshing and canLoadMore. Refresh and login reset page
 * to 1 and cursor to 0, and each non-empty response advances page and moves cursor to the last
 * item's updated_at. The adapter is given FragmentHandler, whose messages either load more or
 * start a greeting through sendHi, which opens greetDialog with the returned list. A GreetEvent on
 * the app bus carrying this fragment's TAG then sends the chat through sendChat; the bus is
 * registered in registerBus and released in onDestroy.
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
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.LazyLoadFragment;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.bus.GreetEvent;
import com.torvoza.forum.entity.pai.PaiChatEntity;
import com.torvoza.forum.entity.pai.PaiFriendRecommendEntity;
import com.torvoza.forum.entity.pai.PaiHiEntity;
import com.torvoza.forum.fragment.pai.adapter.PaiFriendGoddessAdapter;
import com.torvoza.forum.util.ChatHelper;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.dialog.FriendRecommendDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaiFriendGoddessFragment extends LazyLoadFragment {
    private static final String TAG = PaiFriendGoddessFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private PaiFriendGoddessAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter; responses append to it, and a refresh clears it before
     * the next batch is added.
     */
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> recommendList;
    private ApiRequest2<PaiFriendRecommendEntity> recommendRequest;
    private ApiRequest2<PaiHiEntity> hiRequest;
    private ApiRequest2<PaiChatEntity> chatRequest;
    /**
     * Built on the first successful greeting lookup and reused afterwards; it is constructed with
     * TAG, the same value onEvent compares a GreetEvent's tag against.
     */
    private FriendRecommendDialog greetDialog;
    private ConfirmDialog tipDialog;
    private ProgressDialog progressDialog;
    /**
     * Set by pull-to-refresh and by login; the next response that carries data clears
     * recommendList and resets this flag.
     */
    private boolean refreshing;
    /**
     * Time sendHi started its request, used to keep the progress dialog up for a minimum time.
     */
    private long requestTime;
    private FragmentHandler handler = new FragmentHandler(this);

    /**
     * Page number sent with the next request; it starts at 1 and grows by one for each non-empty
     * batch.
     */
    private int page = 1;
    /**
     * Cleared while a recommend request is between onBefore and onAfter, so the scroll listener
     * does not start a second one; pull-to-refresh does not check it.
     */
    private boolean canLoadMore = true;
    /**
     * updated_at of the last item received, sent with the next request; it is reset to 0 together
     * with page.
     */
    private int cursor = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_goddess;
    }

    @Override
    protected void registerBus() {
        MyApplication.getBus().register(this);
    }

    @Override
    public void loadData() {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        // A fresh list each time loadData runs; later updates go through this same list object,
        // followed by notifyDataSetChanged.
        recommendList = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new PaiFriendGoddessAdapter(context, recommendList, handler);
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 3 take both columns and all others take one, so in this
                // 2-column grid a type-3 item sits on a row of its own.
                return adapter.getItemViewType(position) == 3 ? 2 : 1;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        initListeners();
        loadRecommendList();
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as the login event: the next response with data replaces the list
                // instead of appending to it.
                refreshing = true;
                page = 1;
                cursor = 0;
                loadRecommendList();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the last adapter position on screen;
                // e.g. with 20 items, lastVisiblePosition 19 gives 19 + 1 == 20 and triggers the
                // load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (canLoadMore) {
                        adapter.setFooterState(1103);
                        loadRecommendList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll, so the idle check above sees the position where
                // scrolling stopped.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadRecommendList() {
        if (recommendRequest == null) {
            recommendRequest = new ApiRequest2<>();
        }
        // Sends page and cursor as they are now; only the response handler advances them, so a
        // retry after a failure asks for the same batch again.
        recommendRequest.requestFriendRecommend(page, 2, 0, (long) cursor, new ResponseCallback<PaiFriendRecommendEntity>() {
            @Override
            public void onResponse(PaiFriendRecommendEntity response) {
                handleRecommendResponse(response);
            }

            @Override
            public void onBefore(Request call) {
                super.onBefore(call);
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // With a loadingView the failure shows its retry screen, whose click repeats the
                // same request; without one the adapter footer is set instead.
                if (loadingView != null) {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRecommendList();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            // Called from onResponse; any exception thrown here, such as from a null text in the
            // ret 1 branch, is caught and only printed.
            public void handleRecommendResponse(PaiFriendRecommendEntity response) {
                super.onResponse(response);
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Only ret 0 and 1 are handled; any other value leaves the list and footer as
                    // they were, apart from stopping the refresh spinner.
                    switch (response.getRet()) {
                        case 0:
                            if (loadingView != null && loadingView.isShown()) {
                                loadingView.dismissLoadingView();
                            }
                            // Empty or missing data leaves page and cursor unchanged and only sets
                            // the footer, so refreshing stays set until a response with data
                            // arrives.
                            if (response.getData() != null && response.getData().size() > 0) {
                                if (recommendList == null) {
                                    recommendList = new ArrayList<PaiFriendRecommendEntity.PaiFriendRecommendData>();
                                } else if (refreshing) {
                                    recommendList.clear();
                                    refreshing = false;
                                }
                                // page still holds the number just requested here, so 1 means this
                                // batch is the first one.
                                if (page == 1) {
                                    adapter.clear();
                                }
                                recommendList.addAll(response.getData());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                    adapter.setFooterState(1104);
                                }
                                // E.g. a first batch of 10 items moves page from 1 to 2 and cursor
                                // to the tenth item's updated_at, which the next request sends.
                                cursor = response.getData().get(response.getData().size() - 1).getUpdated_at();
                                page++;
                            } else {
                                adapter.setFooterState(1105);
                            }
                            break;
                        case 1:
                            // Unlike onError, this also checks isShown, so once the list has
                            // loaded, a server-side failure goes to the footer instead.
                            if (loadingView != null && loadingView.isShown()) {
                                loadingView.showFailed();
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadRecommendList();
                                    }
                                });
                            } else {
                                adapter.setFooterState(1106);
                            }
                            Toast.makeText(context, "" + response.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up greeting choices for userId, showing the shared progress dialog while the request
     * runs, then hands the result to greetDialog.
     */
    private void sendHi(final int userId) {
        if (hiRequest == null) {
            hiRequest = new ApiRequest2<>();
        }
        // The progress dialog is built once and reused by every later call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        // Taken before the request, so handleHiResponse can measure how long the progress dialog
        // has been up.
        requestTime = System.currentTimeMillis();
        hiRequest.requestHiList(userId, new ResponseCallback<PaiHiEntity>() {
            @Override
            public void onResponse(PaiHiEntity response) {
                handleHiResponse(response);
            }

            @Override
            public void onBefore(Request call) {
                super.onBefore(call);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Every branch closes the progress dialog; only ret 0 with a non-empty list opens
            // greetDialog.
            public void handleHiResponse(final PaiHiEntity response) {
                super.onResponse(response);
                switch (response.getRet()) {
                    case 0:
                        if (response.getData() != null && response.getData().size() > 0) {
                            if (greetDialog == null) {
                                greetDialog = new FriendRecommendDialog(context, TAG);
                            }

                            // keep the progress dialog visible for at least one second
                            if (System.currentTimeMillis() - requestTime < 1000) {
                                // The wait is a full 1000 ms, not the remainder: a response after
                                // 300 ms closes the progress dialog at about 1300 ms after the
                                // request.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // Passes the user id this lookup was made for, captured
                                        // from sendHi, along with the list.
                                        greetDialog.updateList(userId, response.getData());
                                    }
                                }, 1000);
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                greetDialog.updateList(userId, response.getData());
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context, response.getText() + "", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        break;
                    // Codes 1560 and 1561 take the same path, a dismissable tip dialog with the
                    // server's text, and differ only in the logged message.
                    case 1560:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (tipDialog == null) {
                            tipDialog = new ConfirmDialog(context);
                        }
                        tipDialog.showInfo("" + response.getText(), "知道了");
                        // The confirm listener is set again on each show; it only dismisses the
                        // reused tipDialog.
                        tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                            }
                        });
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    case 1561:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (tipDialog == null) {
                            tipDialog = new ConfirmDialog(context);
                        }
                        tipDialog.showInfo("" + response.getText(), "知道了");
                        tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                            }
                        });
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
     * Sends the greeting from userId to otherId; the onBefore, onAfter and onError overrides only
     * defer to ResponseCallback.
     */
    private void sendChat(int userId, int otherId) {
        if (chatRequest == null) {
            chatRequest = new ApiRequest2<>();
        }
        chatRequest.requestSayHi(userId, otherId, new ResponseCallback<PaiChatEntity>() {
            @Override
            public void onResponse(PaiChatEntity response) {
                handleChatResponse(response);
            }

            @Override
            public void onBefore(Request call) {
                super.onBefore(call);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
            }

            public void handleChatResponse(PaiChatEntity response) {
                super.onResponse(response);
                // On success the returned data goes to ChatHelper.handleChatData before the
                // confirmation toast; otherwise the server's text is shown.
                if (response.getRet() == 0) {
                    ChatHelper.handleChatData(response.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * greetDialog is closed for any GreetEvent, but the chat is only sent when the event's tag
     * equals TAG; a null tag would throw a NullPointerException here.
     */
    public void onEvent(GreetEvent event) {
        if (greetDialog != null && greetDialog.isShowing()) {
            greetDialog.dismiss();
        }
        if (event.getTag().equals(TAG)) {
            sendChat(event.getUserId(), event.getOtherId());
        }
    }

    /**
     * Resets paging like pull-to-refresh and reloads at once, so the next response with data
     * replaces the list.
     */
    public void onEvent(LoginEvent event) {
        page = 1;
        cursor = 0;
        refreshing = true;
        loadRecommendList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter lets the RecyclerView release it, and unregistering pairs with
        // registerBus so no events reach this fragment after it is destroyed.
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Runs messages sent to the handler that was given to the adapter; as an inner class it calls
     * the fragment's methods directly, and message codes other than 1103 and 0 are ignored.
     */
    private class FragmentHandler extends Handler {
        private WeakReference<PaiFriendGoddessFragment> fragmentRef;

        public FragmentHandler(PaiFriendGoddessFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    // Loads the next batch with the current page and cursor.
                    case 1103:
                        loadRecommendList();
                        break;
                    case 0: // say hi to the user id in arg1, login first if needed
                        if (MyApplication.getInstance().isLogin()) {
                            sendHi(msg.arg1);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        }
    }
}
