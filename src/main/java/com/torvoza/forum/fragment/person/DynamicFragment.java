/*
 * Shows a user's activity feed in a list under a placeholder header and pages it by cursor. For
 * pages after the first, loadDynamics scans the loaded items from the end for the last tid of
 * source 0 and source 1 and a year, and sends them with the page number; page 1 sends zeros and an
 * empty year. Each response is appended to the list the adapter shares. When a new batch's first
 * item has the same date as the last dated item shown, its day and month are blanked. Reaching the
 * end while idle advances page and loads, with loading blocking a second request.
 */
package com.torvoza.forum.fragment.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.torvoza.forum.R;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.entity.my.ResultUserDynamicEntity;
import com.torvoza.forum.fragment.adapter.DynamicAdapter;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 用户动态
 */

public class DynamicFragment extends BaseFragment implements CanScrollVerticallyDelegate {
    @BindView(R.id.lv_dynamics)
    ListView lv_dynamics;
    @BindView(R.id.ll_dynamics)
    LinearLayout ll_dynamics;
    private String uid;//用户id
    private List<ResultUserDynamicEntity.UserDynamicEntity> dynamics;
    private DynamicAdapter adapter;

    private int position = 0;

    private EntityRequest<ResultUserDynamicEntity> dynamicApi = new EntityRequest<>();

    /**
     * Starts at 1; loadDynamics treats page 1 as a first load and resets the cursors.
     */
    private int page = 1;
    private long lastTidSource1 = 0;  //评论、点赞的最后一条数据的tid

    private long lastTidSource0 = 0;//动态最后一条数据的tid

    private String dateYear;//上一条动态creatdtime年份
    /**
     * Null until the first non-empty batch, so the first comparison with them is always false and
     * nothing is blanked.
     */
    private String lastDay, lastMonth, lastYear;//上一条动态CreateTime 日、月、年份

    private boolean loading = false;  //翻页在当前页还没加载完之前不加载下一页

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamics;
    }

    @Override
    protected void setUpViews() {
        ll_dynamics.setBackgroundColor(getResources().getColor(R.color.color_bg_dynamic));
        if (getArguments() != null) {
            // Without arguments, uid keeps any value given through setUid.
            position = getArguments().getInt("position");
            uid = getArguments().getString("uid");
        }
        View v_header = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, lv_dynamics, false);
        lv_dynamics.addHeaderView(v_header);
        lv_dynamics.setOnScrollListener(new DynamicScrollListener());
        dynamics = new ArrayList<>();
        adapter = new DynamicAdapter(mContext, dynamics);
        lv_dynamics.setAdapter(adapter);
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        setLoadMoreListener();
    }


    private void setLoadMoreListener() {
        adapter.setOnLoadMoreListener(new DynamicAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                loadDynamics();
            }
        });
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void loadDynamics() {
        if (page != 1) {//加载更多有这个参数
            // A later page reads the rows the adapter holds, which are the items appended to the
            // dynamics list.
            List<ResultUserDynamicEntity.UserDynamicEntity> dynamicEntities = adapter.getData();
            int size = dynamicEntities.size();
            boolean gotSource0 = false, gotSource1 = false;
            // Walks back from the end and stops once both sources are found. With [..., A(source
            // 0), B(source 1)], B gives lastTidSource1, A gives lastTidSource0, and dateYear ends
            // as A's year. If a source never appears, its cursor keeps its previous value.
            for (int i = size - 1; i > -1; i--) {
                ResultUserDynamicEntity.UserDynamicEntity entity = dynamicEntities.get(i);
                dateYear = entity.getDate_year();//在上一页最后一条中取出dateYear年
                if (entity.getSource() == 0 && !gotSource0) {//动态的最后一条
                    lastTidSource0 = entity.getTid();
                    gotSource0 = true;
                }
                if (entity.getSource() == 1 && !gotSource1) {//在点赞、评论的最后一条
                    lastTidSource1 = entity.getTid();
                    gotSource1 = true;
                }
                if (gotSource0 && gotSource1) break;
            }
        } else {//第一页
            dateYear = "";
            lastTidSource0 = 0;
            lastTidSource1 = 0;
        }
        LogUtils.logWarning("requestUserDynamicData", "uid===>" + uid);
        // The page number is sent as a string.
        dynamicApi.requestUserDynamic(uid, "" + page, lastTidSource0, lastTidSource1, dateYear, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                ResultUserDynamicEntity resultDynamics = (ResultUserDynamicEntity) response;
                handleDynamicResponse(resultDynamics);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Footer state 3 marks the failure, and clearing loading lets the scroll listener
                // try again.
                loading = false;
                adapter.setFooterState(3);
            }

            public void handleDynamicResponse(ResultUserDynamicEntity resultDynamics) {
                super.onResponse(resultDynamics);
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
                try {
                    if (resultDynamics.getRet() == 0) {
                        if (resultDynamics.getData() != null) {
                            int addSize = resultDynamics.getData().size();

                            // An empty first page shows the empty view. An empty later page skips
                            // the date logic and reaches updateFooter(0), which sets footer state
                            // 2.
                            if (addSize == 0 && page == 1) {
                                loadingView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                            } else {
                                if (addSize > 0) {
                                    boolean shouldFilter;
                                    // Only the first new item is compared with the remembered
                                    // date.
                                    ResultUserDynamicEntity.UserDynamicEntity entity = resultDynamics.getData().get(0);
                                    String firstDateYear = entity.getDate_year();
                                    String firstDateDay = entity.getDate_day();
                                    String firstDateMonth = entity.getDate_month();
                                    //是否要过滤一条
                                    shouldFilter = firstDateYear.equals(lastYear) && firstDateDay.equals(lastDay) && firstDateMonth.equals(lastMonth);
                                    if (shouldFilter) {//新返回的第一条与上一批最后的日期相同，就不再显示它的日、月
                                        entity.setDate_day("");
                                        entity.setDate_month("");
                                    }
                                    //从最后一条取出年月日设置给本地过滤变量，date_day、date_month都不为空就停止查找
                                    for (int i = addSize - 1; i > -1; i--) {
                                        // Items with a blank day or month are skipped, including a
                                        // first item blanked above. The remembered date therefore
                                        // comes from the last item that shows one; if no item
                                        // does, the old values stay.
                                        entity = resultDynamics.getData().get(i);
                                        String date_day = entity.getDate_day();
                                        String date_month = entity.getDate_month();
                                        String date_year = entity.getDate_year();
                                        if (StringUtils.isEmpty(date_day) || StringUtils.isEmpty(date_month)) {
                                            continue;
                                        }
                                        lastDay = date_day;
                                        lastMonth = date_month;
                                        lastYear = date_year;
                                        break;
                                    }
                                }
                                // Appends to the list the adapter was built with, so
                                // notifyDataSetChanged is enough to show the new rows.
                                dynamics.addAll(resultDynamics.getData());
                                adapter.notifyDataSetChanged();
                                updateFooter(addSize);
                            }
                        }
                    } else {
                        try {
                            String errStr = "" + resultDynamics.getText();
                            Toast.makeText(getActivity(), "" + errStr, Toast.LENGTH_SHORT).show();
                            adapter.setFooterState(3);
                        } catch (Exception e) {
                        }
                    }
                    // Reached only if nothing above throws; an exception caught below leaves
                    // loading true.
                    loading = false;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void updateFooter(int addedDynamics) {
        try {
            // A batch of 20 or more counts as full and sets state 1 so more can load; fewer items,
            // such as 7, set state 2.
            if (addedDynamics >= 20) {
                adapter.setFooterState(1);
            } else if (addedDynamics >= 0 && addedDynamics < 20) {
                LogUtils.logError("没有更多。。。");
                adapter.setFooterState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return lv_dynamics.canScrollVertically(direction);
    }

    public class DynamicScrollListener implements AbsListView.OnScrollListener {
        /**
         * Refreshed on every scroll callback and read when scrolling stops.
         */
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int newState) {
            int dynamicSize = adapter.getCount();
            // The header occupies list position 0, so the last adapter row sits at position count.
            // With count 20, reaching position 20 loads the next page.
            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisiblePosition == dynamicSize && !loading) {
                loading = true;
                // Advanced before the request so loadDynamics takes the cursor branch instead of
                // resetting.
                page++;
                adapter.setFooterState(1);
                loadDynamics();
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            lastVisiblePosition = absListView.getLastVisiblePosition();
        }
    }
}
