/*
 * Shows the wallet's income and expense records as a paged list. init binds the views, wires the
 * back button and pull-to-refresh, and makes the first loadData call. loadData requests the
 * current page from OrderApi. On page 1 it replaces the adapter's records, on later pages it
 * appends them, and then it advances page. The adapter holds the handler, and a message with what
 * 1103 triggers the next load. The loading flag is set before each request and cleared in onAfter,
 * and while it is set the handler ignores such messages.
 */
package com.torvoza.forum.activity.My.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.adapter.WalletDetailAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.chat.WalletEntity;
import com.torvoza.forum.request.OrderApi;

import java.util.ArrayList;

/**
 * 钱包明细：分页加载收支消息
 */
public class MyWalletDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private WalletDetailAdapter adapter;
    private OrderApi<WalletEntity> orderApi = new OrderApi<>();
    /**
     * Next page to request. Starts at 1, is reset to 1 by pull-to-refresh, and increases only
     * after a successful response, so a failed page is requested again next time.
     */
    private int page = 1;
    /**
     * True from the start of a request until onAfter runs; the handler checks it so repeated 1103
     * messages cannot start overlapping requests.
     */
    private boolean loading = false;

    /**
     * Only what 1103 reaches loadData, and only when no request is running; every other message is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1103 && !loading) {
                loadData();
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_detail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter starts empty and gets the handler, which is the route by which it can
        // trigger further loads.
        adapter = new WalletDetailAdapter(this, new ArrayList<WalletEntity.WalletDetailData.WalletMessageData>(), handler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onResponse clear the old records before adding the
                // fresh ones.
                page = 1;
                loadData();
            }
        });
        // The loading view covers the screen until the first response dismisses it or the empty or
        // failure state replaces it.
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        loading = true;
        orderApi.getWalletDetail(page, new ResponseCallback<WalletEntity>() {
            @Override
            public void onResponse(WalletEntity response) {
                loadingView.dismissLoadingView();
                // ret 0 counts as success. Any other value shows the server's text, sets footer
                // state 1106 and leaves page unchanged.
                if (response.getRet() == 0) {
                    if (page == 1) {
                        adapter.clearMessages();
                    }
                    adapter.addMessages(response.getData().getList());
                    // The empty state appears only when the first page has no records; an empty
                    // later page simply adds nothing.
                    if (page == 1 && response.getData().getList().isEmpty()) {
                        loadingView.showEmpty(R.mipmap.icon_empty, "暂无明细", true);
                    }
                    // For example, after page 1 succeeds page becomes 2, and the next 1103 message
                    // asks for page 2.
                    page++;
                } else {
                    Toast.makeText(MyWalletDetailActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(1106);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                adapter.setFooterState(1106);
                // Only a first-page failure shows the failure view; a later failure keeps the
                // loaded records and changes only the footer.
                if (page == 1) {
                    loadingView.showFailed();
                }
            }

            @Override
            public void onAfter() {
                // Until this runs, the handler drops requests for more pages; the refresh spinner
                // is also stopped here.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
