/*
 * Displays a topic screen's hot list while the hosting PaiTagActivity does the loading. The
 * fragment asks the activity for data each time it becomes visible, for more when scrolling stops
 * on the last row, and for a retry when the adapter sends message 1. The activity fills the public
 * adapter, noMoreData and loadingView fields directly. Scroll direction goes to an optional
 * FabListener to hide or show a floating button.
 */
package com.torvoza.forum.fragment.pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiTagActivity;
import com.torvoza.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.torvoza.forum.fragment.pai.adapter.PaiTagHotAdapter;
import com.torvoza.forum.fragment.pai.pager.ScrollablePageFragment;
import com.torvoza.forum.wedgit.LoadingView;

import java.util.ArrayList;

/** 话题页的“最热”列表（瀑布流），数据由 PaiTagActivity 加载后填入 adapter */
public class Pai_Topic_HotFragment extends ScrollablePageFragment {

    /**
     * Called on scroll steps with vertical movement: scrolling down hides, scrolling up shows.
     */
    public interface FabListener {
        void showFab();

        void hideFab();
    }

    /**
     * Public so the activity can add loaded items. It survives view recreation, because
     * onViewCreated creates one only when it is null.
     */
    public PaiTagHotAdapter adapter;
    /**
     * Set by the activity; while it is true, reaching the bottom requests nothing.
     */
    public boolean noMoreData;
    /**
     * After onViewCreated, this is the base class's loading view, so the activity can show or hide
     * it; it is null before that.
     */
    public LoadingView loadingView;
    private RecyclerView recyclerView;
    private FabListener fabListener;

    /**
     * Message 1 asks the activity to retry; other messages and hosts that aren't a PaiTagActivity
     * are ignored. Every message is reported as handled.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 点击“加载失败，点击重试”
            if (msg.what == 1 && getActivity() instanceof PaiTagActivity) {
                ((PaiTagActivity) getActivity()).HotListTryAgain();
            }
            return true;
        }
    });

    public static Pai_Topic_HotFragment newInstance() {
        return new Pai_Topic_HotFragment();
    }

    public void setFabListener(FabListener fabListener) {
        this.fabListener = fabListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_topic_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = super.loadingView;
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new PaiTagHotAdapter(getActivity(), new ArrayList<Pai_Tag_HotFragmentEntity.DataEntity>(), handler);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (fabListener != null) {
                    // Positive dy (scrolling down) hides the button, negative dy shows it, and
                    // zero does nothing.
                    if (dy > 0) {
                        fabListener.hideFab();
                    } else if (dy < 0) {
                        fabListener.showFab();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more fires only when scrolling is idle, more data remains, the last visible
                // row is the adapter's last, and the host is a PaiTagActivity.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && getActivity() instanceof PaiTagActivity) {
                    ((PaiTagActivity) getActivity()).HotListLoadMore();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on every visibility change, so each switch to this tab asks the activity to load
        // the hot list.
        super.setUserVisibleHint(isVisibleToUser);
        // 切到“最赞”时才加载第一页
        if (isVisibleToUser && getActivity() instanceof PaiTagActivity) {
            ((PaiTagActivity) getActivity()).HotListLoadDatas();
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing before the view exists.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public String getTitle() {
        return "hot";
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false before the view is created, so the page reports that it can't scroll until
        // then.
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }
}
