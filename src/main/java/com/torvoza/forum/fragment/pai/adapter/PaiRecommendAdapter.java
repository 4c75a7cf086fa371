/*
 * Extends the Pai recommend list adapter with a header of ads, topics, users and hot forum bars,
 * drawn above the list. Each setter stores its data or visibility flag and then rebuilds the whole
 * header, so the calls may come in any order. clearHeaderData empties the items and the header
 * data, but the drawn header stays until the next setter call. The remaining methods forward
 * refresh and scroll requests to the list.
 */
package com.torvoza.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.ForumListActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.Pai.PaiTagActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍拍“推荐”页的列表：拍拍条目同 activity.Pai.adapter.PaiRecommendAdapter，
 * 另记着页头的数据（顶部广告、话题、用户、热门栏）及其是否显示，把显示的各段画在列表之上
 */
public class PaiRecommendAdapter extends com.torvoza.forum.activity.Pai.adapter.PaiRecommendAdapter {
    private final Context context;
    private final RecyclerView recyclerView;
    /**
     * Created on the first draw and reused; line is the row that addRow currently fills.
     */
    private LinearLayout header;
    private LinearLayout line;
    private String hotBar;
    /**
     * Raw entries of any type; drawHeader converts each one to a JSONObject and reads its fields
     * by name.
     */
    private final List<Object> topAds = new ArrayList<>();
    private final List<Object> topics = new ArrayList<>();
    private final List<Object> users = new ArrayList<>();
    private final List<Object> bars = new ArrayList<>();
    /**
     * All four flags start false, so no section is drawn until its flag is set.
     */
    private boolean topAdVisible;
    private boolean topicsVisible;
    private boolean usersVisible;
    private boolean barsVisible;
    private boolean scrolling;

    public PaiRecommendAdapter(Context context, RecyclerView recyclerView,
                               List<PaiRecommendEntity.DataEntity.ListEntity> items, Handler uiHandler,
                               SwipeRefreshLayout refreshLayout, FragmentManager fragmentManager, Handler adapterHandler) {
        // 推荐页不先建列表（传来 null）：条目由本列表自己保存
        super(context, items == null ? new ArrayList<PaiRecommendEntity.DataEntity.ListEntity>() : items, uiHandler, fragmentManager);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Used as the title of the bars section; it shows only at the next redraw, since this setter
     * doesn't redraw.
     */
    public void setHotBar(String hotBar) {
        this.hotBar = hotBar;
    }

    /** 第一页到来时：页头与列表都换成新的 */
    public void clearHeaderData() {
        // clearItems comes from the parent adapter; the header views stay as drawn until a setter
        // calls drawHeader.
        clearItems();
        topAds.clear();
        topics.clear();
        users.clear();
        bars.clear();
    }

    public void setTopAds(List<Object> list) {
        // Appends rather than replaces, so a refresh without clearHeaderData first repeats
        // entries.
        topAds.addAll(list);
        drawHeader();
    }

    public void setTopics(List<Object> list) {
        topics.addAll(list);
        drawHeader();
    }

    public void setUsers(List<Object> list) {
        users.addAll(list);
        drawHeader();
    }

    public void setBars(List<Object> list) {
        bars.addAll(list);
        drawHeader();
    }

    public void setTopAdVisible(boolean visible) {
        topAdVisible = visible;
        drawHeader();
    }

    public void setTopicsVisible(boolean visible) {
        topicsVisible = visible;
        drawHeader();
    }

    public void setUsersVisible(boolean visible) {
        usersVisible = visible;
        drawHeader();
    }

    public void setBarsVisible(boolean visible) {
        barsVisible = visible;
        drawHeader();
    }

    /**
     * 页头：推荐页的下拉刷新之上，依次是顶部广告（图片，打开其链接）、话题（打开话题页）、
     * 用户（打开个人主页）和热门栏（标题为 hot_bar，打开版块列表），只画要显示且有内容的段；广告一行，其余各段以其标题开头同在一行，放不下时横向滚动，列表留在其下
     */
    private void drawHeader() {
        // The header is created only once and inserted at index 0 of the list's grandparent, so it
        // sits above the refresh layout; this needs the list's parent's parent to be a ViewGroup.
        if (header == null) {
            header = new LinearLayout(context);
            header.setOrientation(LinearLayout.VERTICAL);
            header.setBackgroundResource(R.color.white);
            ((ViewGroup) recyclerView.getParent().getParent()).addView(header, 0);
        }
        // Each call rebuilds every section from the current data and flags.
        header.removeAllViews();
        if (topAdVisible) {
            newLine();
            for (Object o : topAds) {
                // JSON.toJSON turns a bean or a map into a JSONObject, so fields can be read by
                // name whatever the element type.
                final JSONObject ad = (JSONObject) JSON.toJSON(o);
                SimpleDraweeView image = new SimpleDraweeView(context);
                image.setImageURI(Uri.parse("" + ad.getString("img")));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An ad with an empty or missing url does nothing when tapped.
                        if (!TextUtils.isEmpty(ad.getString("url"))) {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", ad.getString("url"));
                            context.startActivity(intent);
                        }
                    }
                });
                // Each ad is screen-wide and 120 dp tall, e.g. 360 px at density 3, so several ads
                // scroll sideways.
                line.addView(image, new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels,
                        (int) (120 * context.getResources().getDisplayMetrics().density)));
            }
        }
        // This line is added even when the three sections below are hidden or empty, which leaves
        // an empty scroll row.
        newLine();
        if (topicsVisible && !topics.isEmpty()) {
            // Section title rows get a null listener, so tapping them does nothing.
            addRow(context.getString(R.string.pai_recommend_topics), null);
            for (Object o : topics) {
                final JSONObject topic = (JSONObject) JSON.toJSON(o);
                addRow("#" + topic.getString("name") + "#", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        // getIntValue yields 0 for a missing id, and the id is passed as a string.
                        intent.putExtra("tag_id", "" + topic.getIntValue("id"));
                        context.startActivity(intent);
                    }
                });
            }
        }
        if (usersVisible && !users.isEmpty()) {
            addRow(context.getString(R.string.pai_recommend_users), null);
            for (Object o : users) {
                final JSONObject user = (JSONObject) JSON.toJSON(o);
                addRow("" + user.getString("user_name"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + user.getIntValue("user_id"));
                        context.startActivity(intent);
                    }
                });
            }
        }
        if (barsVisible && !bars.isEmpty()) {
            // Without a hotBar title the bars are listed with no heading.
            if (!TextUtils.isEmpty(hotBar)) {
                addRow(hotBar, null);
            }
            for (Object o : bars) {
                final JSONObject bar = (JSONObject) JSON.toJSON(o);
                addRow("" + bar.getString("name"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ForumListActivity.class);
                        // The forum list page receives fid as a string and FNAME as the raw name.
                        intent.putExtra("fid", "" + bar.getIntValue("fid"));
                        intent.putExtra("FNAME", bar.getString("name"));
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    private void newLine() {
        // Replaces line, so later addRow calls fill this new scrollable row while earlier rows
        // keep their views.
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        line = new LinearLayout(context);
        scroll.addView(line);
        header.addView(scroll);
    }

    private void addRow(String text, View.OnClickListener listener) {
        // Sizes are in dp scaled by density: at density 2 the 48 dp minimum is 96 px and each side
        // padding is 16 px.
        float dp = context.getResources().getDisplayMetrics().density;
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight((int) (48 * dp));
        row.setMinWidth((int) (48 * dp));
        row.setPadding((int) (8 * dp), 0, (int) (8 * dp), 0);
        row.setOnClickListener(listener);
        line.addView(row);
    }

    /** 列表滚动中不自动播放视频 */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public int getDataCount() {
        // Delegates to the parent's getItemCount, so it counts whatever rows that adapter reports.
        return getItemCount();
    }

    public void updateRange(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    /** 滚动到该条并刷新它 */
    public void highlightItem(int index) {
        // Scrolling first brings the row on screen; the notify then rebinds it.
        recyclerView.scrollToPosition(index);
        notifyItemChanged(index);
    }
}
