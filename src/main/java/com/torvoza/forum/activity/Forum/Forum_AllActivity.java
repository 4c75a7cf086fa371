/*
 * Shows a two-column forum browser, with parent forums in one RecyclerView and the selected
 * parent's subforums in the other. loadAllForums fetches the whole tree and stores it both in
 * forums and in the application's shared copy. It then sends EVENT_CLICK_PARENT_FORUM for index 0,
 * so the first parent is selected by the same code as a click. Both adapters receive handler, and
 * its three message codes select a parent, change a subforum's follow state, or call loadSubForums
 * to append the next page to the selected parent. The activity is registered on the application
 * bus between init and onDestroy, so it can mirror follow changes posted with a valid position.
 */
package com.torvoza.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.activity.Forum.adapter.ParentForumAdapter;
import com.torvoza.forum.activity.Forum.adapter.SubforumAdapter;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.event.ForumFavorEvent;
import com.torvoza.forum.entity.forum.ResultAllForumEntity;
import com.torvoza.forum.entity.forum.ResultSubForumEntity;
import com.torvoza.forum.entity.forum.ThemeTypeEntity;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.StringUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有版块
 */
public class Forum_AllActivity extends BaseActivity {

    @BindView(R.id.parent_fourm_recyclerview)
    RecyclerView parent_forum_recyclerview;
    @BindView(R.id.child_forum_recyclerview)
    RecyclerView child_forum_recyclerview;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;

    ParentForumAdapter parentAdapter;
    SubforumAdapter childAdapter;

    /**
     * Working copy of the parent forums and their subforum lists. Most changes to it are followed
     * by addAllForumData so the application-wide copy matches.
     */
    List<ResultAllForumEntity.DataEntity.ForumsEntity> forums;

    DataLoader<ResultAllForumEntity> allForumRequest;
    DataLoader<ResultSubForumEntity> subForumRequest;

    private int selectedIndex = 0;// 当前选中的父版块
    /**
     * Reset to 1 whenever a parent is selected and advanced after each successful reply, so paging
     * restarts for each parent.
     */
    private int subForumPage = 1;// 子版块加载页码

    public static final int EVENT_CLICK_PARENT_FORUM = 0;// 父版块发生改变
    public static final int EVENT_FOLLOW_CHILD_FORUM = 1;// 子版块关注发生改变
    public static final int EVENT_LOAD_MORE_FORUM = 2;// 加载更多子版块

    /**
     * True when the activity was opened with the isGoToMain extra. In that case leaving starts
     * MainTabActivity instead of only finishing.
     */
    private boolean fromMain = false;


    /**
     * Handler built with a callback on the creating thread's looper. Returning false lets
     * Handler's own handleMessage run afterwards, and that method is empty by default.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_CLICK_PARENT_FORUM:// 父版块发生改变
                    // arg1 carries the parent's index, which must lie within forums or get throws.
                    selectedIndex = msg.arg1;

                    // Exactly one parent is left with isSelected true: all flags are cleared, then
                    // the chosen one is set.
                    for (ResultAllForumEntity.DataEntity.ForumsEntity forum : forums) {
                        forum.setIsSelected(false);
                    }
                    forums.get(selectedIndex).setIsSelected(true);

                    // The parent adapter is refilled from forums so it shows the new isSelected
                    // flags.
                    parentAdapter.clear();
                    parentAdapter.addData(forums);
                    MyApplication.getInstance().addAllForumData(forums);

                    childAdapter.clearSubforums();
                    childAdapter.addSubforums(forums.get(selectedIndex).getSubforum());
                    // The parent's showextra value sets the subforum list's load-more state. It
                    // becomes 0 once a subforum page comes back empty.
                    childAdapter.setLoadMoreState(forums.get(selectedIndex).getShowextra());

                    // The next load-more for this parent requests subforum page 1.
                    subForumPage = 1;
                    break;
                case EVENT_FOLLOW_CHILD_FORUM://子版块关注发生改变
                    // arg1 is the subforum's index within the selected parent, and arg2 is its new
                    // favor value.
                    int childSelectedIndex = msg.arg1;
                    int isFav = msg.arg2;
                    forums.get(selectedIndex).getSubforum().get(childSelectedIndex).setIsfavor(isFav);

                    MyApplication.getInstance().addAllForumData(forums);

                    ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = forums.get(selectedIndex).getSubforum().get(childSelectedIndex);

                    String fid = subforum.getFid();
                    String name = subforum.getName();
                    String logo = subforum.getLogo();

                    // The event is posted with setPositionValid(false), so this activity's own
                    // onEventMainThread ignores it, while other listeners receive the fid, name,
                    // logo and new favor value.
                    ForumFavorEvent event = new ForumFavorEvent();
                    // Integer.valueOf throws NumberFormatException if the fid string is not a
                    // decimal integer.
                    event.setFid(Integer.valueOf(fid));
                    event.setName(name);
                    event.setLogo(logo);
                    event.setIsFavor(isFav);
                    event.setPositionValid(false);

                    MyApplication.getBus().post(event);

                    break;
                case EVENT_LOAD_MORE_FORUM:// 加载更多
                    loadSubForums();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_forum);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so ForumFavorEvent posts reach
        // onEventMainThread only while this screen exists.
        MyApplication.getBus().register(this);

        allForumRequest = new DataLoader<>();
        subForumRequest = new DataLoader<>();

        forums = new ArrayList<>();

        fromMain = getIntent().getBooleanExtra("isGoToMain", false);
        if (fromMain) {
        }
        initView();

        // The application's shared parent list is emptied before the fresh load starts.
        if (MyApplication.getInstance().getParentForumsList().size() != 0)
            MyApplication.getInstance().getParentForumsList().clear();
        loadAllForums();
    }

    private void initView() {
        parentAdapter = new ParentForumAdapter(context, handler);
        parent_forum_recyclerview.setAdapter(parentAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        parent_forum_recyclerview.setLayoutManager(manager);
        parent_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());

        childAdapter = new SubforumAdapter(context, handler);
        child_forum_recyclerview.setAdapter(childAdapter);
        LinearLayoutManager childManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        child_forum_recyclerview.setLayoutManager(childManager);
        child_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        child_forum_recyclerview.setNestedScrollingEnabled(false);

        child_forum_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The publish button hides on any vertical scroll and reappears when scrolling
                // stops. The null checks skip the button once its field has been cleared.
                if (dy != 0 && iv_publish != null) {
                    iv_publish.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && iv_publish != null) {
                    iv_publish.show();
                }
            }
        });
    }

    private void loadAllForums() {
        // Each failure path shows the failed view, and clicking it calls loadAllForums again.
        allForumRequest.requestAllForums(0, new ResponseCallback<ResultAllForumEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                loadingView.dismissLoadingView();
                loadingView.showFailed();
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置网络错误点击重新加载数据回调
                        loadAllForums();
                    }
                });
            }

            @Override
            public void onResponse(ResultAllForumEntity response) {
                super.onResponse(response);
                loadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    // forums is replaced rather than merged, so a retry does not duplicate
                    // parents.
                    forums.clear();
                    forums.addAll(response.getData().getForums());
                    // With no parents there is nothing to select. Both lists are cleared and no
                    // selection message is sent, which keeps forums.get(0) from being reached.
                    if (forums.isEmpty()) {
                        parentAdapter.clear();
                        childAdapter.clearSubforums();
                        return;
                    }
                    forums.get(0).setIsSelected(true);
                    parentAdapter.clear();
                    parentAdapter.addData(forums);

                    MyApplication.getInstance().addAllForumData(forums);

                    // Selecting parent 0 goes through handler, so the subforums, load-more state
                    // and subForumPage are set up by the same code as a user click.
                    Message message = new Message();
                    message.what = EVENT_CLICK_PARENT_FORUM;
                    message.arg1 = 0;
                    handler.sendMessage(message);
                } else {
                    String errors = response.getText();
                    Toast.makeText(context, errors , Toast.LENGTH_SHORT).show();
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //设置网络错误点击重新加载数据回调
                            loadAllForums();
                        }
                    });
                }
            }
        });
    }

    private void loadSubForums() {
        // Uses selectedIndex and subForumPage as they are when the request starts. Both the fid
        // and the page are sent as strings.
        subForumRequest.requestSubForums(forums.get(selectedIndex).getFid() + "", subForumPage + "", new ResponseCallback<ResultSubForumEntity>() {
            @Override
            public void onBefore(Request request) {
                // Swaps the adapter's load-more listener. While the request runs, a click disables
                // the clicked button, and onAfter installs a listener that enables it again.
                super.onBefore(request);
                //禁用点击加载更多按钮
                childAdapter.setLoadMoreListener(new SubforumAdapter.OnLoadMoreClickListener() {
                    @Override
                    public void onLoadMoreClick(Button button) {
                        button.setEnabled(false);
                    }
                });

            }

            @Override
            public void onAfter() {
                super.onAfter();
                //可以点击加载更多按钮
                childAdapter.setLoadMoreListener(new SubforumAdapter.OnLoadMoreClickListener() {
                    @Override
                    public void onLoadMoreClick(Button button) {
                        button.setEnabled(true);
                    }
                });

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String errors = context.getString(R.string.http_request_failed);
                Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultSubForumEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // The page advances on every ret 0 reply, even an empty one.
                    subForumPage++;
                    List<ResultSubForumEntity.SubForumEntity> subForums = response.getData();
                    if (subForums != null && subForums.size() > 0) {
                        // Each returned subforum is copied into the parent's own subforum type and
                        // appended to the selected parent, so earlier pages are kept. Example: 10
                        // existing and 5 new entries give 15, and the child adapter is refilled
                        // with all 15.
                        for (ResultSubForumEntity.SubForumEntity subForum : subForums) {
                            ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity sub = new ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity();
                            sub.setFid(subForum.getFid());
                            sub.setLogo(subForum.getLogo());
                            sub.setIsfavor(subForum.getIsfavor());
                            sub.setFavors(subForum.getFavors());
                            sub.setName(subForum.getName());
                            forums.get(selectedIndex).getSubforum().add(sub);
                        }

                        MyApplication.getInstance().addAllForumData(forums);
                        childAdapter.clearSubforums();
                        childAdapter.addSubforums(forums.get(selectedIndex).getSubforum());
                    } else {
                        // An empty page turns load-more off by setting this parent's showextra to
                        // 0. The value persists, so it still applies when the parent is selected
                        // again.
                        forums.get(selectedIndex).setShowextra(0);
                        MyApplication.getInstance().addAllForumData(forums);
                        childAdapter.setLoadMoreState(0);
                    }


                } else {
                    String errors = response.getText();
                    Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @OnClick({R.id.btn_finish, R.id.iv_publish})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_finish:
                // When opened with isGoToMain, MainTabActivity is started with
                // FLAG_ACTIVITY_NEW_TASK before this screen finishes.
                if (fromMain) {
                    intent = new Intent(this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.iv_publish:
                // Publishing needs a logged-in user and a passing AppUtil.checkCanPublish. If
                // default_fid_issort is 0, the publish screen opens directly; any other value goes
                // through SelectTypeActivity first.
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkCanPublish(context, 1)) {
                        if (MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_issort() == 0) {
                            intent = new Intent(context, ForumPublishActivity.class);
                            // A non-empty default_fid_type string is parsed as JSON into a
                            // ThemeTypeEntity and passed as the ftheme extra.
                            if (!StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_type())){
                                intent.putExtra("ftheme", JSON.parseObject(MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_type(), ThemeTypeEntity.class));
                            }
                            context.startActivity(intent);
                        } else {
                            intent = new Intent(context, SelectTypeActivity.class);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    // 用户未登陆
                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    protected void initTheme() {

    }

    /**
     * Applies follow changes that carry a valid position, updating the entry under the selected
     * parent in the shared list and the adapter row at that position. Events from this activity
     * carry positionValid false and are skipped. Any exception, such as an out-of-range position,
     * is printed and dropped.
     */
    public void onEventMainThread(ForumFavorEvent event) {
        try {
            if (event.isPositionValid()) {
                ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity forum =
                        MyApplication.getInstance().getParentForumsList().get(selectedIndex).getSubforum().get(event.getPosition());
                forum.setIsfavor(event.getIsFavor());
                childAdapter.updateFavor(event.getPosition(), event.getIsFavor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same exit path as the btn_finish case in onClick.
        if (fromMain) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
