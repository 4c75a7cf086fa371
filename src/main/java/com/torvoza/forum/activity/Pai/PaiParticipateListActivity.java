/*
 * Shows the users taking part in a topic, page by page, fetched with getTopicUsers for the
 * "topicId" extra. Three things start a load through loadParticipants: pull-to-refresh, which
 * first resets page to 1; a scroll that comes to rest on the last row; and any message the adapter
 * sends to the handler. On success the callback clears the list for page 1, appends the rows, sets
 * the adapter's footer state and advances page. Page is advanced only on success, so a failed page
 * is requested again next time.
 */
package com.torvoza.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.pai.PaiParticipateActivityEntity;
import com.torvoza.forum.request.ApiRequest2;

/** 话题的参与者列表（extra topicId），下拉刷新、滑到底加载下一页 */
public class PaiParticipateListActivity extends BaseActivity {
    private PaiParticipateAdapter adapter;
    private ApiRequest2<PaiParticipateActivityEntity> loader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String topicId;
    /**
     * Next page to request. It starts at 1 and goes up by one only after a successful response.
     */
    private int page = 1;
    /**
     * Set while a request is in flight and cleared in both callbacks. Only the scroll listener
     * checks it, so repeated scroll stops don't stack requests.
     */
    private boolean loading;

    /**
     * Any message from the adapter reloads the current page, whatever the message holds. For
     * example, after page 2 fails, page is still 2, so that same page is fetched again.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadParticipants();
            return true;
        }
    });

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        topicId = getIntent().getStringExtra("topicId");
        loader = new ApiRequest2<>();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout_participate_list);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the response clears the old rows before appending.
                page = 1;
                loadParticipants();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_participate_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaiParticipateAdapter(this, handler, 22);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads only when four things hold: the scroll is idle, nothing is in flight, the
                // footer state is 5, and the last visible position is the final adapter item. For
                // example, with getItemCount() of 21, position 20 must be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && adapter.getFooterState() == 5
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadParticipants();
                }
            }
        });
        loadParticipants();
    }

    private void loadParticipants() {
        loading = true;
        loader.getTopicUsers(topicId, page, new ResponseCallback<PaiParticipateActivityEntity>() {
            @Override
            public void onResponse(PaiParticipateActivityEntity response) {
                super.onResponse(response);
                loading = false;
                loadingView.dismissLoadingView();
                swipeRefreshLayout.setRefreshing(false);
                // A nonzero ret shows the server's text and sets footer 8. Page and the existing
                // rows stay as they were.
                if (response.getRet() != 0) {
                    Toast.makeText(PaiParticipateListActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(8);
                    return;
                }
                // Only page 1 clears the list, so a refresh replaces the rows while later pages
                // append to them.
                if (page == 1) {
                    adapter.clearData();
                }
                adapter.appendData(response.getData());
                // Twenty or more rows set 5, which lets the next scroll to the end ask for the
                // next page. Fewer rows, or null data, set 7, and the scroll listener then stops
                // loading. For example, 13 rows on page 3 set 7.
                adapter.setFooterState(response.getData() != null && response.getData().size() >= 20 ? 5 : 7);
                page++;
            }

            @Override
            public void onError(Request request, Exception e) {
                loading = false;
                loadingView.dismissLoadingView();
                swipeRefreshLayout.setRefreshing(false);
                // A network failure also sets 8 and leaves page unchanged, so the same page is
                // asked for again.
                adapter.setFooterState(8);
            }
        });
    }
}
