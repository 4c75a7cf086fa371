/*
 * Shows one forum's post list in a single-tab pager, with a toolbar and header that show the
 * forum's name, icon, follower count and follow state. Forum details and sort options arrive as a
 * ForumSortEvent on the application bus, which is registered in init and unregistered in
 * onDestroy. The activity keeps these details in fields that the follow and sort actions read.
 * Following goes through a request, and on success the count and buttons are updated and a
 * ForumFavorEvent is posted; picking a sort type posts a ForumChangeEvent. Following and posting
 * need a logged-in user and otherwise open the login screen.
 */
package com.torvoza.forum.activity.Forum;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.forum.ForumListActivityEntity;
import com.torvoza.forum.entity.forum.SortTypeEntity;
import com.torvoza.forum.event.ForumFavorEvent;
import com.torvoza.forum.event.forum.ForumChangeEvent;
import com.torvoza.forum.event.forum.ForumSortEvent;
import com.torvoza.forum.event.forum.ListScrollEvent;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.AlphaMaskLayout;
import com.torvoza.forum.wedgit.DoubleTapRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 版块的帖子列表页
 */
public class ForumListActivity extends BaseActivity {
    TextView tv_forum_name;
    Toolbar toolbar;
    RelativeLayout rl_finish;
    ImageView imv_filter;
    ImageView imv_collect;
    TabLayout tabLayout;
    ViewPager viewPager;
    DoubleTapRelativeLayout rl_toolbar;
    LinearLayout ll_head_forum;
    SimpleDraweeView sdv_forum_icon;
    TextView tv_forum_head_name;
    TextView tv_follow_num;
    ImageButton btn_collect_plat;
    FloatingActionButton iv_publish;
    AlphaMaskLayout aml_layout;
    ImageView iv_forward;

    /**
     * The forum id read from the intent extra fid; toggleFavor parses it as an integer.
     */
    private String fid;
    private String fname;
    private String logo;
    /**
     * The follower count shown in the header; it changes locally by one after each successful
     * follow or unfollow.
     */
    private int favors;
    /**
     * 1 when the forum is followed; any other value is treated as not followed.
     */
    private int isFavor;
    /**
     * -1 stands for the all entry of the sort dialog, matching the value that the dialog posts for
     * that choice.
     */
    private int sortType = -1;
    private List<SortTypeEntity> sortTypes = new ArrayList<>();
    private DataLoader<SimpleReplyEntity> favorRequest = new DataLoader<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_list);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the onEvent methods receive events
        // only during that span.
        MyApplication.getBus().register(this);
        fid = getIntent().getStringExtra("fid");
        fname = getIntent().getStringExtra("FNAME");
        tv_forum_name.setText(fname);
        tv_forum_head_name.setText(fname);

        // The pager's only page, declared final so the double-tap listener below can scroll this
        // same instance.
        final ForumListHotFragment fragment = new ForumListHotFragment();
        Bundle args = new Bundle();
        args.putString("fid", fid);
        fragment.setArguments(args);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragment;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.forum_list_all);
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_toolbar.setDoubleTapListener(new DoubleTapRelativeLayout.DoubleTapListener() {
            @Override
            public void onDoubleTap(View v) {
                fragment.scrollToTop();
            }
        });
        // One listener serves both the toolbar icon and the header button, so both act on the same
        // state and request the opposite of isFavor.
        View.OnClickListener collectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    toggleFavor(isFavor == 1 ? 0 : 1);
                } else {
                    startActivity(new Intent(ForumListActivity.this, LoginActivity.class));
                }
            }
        };
        imv_collect.setOnClickListener(collectListener);
        btn_collect_plat.setOnClickListener(collectListener);
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortTypes();
            }
        });
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    // The publish screen gets the forum id and the current name, which a
                    // ForumSortEvent may have replaced since the intent arrived.
                    Intent intent = new Intent(ForumListActivity.this, SelectTypeActivity.class);
                    intent.putExtra("fid", fid);
                    intent.putExtra("fname", fname);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(ForumListActivity.this, LoginActivity.class));
                }
            }
        });
    }

    // 列表滚动时隐藏发帖按钮，停下后再显示
    public void onEvent(ListScrollEvent event) {
        if (event.getScrollState() == 0) {
            iv_publish.hide();
        } else {
            iv_publish.show();
        }
    }

    // 版块可以排序时才显示排序按钮；头部显示列表所在的版块
    public void onEvent(ForumSortEvent event) {
        // An event without a forum still updates the sort fields. An event with a forum is applied
        // only when its fid, turned into a string, equals this page's fid.
        if (event.getForum() != null && !String.valueOf(event.getForum().getFid()).equals(fid)) {
            return; // 别的版块页的列表
        }
        imv_filter.setVisibility(event.getIsSort() == 1 ? View.VISIBLE : View.GONE);
        sortType = event.getType();
        // A null type list becomes an empty one, so showSortTypes then offers only the all entry.
        sortTypes = event.getTypes() == null ? new ArrayList<SortTypeEntity>() : event.getTypes();
        ForumListActivityEntity.DataEntity.ForumEntity forum = event.getForum();
        if (forum != null) {
            fname = forum.getName();
            logo = forum.getLogo();
            tv_forum_name.setText(fname);
            tv_forum_head_name.setText(fname);
            // The icon keeps its previous image when the logo is empty.
            if (!StringUtils.isEmpty(logo)) {
                sdv_forum_icon.setImageURI(Uri.parse(logo));
            }
            favors = forum.getFavors();
            showFavor(forum.getIsfavor());
        }
    }

    private void showFavor(int state) {
        isFavor = state;
        // The count text is rebuilt from favors on every call, so favors must be updated before
        // this is called.
        tv_follow_num.setText(getString(R.string.forum_list_favors, favors));
        imv_collect.setImageResource(state == 1 ? R.mipmap.ic_forum_collection_selected : R.mipmap.ic_forum_collection_unselected);
        if (state == 1) {
            btn_collect_plat.setBackgroundResource(R.mipmap.icon_plat_has_collected);
        } else {
            btn_collect_plat.setBackgroundResource(R.drawable.selector_plat_collect);
        }
    }

    // 收藏或取消收藏版块，与全部版块页的子版块相同
    private void toggleFavor(final int state) {
        // state is the requested value: 1 to follow or 0 to unfollow.
        favorRequest.requestSubforumFavor(fid, state, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // For example, a follow with 12 followers gives 13, and an unfollow from 12
                    // gives 11.
                    favors += state == 1 ? 1 : -1;
                    showFavor(state);
                    // 从全部版块页进来时，那里的子版块也跟着变
                    ForumFavorEvent event = new ForumFavorEvent();
                    // fid must be a numeric string here, or Integer.valueOf throws.
                    event.setFid(Integer.valueOf(fid));
                    event.setName(fname);
                    event.setLogo(logo);
                    event.setIsFavor(state);
                    // The position comes from the extra f_child_plat_index (0 if absent) and is
                    // marked valid only when the extra from_source_by_allplat is true.
                    event.setPosition(getIntent().getIntExtra("f_child_plat_index", 0));
                    event.setPositionValid(getIntent().getBooleanExtra("from_source_by_allplat", false));
                    MyApplication.getBus().post(event);
                } else {
                    // On a nonzero ret, nothing changes locally and the server's text is shown.
                    Toast.makeText(ForumListActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 选版块的一种分类，列表只显示这一类
    private void showSortTypes() {
        // Entry 0 is the all label and entry i + 1 is sortTypes[i], so the dialog has one more
        // entry than there are types.
        String[] names = new String[sortTypes.size() + 1];
        names[0] = getString(R.string.forum_list_all);
        int checked = 0;
        for (int i = 0; i < sortTypes.size(); i++) {
            names[i + 1] = sortTypes.get(i).getName();
            // If no sortid matches, as with -1, the all entry stays checked, and if several match,
            // the last one wins. For example, types with sortid 5 and 8 and a sortType of 8 check
            // entry 2.
            if (sortTypes.get(i).getSortid() == sortType) {
                checked = i + 1;
            }
        }
        new AlertDialog.Builder(this).setTitle(R.string.forum_list_sort_title)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ForumChangeEvent event = new ForumChangeEvent();
                        // Maps the choice back: entry 0 becomes -1 and entry 2 becomes the sortid
                        // of sortTypes[1]. The sortType field here stays unchanged until a new
                        // ForumSortEvent arrives.
                        event.setSortType(which == 0 ? -1 : sortTypes.get(which - 1).getSortid());
                        MyApplication.getBus().post(event);
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        MyApplication.getBus().unregister(this);
    }
}
