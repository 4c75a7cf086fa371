/*
 * Shows the weather city screen: position 0 is a header with the located city or a locating or
 * failed message, and every later position is a saved city. City rows map back to the list by
 * subtracting one, and they report taps and delete taps to an ItemActionListener with that list
 * index. The location setters only store their values, so the owner calls refresh afterwards to
 * redraw the header, while setCities and removeItem redraw by themselves.
 */
package com.torvoza.forum.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.weather.CityInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气城市页：头部为定位城市，下面是保存的城市（可删除）
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_CITY = 1;

    private ItemActionListener listener;
    /**
     * Holds the list that setCities receives, not a copy, so removeItem also removes from the
     * caller's list.
     */
    private List<CityInfoEntity> cities = new ArrayList<>();
    private int locationStatus = -1;   // -1 定位中，1 定位成功，0 定位失败
    private String locationCity;

    public SearchResultAdapter(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setLocationStatus(int locationStatus) {
        // No notification here; call refresh to show the new status.
        this.locationStatus = locationStatus;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setCities(List<CityInfoEntity> cities) {
        // The reference is kept as is and must not be null, since getItemCount calls size on it.
        this.cities = cities;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Takes a list index, as given to onDeleteBtnCilck, not an adapter position: list index 2
        // is adapter position 3.
        cities.remove(position);
        // A full rebind rather than a single removal, so every row's captured index is recomputed
        // after the shift.
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The header is always position 0, even when no cities are saved and the count is 1.
        return position == 0 ? TYPE_LOCATION : TYPE_CITY;
    }

    @Override
    public int getItemCount() {
        return cities.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOCATION) {
            return new LocationViewHolder(inflater.inflate(R.layout.item_location_city, parent, false));
        }
        return new CityViewHolder(inflater.inflate(R.layout.item_saved_city, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocationViewHolder) {
            TextView cityView = ((LocationViewHolder) holder).cityView;
            // Status 1 shows the stored city name; -1 shows the locating text, and any other
            // value, including 0, shows the failure text.
            if (locationStatus == 1) {
                cityView.setText("" + locationCity);
            } else {
                cityView.setText((int) (locationStatus == -1 ? R.string.weather_locating : R.string.weather_locate_failed));
            }
            return;
        }
        // Subtract one for the header, so adapter position 1 reads cities.get(0).
        final int index = position - 1;
        CityViewHolder cityHolder = (CityViewHolder) holder;
        cityHolder.nameView.setText("" + cities.get(index).getCity_name());
        cityHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the one captured at bind time; it stays current because every list
                // change here rebinds all rows.
                listener.onItemClick(v, index);
            }
        });
        cityHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteBtnCilck(v, index);
            }
        });
    }

    public interface ItemActionListener {
        void onItemClick(View view, int postion);

        void onDeleteBtnCilck(View view, int postion);
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView cityView;

        LocationViewHolder(View itemView) {
            super(itemView);
            cityView = (TextView) itemView.findViewById(R.id.tv_location_city);
        }
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView deleteView;

        CityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_city_name);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
