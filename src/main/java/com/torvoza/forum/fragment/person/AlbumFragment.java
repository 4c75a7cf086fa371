/*
 * Shows a user's photo album in a paged list under a placeholder header, taking the user id from
 * the "uid" argument. Each page is fetched through EntityRequest. The callback fills an empty
 * list, appends to a non-empty one, or shows the empty or error state, and then sets the adapter's
 * footer state. Further pages are requested when scrolling stops at the end of the list or through
 * the adapter's load-more callback. The loading flag stops the scroll path from starting a second
 * request while one is pending.
 */
package com.torvoza.forum.fragment.person;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.torvoza.forum.R;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.entity.pai.UserAlbumEntity;
import com.torvoza.forum.fragment.adapter.AlbumAdapter;
import com.torvoza.forum.fragment.adapter.DynamicAdapter;
import com.torvoza.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 相册
 */

public class AlbumFragment extends BaseFragment implements CanScrollVerticallyDelegate {
    @BindView(R.id.lv_ablum)
    ListView mListView;
    private Context context;
    private AlbumAdapter adapter;
    private boolean loading = false;
    private int page = 0;
    private int userId = 0;
    private EntityRequest<UserAlbumEntity> albumApi;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setUpViews() {
        context = getContext();
        Bundle arguments = getArguments();
        // Needs "uid" as a numeric string; a missing bundle, missing key or non-numeric value
        // throws here.
        userId = Integer.parseInt(arguments.getString("uid"));
        albumApi = new EntityRequest<>();
        View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, mListView, false);
        // The header sits at list position 0, so every adapter row is shifted down by one in
        // ListView positions.
        mListView.addHeaderView(headerview);
        adapter = new AlbumAdapter(mContext, userId);
        mListView.setAdapter(adapter);
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        // The first request asks for page 0; every later request asks the adapter which page comes
        // next.
        loadAlbum(userId, page);
        AlbumScrollListener scrollListener = new AlbumScrollListener();
        mListView.setOnScrollListener(scrollListener);
        // This path neither checks nor sets the loading flag, unlike the scroll listener.
        adapter.setOnLoadMoreListener(new DynamicAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadAlbum(userId, adapter.getPage());
            }
        });

    }

    private void loadAlbum(int uid, int pageIndex) {
        albumApi.requestUserAlbum(uid, pageIndex, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                UserAlbumEntity albumEntity = (UserAlbumEntity) response;
                handleAlbumResponse(albumEntity);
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
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
                adapter.setFooterState(3);
                loading = false;
            }

            public void handleAlbumResponse(UserAlbumEntity albumEntity) {
                super.onResponse(albumEntity);
                loadingView.dismissLoadingView();
                if (albumEntity.getRet() == 0) {
                    int count = adapter.getCount();
                    // An adapter count of 0 or 1 counts as an empty list: new data replaces the
                    // rows, and an empty result shows the empty view instead of a footer.
                    if (count <= 1) {
                        if (albumEntity.getData().size() == 0) {
                            loadingView.showEmpty(R.mipmap.draft_empty, "并没有发表过照片哦");
                        } else {
                            adapter.setData(albumEntity.getData());
                            adapter.setFooterState(4);
                        }
                    } else {
                        // A later page with no items means the end of the album, so the footer
                        // goes to state 2; a non-empty page is appended and the footer goes to
                        // state 4.
                        if (albumEntity.getData().size() == 0) {
                            adapter.setFooterState(2);
                        } else {
                            adapter.addData(albumEntity.getData());
                            adapter.setFooterState(4);
                        }
                    }

                } else {
                    // A non-zero ret sets footer state 3, the same state onError uses, and shows
                    // the server's text.
                    adapter.setFooterState(3);
                    Toast.makeText(context, albumEntity.getText(), Toast.LENGTH_SHORT).show();
                }
                // Cleared on success here and also in onError, so the scroll listener can start
                // the next load.
                loading = false;
            }
        });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Lets the enclosing scrollable container ask whether the list can still move; a negative
        // direction asks about scrolling up.
        return mListView.canScrollVertically(direction);
    }

    public class AlbumScrollListener implements AbsListView.OnScrollListener {


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int lastposition = mListView.getLastVisiblePosition();
            int count = adapter.getCount();
            LogUtils.logInfo("lastposition:" + lastposition + "____count:" + count);
            // Fires only when scrolling stops near the end with no load pending. For example, with
            // an adapter count of 21, reaching list position 20 loads the next page.
            if (scrollState == SCROLL_STATE_IDLE && lastposition >= count - 1 && !loading) {
                loading = true;
                loadAlbum(userId, adapter.getPage());
                // Set after the request is started; a fast callback can overwrite this state with
                // 2, 3 or 4 before or after it.
                adapter.setFooterState(1);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
}
