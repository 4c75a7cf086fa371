/*
 * Lists saved drafts and picks one of three row layouts per draft: text only when the image path
 * is empty, video when the image type is 1, image otherwise. View creation is split in two steps,
 * onCreateContentView choosing the layout and onCompatCreateViewHolder the holder, and both map
 * the same viewType values. Binding fills the shared title, type and time fields for every row and
 * loads a thumbnail for image and video rows. Tapping a row reopens the draft in
 * ForumPublishActivity or PaiPublishActivity, depending on the draft type.
 */
package com.torvoza.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.ForumPublishActivity;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.entity.my.MyDraftEntity;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.TextHelper;
import com.easemob.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 适配器:
 * 草稿列表
 */

public class MyDraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context                  context;
    List<MyDraftEntity> drafts;
    ProgressDialog progressDialog;
    private LayoutInflater inflater;

    public MyDraftAdapter(Context context) {
        this.context = context;
        drafts = new ArrayList<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The two steps must agree on viewType, because each holder class binds its views by id
        // from the layout chosen for that same type.
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);

    }


    /**
     * Types 0, 1 and 2 map to the text, image and video layouts; any other value falls back to the
     * text-only layout.
     */
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_my_draft, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_my_draft_image, parent, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_my_draft_video, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.item_my_draft, parent, false);
                break;
        }
        return view;
    }

    /**
     * Every holder returned is a MyViewHolder, so bindDraftItem applies to all rows; unknown types
     * also get the base holder.
     */
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        MyViewHolder myViewHolder = null;
        switch (viewType) {
            case 0:
                myViewHolder = new MyViewHolder(realContentView);
                break;
            case 1:
                myViewHolder = new ImageViewHolder(realContentView);
                break;
            case 2:
                myViewHolder = new VideoViewHolder(realContentView);
                break;
            default:
                myViewHolder = new MyViewHolder(realContentView);
                break;
        }

        return myViewHolder;
    }

    public void clearDrafts() {
        drafts.clear();

        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public MyDraftEntity getDraft(int position) {
        return drafts.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        int rs;

        // An empty image path means a text draft (0); otherwise image type 1 gives video (2) and
        // any other image type gives image (1), e.g. path "a.jpg" with image type 1 gives 2.
        if (drafts.get(position).getImageUrl().equals("")) {
            rs = 0;
        } else if (drafts.get(position).getImageType() == 1) {
            rs = 2;
        } else {
            rs = 1;
        }
        return rs;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyDraftEntity draft = drafts.get(position);
        // Every holder is a MyViewHolder, so this branch runs for every row; the two checks below
        // only add the thumbnail.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (position < drafts.size()) {
                bindDraftItem(myViewHolder, draft);
            }
        }
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            if (position < drafts.size()) {
                if (draft.getImageUrl().contains("http")) {
                    imageViewHolder.draft_image.setImageURI(Uri.parse(draft.getImageUrl()));
                } else {
                    imageViewHolder.draft_image.setImageURI(Uri.parse("file://" + draft.getImageUrl()));
                }
            }
        }

        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            if (position < drafts.size()) {
                if (draft.getImageUrl().contains("http")) {
                    videoViewHolder.draft_image.setImageURI(Uri.parse(draft.getImageUrl()));
                } else {
                    videoViewHolder.draft_image.setImageURI(Uri.parse("file://" + draft.getImageUrl()));
                }
            }
        }

    }

    /**
     * The holder is typed as MyViewHolder, so this writes the fields declared there; the subclass
     * bindings fill those same fields through their parent binding, so image and video rows show
     * the text too.
     */
    private void bindDraftItem(MyViewHolder holder, final MyDraftEntity draft) {
        String title = "";
        // The title falls back to the content, then to a fixed placeholder string when both are
        // empty.
        if (!draft.getTitle().equals("")) {
            title = draft.getTitle();
        } else if (!draft.getContent().equals("")) {
            title = draft.getContent();
        } else {
            title = "\u6682\u65e0\u5185\u5bb9";
        }

        holder.draft_title.setText(TextHelper.formatText(context, holder.draft_title, title));
        holder.draft_type.setText(draft.getTypeString());
        // getTime() is used as epoch milliseconds to build the Date.
        holder.draft_time.setText(DateUtils.getTimestampString(new java.util.Date(draft.getTime())));
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                // Type 0 opens ForumPublishActivity with the draft's database id and its forum id
                // and name as strings; type 1 opens PaiPublishActivity; any other type only logs a
                // warning.
                switch (draft.getType()) {
                    case 0: // 帖子草稿
                        intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("edit_draft_forum", true);
                        intent.putExtra("edit_draft_database_id", draft.getId());
                        intent.putExtra("fid", "" + draft.getTypeId());
                        intent.putExtra("fname", "" + draft.getTypeString());
                        context.startActivity(intent);
                        break;
                    case 1: // 拍拍草稿
                        intent = new Intent(context, PaiPublishActivity.class);
                        if (draft.getImageType() == 1) {
                            intent.putExtra("is_video_saved", true);
                            // The stored image path has "jpg" replaced by "mp4" to give the video
                            // path, e.g. v/a.jpg becomes v/a.mp4; String.replace changes every
                            // occurrence in the path.
                            intent.putExtra("path", draft.getImageUrl().replace("jpg", "mp4"));
                        }
                        intent.putExtra("long_click_publish_text", draft.isLongClickPublishText());
                        intent.putExtra("publish_item_sending_index", 0);
                        intent.putExtra("edit_draft_pai", true);
                        intent.putExtra("edit_draft_database_id", draft.getId());
                        intent.putExtra("need_start_photo_select_activity", false);
                        context.startActivity(intent);
                        break;
                    default:
                        LogUtils.logWarning("MyDraftAdapter", "type:" + draft.getType());
                        break;

                }

            }
        });

    }

    /**
     * Keeps the caller's list itself rather than a copy, so clearDrafts and removeDraft change the
     * caller's list as well.
     */
    public void setDrafts(List<MyDraftEntity> drafts) {
        this.drafts = drafts;
        notifyDataSetChanged();
    }
    /**
     * Throws for an out-of-range position; every row is redrawn afterwards.
     */
    public void removeDraft(int position) {
        drafts.remove(position);

        notifyDataSetChanged();
    }

    /**
     * Redeclares the parent's view fields under the same names, which hides them; its binding
     * fills both sets from the same ids.
     */
    static class VideoViewHolder extends MyViewHolder {

        @BindView(R.id.draft_image)
        SimpleDraweeView draft_image;
        @BindView(R.id.draft_title)
        TextView   draft_title;
        @BindView(R.id.draft_type)
        TextView   draft_type;
        @BindView(R.id.draft_time)
        TextView   draft_time;
        @BindView(R.id.draft_resend)
        Button     btn_draft_resend;
        @BindView(R.id.root_view)
        RelativeLayout root_view;

        VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Like VideoViewHolder, it hides the parent's view fields with same-named ones and adds
     * draft_image.
     */
    static class ImageViewHolder extends MyViewHolder {

        @BindView(R.id.draft_image)
        SimpleDraweeView draft_image;
        @BindView(R.id.draft_title)
        TextView   draft_title;
        @BindView(R.id.draft_type)
        TextView   draft_type;
        @BindView(R.id.draft_time)
        TextView   draft_time;
        @BindView(R.id.draft_resend)
        Button     btn_draft_resend;
        @BindView(R.id.root_view)
        RelativeLayout root_view;

        ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Base holder for text-only drafts and parent of the image and video holders.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.draft_title)
        TextView   draft_title;
        @BindView(R.id.draft_type)
        TextView   draft_type;
        @BindView(R.id.draft_time)
        TextView   draft_time;
        @BindView(R.id.draft_resend)
        Button     btn_draft_resend;
        @BindView(R.id.root_view)
        RelativeLayout root_view;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
