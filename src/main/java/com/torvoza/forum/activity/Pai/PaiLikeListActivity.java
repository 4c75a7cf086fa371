/*
 * Shows a paged list for the side id given in the SIDE_ID extra, fetched with
 * ApiRequest2.getLikeList and displayed by PaiParticipateAdapter. initData binds views, registers
 * on the event bus, builds the list and loads page 1. A request runs through its callback in
 * order: onBefore blocks further loads, onResponse sends the data to the first-page or next-page
 * handler according to isFirstPage, and onAfter re-enables loading and stops the refresh spinner.
 * More pages load on scroll or when the handler gets FootView_GET_DATA_AGAIN. onDestroy cancels
 * tagged work, drops references and unregisters from the bus.
 */
package com.torvoza.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.event.AttentionChangedEvent;
import com.torvoza.forum.entity.pai.PaiParticipateActivityEntity;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiLikeListActivity extends BaseActivity {

  /**
   * The class name serves as the request tag passed to getLikeList. onDestroy hands the same tag
   * to ImageLoader.cancelTag.
   */
  private static String logTag = PaiLikeListActivity.class.getName();
  /**
   * This is the only message code the handler reacts to. It triggers a reload of the next page.
   */
  public final static int FootView_GET_DATA_AGAIN = 1204;

  @BindView(R.id.rl_finish)
  RelativeLayout rl_finish;

  @BindView(R.id.recyclerView_participate_list)
  RecyclerView recyclerView;

  @BindView(R.id.swiperefreshlayout_participate_list)
  SwipeRefreshLayout swiperefreshlayout;

  private LinearLayoutManager layoutManager;
  private ApiRequest2<PaiParticipateActivityEntity> dataLoader;
  /**
   * Keeps only the first page's list. Later pages are appended straight to the adapter.
   */
  private List<PaiParticipateActivityEntity.DataEntity> entityList;
  private PaiParticipateAdapter adapter;
  private String sideId;

  /**
   * Stays true until the first response arrives. It selects which handler processes a response and
   * whether the full-screen loading view is shown.
   */
  private boolean isFirstPage = true;
  /**
   * The next page to request, starting at 1. It advances only after a page of at least 10 items.
   */
  private int pageNumber = 1;
  public final static String SIDE_ID = "side_id";

  @Override
  protected void initData(Bundle savedInstanceState) {

    setContentView(R.layout.activity_pai_participate_list);
    ButterKnife.bind(this);
    setSlidrCanBack();
    // This registration is paired with the unregister in onDestroy, and it lets onEvent receive
    // AttentionChangedEvent.
    MyApplication.getBus().register(this);

    dataLoader = new ApiRequest2<>();
    sideId = getIntent().getStringExtra(PaiLikeListActivity.SIDE_ID);
    // Must run before loadParticipants, because the request callbacks use the adapter and the
    // refresh layout that are set up here.
    clearCurrentActivity();
    loadParticipants();
  }

  private void clearCurrentActivity() {

    swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
        android.R.color.holo_green_light, android.R.color.holo_orange_light,
        android.R.color.holo_red_light);

    layoutManager = new LinearLayoutManager(this);
    layoutManager.setSmoothScrollbarEnabled(true);
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setLayoutManager(layoutManager);
    // The handler field already exists at this point because field initializers run before
    // initData. The adapter gets it so it can post FootView_GET_DATA_AGAIN.
    adapter = new PaiParticipateAdapter(this, handler, 21);
    recyclerView.setAdapter(adapter);
    initListeners();
  }

  private void initListeners() {

    swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A refresh resets pageNumber to 1. Once isFirstPage is false, the response goes to
        // onNextPageLoaded, which sees page 1 and replaces the list instead of appending to it.
        adapter.setFooterState(5);

        pageNumber = 1;
        loadParticipants();
      }
    });

    rl_finish.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        try {
          // load the next page once the last item is shown and scrolling has stopped
          if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE

              && adapter.getFooterState() == 5 && canLoadMore) {

            // Loads only when four conditions hold: the last row is visible, scrolling has
            // stopped, the footer state is 5, and no request is in flight. For example, with 11
            // items, last visible index 10 gives 10 + 1 == 11.
            loadParticipants();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  @Override
  protected void initLayout() {

  }

  /**
   * Set false in onBefore and back to true in onAfter. This stops the scroll listener from
   * starting a second request for the same page.
   */
  private boolean canLoadMore = true;

  private void loadParticipants() {
    // The page number is sent as a String, for example 2 becomes "2".
    dataLoader.getLikeList(sideId, "" + pageNumber, logTag,
        new ResponseCallback<PaiParticipateActivityEntity>() {
          @Override
          public void onResponse(PaiParticipateActivityEntity response) {
            super.onResponse(response);

            if (isFirstPage) {
              onFirstPageLoaded(response);
            } else {
              onNextPageLoaded(response);
            }
          }

          @Override
          public void onBefore(Request request) {
            super.onBefore(request);
            canLoadMore = false;

            if (isFirstPage) {
              loadingView.showLoading(false);
            }
          }

          @Override
          public void onAfter() {
            super.onAfter();
            try {
              canLoadMore = true;

              if (swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(false);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onError(Request request, Exception e) {
            super.onError(request, e);
            try {
              // Because isFirstPage is still true after a first-page failure, the retry click goes
              // down the first-page path again with the same pageNumber.
              if (isFirstPage) {
                loadingView.showFailed();
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    loadingView.showLoading();
                    loadParticipants();
                  }
                });
              } else {
                adapter.setFooterState(8);
              }

              adapter.setFooterState(8);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        });
  }

  private void onFirstPageLoaded(PaiParticipateActivityEntity response) {
    // Cleared before the ret check. The failed-click listener below sets it back to true so that
    // its retry is handled as a first page again.
    isFirstPage = false;

    if (response.getRet() == 0) {
      // An empty first page shows the empty view and adds nothing to the adapter.
      if (response.getData().size() != 0) {
        loadingView.dismissLoading();
        entityList = response.getData();
        adapter.appendData(entityList);

        // A full page of 10 or more means more may follow. For example, 10 items moves pageNumber
        // to 2, while 7 items leaves it at 1 and sets footer state 7.
        if (response.getData().size() >= 10) {
          pageNumber++;
        } else {
          adapter.setFooterState(7);
        }
      } else {
        loadingView.showEmpty();
      }
    } else {
      loadingView.showFailed();
      loadingView.setOnFailedClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          isFirstPage = true;
          loadParticipants();
        }
      });
    }
  }

  private void onNextPageLoaded(PaiParticipateActivityEntity response) {
    // A non-zero ret or null data sets footer state 8 and leaves both the list and pageNumber
    // unchanged.
    if (response.getRet() != 0 || response.getData() == null) {
      adapter.setFooterState(8);
      return;
    }
    // pageNumber is 1 here only after a pull-to-refresh reset, so the old rows are cleared before
    // the fresh page is added.
    if (pageNumber == 1) {
      adapter.clearData();
      adapter.appendData(response.getData());
    } else {
      adapter.appendData(response.getData());
    }

    if (response.getData().size() >= 10) {
      pageNumber++;
    } else {
      adapter.setFooterState(7);
    }
  }

  /**
   * Created without a Looper, so it uses the Looper of the thread constructing the activity, and
   * handleMessage runs there.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      if (msg.what == FootView_GET_DATA_AGAIN) {
        loadParticipants();
        adapter.setFooterState(5);
      }
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ImageLoader.cancelTag(logTag);
    // Removes any queued retry so it cannot call loadParticipants after the activity is destroyed.
    handler.removeMessages(FootView_GET_DATA_AGAIN);

    layoutManager = null;
    dataLoader = null;
    entityList = null;
    adapter = null;
    handler = null;

    MyApplication.getBus().unregister(this);
  }
    /**
     * Only changed events update the row, using the position and type carried by the event.
     */
    public void onEvent(AttentionChangedEvent event) {

        if (event.isChanged()) {
            adapter.updateFollowState(event.getPosition(), event.getType());
        }
    }

  @Override
  public void onBackPressed() {
    finish();
  }
}
