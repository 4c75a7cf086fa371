/*
 * Supplies an AdapterView with likers, each shown as an avatar and user name from the
 * item_discover_cell layout. Tapping an entry opens that user's home page, with the user id passed
 * as a string extra. The list is held by reference, so changes to it show up after the owning view
 * refreshes.
 */
package com.torvoza.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.entity.my.MakeFriendsData;

import java.util.List;

/**
 * 交友资料里"喜欢TA的人"：头像和喜欢次数
 */
public class LikerAdapter extends BaseAdapter {
    private Context context;
    private List<MakeFriendsData.Liker> likers;

    public LikerAdapter(Context context, List<MakeFriendsData.Liker> likers) {
        this.context = context;
        this.likers = likers;
    }

    @Override
    public int getCount() {
        return likers.size();
    }

    @Override
    public Object getItem(int position) {
        return likers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. The child views are still looked up by id on every
        // call, because no holder is cached.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_discover_cell, parent, false);
        final MakeFriendsData.Liker liker = likers.get(position);
        ((SimpleDraweeView) view.findViewById(R.id.sdv_icon)).setImageURI(Uri.parse("" + liker.getAvatar()));
        ((TextView) view.findViewById(R.id.tv_title)).setText(liker.getUser_name());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // An empty string is prepended, so the id is sent as text; a null id would arrive
                // as "null".
                intent.putExtra("uid", "" + liker.getUser_id());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
