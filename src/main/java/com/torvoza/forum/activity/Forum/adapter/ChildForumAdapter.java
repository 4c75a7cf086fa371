/*
 * Lists subforums followed by a single footer row that holds a load-more button. The footer is
 * always counted, so 3 subforums give positions 0 to 2 as rows and position 3 as the footer. The
 * footer is visible only while showExtra is 1. Its button sends empty message 2 to the host
 * Handler, and an optional ButtonHandler gets the button on every footer bind to adjust it.
 * Tapping a row passes fid, name, position and typeinfo to the OnForumSelectListener. addData
 * appends and clear empties, and both refresh the whole list.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.forum.ResultAllForumEntity;
import com.torvoza.forum.entity.forum.ThemeTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖选版块页右侧的子版块列表，末尾可加载更多（发送 what 为 2 的消息）
 */
public class ChildForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    /**
     * Receives what 2 when the load-more button is tapped; it is required, since the click handler
     * calls it without a null check.
     */
    private Handler handler;
    /**
     * Rows are only ever appended by addData or emptied by clear; a null list passed to addData
     * adds nothing but still refreshes.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums = new ArrayList<>();
    /**
     * 1 shows the footer and any other value hides it; it starts at 0, so the footer is hidden
     * until the host turns it on.
     */
    private int showExtra = 0;
    private ButtonHandler buttonHandler;
    private OnForumSelectListener forumSelectListener;

    public ChildForumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void clear() {
        subforums.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> list) {
        if (list != null) {
            subforums.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setShowExtra(int showExtra) {
        this.showExtra = showExtra;
        notifyDataSetChanged();
    }

    public void setButtonHandler(ButtonHandler buttonHandler) {
        this.buttonHandler = buttonHandler;
        // The footer is always the last position, so this rebinds just the footer and runs the new
        // handler on its button.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setOnForumSelectListener(OnForumSelectListener listener) {
        this.forumSelectListener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, present even with no data: an empty list has count 1, and
        // position 0 is the footer.
        return subforums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 subforums the count is 4, so position 3 (3 + 1 == 4) is the footer and positions
        // 0 to 2 are rows.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new LoadMoreViewHolder(inflater.inflate(R.layout.item_load_more_forum, parent, false));
        }
        return new ChildViewHolder(inflater.inflate(R.layout.item_child_forum, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder holder = (LoadMoreViewHolder) viewHolder;
            // GONE hides the footer, but it still takes up the last adapter position.
            holder.itemView.setVisibility(showExtra == 1 ? View.VISIBLE : View.GONE);
            // handle runs before the listener below is set, so any click listener it puts on the
            // button is replaced.
            if (buttonHandler != null) {
                buttonHandler.handle(holder.loadMoreButton);
            }
            holder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
            return;
        }
        ChildViewHolder holder = (ChildViewHolder) viewHolder;
        // Only row positions get here, because the footer returned above; for these rows, position
        // is always below subforums.size().
        final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(position);
        // Appending "" turns a null logo or name into the text "null", so these calls never get
        // null from here.
        holder.logoView.setImageURI(Uri.parse(subforum.getLogo() + ""));
        holder.titleView.setText(subforum.getName() + "");
        holder.favorCountView.setText(subforum.getFavors() + "");
        // The follow button is always hidden in this list.
        holder.favorButton.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forumSelectListener != null) {
                    // Reports the position captured at bind time, together with the subforum's
                    // fid, name and typeinfo.
                    forumSelectListener.onForumSelected(subforum.getFid(), subforum.getName(), position, subforum.getTypeinfo());
                }
            }
        });
    }

    public interface ButtonHandler {
        void handle(Button childButton);
    }

    public interface OnForumSelectListener {
        void onForumSelected(String forumId, String forumName, int position, ThemeTypeEntity themeType);
    }

    /**
     * Holds the logo, title, favourite count and follow button of one row, found once per inflated
     * view.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView logoView;
        TextView titleView;
        TextView favorCountView;
        ImageButton favorButton;

        ChildViewHolder(View itemView) {
            super(itemView);
            logoView = (SimpleDraweeView) itemView.findViewById(R.id.img_forum);
            titleView = (TextView) itemView.findViewById(R.id.child_forum_title);
            favorCountView = (TextView) itemView.findViewById(R.id.tv_forum_num);
            favorButton = (ImageButton) itemView.findViewById(R.id.img_btn_follow);
        }
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        Button loadMoreButton;

        LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreButton = (Button) itemView.findViewById(R.id.btn_load_more_forum);
        }
    }
}
