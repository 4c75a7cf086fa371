/*
 * Binds a list of people to card views for an AdapterView, one card per entry in the list given to
 * the constructor. getView reuses a recycled card when one is passed in, recovering its child
 * views from a holder stored as the view's tag, then writes photo, distance, name, age, height,
 * constellation and a count into it. Age and height are hidden together with their separator lines
 * when they carry no value.
 */
package com.torvoza.forum.fragment.pai.adapter;

import android.net.Uri;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.pai.PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList;
import com.torvoza.forum.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PaiFriendMeetAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Kept by reference, so changes the caller makes to this list appear after the next
     * notifyDataSetChanged.
     */
    private List<PaiFriendMeetList> friendList;

    public PaiFriendMeetAdapter(Context context, List<PaiFriendMeetList> friendList) {
        this.context = context;
        this.friendList = friendList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return friendList.size();
    }

    @Override
    public Object getItem(int position) {
        return friendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the person, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        // A null convertView means there is no card to reuse: one is inflated and its child views
        // are cached in a holder set as the tag. Otherwise the holder is read back from the tag,
        // so findViewById runs once per card.
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = inflater.inflate(R.layout.item_pai_card, parent, false);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.smv_image);   //照片
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance); //距离
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);    //名字
            holder.age = (TextView) convertView.findViewById(R.id.tv_age);  //年龄
            holder.height = (TextView) convertView.findViewById(R.id.tv_height);  //身高
            holder.constellation = (TextView) convertView.findViewById(R.id.tv_constellation);  //星座
            holder.heartNum = (TextView) convertView.findViewById(R.id.tv_heart_num);  //心动人数
            holder.line1 = convertView.findViewById(R.id.line1);
            holder.line2 = convertView.findViewById(R.id.line2);

            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        PaiFriendMeetList friend = friendList.get(position);
        // Concatenating with an empty string turns the formatted URL into a String before
        // Uri.parse.
        holder.image.setImageURI(Uri.parse("" + ImageUtils.formatUrl(friend.getUser_avatar())));
        holder.distance.setText(friend.getDistance() + "");
        holder.name.setText(friend.getUser_name() + "");
        holder.age.setText(friend.getAge() + "");
        // Both branches set visibility for the age and its separator because cards are reused; an
        // age equal to the literal "0岁" hides both, any other value shows them.
        if ("0岁".equals(friend.getAge())) {
            holder.age.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
        } else {
            holder.age.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
            holder.age.setText(friend.getAge());
        }
        // Height and its separator show only when the height is non-empty; TextUtils.isEmpty
        // treats null and "" alike.
        if (!TextUtils.isEmpty(friend.getHeight())) {
            holder.height.setText(friend.getHeight() + "");
            holder.height.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
        } else {
            holder.height.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }
        holder.constellation.setText(friend.getConstellation() + "");
        holder.heartNum.setText(friend.getLike_times_total());

        return convertView;
    }

    /**
     * Per-card cache of child views, stored as the card's tag.
     */
    private class CardViewHolder {
        SimpleDraweeView image;
        TextView distance;
        TextView name;
        TextView age;
        TextView height;
        TextView constellation;
        TextView heartNum;
        View line1;
        View line2;
    }
}
