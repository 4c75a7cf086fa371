/*
 * Backs a dropdown of saved login accounts, with one row per user showing the user name. Rows are
 * reused through the view's tag. Taps on a row, or on its delete control, are passed with the
 * row's position to the listeners the owner sets.
 */
package com.torvoza.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.login.UserLoginEntity;

import java.util.List;

public class LoginDropDownAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as given, not copied, so later changes to it show up after
     * notifyDataSetChanged.
     */
    List<UserLoginEntity> users;
    Context context;
    LayoutInflater inflater;
    public OnPhoneClickListener phoneClickListener;
    public OnDeleteListener deleteListener;

    public LoginDropDownAdapter(Context context, List<UserLoginEntity> users) {
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder storeHolder = null;
        // A fresh row is inflated and its holder stored as the view's tag; a recycled row gets its
        // holder back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_login_item, null);
            storeHolder = new ViewHolder(convertView);
            convertView.setTag(storeHolder);
        } else {
            storeHolder = (ViewHolder) convertView.getTag();
        }
        storeHolder.phone.setText(users.get(position).getUserName());
        // Both listeners are called without a null check, so they must be set before the user can
        // tap a row. The position passed is the one captured at this bind.
        storeHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteListener.onClick(position);
            }
        });
        storeHolder.linear_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneClickListener.onClick(position);
            }
        });
        return convertView;
    }

    public void setOnPhoneClickListener(OnPhoneClickListener onPhoneClickListener) {
        this.phoneClickListener = onPhoneClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.deleteListener = onDeleteListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textview)
        TextView phone;
        @BindView(R.id.delete)
        LinearLayout delete;
        @BindView(R.id.linear_phone)
        LinearLayout linear_phone;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnPhoneClickListener {
        void onClick(int position);
    }

    public interface OnDeleteListener {
        void onClick(int position);
    }
}
