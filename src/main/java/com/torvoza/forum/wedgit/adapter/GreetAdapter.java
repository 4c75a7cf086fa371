/*
 * Shows a list of greeting sentences as clickable rows, each drawn on a background that cycles
 * through four coloured icons. The adapter keeps the list object handed to its constructor, and
 * setData refills that same list and stores a source id. Tapping a row posts a GreetEvent to the
 * application bus, carrying that source id, the row item's id and the key fixed at construction.
 * Listeners on the bus decide what a tap leads to.
 */
package com.torvoza.forum.wedgit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.event.bus.GreetEvent;
import com.torvoza.forum.entity.pai.PaiHiEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 功能模块：拍拍的句子的adapter
 */

public class GreetAdapter extends RecyclerView.Adapter {
    private List<PaiHiEntity.PaiHiData> dataList;
    private Context context;
    /**
     * Background icons used in rotation; the modulo in onBindViewHolder depends on there being
     * exactly four entries.
     */
    private int[] iconResIds = {R.mipmap.icon_blue, R.mipmap.icon_green, R.mipmap.icon_orange, R.mipmap.icon_purple};
    /**
     * Stays 0 until setData is first called. It is read when the click happens, not when the row
     * is bound, so a tap always reports the id from the latest setData.
     */
    private int sourceId;

    private String paiKey;

    public GreetAdapter(Context context, List<PaiHiEntity.PaiHiData> dataList, String paiKey) {
        this.context = context;
        this.dataList = dataList;
        this.paiKey = paiKey;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_greet, parent, false);
        return new GreetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GreetViewHolder viewHolder = (GreetViewHolder) holder;
        // Appending an empty string turns a null text into the literal word null instead of
        // passing null to the view.
        viewHolder.heartText.setText(dataList.get(position).getText() + "");
        viewHolder.bgImage.setImageURI(Uri.parse("res://mipmap/" + iconResIds[position % 4]));
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getBus().post(new GreetEvent(sourceId, dataList.get(position).getId(), paiKey));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class GreetViewHolder extends RecyclerView.ViewHolder {
        //问候语内容
        TextView heartText;
        SimpleDraweeView bgImage;
        View rootView;

        public GreetViewHolder(View view) {
            super(view);
            rootView = view;
            heartText = (TextView) view.findViewById(R.id.tv_interspersed_heart);
            bgImage = (SimpleDraweeView) view.findViewById(R.id.sdw_greet_bg);
        }
    }

    /**
     * Clears and refills the list object given to the constructor rather than replacing the field,
     * so the caller's list reference sees the new contents. Every row is then redrawn.
     */
    public void setData(int sourceId, List<PaiHiEntity.PaiHiData> list) {
        this.sourceId = sourceId;
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }
}
