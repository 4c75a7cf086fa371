/*
 * Backs an alphabetically indexed contacts list. Row 0 is a fixed top block holding the first two
 * fixed contacts and a search bar, and every later row is either a letter header or a contact from
 * a flattened list. setData copies the server entity in and calls buildItems, which fills items,
 * the letter-to-row map and the list of letters present. getView, getCount and the SectionIndexer
 * methods only read that state. Tapping a contact opens a chat, and the top block opens a profile,
 * the fans screen or the registered search listener.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.entity.chat.ResultContactsEntity;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * 联系人资料
     */
    private ResultContactsEntity.ContactsDataEntity data;
    private LayoutInflater inflater;
    /**
     * Flattened rows after the top block: each group adds one header item and then its contacts,
     * so adapter row n maps to items[n - 1].
     */
    private List<ContactItem> items = new ArrayList<>();
    /**
     * Maps each letter to the adapter row of its header, counting the top block as row 0, so "↑"
     * always maps to 0.
     */
    private Map<String, Integer> sectionPositions = new HashMap<>();
    /**
     * Index letters returned by getSections. buildItems may overwrite the last entry, and the
     * array itself is handed out, so callers see that change too.
     */
    private String[] sectionLetters = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "~"};

    /**
     * Letters that have a header in the current data, starting with "↑"; getPositionForSection
     * uses it to skip absent letters.
     */
    private List<String> sectionTitles = new ArrayList<String>();

    @Override
    public Object[] getSections() {
        return getSectionLetters();
    }

    public ContactsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        data = new ResultContactsEntity.ContactsDataEntity();
    }


    /**
     * 将所有条目置入items中
     */
    private void buildItems() {
        // Everything is rebuilt from scratch, so a second call after new data leaves no stale rows
        // or letters.
        sectionTitles.clear();
        sectionTitles.clear();
        sectionPositions.clear();
        items.clear();
        sectionTitles.add(sectionLetters[0]);
        sectionPositions.put(sectionLetters[0], 0);
        // pos tracks the adapter row of the last added item. It starts at 0 for the top block, so
        // the first header lands on row 1.
        int pos = 0;

        List<String> strings = Arrays.asList(sectionLetters);
        for (int i = 0; i < data.getList().size(); i++) {
            String letter = data.getList().get(i).getLetter();
            if (i == data.getList().size() - 1) {
                // 最后一组的字母不在索引中时，用它替换最后一个索引字母
                if (!strings.contains(letter)) {
                    // Only the last group is checked: if its letter is not already an index
                    // letter, it takes the final "~" slot so the index can reach that group.
                    sectionLetters[sectionLetters.length - 1] = letter;
                }
            }
            ContactItem itemContact = new ContactItem();
            itemContact.setHeader(true);
            itemContact.setLetter(letter);
            items.add(itemContact);
            // pos is incremented before it is recorded, which gives the header's own row. For
            // example, groups A (2 contacts) and B (1) give items [A, a1, a2, B, b1] and map ↑→0,
            // A→1, B→4. A repeated letter overwrites the earlier row.
            pos++;
            sectionPositions.put(letter, pos);
            sectionTitles.add(letter);
            for (int j = 0; j < data.getList().get(i).getList().size(); j++) {
                ContactItem item = new ContactItem();
                item.setHeader(false);
                item.setDetail(data.getList().get(i).getList().get(j));
                items.add(item);
                pos++;
            }
        }

    }

    @Override
    public int getCount() {
        // There are zero rows when there are no fixed and no grouped contacts, and only the top
        // block when just fixed ones exist. Otherwise the count is the top block plus every item,
        // even if fixed is empty. Because it reads items, the count is current only after setData
        // has run buildItems.
        int count = 0;
        if (data.getFixed() != null && data.getFixed().size() != 0) {
            count = 1;
        }
        if (data.getList() != null && data.getList().size() != 0) {
            count = 1 + items.size();
        }
        LogUtils.logWarning("getCount", "count: " + count);
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as objects; getItems gives the flattened list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh view and ignores convertView, so no state carries over
        // between rows.
        View view;
        if (position == 0) {
            view = inflater.inflate(R.layout.item_chat_contacts_top, parent,
                    false);
            LinearLayout llAdmin = (LinearLayout) view.findViewById(R.id.ll_admin);
            SimpleDraweeView admin = (SimpleDraweeView) view.findViewById(R.id.img_admin_avatar);
            TextView tvAdminName = (TextView) view.findViewById(R.id.tv_admin_name);
            LinearLayout llFans = (LinearLayout) view.findViewById(R.id.ll_myfans);
            SimpleDraweeView img_myfans = (SimpleDraweeView) view.findViewById(R.id.img_myfans_avatar);
            TextView tv_myfans_name = (TextView) view.findViewById(R.id.tv_myfans_name);
            RelativeLayout rlFreshSearch = (RelativeLayout) view.findViewById(R.id.rl_searchbar);


            // Fixed entries fill the top block by index: entry 0 is the admin slot and entry 1 the
            // fans slot. A missing entry leaves that slot's layout defaults.
            if (data.getFixed() != null && data.getFixed().size() > 0) {
                admin.setImageURI(Uri.parse(data.getFixed().get(0).getAvatar() + ""));
                tvAdminName.setText(data.getFixed().get(0).getNickname() + "");
            }
            if (data.getFixed() != null && data.getFixed().size() > 1) {
                img_myfans.setImageURI(Uri.parse(data.getFixed().get(1).getAvatar() + ""));
                tv_myfans_name.setText(data.getFixed().get(1).getNickname() + "");
            }


            llAdmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The admin slot stays clickable even with no fixed entry, so in that case the
                    // tap is ignored.
                    if (data.getFixed() == null || data.getFixed().isEmpty()) {
                        return;
                    }
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", data.getFixed().get(0).getTarget_val() + "");
                    context.startActivity(intent);
                }
            });

            llFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.openMyFans(context);
                }
            });


            rlFreshSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search taps do nothing until setOnSearchClickListener has supplied a
                    // listener.
                    if (listener != null) {
                        listener.onSearchClick();
                    }
                }
            });

        } else {
            // Shifted by one because row 0 is the top block.
            final ContactItem item = items.get(position - 1);
            if (item.isHeader) {
                view = inflater.inflate(
                        R.layout.item_chat_contacts_child_recyclerview, parent,
                        false);
                TextView tv_letter = (TextView) view.findViewById(R.id.tv_letter);
                tv_letter.setText(item.getLetter() + "");
            } else {
                view = inflater.inflate(R.layout.item_chat_contacts_detail, parent,
                        false);

                SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.img_fans_avatar);
                TextView name = (TextView) view.findViewById(R.id.tv_fans_name);

                //设置头像
                Uri mUri = Uri.parse(item.getDetail().getAvatar() + "");
                img.setImageURI(mUri);
                //设置昵称
                name.setText(item.getDetail().getNickname() + "");

                //设置关注
                SimpleDraweeView follow = (SimpleDraweeView) view.findViewById(R.id.icon_follow);
                // The follow badge shows only when is_friend is exactly 1.
                if (item.getDetail().getIs_friend() == 1) {
                    follow.setVisibility(View.VISIBLE);
                } else {
                    follow.setVisibility(View.GONE);
                }


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ChatActivity.class);
                        String emUserId = item.getDetail().getUser_id() + "";
                        String nickname = item.getDetail().getNickname();
                        // A nickname or avatar that StringUtils.isEmpty rejects is sent as an
                        // empty string. The uid is the detail's user_id in text form.
                        nickname = StringUtils.isEmpty(nickname) ? "" : nickname;

                        String headerImageName = item.getDetail().getAvatar();

                        headerImageName = StringUtils.isEmpty(headerImageName) ? "" : headerImageName;

                        intent.putExtra("uid", emUserId);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("headimagename", headerImageName);
                        context.startActivity(intent);

                    }
                });


            }


        }
        return view;

    }

    public String[] getSectionLetters() {
        return sectionLetters;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        // Walks back from the requested letter to the nearest earlier letter that has a header;
        // for example, with only A and C present, asking for B returns A's row. sectionIndex must
        // lie within sectionLetters. Because "↑" is always present, the walk stops at index 0 at
        // the latest.
        while (sectionIndex >= 0) {
            if (sectionTitles.contains(sectionLetters[sectionIndex])) {
                return sectionPositions.get(sectionLetters[sectionIndex]);
            }
            --sectionIndex;
        }

        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always reports the first section, whatever row is given.
        return 0;
    }




    /**
     * 重新设置固定联系人与普通联系人资料
     */
    public void setData(ResultContactsEntity.ContactsDataEntity data) {
        // Entries are copied into the adapter's own lists rather than keeping the caller's list
        // objects, and then items are rebuilt and the view refreshed. Both incoming lists must be
        // non-null for addAll.
        if (this.data.getFixed() != null) {
            this.data.getFixed().clear();
        }
        if (this.data.getList() != null) {
            this.data.getList().clear();
        }
        this.data.getFixed().addAll(data.getFixed());
        this.data.getList().addAll(data.getList());
        buildItems();
        notifyDataSetChanged();
    }


    /**
     * One flattened row: a header carries only letter, and a contact carries only detail. isHeader
     * tells getView which of the two to use.
     */
    public class ContactItem {
        String letter;
        boolean isHeader = false;
        ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity detail;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public boolean isHeader() {
            return isHeader;
        }

        public void setHeader(boolean header) {
            isHeader = header;
        }

        public ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity getDetail() {
            return detail;
        }

        public void setDetail(ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity detail) {
            this.detail = detail;
        }
    }

    public interface OnSearchClickListener {
        void onSearchClick();
    }

    /**
     * Optional; while it is null, search taps are ignored.
     */
    OnSearchClickListener listener;

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, which the next setData clears and refills.
     */
    public List<ContactItem> getItems() {
        return items;
    }
}
