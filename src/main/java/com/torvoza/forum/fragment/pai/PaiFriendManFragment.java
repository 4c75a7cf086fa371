/*
 * Shows a two-column grid of recommended users, fetched page by page from the server, and lets the
 * user greet one of them. loadData builds the list, adapter and grid, then loadRecommend fetches a
 * page. Pull-to-refresh and a LoginEvent reset page and cursor and set refreshing, so the next
 * non-empty response replaces the list instead of appending to it. The adapter posts messages to
 * FragmentHandler: what 0 with a user id in arg1 calls sayHi, which opens a FriendRecommendDialog
 * tagged with TAG. A GreetEvent carrying that tag then calls sendGreeting. The fragment is
 * registered on the application bus in init and unregistered in onDestroy.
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
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.base.LazyLoadFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.pai.PaiChatEntity;
import com.torvoza.forum.entity.pai.PaiFriendRecommendEntity;
import com.torvoza.forum.entity.pai.PaiHiEntity;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.bus.GreetEvent;
import com.torvoza.forum.fragment.pai.adapter.PaiFriendGoddessAdapter;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.util.ChatHelper;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.dialog.FriendRecommendDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaiFriendManFragment extends LazyLoadFragment {
    private static final String TAG = PaiFriendManFragment.class.getSimpleName();

    /**
     * Passed to the adapter in loadData; responses add to it, or clear it on refresh, and then
     * call notifyDataSetChanged.
     */
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> recommendList;
    private PaiFriendGoddessAdapter adapter;
    private GridLayoutManager layoutManager;
    private ApiRequest2<PaiFriendRecommendEntity> recommendRequest;
    private ApiRequest2<PaiHiEntity> hiRequest;
    private ApiRequest2<PaiChatEntity> chatRequest;
    private FriendRecommendDialog hiDialog;
    private ConfirmDialog tipDialog;
    /**
     * Set by pull-to-refresh and by login. The next non-empty page clears recommendList before
     * adding and resets this to false; an empty response leaves it set.
     */
    private boolean refreshing;
    /**
     * Set when sayHi starts its request; the response handler compares against it to keep the
     * progress dialog up for at least one second.
     */
    private long lastRequestTime;
    private ProgressDialog progressDialog;
    /**
     * Passed to the adapter so that grid items can ask for a greeting or for the next page.
     */
    private FragmentHandler messageHandler = new FragmentHandler(this);

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Starts at 1 and is increased only after a non-empty page, so an empty or failed response
     * leaves the same page to be requested again.
     */
    private int page = 1;
    /**
     * False while a recommend request is in flight, from onBefore until onAfter. This stops the
     * scroll listener from starting a second request.
     */
    private boolean loadEnabled = true;
    /**
     * updated_at of the last item on the newest page, sent with the next request; 0 means start
     * from the beginning.
     */
    private int cursor = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_goddess;
    }

    @Override
    protected void init() {
        // Needed for the two onEvent methods below to receive GreetEvent and LoginEvent; paired
        // with unregister in onDestroy.
        MyApplication.getBus().register(this);
    }

    @Override
    public void loadData() {
        // Shows the full-screen loading state, when a status view exists, until the first response
        // hides it.
        if (statusView != null) {
            statusView.showLoading(false);
        }
        // A fresh list on each call, so the adapter created below starts empty.
        recommendList = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        adapter = new PaiFriendGoddessAdapter(context, recommendList, messageHandler);
        layoutManager = new GridLayoutManager(context, 2);
        // The grid has 2 spans. An item of view type 3 takes both, and every other item takes 1,
        // so two ordinary items share a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 3 spans the whole row
                return adapter.getItemViewType(position) == 3 ? 2 : 1;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        initListeners();
        // The first fetch uses page 1 and cursor 0.
        loadRecommend();
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the request so its result replaces the current list instead of being
                // appended to it.
                refreshing = true;
                page = 1;
                cursor = 0;
                loadRecommend();
            }
        });

        // Gives endless scrolling: when scrolling stops at the last item, the next page is
        // requested.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads only when the last position is visible; e.g. with getItemCount() 21,
                    // it loads when position 20 is the last visible one. loadEnabled blocks a
                    // second request while one is in flight.
                    if (lastVisibleItem + 1 == adapter.getItemCount() && loadEnabled) {
                        // 1103: footer shows loading
                        adapter.setFooterState(1103);
                        loadRecommend();
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll so the idle check uses the latest position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadRecommend(){
        // Created once and reused for every page.
        if (recommendRequest == null) {
            recommendRequest = new ApiRequest2<>();
        }
        // page and cursor together select the next page.
        recommendRequest.requestRecommend(page, 1, 0, cursor, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleRecommendResponse((PaiFriendRecommendEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Cleared here and set again in onAfter, so the scroll trigger is ignored for the
                // whole request.
                loadEnabled = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadEnabled = true;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // When a status view exists, the failure is shown there and a tap retries with the
                // same page and cursor; otherwise only the footer shows the failure.
                if (statusView != null) {
                    statusView.showFailed();
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRecommend();
                        }
                    });
                } else {
                    // 1106: footer shows failure
                    adapter.setFooterState(1106);
                }
            }

            // Handles only ret 0 and ret 1; any other ret only stops the refresh spinner. An
            // exception, such as one from missing data or text, is caught and printed, so the list
            // stays as it was.
            public void handleRecommendResponse(PaiFriendRecommendEntity data) {
                super.onResponse(data);
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    switch (data.getRet()) {
                        case 0:
                            if (statusView != null && statusView.isShown()) {
                                statusView.hide();
                            }
                            // A null or empty page changes nothing but the footer. page, cursor
                            // and refreshing stay as they were.
                            if (data.getData() != null && data.getData().size() > 0) {
                                if (recommendList == null) {
                                    recommendList = new ArrayList<>();
                                } else if (refreshing) {
                                    recommendList.clear();
                                    refreshing = false;
                                }
                                recommendList.addAll(data.getData());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                    // 1104: footer after a successful load
                                    adapter.setFooterState(1104);
                                }
                                // The next request continues after this item; e.g. if the last
                                // item's updated_at is 1500, the next call sends page 2 and cursor
                                // 1500.
                                cursor = data.getData().get(data.getData().size() - 1).getUpdated_at();
                                page ++;
                            } else {
                                // 1105: no more data
                                adapter.setFooterState(1105);
                            }
                            break;
                        case 1:
                            // The full failure view with retry is used only while the status view
                            // is on screen, as on first load; later pages report through the
                            // footer instead.
                            if (statusView != null && statusView.isShown()) {
                                statusView.showFailed();
                                statusView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadRecommend();
                                    }
                                });
                            } else {
                                adapter.setFooterState(1106);
                            }
                            // The server's text is shown whichever view got the failure.
                            Toast.makeText(context, "" + data.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sayHi(int userId){
        if (hiRequest == null) {
            hiRequest = new ApiRequest2<>();
        }
        // Created once and reused for every greeting.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        // Recorded before the request so the response can measure how long the dialog has been
        // visible.
        lastRequestTime = System.currentTimeMillis();
        hiRequest.requestHi(userId, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleHiResponse((PaiHiEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Shown when the request starts; each response branch and onError dismiss it.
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

            // Every branch dismisses the progress dialog. ret 0 with data opens the recommend
            // dialog, 1560 and 1561 show a confirm dialog, and all other outcomes show a toast.
            public void handleHiResponse(PaiHiEntity data) {
                super.onResponse(data);
                switch (data.getRet()) {
                    case 0:
                        if (data.getData() != null && data.getData().size() > 0) {
                            if (hiDialog == null) {
                                // Created once with TAG, so the GreetEvent it produces can be
                                // matched in onEvent.
                                hiDialog = new FriendRecommendDialog(context, TAG);
                            }
                            // keep the progress dialog visible for at least one second
                            if (System.currentTimeMillis() - lastRequestTime < 1000) {
                                // The delay is a full second and not the time that is left; e.g. a
                                // response after 300 ms keeps the spinner up until about 1300 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // Receives the greeted user's id and the returned list.
                                        hiDialog.updateList(userId, data.getData());
                                    }
                                }, 1000);
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                hiDialog.updateList(userId, data.getData());
                            }
                        } else {
                            // ret 0 with no data is treated like a failure: the spinner is
                            // dismissed and the server text is shown.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context, "" + data.getText(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, "" + data.getText(), Toast.LENGTH_SHORT).show();
                        break;
                    // 1560 and 1561 are handled the same way apart from the log message: the
                    // server text goes into a reused ConfirmDialog.
                    case 1560:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (tipDialog == null) {
                            tipDialog = new ConfirmDialog(context);
                        }
                        tipDialog.showInfo("" + data.getText(), "知道了");
                        // The listener is set again each time; clicking only closes the dialog.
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
                        tipDialog.showInfo("" + data.getText(), "知道了");
                        tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                            }
                        });
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                    // Any other ret only shows the server text.
                    default:
                        Toast.makeText(context, "" + data.getText(), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Posts the greeting chosen in the dialog. On ret 0 the returned chat data is saved through
     * ChatHelper and a success toast appears; otherwise the server text is shown. The lifecycle
     * overrides only call super.
     */
    private void sendGreeting(int userId, int sceneId) {
        if (chatRequest == null) {
            chatRequest = new ApiRequest2<>();
        }
        chatRequest.requestChat(userId, sceneId, new ResponseCallback() {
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

            public void handleChatResponse(PaiChatEntity data) {
                super.onResponse(data);
                if (data.getRet() == 0) {
                    ChatHelper.saveChatData(data.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + data.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Any GreetEvent closes an open hi dialog, but only events tagged with this fragment's TAG
     * send a greeting, so events from dialogs created elsewhere are ignored.
     */
    public void onEvent(GreetEvent event) {
        if (hiDialog != null && hiDialog.isShowing()) {
            hiDialog.dismiss();
        }
        if (event.getTag().equals(TAG)) {
            sendGreeting(event.getUserId(), event.getSceneId());
        }
    }

    /**
     * Reloads from the first page with refreshing set, so the list shown before login is replaced
     * when the new data arrives.
     */
    public void onEvent(LoginEvent event) {
        page = 1;
        cursor = 0;
        refreshing = true;
        loadRecommend();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the RecyclerView when the fragment is destroyed.
        recyclerView.setAdapter(null);
        // Stops the onEvent methods from being called after destruction.
        MyApplication.getBus().unregister(this);
    }

    private class FragmentHandler extends Handler {

        /**
         * Only this field is checked for null; the branches below call the fragment's methods
         * directly.
         */
        private WeakReference<PaiFriendManFragment> fragmentRef;

        public FragmentHandler(PaiFriendManFragment fragment){
            this.fragmentRef = new WeakReference<PaiFriendManFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    // 0: say hi to the user in arg1
                    case 0:
                        // A logged-out user is sent to LoginActivity instead of greeting.
                        if (MyApplication.getInstance().isLogin()) {
                            sayHi(msg.arg1);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    // 1103: load the next page
                    case 1103:
                        // Lets the adapter request the next page, in the same way as the scroll
                        // trigger.
                        loadRecommend();
                        break;
                }
            }
        }
    }
}
