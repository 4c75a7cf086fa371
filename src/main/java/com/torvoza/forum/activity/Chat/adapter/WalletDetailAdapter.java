/*
 * Feeds a RecyclerView with a list of wallet message entries, followed by one footer row that
 * shows the paging state. The owner passes in the list, which the adapter then changes in place
 * through addMessages and clearMessages. The owner also passes a Handler, which the footer's retry
 * text uses to ask for another page. Each message row loads an avatar and an optional picture
 * through Fresco or falls back to text, and a tap opens a profile, post or detail screen. Image
 * paths pass through toUri before loading, and setFooterState repaints only the last row.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.entity.chat.WalletEntity;
import com.torvoza.forum.util.ImageUtils;
import com.torvoza.forum.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class WalletDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    /**
     * This is the same list object the caller passed in, so the additions and clears done here
     * change the caller's list too.
     */
    List<WalletEntity.WalletDetailData.WalletMessageData> messages;
    /**
     * Only the footer's retry click uses it, by posting a message to it; the code that receives
     * the message decides what to load.
     */
    Handler handler;
    private static String TAG;
    /**
     * These view type ids are returned by getItemViewType and switched on in onCreateViewHolder;
     * they are only compared with each other.
     */
    private static final int TYPE_MESSAGE = 1204;
    private static final int TYPE_FOOTER = 1203;
    /**
     * These are the footer states: footerState holds one of them, and bindFooter turns it into the
     * footer view that is visible.
     */
    private static final int STATE_LOAD_MORE = 1103;
    private static final int STATE_LOAD_AGAIN = 1104;
    private static final int STATE_NO_MORE_DATA = 1105;
    private static final int STATE_ERROR_LOAD_AGAIN = 1106;
    /**
     * It starts as STATE_LOAD_MORE, so a new list shows the spinner until setFooterState or an
     * empty addMessages call changes it.
     */
    private int footerState = STATE_LOAD_MORE;

    public WalletDetailAdapter(Context context, List<WalletEntity.WalletDetailData.WalletMessageData> messages, Handler handler) {
        this.context = context;
        this.messages = messages;
        this.handler = handler;
        // TAG is static, so each new instance writes the class name into it again.
        TAG = getClass().getName();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position before the last is a message, and the last is the footer. With 3 messages
        // getItemCount is 4, so positions 0 to 2 are messages and 3 is the footer; with an empty
        // list, position 0 is the footer alone.
        if (position < getItemCount() - 1) {
            return TYPE_MESSAGE;
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // For any other type, holder stays null and only a warning is logged.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (type) {
            case TYPE_MESSAGE:
                view = LayoutInflater.from(context).inflate(R.layout.item_wallet_detail, viewGroup, false);
                holder = new MyViewHolder(view);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
                holder = new FooterViewHolder(view);
                break;
            default:
                LogUtils.logWarning(TAG, "onCreateViewHolder,no such type");
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer binds from footerState rather than from position, since it has no entry in
        // messages.
        if (holder instanceof MyViewHolder) {
            bindMessage((MyViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so the count is never below 1.
        return messages.size() + 1;
    }

    public void addMessages(List<WalletEntity.WalletDetailData.WalletMessageData> datas) {

        // datas must be non-null because size() is called on it, and an empty page is treated as
        // the end of the data.
        if (datas.size() > 0) {
            // curPage is the current list size, which is also the insert index that puts new
            // entries just before the footer. With 10 entries and 5 new ones, rows 10 to 14 are
            // inserted and the footer moves from 10 to 15.
            int curPage = messages.size();
            if (curPage == 0) {
                // When the list was empty, the whole data set is refreshed instead of using a
                // range insert.
                messages.addAll(datas);
                notifyDataSetChanged();
            } else {
                messages.addAll(curPage, datas);
                notifyItemRangeInserted(curPage, datas.size());
            }
        } else {
            // No new rows arrived, so the footer switches to the no-more-data view.
            setFooterState(STATE_NO_MORE_DATA);
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer's position is rebound, which runs bindFooter with the new state.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearMessages() {
        // Only the footer row is left; footerState keeps its current value.
        messages.clear();
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chat_message_header)
        SimpleDraweeView header;
        @BindView(R.id.message_at_name)
        TextView name;
        @BindView(R.id.message_at_replay)
        TextView replay;
        @BindView(R.id.message_like_time)
        TextView time;
        @BindView(R.id.message_like_txt)
        TextView txt;
        @BindView(R.id.message_like_img)
        SimpleDraweeView img;
        @BindView(R.id.container)//跳转的容器
                RelativeLayout container;


        public MyViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView, so every bound id must
            // exist in item_wallet_detail.
            ButterKnife.bind(this, itemView);
        }
    }

    //绑定消息条目
    private void bindMessage(final MyViewHolder holder, final int position) {


        //设置头像
        if (messages.get(position).getUser_icon() != null) {
            // The avatar is decoded at 100 by 100 pixels, and setOldController lets a recycled row
            // reuse its existing controller for the new request.
            Uri url = toUri(messages.get(position).getUser_icon());
            ImageRequest requests = ImageRequestBuilder.newBuilderWithSource(url).setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(100, 100)).build();
            com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.header.getController())
                    .setImageRequest(requests)
                    .build();
            holder.header.setController(controller);
        } else {
            LogUtils.logWarning(TAG, "没有头像");
        }


        //设置名字
        if (messages.get(position).getUser_name().equals("")) {
            LogUtils.logWarning(TAG, "没有获取到昵称");
        } else {
            // When the name is empty, nothing is set and only a warning is logged.
            holder.name.setText(messages.get(position).getUser_name());
        }

        //设置时间
        if (messages.get(position).getCreated_at().equals("")) {
            LogUtils.logWarning(TAG, "没有获取到创建时间");
        } else {
            holder.time.setText(messages.get(position).getCreated_at());
        }

        //设置回复的内容
        if (messages.get(position).getContent().equals("")) {
            holder.replay.setText("回复内容为空");
            LogUtils.logWarning(TAG, "没有获取到回复内容");
        } else {
            // The content is rendered as HTML, so markup in it shows as formatting rather than as
            // raw tags.
            holder.replay.setText(Html.fromHtml(messages.get(position).getContent()));
        }

        //如果图片为空，就设置文字信息，否则就设置图片的信息
        if (!messages.get(position).getImg().equals("")) {
            // A picture takes priority over img_text: the picture view shows and the text view
            // hides. Only when img is empty is img_text shown, and when both are empty both views
            // are hidden.
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);

            Uri url = toUri(messages.get(position).getImg());
            // The picture is decoded at 200 by 200 pixels, twice the avatar size.
            ImageRequest requests = ImageRequestBuilder.newBuilderWithSource(url).setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(200, 200)).build();
            com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.img.getController())
                    .setImageRequest(requests)
                    .build();
            holder.img.setController(controller);

        } else if (!messages.get(position).getImg_text().equals("")) {
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);

            holder.txt.setText(messages.get(position).getImg_text());

        } else {
            LogUtils.logWarning(TAG, "没有获取到图片和文字");
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.GONE);
        }

        //跳转到对应的个人中心
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception while building or starting the intent is caught and printed rather
                // than thrown.
                try {
                    //判断是否已经登录
                    if (MyApplication.getInstance().isLogin()) {
                        // Logged-in users go to the profile of the message's user_id, passed as
                        // the string extra uid; other users are sent to the login screen.
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", messages.get(position).getUser_id() + "");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        // position is the value captured when the row was bound, and the entry is read again from
        // messages at click time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // from_type picks the target: 0 opens PaiDetailActivity with id, 1 opens
                // PostActivity with tid, and 2 opens PersonHomeActivity with uid. In each case
                // from_id is turned into a string by appending an empty string.
                switch (messages.get(position).getFrom_type()) {

                    case 0:
                        intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", messages.get(position).getFrom_id() + "");
                        break;

                    case 1://返回主题帖子界面
                        intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", messages.get(position).getFrom_id() + "");
                        break;

                    case 2://个人主页
                        intent = new Intent(context, PersonHomeActivity.class);

                        // A from_id of 0 falls back to the message's own user_id.
                        if (messages.get(position).getFrom_id() != 0) {
                            intent.putExtra("uid", messages.get(position).getFrom_id() + "");
                        } else {
                            intent.putExtra("uid", messages.get(position).getUser_id() + "");
                        }
                        break;
                }
                context.startActivity(intent);
            }
        });

    }


    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;

        public FooterViewHolder(View itemView) {
            super(itemView);

            // ButterKnife.bind fills the footer fields from item_footer, so those ids must exist
            // in that layout.
            ButterKnife.bind(this, itemView);
        }
    }

    private void bindFooter(FooterViewHolder holder) {
        // Each state shows exactly one of the four footer views and hides the other three, while
        // llFooter itself is left unchanged.
        switch (footerState) {
            case STATE_LOAD_MORE:
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_LOAD_AGAIN:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_NO_MORE_DATA:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_ERROR_LOAD_AGAIN:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry text gets a click listener only in the error state.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message's what value is STATE_LOAD_MORE; footerState itself is not
                        // changed here.
                        handler.sendEmptyMessage(STATE_LOAD_MORE);
                    }
                });
                break;
        }

    }

    //把图片路径转换成Uri
    private Uri toUri(String url) {


        if (url.contains("file://")) {
            url = url.replace("file://", "");
        }

        LogUtils.logWarning("AutoSudoLinearLayout", "getUriWithPath===>" + url);
        if (url.startsWith("/storage/")) {
            return Uri.parse("file://" + context.getPackageName() + "/"
                    + ImageUtils.encodeHashInUrl(url));
        }//这一步就是转码


        // A URL containing .gif gets /format/jpg appended, so a.gif becomes a.gif/format/jpg
        // before parsing.
        if (url.contains(".gif")) {
            return Uri.parse(url + "/format/jpg");
        }

        // All other paths are parsed as they are.
        return Uri.parse(url + "");
    }


}
