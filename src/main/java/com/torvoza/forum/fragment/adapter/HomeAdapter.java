/*
 * Builds the home feed as one RecyclerView list: an optional banner carousel row, an optional
 * weather row, the feed items, and a footer row that is always last. Row layout comes from the
 * tops and items lists plus the weatherOpen flag. getItemCount, getItemViewType and
 * onBindViewHolder all use headCount() to turn a list position into an items index. setData
 * replaces the content, addItems appends a page, and setFooterState redraws only the footer. Taps
 * on banners and feed items both go through openItem, which opens either a post screen or a web
 * page.
 */
package com.torvoza.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.activity.weather.SearchCityActivity;
import com.torvoza.forum.activity.weather.WeatherDetailActivity;
import com.torvoza.forum.entity.home.HomeEntity;
import com.torvoza.forum.entity.weather.HomeWeatherEntity;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.AutoTextView;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.CycleViewPager;
import com.torvoza.forum.wedgit.QfRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表：顶部轮播(998)、天气栏(997)、各样式的条目，最后是加载更多
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids for the two header rows. They lie outside the 1..6 range that item types are
     * clamped into, so they never clash with an item type.
     */
    private static final int TYPE_TOP = 998;
    private static final int TYPE_GRID = 997;
    /**
     * The footer's view type, checked before every other type in getItemViewType.
     */
    private static final int TYPE_FOOTER = 1000;
    /**
     * Item view types equal the entry's getType() value directly; any value outside 1..6 is drawn
     * as TYPE_ONE_IMAGE.
     */
    private static final int TYPE_ONE_IMAGE = 1;
    private static final int TYPE_THREE_IMAGE = 2;
    private static final int TYPE_LONG_IMAGE = 3;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_ACTIVITY = 5;
    private static final int TYPE_TOPIC = 6;

    public interface OnReloadListener {
        void onReload();
    }

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Banner entries. When this list is non-empty, all of them share a single row at position 0 as
     * a carousel.
     */
    private List<HomeEntity.HomeDataEntity.HomeListEntity> tops = new ArrayList<>();
    private List<HomeEntity.HomeDataEntity.HomeListEntity> items = new ArrayList<>();
    /**
     * May stay null; the weather row then hides its weather strip but is still laid out.
     */
    private HomeWeatherEntity weatherEntity;
    /**
     * Decides whether the weather row exists at all, independently of whether weatherEntity is
     * set.
     */
    private boolean weatherOpen;
    /**
     * Takes the values 1, 2 or 3 described at setFooterState. It starts at 1, so a fresh list
     * shows the progress spinner.
     */
    private int footerState = 1;
    private OnReloadListener onReloadListener;

    public HomeAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Created once from the constructor's context and reused for every row type.
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    public void setWeatherEntity(HomeWeatherEntity weatherEntity) {
        this.weatherEntity = weatherEntity;
    }

    /**
     * Replaces the whole feed. A null top or list leaves that part empty instead of keeping old
     * entries. A null weather keeps the previous weatherEntity, so the last known weather stays on
     * screen while weather_open is 1.
     */
    public void setData(HomeEntity.HomeDataEntity data) {
        tops.clear();
        items.clear();
        if (data.getTop() != null) {
            tops.addAll(data.getTop());
        }
        if (data.getList() != null) {
            items.addAll(data.getList());
        }
        weatherOpen = data.getWeather_open() == 1;
        if (data.getWeather() != null) {
            weatherEntity = data.getWeather();
        }
        // A full refresh is needed because the number of header rows may change along with the
        // items.
        notifyDataSetChanged();
    }

    /**
     * Empties the banners and items but leaves weatherOpen as it was, so the weather row and the
     * footer still appear after a clear.
     */
    public void clearData() {
        tops.clear();
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends one page. A null page is ignored with no refresh; otherwise the full refresh also
     * rebinds the header rows.
     */
    public void addItems(List<HomeEntity.HomeDataEntity.HomeListEntity> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /** 1 加载更多 2 没有更多 3 加载失败，点击重试 */
    public void setFooterState(int footerState) {
        // Only the last row, the footer, is rebound. Any value other than 1..3 hides all three
        // footer views.
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Counts the rows before the first item: 0, 1 or 2. With banners and weather both on it is 2,
     * so items[0] sits at position 2.
     */
    private int headCount() {
        return (tops.isEmpty() ? 0 : 1) + (weatherOpen ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, which exists even with no items. An empty feed with no
        // headers still has a count of 1.
        return headCount() + items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is tested first, so the last position never reaches the items lookup below.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (!tops.isEmpty() && position == 0) {
            return TYPE_TOP;
        }
        // The weather row is always the last header: position 1 when banners exist, otherwise
        // position 0.
        if (weatherOpen && position == headCount() - 1) {
            return TYPE_GRID;
        }
        // For example, with both headers present, position 5 maps to items index 3. An unknown
        // type such as 9 falls back to the one-image row.
        int type = items.get(position - headCount()).getType();
        return type >= TYPE_ONE_IMAGE && type <= TYPE_TOPIC ? type : TYPE_ONE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TOP:
                return new HomeTopItemViewHolder(inflater.inflate(R.layout.item_home_top, parent, false));
            case TYPE_GRID:
                return new GridViewHolder(inflater.inflate(R.layout.item_home_grid, parent, false));
            case TYPE_THREE_IMAGE:
                return new HomeThreeImageViewHolder(inflater.inflate(R.layout.item_home_three_image, parent, false));
            case TYPE_LONG_IMAGE:
                return new HomeOneLongImageViewHolder(inflater.inflate(R.layout.item_home_long_image, parent, false));
            case TYPE_VIDEO:
                return new HomeVideoViewHolder(inflater.inflate(R.layout.item_home_video, parent, false));
            case TYPE_ACTIVITY:
                return new HomeActivityViewHolder(inflater.inflate(R.layout.item_home_activity, parent, false));
            case TYPE_TOPIC:
                return new HomeTopicViewHolder(inflater.inflate(R.layout.item_home_topic, parent, false));
            case TYPE_FOOTER:
                return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
            default:
                // Also reached for TYPE_ONE_IMAGE, which has no case of its own.
                return new HomeOneImageNormalViewHolder(inflater.inflate(R.layout.item_home_one_image, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // For states 1..3, exactly one of the three footer views is visible.
            footer.proFooter.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            footer.tvFooterNomore.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            footer.tvFooterAgain.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
            // The retry tap is forwarded to the reload listener, which may not be set.
            footer.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadListener != null) {
                        onReloadListener.onReload();
                    }
                }
            });
        } else if (holder instanceof HomeTopItemViewHolder) {
            bindTop((HomeTopItemViewHolder) holder);
        } else if (holder instanceof GridViewHolder) {
            GridViewHolder grid = (GridViewHolder) holder;
            // The weather strip hides until weather data has arrived.
            grid.llWeather.setVisibility(weatherEntity == null ? View.GONE : View.VISIBLE);
            if (weatherEntity != null) {
                // A weather_type of 1 shows the city, condition and temperature separated by
                // spaces; any other value shows only the weather text.
                grid.tvWeather.setText(weatherEntity.getWeather_type() == 1
                        ? weatherEntity.getCity() + " " + weatherEntity.getWeather() + " " + weatherEntity.getTemperature()
                        : weatherEntity.getWeather());
            }
            grid.llWeather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 有城市看它的天气，没有先选城市
                    String city = weatherEntity.getCity();
                    Intent intent = new Intent(context,
                            StringUtils.isEmpty(city) ? SearchCityActivity.class : WeatherDetailActivity.class);
                    // The city_name extra is attached for both target screens, even when it is
                    // empty.
                    intent.putExtra("city_name", city);
                    context.startActivity(intent);
                }
            });
        } else {
            // The entry is captured per bind, so a tap opens the entry this row showed when it was
            // last bound.
            final HomeEntity.HomeDataEntity.HomeListEntity item = items.get(position - headCount());
            bindItem(holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(item);
                }
            });
        }
    }

    /**
     * Sets a new PagerAdapter on every bind, and that adapter reads tops directly. The title shows
     * the first banner at bind time and then follows the selected page.
     */
    private void bindTop(final HomeTopItemViewHolder top) {
        top.homeViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tops.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is the image view itself, so comparing by identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final HomeEntity.HomeDataEntity.HomeListEntity item = tops.get(position);
                SimpleDraweeView image = new SimpleDraweeView(context);
                // Prefixing an empty string turns a null cover into the text "null" instead of
                // handing null to Uri.parse. The same pattern is used for every image URI in this
                // adapter.
                image.setImageURI(Uri.parse("" + item.getCover()));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(item);
                    }
                });
                // The page has to be attached to the container here and detached in destroyItem,
                // because the pager only keeps the returned object.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // tops has at least one entry here, because TYPE_TOP is only returned when the list is
        // non-empty.
        top.tv_ad_title.setText(tops.get(0).getTitle());
        top.homeViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                top.tv_ad_title.setText(tops.get(position).getTitle());
            }
        });
    }

    private void bindItem(RecyclerView.ViewHolder holder, HomeEntity.HomeDataEntity.HomeListEntity item) {
        // A null image list is treated as empty, so the counts and visibility checks below see 0.
        List<String> images = item.getImages() != null ? item.getImages() : new ArrayList<String>();
        if (holder instanceof HomeOneImageNormalViewHolder) {
            HomeOneImageNormalViewHolder h = (HomeOneImageNormalViewHolder) holder;
            h.tv_title.setText(item.getTitle());
            h.tv_source.setText(item.getSource());
            h.tv_view_num.setText(item.getView_num());
            // The ad badge shows only when is_ad is exactly 1; the same rule applies to the topic
            // and activity rows.
            h.icon_spread.setVisibility(item.getIs_ad() == 1 ? View.VISIBLE : View.GONE);
            // The image area hides for a null or empty cover, but the URI is still set in both
            // cases.
            h.rl_img.setVisibility(item.getCover() == null || item.getCover().length() == 0 ? View.GONE : View.VISIBLE);
            h.image.setImageURI(Uri.parse("" + item.getCover()));
            // The count badge appears only for two or more images. For example, 5 images shows
            // "5图" and a single image shows nothing.
            h.tv_image_num.setText(images.size() > 1 ? images.size() + "图" : "");
        } else if (holder instanceof HomeThreeImageViewHolder) {
            HomeThreeImageViewHolder h = (HomeThreeImageViewHolder) holder;
            // Only images and the count badge are bound for this type; the title and source are
            // not set.
            setImages(images, new SimpleDraweeView[]{h.image_first, h.image_second, h.image_third});
            // The badge appears only beyond three images, because the first three are already on
            // screen.
            h.tv_image_num.setText(images.size() > 3 ? images.size() + "图" : "");
        } else if (holder instanceof HomeTopicViewHolder) {
            HomeTopicViewHolder h = (HomeTopicViewHolder) holder;
            h.tv_title.setText(item.getTitle());
            h.tv_source.setText(item.getSource());
            h.icon_spread.setVisibility(item.getIs_ad() == 1 ? View.VISIBLE : View.GONE);
            // The whole image row hides when there are no images; the slots are still filled, and
            // then all of them turn invisible.
            h.ll_image.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
            setImages(images, new SimpleDraweeView[]{h.image_first, h.image_second, h.image_third});
            h.tv_image_num.setText(images.size() > 3 ? images.size() + "图" : "");
        } else if (holder instanceof HomeOneLongImageViewHolder) {
            HomeOneLongImageViewHolder h = (HomeOneLongImageViewHolder) holder;
            // Only the large image is set; image_banner keeps whatever the layout or an earlier
            // bind gave it.
            h.image_large.setImageURI(Uri.parse("" + item.getCover()));
        } else if (holder instanceof HomeVideoViewHolder) {
            HomeVideoViewHolder h = (HomeVideoViewHolder) holder;
            h.sdvVideo.setImageURI(Uri.parse("" + item.getCover()));
            h.tvVideoTime.setText(item.getVideo_time());
        } else if (holder instanceof HomeActivityViewHolder) {
            HomeActivityViewHolder h = (HomeActivityViewHolder) holder;
            h.tv_title.setText(item.getTitle());
            h.tv_source.setText(item.getSource());
            h.icon_spread.setVisibility(item.getIs_ad() == 1 ? View.VISIBLE : View.GONE);
            h.image.setImageURI(Uri.parse("" + item.getCover()));
        }
    }

    /**
     * Fills the views in order. Slots past the end of the list turn INVISIBLE, so they keep their
     * space and the row does not reflow. Visibility is set on every call because the holders are
     * recycled. For example, 2 images in 3 slots shows the first two and hides the third.
     */
    private void setImages(List<String> images, SimpleDraweeView[] views) {
        for (int i = 0; i < views.length; i++) {
            if (i < images.size()) {
                views[i].setVisibility(View.VISIBLE);
                views[i].setImageURI(Uri.parse("" + images.get(i)));
            } else {
                views[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /** 帖子打开帖子详情，其余打开链接 */
    private void openItem(HomeEntity.HomeDataEntity.HomeListEntity item) {
        Intent intent;
        // A tid above 0 marks a post. Both the tid and the url are sent as strings, so a null url
        // arrives as "null".
        if (item.getTid() > 0) {
            intent = new Intent(context, PostActivity.class);
            intent.putExtra("tid", "" + item.getTid());
        } else {
            intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("url", "" + item.getUrl());
        }
        context.startActivity(intent);
    }

    /**
     * ButterKnife fills these fields in the constructor from item_home_top; bindTop uses only the
     * pager and the title.
     */
    class HomeTopItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_viewpager)
        CycleViewPager homeViewPager;
        @BindView(R.id.rl_topad)
        QfRelativeLayout rl_topad;
        @BindView(R.id.circleIndicator)
        CircleIndicator circleIndiator;
        @BindView(R.id.tv_ad_title)
        TextView tv_ad_title;
        @BindView(R.id.ll_top_ad_title)
        LinearLayout ll_top_ad_title;

        HomeTopItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Of these views, the adapter binds only the weather strip and its text; the rest keep what
     * the layout gives them.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.grid_one)
        LinearLayout gridOne;
        @BindView(R.id.grid_two)
        LinearLayout gridTwo;
        @BindView(R.id.grid_holder)
        LinearLayout gridHolder;
        @BindView(R.id.ll_site)
        LinearLayout ll_site;
        @BindView(R.id.ll_site_first)
        LinearLayout ll_site_first;
        @BindView(R.id.ll_site_second)
        LinearLayout ll_site_second;
        @BindView(R.id.ll_site_third)
        LinearLayout ll_site_third;
        @BindView(R.id.tv_first_site_title)
        TextView tv_first_site_title;
        @BindView(R.id.tv_first_site_content)
        TextView tv_first_site_content;
        @BindView(R.id.tv_second_site_title)
        TextView tv_second_site_title;
        @BindView(R.id.tv_second_site_content)
        TextView tv_second_site_content;
        @BindView(R.id.tv_third_site_title)
        TextView tv_third_site_title;
        @BindView(R.id.tv_third_site_content)
        TextView tv_third_site_content;
        @BindView(R.id.ll_weather)
        LinearLayout llWeather;
        @BindView(R.id.imv_weather)
        ImageView imvWeather;
        @BindView(R.id.tv_weather)
        TextView tvWeather;
        @BindView(R.id.space_grid)
        Space spaceGrid;
        @BindView(R.id.tv_content)
        AutoTextView tv_content;
        @BindView(R.id.sdv_image_title)
        SimpleDraweeView sdv_image_title;
        @BindView(R.id.lin_hot)
        LinearLayout linHot;
        @BindView(R.id.divider_site)
        View dividerSite;
        @BindView(R.id.divider_weather)
        View dividerWeather;

        GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HomeOneImageNormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_image)
        RelativeLayout rl_img;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;
        @BindView(R.id.tv_source)
        TextView tv_source;
        @BindView(R.id.tv_view_num)
        TextView tv_view_num;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.icon_gif)
        ImageView icon_gif;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;
        @BindView(R.id.ll_bottom)
        LinearLayout ll_bottom;

        HomeOneImageNormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HomeThreeImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_first)
        SimpleDraweeView image_first;
        @BindView(R.id.image_second)
        SimpleDraweeView image_second;
        @BindView(R.id.image_third)
        SimpleDraweeView image_third;
        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;
        @BindView(R.id.rl_first)
        RelativeLayout rl_image_first;
        @BindView(R.id.rl_second)
        RelativeLayout rl_image_second;
        @BindView(R.id.rl_third)
        RelativeLayout rl_image_third;
        @BindView(R.id.ll_image)
        LinearLayout ll_image;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;

        HomeThreeImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HomeOneLongImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_large)
        SimpleDraweeView image_large;
        @BindView(R.id.image_banner)
        SimpleDraweeView image_banner;

        HomeOneLongImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HomeVideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_video)
        SimpleDraweeView sdvVideo;
        @BindView(R.id.tv_video_time)
        TextView tvVideoTime;

        HomeVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;
        @BindView(R.id.tv_source)
        TextView tv_source;
        @BindView(R.id.image)
        SimpleDraweeView image;

        HomeActivityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HomeTopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;
        @BindView(R.id.tv_source)
        TextView tv_source;
        @BindView(R.id.rl_image_first)
        RelativeLayout rl_image_first;
        @BindView(R.id.rl_image_second)
        RelativeLayout rl_image_second;
        @BindView(R.id.rl_image_third)
        RelativeLayout rl_image_third;
        @BindView(R.id.image_first)
        SimpleDraweeView image_first;
        @BindView(R.id.image_second)
        SimpleDraweeView image_second;
        @BindView(R.id.image_third)
        SimpleDraweeView image_third;
        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;
        @BindView(R.id.ll_image)
        LinearLayout ll_image;

        HomeTopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Looks up its views by id instead of using ButterKnife, so item_footer must contain all three
     * ids.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar proFooter;
        TextView tvFooterNomore;
        TextView tvFooterAgain;

        FooterViewHolder(View itemView) {
            super(itemView);
            proFooter = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            tvFooterNomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tvFooterAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
