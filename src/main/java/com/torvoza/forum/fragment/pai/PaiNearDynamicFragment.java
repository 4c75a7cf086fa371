/*
 * Loads nearby posts in pages once the device position is known. loadData sets up the list and
 * starts location updates. The first usable fix stops location, stores latitude and longitude as
 * strings and loads page 1; later pages load when scrolling stops on the last row. The location
 * callback, the scroll listener and the adapter's handler all share latitude, page and loading,
 * and loadDynamic does nothing until a fix has arrived.
 */
package com.torvoza.forum.fragment.pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.adapter.PaiRecommendAdapter;
import com.torvoza.forum.base.LazyLoadFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.entity.pai.Pai_NearDynamicEntity;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.service.LocationService;

import java.util.ArrayList;

/** 附近的动态：定位后按经纬度分页加载附近的拍拍 */
public class PaiNearDynamicFragment extends LazyLoadFragment {
    private RecyclerView recyclerView;
    private PaiRecommendAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ApiRequest2<Pai_NearDynamicEntity> loader;
    private LocationService locationService;
    private String latitude;
    private String longitude;
    /**
     * Next page to request. It is reset to 1 on each usable fix and advanced only after a response
     * with ret 0.
     */
    private int page = 1;
    /**
     * Set before each request and cleared in onResponse; while it is set, the scroll listener
     * starts nothing.
     */
    private boolean loading;

    /**
     * Any message from the adapter, whatever its what value, loads the next page with the current
     * coordinates.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadDynamic();
            return true;
        }
    });

    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stops updates on the first callback, so one start yields one fix.
            if (locationService != null) locationService.stop();
            // A null location, or a coordinate equal to Double.MIN_VALUE, counts as no fix: the
            // loading view shows failure and nothing is requested.
            if (location != null && location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                // A new fix restarts paging, so page 1 replaces the list for the new position.
                page = 1;
                loadDynamic();
            } else {
                loadingView.showFailed();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_topic_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void loadData() {
        loader = new ApiRequest2<>();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaiRecommendAdapter(getActivity(), new ArrayList<PaiRecommendEntity.DataEntity.ListEntity>(), handler, getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling is idle, no request is running, and the last
                // visible position is the final item. For example, with 21 items, last visible
                // position 20 triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadDynamic();
                }
            }
        });
        loadingView.showLoading(false);
        // Uses the application-wide location service; the listener is registered before start so
        // the first fix reaches it.
        locationService = ((MyApplication) getActivity().getApplication()).locationService;
        locationService.registerListener(locationListener);
        locationService.setLocationOption(locationService.getDefaultLocationOption());
        locationService.start();
    }

    private void loadDynamic() {
        // With no coordinates yet, load requests from the handler and the scroll listener are
        // ignored until the location callback fills them.
        if (latitude == null) {
            return;
        }
        loading = true;
        loader.request(0, page, latitude, longitude, new ResponseCallback<Pai_NearDynamicEntity>() {
            @Override
            public void onResponse(Pai_NearDynamicEntity response) {
                super.onResponse(response);
                loading = false;
                loadingView.dismissLoadingView();
                // A non-zero ret keeps the current items and only sets the footer to state 3. page
                // is not advanced, so the next trigger asks for the same page again.
                if (response.getRet() != 0) {
                    adapter.setFooterState(3);
                    return;
                }
                // Page 1 replaces the list instead of appending, which happens after each new fix.
                if (page == 1) {
                    adapter.clearItems();
                }
                adapter.addItems(response.getData(), adapter.getItemCount());
                // The footer becomes 1 when this page had items, and 2 when it was null or empty.
                adapter.setFooterState(response.getData() != null && response.getData().size() > 0 ? 1 : 2);
                // Advanced even after an empty page, so a later trigger asks for the page after
                // it.
                page++;
            }
        });
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered before the shared service stops, so the service no longer
        // calls into this fragment.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
        super.onDestroy();
    }
}
