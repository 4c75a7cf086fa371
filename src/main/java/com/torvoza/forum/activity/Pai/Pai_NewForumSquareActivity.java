/*
 * Shows a paged feed of posts from the forum-square request, with pull-to-refresh and loading more
 * when the user scrolls to the end. The current user's locally stored posts (Pai_PublishEntity
 * rows) are turned into feed items and put at the top of the first page once. Upload success and
 * failure events from the application bus then update those items by index. On success the local
 * row is deleted. lastItemId is the paging cursor: 0 asks for the first page, and after that it
 * holds the id of the last item received. A badge counts stored video posts that are still
 * pending, and recording a video first asks for camera, audio and storage permissions on Android M
 * and above.
 */
package com.torvoza.forum.activity.Pai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Pai.adapter.PaiRecommendAdapter2;
import com.torvoza.forum.activity.video.RecordVideoActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.ItemIndexEvent;
import com.torvoza.forum.event.ItemPositionEvent;
import com.torvoza.forum.event.bus.DeleteItemEvent;
import com.torvoza.forum.event.publish.UploadPaiFailedEvent;
import com.torvoza.forum.event.publish.UploadPaiSuccessEvent;
import com.torvoza.forum.entity.AttachesEntity;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.entity.pai.Pai_NewForumSquareEntity;
import com.torvoza.forum.entity.pai.Pai_PublishEntity;
import com.torvoza.forum.entity.pai.VideoEntity;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.FileUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.ActionSheetDialog;
import com.torvoza.forum.wedgit.MyLinearLayoutManager;
import com.torvoza.forum.wedgit.listVideo.widget.ListTextureVideoView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Pai_NewForumSquareActivity extends BaseActivity {
    /**
     * Message code handled by handler; it re-requests the feed from the current lastItemId.
     */
    public static final int TRYAGAIN = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_pai)
    RelativeLayout rl_pai;

    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.tv_upload_size)
    TextView tvUploadSize;

    private ApiRequest2<Pai_NewForumSquareEntity> requestHelper;
    private PaiRecommendAdapter2 paiAdapter;
    private MyLinearLayoutManager layoutManager;
    /**
     * Paging cursor: 0 requests the first page, which clears the adapter, and each non-empty page
     * moves it to that page's last item id.
     */
    private int lastItemId = 0;
    /**
     * 是否在上拉加载数据过程中
     */
    private boolean isLoading = true;

    /**
     * Read from the launching intent; when true, local posts in states 1 to 3 are shown with state
     * 1 instead of the default 2.
     */
    private boolean enterAfterPaiPublish = false;
    /**
     * Whether publishFailedList has already been prepended to the adapter for the current first
     * page. It prevents a second prepend, and the upload handlers use it to decide whether adapter
     * positions match publishFailedList indexes.
     */
    boolean isUploadItemAdded = false;
    private PaiRecommendEntity.DataEntity.ListEntity uploadItem;
    private int publishSendingIndex = 0;
    private boolean isRefreshing = false;
    /**
     * Read once in initData; when true, every video view that is not playing is started after each
     * successful page.
     */
    private boolean autoPlay = true;

    /**
     * Feed items built from local rows, newest row id first; upload events and the delete callback
     * use the same index for this list and for the adapter, which holds only while these items sit
     * at the top.
     */
    List<PaiRecommendEntity.DataEntity.ListEntity> publishFailedList = new ArrayList<>();


    /**
     * Reuses the running activity for a new launch and rebuilds the request helper, adapter and
     * listeners through clearCurrentActivity, which also reloads the local list using the new
     * intent's extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before the reads below, because the flag and loadPublishFailedList both take
        // their values from getIntent().
        setIntent(intent);

        enterAfterPaiPublish = getIntent().getBooleanExtra("enter_after_pai_publish", false);
        // Reset so that the first-page response prepends the local items into the freshly created
        // adapter.
        isUploadItemAdded = false;
        uploadItem = new PaiRecommendEntity.DataEntity.ListEntity();

        clearCurrentActivity();
        initClickListeners();

        this.loadingView.showLoading(true);
        // Cursor back to 0 so the response clears the adapter and treats this as a first page.
        lastItemId = 0;
        updateUserStatus(lastItemId);

    }

    @Override
    protected void initLayout() {

    }

    /**
     * Sets the content view and binds views before anything touches them, registers for bus events
     * (unregistered in onDestroy), then requests the first page, because lastItemId starts at 0.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_newforumsquare);
        // Must precede clearCurrentActivity, which uses toolbar, swiperefreshlayout and
        // recyclerView right away.
        ButterKnife.bind(this);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        enterAfterPaiPublish = getIntent().getBooleanExtra("enter_after_pai_publish", false);

        autoPlay = SettingsManager.getInstance().isAutoPlay();
        uploadItem = new PaiRecommendEntity.DataEntity.ListEntity();

        clearCurrentActivity();
        initClickListeners();

        this.loadingView.showLoading(true);
        updateUserStatus(lastItemId);
    }


    /**
     * Creates a new request helper, refresh listener, layout manager, scroll listener and adapter,
     * then reloads the local list. Because it runs from both initData and onNewIntent, each call
     * swaps in an empty adapter.
     */
    private void clearCurrentActivity() {
        toolbar.setContentInsetsAbsolute(0, 0);
        requestHelper = new ApiRequest2<>();

        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Resets the prepend flag and rebuilds the local list before requesting page 0, so the
        // response clears the adapter and prepends the fresh local items. onAfter stops the
        // spinner.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                isUploadItemAdded = false;
                loadPublishFailedList();
                lastItemId = 0;
                updateUserStatus(lastItemId);
            }
        });

        layoutManager = new MyLinearLayoutManager(this, MyLinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll, so the idle check below sees the last visible position at
            // the moment scrolling stopped.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Loads more only when scrolling stops with the final adapter item visible (for
                // example, 20 items and last visible position 19) and no load is running.
                // isLoading starts true and is cleared only by a non-empty page or a load-more
                // error, so nothing extra is requested before the first page arrives or after an
                // empty one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == paiAdapter.getItemCount() && !isLoading) {
                    isLoading = true;
                    updateUserStatus(lastItemId);
                    LogUtils.logWarning("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        // The adapter receives handler so it can post TRYAGAIN back to this activity.
        paiAdapter = new PaiRecommendAdapter2(this, handler, getSupportFragmentManager());
        recyclerView.setAdapter(paiAdapter);

        // Removes the same index from publishFailedList, keeping it aligned with the adapter's top
        // items for later upload events. Exceptions, such as an index past the list end, are
        // caught and printed.
        paiAdapter.setDeleteListener(new PaiRecommendAdapter2.DeleteCallback() {
            @Override
            public void onItemDeleted(int position) {
                try {
                    if (publishFailedList == null || publishFailedList.size() == 0) {
                    } else {
                        publishFailedList.remove(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Builds the local items only; the first-page response is what puts them into the adapter.
        loadPublishFailedList();
    }

    /**
     * Wires four listeners: the close button finishes the activity; a tap on the publish button
     * offers recording or PaiPublishActivity; a long press opens text publishing; the upload badge
     * opens UploadVideoActivity.
     */
    private void initClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_pai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-out users go to login. Logged-in users who fail
                // AppUtil.canPublish(context, 2) get no response from this tap.
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.canPublish(context, 2)) {
                        final ActionSheetDialog actionSheet = new ActionSheetDialog(Pai_NewForumSquareActivity.this);
                        actionSheet.setOnClickListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startRecordVideo();
                                actionSheet.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pai_int = new Intent(Pai_NewForumSquareActivity.this, PaiPublishActivity.class);
                                startActivity(pai_int);
                                actionSheet.dismiss();
                            }
                        });
                        actionSheet.show();
                    }
                } else {
                    Intent loginInt = new Intent(Pai_NewForumSquareActivity.this, LoginActivity.class);
                    startActivity(loginInt);
                }
            }
        });

        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (MyApplication.getInstance().isLogin()) {
                    Intent paiInt = new Intent(context, PaiPublishActivity.class);
                    paiInt.putExtra("long_click_publish_text", true);
                    paiInt.putExtra("need_start_photo_select_activity", false);
                    LogUtils.logWarning("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(paiInt);
                } else {
                    Intent loginInt = new Intent(context, LoginActivity.class);
                    startActivity(loginInt);
                }

                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });

        rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, UploadVideoActivity.class));
            }
        });
    }

    /**
     * Requests the page after lastId. With lastId 0, a failure shows the full-screen retry view;
     * otherwise a failure only clears isLoading, so scrolling to the bottom again retries.
     */
    private void updateUserStatus(final int lastId) {
        requestHelper.requestForumSquare(lastId, new ResponseCallback<Pai_NewForumSquareEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success or error, so the pull-to-refresh spinner stops either way.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (lastId == 0) {
                    loadingView.showFailed(true);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(true);
                            // Retry reuses the captured lastId, which is 0 on this branch.
                            updateUserStatus(lastId);
                        }
                    });
                } else {
                    isLoading = false;
                }
            }

            @Override
            public void onResponse(Pai_NewForumSquareEntity response) {
                super.onResponse(response);
                // Any exception while handling the response, such as a null data list, is only
                // printed, and the loading view keeps its current state.
                try {
                    if (response.getRet() == 0) {
                        LogUtils.logWarning("Publish_Pai_Success", "Pai_NewForumSquareActivity===>>>request data successfully...");
                        List<PaiRecommendEntity.DataEntity.ListEntity> dataList = response.getData();
                        int size = dataList.size();

                        // On a first page the adapter is cleared only if the local items are not
                        // already in it; they are then prepended at most once until the flag is
                        // reset.
                        if (lastId == 0) {
                            if (!isUploadItemAdded) {
                                paiAdapter.clearItems();
                            }

                            if (!isUploadItemAdded && (!(publishFailedList == null || publishFailedList.size() == 0))) {
                                isUploadItemAdded = true;//由于这个网络请求要被执行多次，而每次添加的isUploadItemAdded是一样的，
                                // 故将其设置为已添加，之后就不再执行此方法
                                LogUtils.logWarning("Publish_Pai_Success", "onResponse_success===>>add pai_publishFailed_list success");
                                paiAdapter.prependNewItems(publishFailedList);
                            } else {
                                LogUtils.logWarning("Publish_Pai_Success", "onResponse_success===>>add pai_publishFailed_list fail; isAddUploadItemToAdapter: " + isUploadItemAdded);
                            }

                            if (size == 0) {
                                loadingView.showEmpty(true);
                            }
                        }

                        // Footer state is 1 for a page with items and 2 for an empty page;
                        // isLoading becomes true on an empty page so that no further load-more is
                        // attempted.
                        if (size > 0) {
                            isLoading = false;
                            paiAdapter.setFooterState(1);
                        } else {
                            isLoading = true;
                            paiAdapter.setFooterState(2);
                        }

                        // Server items go after any prepended local items and after earlier pages.
                        paiAdapter.appendItems(dataList);

                        // A short page, for example 3 items, first sets footer 1 above and is
                        // overridden to 2 here, while isLoading stays false.
                        if (size < 5) {
                            paiAdapter.setFooterState(2);
                        }

                        // Cursor for the next request: for a page whose ids run 120 down to 101,
                        // lastItemId becomes 101.
                        if (size > 0) {
                            lastItemId = response.getData().get(size - 1).getId();
                        }

                        loadingView.dismissLoadingView();

                        if (paiAdapter != null && autoPlay) {
                            for (ListTextureVideoView videoView : paiAdapter.getVideoViews()) {
                                if (!videoView.isPlaying()) {
                                    videoView.start();
                                    LogUtils.logInfo("onstart start video");
                                }
                            }
                        }
                    } else {
                        // A non-zero ret shows the server's text in a toast and sets footer state
                        // 3; a first page also gets the retry view.
                        loadingView.dismissLoadingView();
                        Toast.makeText(Pai_NewForumSquareActivity.this, response.getText() + "", Toast.LENGTH_LONG).show();
                        paiAdapter.setFooterState(3);
                        if (lastId == 0) {
                            loadingView.showFailed(true);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading();
                                    // This retry reads the lastItemId field rather than the
                                    // captured lastId.
                                    updateUserStatus(lastItemId);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Created while the activity is constructed, so messages run on the main thread. Only TRYAGAIN
     * is acted on; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN://重试
                    updateUserStatus(lastItemId);
                    break;
            }
        }
    };

    /**
     * Recounts pending uploads every time the activity comes to the front, for example on return
     * from UploadVideoActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUploadCount();
    }

    /**
     * Counts the current user's local rows that have a video, are in state 1 or 2, and whose video
     * file still exists. Rows in states 1, 2 and 3 with existing files give 2, so the badge shows
     * "2"; a count of 0 hides the badge.
     */
    private void updateUploadCount() {
        List<Pai_PublishEntity> list = new Select().from(Pai_PublishEntity.class).where(" uid = ? ",
                MyApplication.getInstance().getUid()).orderBy(" id desc").execute();
        int count = 0;
        for (Pai_PublishEntity temp : list) {
            if (temp.getVideo() != null && (temp.getState() == 1 ||
                    temp.getState() == 2) && FileUtil.exists(temp.getVideo().getUrl())) {
                count++;
            }
        }
        if (count <= 0) {
            rlUpload.setVisibility(View.GONE);
        } else {
            rlUpload.setVisibility(View.VISIBLE);
            tvUploadSize.setText(count + "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Applies a like-state change to the item at the event's position and redraws only that row.
     */
    public void onEventMainThread(ItemPositionEvent event) {
        int p = event.getPosition();
        int type = event.getType();

        paiAdapter.updateLikeState(type, p);
        paiAdapter.notifyItemChanged(p);
    }

    /**
     * Removes the adapter item at the event's index.
     */
    public void onEventMainThread(ItemIndexEvent event) {
        int itemIndex = event.getIndex();
        paiAdapter.removeItem(itemIndex);
    }

    /**
     * The event's position indexes publishFailedList and, once prepended, the adapter. The item
     * takes the server id and share fields and moves to state 0. If the items are not yet in the
     * adapter, the whole list is prepended now. The local row is then deleted and the badge
     * recounted.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        LogUtils.logWarning(Pai_NewForumSquareActivity.class.getSimpleName(), "UploadPaiSuccessEvent; event: " + event);

        try {
            int position = event.getPosition();
            LogUtils.logWarning(Pai_NewForumSquareActivity.class.getSimpleName(), "UploadPaiSuccessEvent; position: " + position);
            PaiRecommendEntity.DataEntity.ListEntity bean = publishFailedList.get(position);
            lastUploadId = event.getId();
            if(bean != null) {
                bean.setId(event.getId());
                bean.setShare_img("" + event.getShareImg());
                bean.setShare_url("" + event.getShareUrl());
                LogUtils.logWarning(Pai_NewForumSquareActivity.class.getSimpleName(), "UploadPaiSuccessEvent===>>bean.getShare_img: " + bean.getShare_img());
                if (isUploadItemAdded) {
                    bean.setState(0);
                    paiAdapter.getItem(position).setState(0);
                    paiAdapter.getItem(position).setId(bean.getId());
                    paiAdapter.getItem(position).setShare_img(bean.getShare_img());
                    paiAdapter.getItem(position).setShare_url(bean.getShare_url());
                    paiAdapter.notifyItemChanged(position);
                } else {
                    bean.setState(0);
                    paiAdapter.prependNewItems(publishFailedList);
                    isUploadItemAdded = true;
                }
                // Deleting by the stored database id keeps this post out of later rebuilds of
                // publishFailedList and out of the badge count.
                new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", bean.getUploadItemDBId()).execute();
            }
            updateUploadCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the item at the event's index as state 2 in publishFailedList and, when the items are
     * already shown, in the adapter; otherwise it prepends the whole list. Then it recounts the
     * badge.
     */
    public void onEvent(UploadPaiFailedEvent event) {

        try {
            int position = event.getIndex();
            LogUtils.logWarning(Pai_NewForumSquareActivity.class.getSimpleName(), "UploadPaiFailedEvent; position: " + position);
            PaiRecommendEntity.DataEntity.ListEntity bean = publishFailedList.get(position);
            bean.setState(2);
            if (isUploadItemAdded) {
                paiAdapter.getItem(position).setState(2);
                paiAdapter.notifyItemChanged(position);
            } else {
                paiAdapter.prependNewItems(publishFailedList);
            }
            updateUploadCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the adapter item whose upload id matches the event's item id.
     */
    public void onEvent(DeleteItemEvent event) {
        paiAdapter.removeByUploadId(event.getItemId());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before destruction so bus events stop reaching this activity.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs only for a logged-in user; when logged out, the list keeps its previous contents. Each
     * local row, newest id first, becomes a feed item with id 0, the current user's profile, zero
     * counts, and a fixed created-at text. Its image paths become attachments unless the row has a
     * video.
     */
    private void loadPublishFailedList() {
        if (MyApplication.getInstance().isLogin()) {
            publishFailedList.clear();
            publishSendingIndex = getIntent().getIntExtra("publish_item_sending_index", 0);
            String myUid = MyApplication.getInstance().getUid() + "";
            List<Pai_PublishEntity> local_paiPublishList = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", myUid).orderBy(" id desc").execute();
            if (local_paiPublishList != null && local_paiPublishList.size() != 0) {
                LogUtils.logWarning("Publish_Pai_Success", "getTotalPublishPai===>local_paiPublishList is get; size is ===>" + local_paiPublishList.size()
                        + "\nenterAfterPaiPublish===>" + enterAfterPaiPublish + "\npublishSendingItemIndex===>>" + publishSendingIndex);
                for (int i = 0; i < local_paiPublishList.size(); i++) {
                    Pai_PublishEntity temp = local_paiPublishList.get(i);
                    List<Pai_PublishEntity.ImagePathEntity> images = temp.imagePaths();
                    PaiRecommendEntity.DataEntity.ListEntity data = new PaiRecommendEntity.DataEntity.ListEntity();
                    data.setUploadItemDBId(temp.getId());
                    // Default state is 2. With enterAfterPaiPublish, rows in states 1, 2 or 3 show
                    // as 1. Without it, even a state 1 row shows as 2.
                    int pai_status = 2;
                    if (enterAfterPaiPublish) {
                        if (temp.getState() == 1
                                || temp.getState() == 2
                                || temp.getState() == 3) {
                            pai_status = 1;
                        }
                    }
                    data.setState(pai_status);
                    LogUtils.logWarning("Publish_Pai_Success",
                            "data.getState===>" + data.getState() + "; for index: " + i);

                    data.setId(0);
                    try {
                        // The level comes from the user's gold-level text; a parse failure or a
                        // null entity falls back to level 1.
                        data.setLv(Integer.parseInt(MyApplication.getInstance().getGoldLevelEntity().getU_level_num()));
                    } catch (Exception e) {
                        data.setLv(1);
                    }
                    data.setUser_id(MyApplication.getInstance().getUid());
                    data.setNickname(MyApplication.getInstance().getUserName() + "");
                    data.setAvatar(MyApplication.getInstance().getUserDataEntity().getFaceurl() + "");
                    data.setVip(0);
                    data.setGender(MyApplication.getInstance().getUserDataEntity().getGender());
                    data.setContent(temp.getContent() + "");
                    data.setReason("");
                    data.setAddress(temp.getAddress() + "");
                    // The video is copied only when the row has a non-empty video URL.
                    if (temp.getVideo() != null) {
                        if (!StringUtils.isEmpty(temp.getVideo().getUrl())) {
                            VideoEntity video = new VideoEntity();
                            video.setUrl(temp.getVideo().getUrl());
                            video.setWidth(temp.getVideo().getW());
                            video.setHeight(temp.getVideo().getH());
                            video.setTime_length(temp.getVideo().getTime_length());
                            data.setVideo(video);
                        }
                    }
                    data.setModule_from(temp.isFromEdit());
                    data.setShare_url("");
                    data.setIs_liked(0);
                    data.setCreated_at("刚刚");
                    data.setLike_num(0);
                    data.setReply_num(0);
                    data.setLikes(new ArrayList<>());
                    data.setReplies(new ArrayList<>());
                    List<AttachesEntity> attaches = new ArrayList<>();
                    if (images != null) {
                        if (images.size() > 0) {
                            // Each local image path serves as both the normal and the large URL.
                            for (int j = 0; j < images.size(); j++) {
                                AttachesEntity entity = new AttachesEntity();
                                entity.setUrl(images.get(j).getPath());
                                entity.setBig_url(images.get(j).getPath());
                                LogUtils.logWarning("getTotalPublishFailurePai", "attachesEntity index: " + j + " ; url: " + entity.getUrl());
                                attaches.add(entity);
                            }
                        }
                    }
                    data.setAttaches(attaches);
                    // A video replaces any image attachments with a single entry whose URL swaps
                    // ".mp4" for ".jpg", so "/x/clip.mp4" becomes "/x/clip.jpg".
                    if (data.getVideo() != null) {
                        if (!StringUtils.isEmpty(data.getVideo().getUrl())) {
                            List<AttachesEntity> attachesEntityList = new ArrayList<>();
                            AttachesEntity entity = new AttachesEntity();
                            entity.setUrl(data.getVideo().getUrl().replace(".mp4", ".jpg"));
                            attachesEntityList.add(entity);
                            data.setAttaches(attachesEntityList);
                        }
                    }
                    publishFailedList.add(data);
                }
            } else {
                LogUtils.logWarning("Publish_Pai_Success", "getTotalPublishFailurePai=====>>> pai_publishFailed_list is null");
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Set to the server id in the upload-success handler; -1 until the first success.
     */
    private int lastUploadId = -1;

    private boolean pendingStart = false;

    /**
     * On Android M and above, collects whichever of the three permissions are not granted. If any
     * are missing, it requests them with code 0 and leaves the rest to onRequestPermissionsResult;
     * otherwise it opens the recorder sliding in from the bottom. Older versions open the recorder
     * directly.
     */
    private void startRecordVideo() {
        pendingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this,
                        permissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(permissions[i]);
                }
            }
            if (pendingPermissions.size() != 0) {
                requestPermissions(pendingPermissions.toArray
                        (new String[pendingPermissions.size()]), 0);
            } else {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            }
        } else {
            startActivity(new Intent(this, RecordVideoActivity.class));
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * The permissions the recorder needs, checked one by one in startRecordVideo.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Cleared at the start of each startRecordVideo call, so it holds only the current request's
     * missing permissions.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * For code 0, the result is true only if every entry is granted. For [granted, denied,
     * granted] the loop stops at index 1 with false, and an empty array also stays false, so both
     * show the failure toast. Other codes go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            boolean result = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
                result = true;
            }
            if (result) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
