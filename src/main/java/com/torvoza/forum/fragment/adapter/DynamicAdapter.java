/*
 * Lists a user's activity records in a ListView with one trailing status row, and inflates
 * item_view_history for both kinds of row. Each record shows its date and content and, when
 * tapped, opens either a PaiDetailActivity or a PostActivity. The status row shows loading,
 * no-more or failure and calls OnLoadMoreListener on tap only when loading has failed;
 * AlbumAdapter uses the same listener type.
 */
package com.torvoza.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.entity.my.ResultUserDynamicEntity;
import com.torvoza.forum.util.StringUtils;

import java.util.List;

/**
 * 个人主页的动态列表（ListView），最后一行是加载状态
 */
public class DynamicAdapter extends BaseAdapter {

    /**
     * Callback fired when the user asks to retry loading the next page.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private Context context;
    /**
     * Held by reference and handed back by getData, so the caller can append to it and then call
     * notifyDataSetChanged; it must not be null, since getCount reads its size.
     */
    private List<ResultUserDynamicEntity.UserDynamicEntity> dynamics;
    private OnLoadMoreListener onLoadMoreListener;
    private int footerState = 1;

    public DynamicAdapter(Context context, List<ResultUserDynamicEntity.UserDynamicEntity> dynamics) {
        this.context = context;
        this.dynamics = dynamics;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public List<ResultUserDynamicEntity.UserDynamicEntity> getData() {
        return dynamics;
    }

    /** 1 加载中 2 没有更多 3 加载失败（点击重试） */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The records plus the status row.
        return dynamics.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The status row has no record, so it gives null.
        return position < dynamics.size() ? dynamics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The same layout serves records and the status row; for the status row only tv_content is
        // filled.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_history, parent, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        if (position == dynamics.size()) {
            // State 1 reads loading and state 2 no more; every other value, not only 3, shows the
            // retry text.
            tvContent.setText(footerState == 1 ? "加载中..." : footerState == 2 ? "没有更多了" : "加载失败，点击重试");
            // Only state 3 gets a click listener, so other states ignore taps.
            if (footerState == 3) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }
                });
            }
            return view;
        }
        final ResultUserDynamicEntity.UserDynamicEntity dynamic = dynamics.get(position);
        // With an empty day the line shows only the year; otherwise the month and day, written as
        // month月day日, come before the year.
        String day = StringUtils.isEmpty(dynamic.getDate_day()) ? "" : dynamic.getDate_month() + "月" + dynamic.getDate_day() + "日 ";
        tvContent.setText(day + dynamic.getDate_year());
        tvInfo.setText(dynamic.getContent());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Source 1 opens the Pai detail page with the id under "id"; any other source
                // opens a forum post with the same id under "tid".
                if (dynamic.getSource() == 1) {
                    intent = new Intent(context, PaiDetailActivity.class);
                    intent.putExtra("id", "" + dynamic.getTid());
                } else {
                    intent = new Intent(context, PostActivity.class);
                    intent.putExtra("tid", "" + dynamic.getTid());
                }
                context.startActivity(intent);
            }
        });
        return view;
    }
}
