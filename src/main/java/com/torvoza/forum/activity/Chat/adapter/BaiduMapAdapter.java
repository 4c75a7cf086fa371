/*
 * Shows nearby point-of-interest results as rows of name and address, with a check mark on the
 * selected one. Callers fill the list with addLocations and empty it with clearLocations.
 * RecyclerView's onCreateViewHolder and onBindViewHolder forward to the create and bind methods
 * here. A tap on a row runs selectItem, which keeps at most one entry flagged as selected in the
 * shared list, and then calls the registered ItemClickListener with that row's position.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.pai.PaiLocationPoiEntity;
import com.torvoza.forum.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapAdapter extends RecyclerView.Adapter {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Each entry carries its own selected flag, which binding reads to show or hide the check
     * mark.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> locations = new ArrayList<>();
    private ItemClickListener listener;

    public BaiduMapAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public BaiduMapViewHolder createLocationViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_baidumap_address_detail, parent, false);
        return new BaiduMapViewHolder(view);
    }


    public void bindLocationViewHolder(final BaiduMapViewHolder holder, final int position) {

        try {

            final PaiLocationPoiEntity.ResultEntity.PoisEntity location = locations.get(position);
            // Concatenating with an empty string turns a null name or address into the text "null"
            // instead of failing.
            holder.location_name.setText("" + location.getName());
            holder.location_detail.setText("" + location.getAddr());

            if (location.isHasSelected()) {
                holder.ic_choose.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the check mark's space in the layout, so the
                // row does not shift when selection changes.
                holder.ic_choose.setVisibility(View.INVISIBLE);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selection is updated before the listener runs, so the listener already sees
                    // the new flag state.
                    selectItem(position);
                    if (listener != null) {
                        listener.onItemClick(position);

                    }

                }
            });


        } catch (Exception e) {
            // Any failure while binding, such as a position past the end of the list, is printed
            // and the row is left as it was.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return this.createLocationViewHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindLocationViewHolder((BaiduMapViewHolder) viewHolder, position);
    }

    public void clearLocations(){
        locations.clear();
        notifyDataSetChanged();
    }


    public void addLocations(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> list) {

        int preSize = locations.size();
        locations.addAll(list);
        // Only the new range is announced: with 3 entries and 2 added, positions 3 and 4 are
        // reported as inserted.
        notifyItemRangeInserted(preSize, list.size());

        LogUtils.logWarning("baiduMapAdapter",
                "addLocationData; " +
                        "DataSize ===>" + locations.size() + "; locationListSize===>" + locations.size());
    }

    // Marks only the given position as selected
    private synchronized void selectItem(int position) {


        try {

            // Clearing every flag first leaves at most one selected entry; if position is out of
            // range, the get below throws, the catch prints it, and no entry stays selected.
            for (PaiLocationPoiEntity.ResultEntity.PoisEntity entity : locations) {
                entity.setHasSelected(false);
            }

            locations.get(position).setHasSelected(true);

            // The whole list is redrawn because the previously checked row could be at any
            // position.
            notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public static class BaiduMapViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row's root view, used as the tap target for selection.
         */
        View rootView;

        @BindView(R.id.poi_info)
        TextView location_name;
        @BindView(R.id.poi_location)
        TextView location_detail;
        @BindView(R.id.ic_choose)
        ImageView ic_choose;

        public BaiduMapViewHolder(View view) {
            super(view);
            this.rootView = view;

            ButterKnife.bind(this, view);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        public void onItemClick(int position);
    }
}
