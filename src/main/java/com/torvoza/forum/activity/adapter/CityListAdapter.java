/*
 * Shows city search results in a RecyclerView followed by one footer row that shows a spinner, a
 * not-found message, or nothing. The host screen fills or empties the list with setCities,
 * clearCities and resetCities, and moves the footer with setFooterState; footerState is read only
 * when the footer row is bound. Tapping a city saves it locally if no record with that city id
 * exists yet, opens the weather detail screen for it, finishes the hosting activity, stores the
 * city name in settings and posts a CityChangedEvent on the app bus.
 */
package com.torvoza.forum.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.weather.WeatherDetailActivity;
import com.torvoza.forum.event.CityChangedEvent;
import com.torvoza.forum.entity.weather.CityInfoEntity;
import com.torvoza.forum.service.CityService;
import com.torvoza.forum.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索出来的城市列表适配器
 */
public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int[] ITEM_COLORS = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,
            R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    // 脚布局状态
    private static final int STATUS_NONE = 0;
    /**
     * Footer states read by onBindViewHolder; setFooterState and resetCities accept any int, and a
     * value other than these three leaves the footer views as they were.
     */
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_NOT_FOUND = 2;

    /**
     * Starts as STATUS_LOADING, so a new adapter shows the spinner in its footer until the caller
     * changes the state.
     */
    private int footerState = 1;
    private List<CityInfoEntity> cities;
    private LayoutInflater inflater;

    private Context context;

    private Activity activity;

    public CityListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        cities = new ArrayList<>();

        // The context passed in must be an Activity or this cast throws ClassCastException; that
        // activity is finished once a city is chosen.
        activity = (Activity) context;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position: with 3 cities getItemCount is 4, so position 3
        // gives 3 + 1 == 4 and view type 1, while positions 0 to 2 give type 0.
        int lastPosition = position + 1;
        int viewType = lastPosition == getItemCount() ? 1 : 0;
        return viewType;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so even an empty result list has one row.
        return cities.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Type 0 is the city row from getItemViewType; every other type is inflated as the footer.
        if (viewType == 0) {  // 城市
            View view = inflater.inflate(R.layout.item_search_city, parent, false);
            holder = new CityViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_city_footer, parent, false);
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            // 更新脚布局状态
            switch (footerState) {
                case STATUS_LOADING:
                    ((FooterViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
                    ((FooterViewHolder)holder).noCityView.setVisibility(View.GONE);
                    break;
                case STATUS_NOT_FOUND:
                    ((FooterViewHolder)holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder)holder).noCityView.setVisibility(View.VISIBLE);
                    break;
                case STATUS_NONE:
                    ((FooterViewHolder)holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder)holder).noCityView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        } else if (holder instanceof CityViewHolder) {
            // City positions equal list indices because the footer comes after them; an exception
            // while binding is only printed and the row keeps its old content.
            try {
                final CityInfoEntity city = cities.get(position);
                ((CityViewHolder)holder).cityNameView.setText(city.getCity_name() + "");

                ((CityViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // 如果该城市没有添加过，则添加该城市
                            List<CityInfoEntity> selectCities = CityService.findByCityId(city.getCity_id());
                            // A null or empty lookup means the city is not stored yet; a fresh
                            // entity copying id, name and province is saved, not the search result
                            // object itself.
                            if (selectCities == null || selectCities.size() == 0) {
                                CityInfoEntity cityInfoEntity = new CityInfoEntity();
                                cityInfoEntity.setCity_id(city.getCity_id());
                                cityInfoEntity.setCity_name(city.getCity_name());
                                cityInfoEntity.setProvince(city.getProvince());
                                cityInfoEntity.save();
                            }

                            // 进入该城市的详情页面
                            Intent intent = new Intent(context, WeatherDetailActivity.class);
                            intent.putExtra("city_name", city.getCity_name());
                            context.startActivity(intent);
                            // The hosting activity is finished right after the detail screen is
                            // started, so it is removed from the back stack.
                            activity.finish();

                            SettingsManager.getInstance().saveCityName(city.getCity_name());

                            // 发送城市切换事件
                            MyApplication.getBus().post(new CityChangedEvent(city.getCity_name()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCities(List<CityInfoEntity> cities) {
        // Copies the given elements into the adapter's own list, replacing the old ones;
        // footerState is left unchanged.
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    public void clearCities() {
        this.cities.clear();
        // Empties the results and hides both footer views.
        footerState = STATUS_NONE;
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        // Only the footer row is refreshed; its index getItemCount() - 1 equals cities.size().
        footerState = state;
        // 刷新脚布局
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Like clearCities but the caller picks the footer state, e.g. passing 2 empties the list and
     * shows only the not-found text.
     */
    public void resetCities(int footState) {
        this.footerState = footState;
        this.cities.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the footer's spinner, not-found text and container, looked up once when the holder is
     * created.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noCityView;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noCityView = (TextView) itemView.findViewById(R.id.tv_footer_nocity);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameView;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityNameView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
