/*
 * Shows contact search results as rows of avatar and nickname, and opens a chat with the tapped
 * contact. The adapter keeps its own list. setData replaces the list's contents with the given
 * results and clear empties it, and each then refreshes every row. onBindViewHolder reads the item
 * at the given position and sets up its tap.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.entity.chat.ResultContactsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索结果
 */
public class ContactsSearchAdapter extends RecyclerView.Adapter<ContactsSearchAdapter.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter and never replaced; only setData and clear change its contents, so
     * getItemCount matches what was last set.
     */
    private List<ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity> contacts = new ArrayList<>();

    public ContactsSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contacts_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity contact = contacts.get(position);
        // Concatenating with an empty string turns any value, null included, into a string before
        // it is parsed or shown.
        holder.avatar.setImageURI(Uri.parse("" + contact.getAvatar()));
        holder.name.setText("" + contact.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen gets all three values as string extras, even the numeric-looking
                // user id, under the keys uid, nickname and headimagename.
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("uid", "" + contact.getUser_id());
                intent.putExtra("nickname", "" + contact.getNickname());
                intent.putExtra("headimagename", "" + contact.getAvatar());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public void setData(List<ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity> list) {
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list are not shown until setData runs again; a null list would throw at addAll.
        contacts.clear();
        contacts.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        contacts.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
