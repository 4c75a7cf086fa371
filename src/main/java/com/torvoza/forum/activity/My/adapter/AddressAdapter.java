/*
 * Shows a list of province entries in a RecyclerView, one row per entry showing its name, and
 * reports the entry of a tapped row to a registered listener. Callers fill it with setProvinces,
 * which replaces the whole list and redraws it. The click handler reads the listener field at
 * click time, so setOnProvinceSelectedListener works whether it is called before or after rows are
 * bound.
 */
package com.torvoza.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.wallet.AddressAreaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.torvoza.forum.activity.My.adapter
 * @Description: 地址省份选择列表
 */
public class AddressAdapter extends RecyclerView.Adapter {
    private static final String TAG = AddressAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    Context context;
    /**
     * Backing list owned by the adapter; it is created empty and only refilled in place, so it is
     * never null.
     */
    List<AddressAreaEntity.AddressAreaData> provinces;
    private OnProvinceSelectedListener listener;

    public AddressAdapter(Context context) {
        this.context = context;
        provinces = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView can attach the row itself; every row uses the same
        // layout whatever viewType is.
        return new ProvinceViewHolder(inflater.inflate(R.layout.item_address_province, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProvinceViewHolder) {
            ProvinceViewHolder provinceViewHolder = (ProvinceViewHolder) holder;
            // The entry is captured in a final local, so the click handler reports the data this
            // row was bound with.
            final AddressAreaEntity.AddressAreaData data = provinces.get(position);
            provinceViewHolder.nameView.setText(data.getName());
            provinceViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click with no listener set does nothing.
                    if (listener != null) {
                        listener.onProvinceSelected(data);
                    }
                }
            });
        }
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list do not
     * show until this is called again.
     */
    public void setProvinces(List<AddressAreaEntity.AddressAreaData> list) {
        provinces.clear();
        provinces.addAll(list);
        notifyDataSetChanged();
    }


    public interface OnProvinceSelectedListener {
        void onProvinceSelected(AddressAreaEntity.AddressAreaData data);
    }

    public void setOnProvinceSelectedListener(OnProvinceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the row root, which is the click target, and the name label found by tv_name.
     */
    class ProvinceViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameView;

        ProvinceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
