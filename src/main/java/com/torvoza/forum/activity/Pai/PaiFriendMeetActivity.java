/*
 * Shows a stack of swipeable user cards fetched from the server and records a like or dislike for
 * each card the user swipes away. It opens a pair screen when the server's reply to that choice
 * meets its conditions. Cards come from two paged lists: loadMeetData pages by dataPage and the
 * last user id, and loadMoreData pages by morePage once the again button sets reloadMode. Both
 * append into meetList, whose first entry is treated as the top card. A location fix, cached or
 * requested from the shared location service, drives a notice banner whose number picks the
 * banner's tap action; when a reply reports no more cards, a countdown panel ticks down from the
 * server's last_time through a Timer posting to a main-thread Handler.
 */
package com.torvoza.forum.activity.Pai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.EditPersonInfoActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.bus.LocationChangedEvent;
import com.torvoza.forum.entity.NoticeEntity;
import com.torvoza.forum.entity.pai.PaiFriendChooseEntity;
import com.torvoza.forum.entity.pai.PaiFriendMeetEntity;
import com.torvoza.forum.fragment.pai.adapter.PaiFriendMeetAdapter;
import com.torvoza.forum.service.LocationService;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.DragCardsView;
import com.torvoza.forum.wedgit.MagnifyingGlassAnimation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 遇见
 */

public class PaiFriendMeetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PaiFriendMeetActivity.class.getSimpleName();
    @BindView(R.id.btn_dislike)
    ImageView btn_dislike;
    @BindView(R.id.btn_like)
    ImageView btn_like;
    @BindView(R.id.smv_pai_friend)
    SimpleDraweeView smv_pai_friend;
    @BindView(R.id.mDragCardsView)
    DragCardsView mDragCardsView;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    @BindView(R.id.sdw_edit_data)
    ImageView sdw_edit_data;
    @BindView(R.id.btn_edit)
    Button btn_edit;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.btn_again)
    Button btn_again;
    @BindView(R.id.rl_tips)
    RelativeLayout rl_tips;
    @BindView(R.id.rl_edit)
    RelativeLayout rl_edit;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_pai_friend_meet)
    ViewStub iv_pai_friend_meet;
    @BindView(R.id.iv_magnifying_glass)
    ImageView iv_magnifying_glass;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    /**
     * Request objects are created lazily on first use and reused for later calls.
     */
    private ApiRequest2<PaiFriendMeetEntity> meetRequest;
    private ApiRequest2<PaiFriendChooseEntity> chooseRequest;
    private ApiRequest2<NoticeEntity> noticeRequest;
    private PaiFriendMeetAdapter cardAdapter;
    /**
     * Cards backing the adapter; index 0 is the card being swiped, removed in onCardExit after its
     * choice has been sent.
     */
    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> meetList = new ArrayList<>();
    private ConfirmDialog loginDialog;
    /**
     * Page counter for loadMoreData; reset to 1 by the again button and by location changes, and
     * advanced only when a page returns cards.
     */
    private int morePage = 1;
    /**
     * Page counter for loadMeetData; on page 1 the reply replaces meetList instead of appending to
     * it.
     */
    private int dataPage = 1;
    /**
     * Set by the again button; while true, a near-empty stack calls loadMoreData instead of
     * loadMeetData, and choices are sent with type 2.
     */
    private boolean reloadMode = false;
    /**
     * False while a list request is in flight, true again once it finishes.
     */
    private boolean canLoad = true;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Seconds left on the countdown shown in tv_time; countdownHandler decrements it once per
     * timer tick.
     */
    private int remainingSeconds = 0;
    private SimpleDateFormat timeFormat;
    /**
     * Time of the last accepted tap, read and updated by isFastDoubleClick.
     */
    private long lastClickTime;
    private MagnifyingGlassAnimation magnifyAnimation;
    /**
     * True while iv_magnifying_glass runs magnifyAnimation, so the animation is cleared only when
     * it was actually started.
     */
    private boolean magnifyAnimating;
    /**
     * User id of the last card in the latest loadMeetData page, sent with the next page request as
     * a cursor; 0 starts from the beginning.
     */
    private int lastUserId = 0;
    private LocationService locationService;
    /**
     * Created on the main thread, so handleMessage runs there even though the TimerTask posting
     * what 1 runs on the Timer's own thread. Example: with remainingSeconds at 3, the next ticks
     * show 00:00:02, 00:00:01 and then 00:00:00, and later ticks keep showing zeros.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    remainingSeconds--;
                    if (remainingSeconds > 0) {
                        tv_time.setText(formatTime(remainingSeconds));
                    } else {
                        tv_time.setText("00:00:00");
                    }
                    break;
            }
        }
    };
    /**
     * The layout is set in initData, so this stays empty.
     */
    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // ButterKnife.bind needs the content view in place, so setContentView must come first.
        setContentView(R.layout.activity_pai_friend_meet);
        ButterKnife.bind(this);
        // Registers the LoginEvent and LocationChangedEvent handlers below; onDestroy unregisters
        // them.
        MyApplication.getBus().register(this);
        tool_bar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        // The loading view stays up until the first list reply either dismisses it or turns it
        // into a retry screen.
        if (loadingView != null) {
            loadingView.showLoadingView(false);
        }
        // The like and dislike buttons are not registered here; their taps go through the touch
        // listeners in setupCardListeners.
        btn_again.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        sdw_edit_data.setOnClickListener(this);
        rl_nodata.setVisibility(View.VISIBLE);
        // The listener is registered before loadMeetData runs, because loadMeetData may start the
        // service and the fix is delivered only to registered listeners.
        locationService = ((MyApplication) getApplication()).locationService;
        locationService.registerListener(locationListener);
        locationService.setLocationOption(locationService.getDefaultLocationOption());
        // The list request starts before cardAdapter exists, and its reply handler calls
        // cardAdapter, so the reply must arrive after initData returns.
        loadMeetData();
        cardAdapter = new PaiFriendMeetAdapter(context, meetList);
        mDragCardsView.setAdapter(cardAdapter);
        mDragCardsView.setActionButtons(btn_dislike, btn_like);
        smv_pai_friend.setImageURI(Uri.parse("res://mipmap/" + R.mipmap.icon_pai_friend_meet));
        setupCardListeners();

        // The guide overlay is inflated only while the setting is on, and the setting is cleared
        // at once, so the overlay appears on a single visit; tapping it hides it.
        if (SettingsManager.getInstance().isShowMeetGuide()) {
            iv_pai_friend_meet.inflate();
            findViewById(R.id.iv_pai_friend_meet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                }
            });
            SettingsManager.getInstance().setShowMeetGuide(false);
        }

    }

    /**
     * Wires the card view's swipe and tap callbacks and the press-and-release handling of the two
     * buttons; onCardExit sends choices and onAdapterAboutToEmpty fetches more cards.
     */
    private void setupCardListeners() {
        mDragCardsView.setFlingListener(new DragCardsView.OnFlingListener() {
            @Override
            public void onCardRemoved() {
            }
            @Override
            public void onCardExit(boolean liked) {
                // A swipe while logged out leaves meetList unchanged; notifyDataSetChanged redraws
                // the stack from that list and the login dialog is shown.
                if (MyApplication.getInstance().isLogin()) {
                    // Like sends status 0 and dislike sends status 1. updateUserStatus reads
                    // meetList.get(0), so it must run before the head is removed below, or the
                    // choice would go to the next user.
                    if (liked) {
                        updateUserStatus(0);
                    } else {
                        updateUserStatus(1);
                    }
                    if (meetList.size() > 0) {
                        meetList.remove(0);
                    }
                    // When the last card goes, the buttons are hidden and the searching animation
                    // starts, unless the edit or countdown panel is already showing.
                    if (meetList.isEmpty()) {
                        btn_like.setVisibility(View.INVISIBLE);
                        btn_dislike.setVisibility(View.INVISIBLE);
                        if (magnifyAnimation == null) {
                            // Built once: 1000 ms per cycle, a repeat count of -1 so it repeats
                            // without end, and linear pacing.
                            magnifyAnimation = new MagnifyingGlassAnimation();
                            magnifyAnimation.setDuration(1000);
                            magnifyAnimation.setRepeatCount(-1);
                            magnifyAnimation.setInterpolator(new LinearInterpolator());
                        }
                        if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
                            iv_magnifying_glass.startAnimation(magnifyAnimation);
                            magnifyAnimating = true;
                        }
                    } else {
                        // Cards remain, so a running searching animation is stopped.
                        if (magnifyAnimation != null && magnifyAnimating) {
                            iv_magnifying_glass.clearAnimation();
                            magnifyAnimating = false;
                        }
                    }
                    // Redraws the stack after the head has been removed.
                    cardAdapter.notifyDataSetChanged();
                } else {
                    cardAdapter.notifyDataSetChanged();
                    showLoginDialog();
                }
            }

            @Override
            public void onScroll(double scrollProgressPercent) {

            }

            @Override
            public void onLeftScroll(double scrollProgressPercent) {
            }

            @Override
            public void onRightScroll(double scrollProgressPercent) {
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                LogUtils.logWarning(TAG, "onAdapterAboutToEmpty：" + itemsInAdapter);
                if (MyApplication.getInstance().isLogin()) {
                    if (rl_edit.getVisibility() != View.VISIBLE
                            && rl_time.getVisibility() != View.VISIBLE) {
                        if (reloadMode) {
                            loadMoreData();
                        } else {
                            loadMeetData();
                        }
                    }
                }
            }
        });
        mDragCardsView.setOnItemClickListener(new DragCardsView.OnItemClickListener() {
            @Override
            public void onItemClicked(int index, Object dataObject) {
                try {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", String.valueOf(meetList.get(index).getUser_id()));
                    intent.putExtra("enter_type", "enter_jiayou");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // setFillAfter keeps the button enlarged after the grow animation ends, until
        // clearAnimation or the shrink animation replaces it.
        final Animation scaleBigAnim = AnimationUtils.loadAnimation(context, R.anim.scale_big_slow);
        scaleBigAnim.setFillAfter(true);
        final Animation scaleSmallAnim = AnimationUtils.loadAnimation(context, R.anim.scale_small_to_big);

        // A press counts as a tap only if the finger stays within one button height of where it
        // went down. Example: a move of 30 px across and 40 px down is 50 px, which cancels the
        // tap on a 48 px button. Returning true consumes every event of the gesture.
        btn_dislike.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_dislike.startAnimation(scaleBigAnim);
                        dislikeDownX = motionEvent.getX();
                        dislikeDownY = motionEvent.getY();
                        dislikeMoved = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release after a move or cancel does nothing. Otherwise the button
                        // shrinks back, and a dislike swipe runs if cards exist and
                        // isFastDoubleClick accepts the tap.
                        if (!dislikeMoved) {
                            btn_dislike.clearAnimation();
                            btn_dislike.startAnimation(scaleSmallAnim);
                            if (mDragCardsView != null) {
                                if (meetList.size() > 0) {
                                    if (!isFastDoubleClick()) {
                                        mDragCardsView.swipeDislike();
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Straight-line distance from the down point, truncated to an int.
                        double disX = motionEvent.getX() - dislikeDownX;
                        double disY = motionEvent.getY() - dislikeDownY;
                        // 斜边长xie
                        int xie = (int) Math.sqrt(disX * disX + disY * disY);
                        if (xie > btn_dislike.getHeight()) {
                            dislikeMoved = true;
                            btn_dislike.clearAnimation();
                        }
                        break;
                    // A cancelled gesture is treated like a move, so the release that follows does
                    // not swipe.
                    case MotionEvent.ACTION_CANCEL:
                        dislikeMoved = true;
                        btn_dislike.clearAnimation();
                        break;
                }
                return true;
            }
        });

        // Same tap rules as the dislike button, with its own down point and moved flag, ending in
        // swipeLike.
        btn_like.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_like.startAnimation(scaleBigAnim);
                        likeDownX = motionEvent.getX();
                        likeDownY = motionEvent.getY();
                        likeMoved = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!likeMoved) {
                            btn_like.clearAnimation();
                            btn_like.startAnimation(scaleSmallAnim);

                            if (mDragCardsView != null) {
                                if (meetList.size() > 0) {
                                    if (!isFastDoubleClick()) {
                                        mDragCardsView.swipeLike();
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        double disX = motionEvent.getX() - likeDownX;
                        double disY = motionEvent.getY() - likeDownY;

                        // 斜边长
                        int xie = (int) Math.sqrt(disX * disX + disY * disY);
                        if (xie > btn_like.getHeight()) {
                            likeMoved = true;
                            btn_like.clearAnimation();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        likeMoved = true;
                        btn_like.clearAnimation();
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Down coordinates and moved flags are kept per button, so the two buttons' gestures never
     * share state.
     */
    float dislikeDownX, dislikeDownY;
    float likeDownX, likeDownY;
    boolean dislikeMoved;
    boolean likeMoved;

    /**
     * Requests the banner notice for the given coordinates, longitude first; empty strings are
     * passed when no fix is available.
     */
    private void loadNoticeTips(String longitude, String latitude) {
        if (noticeRequest == null) {
            noticeRequest = new ApiRequest2<>();
        }
        noticeRequest.getNotice(longitude, latitude, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleNoticeResponse((NoticeEntity) response);
            }

            @Override
            public void onBefore(Request okRequest) {
                super.onBefore(okRequest);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
            @Override
            public void onError(Request okRequest, Exception e) {
                super.onError(okRequest, e);
            }

            public void handleNoticeResponse(NoticeEntity notice) {
                super.onResponse(notice);
                // Only ret 0 with data can show the banner; any other ret hides it and toasts the
                // server text.
                switch (notice.getRet()) {
                    case 0:
                        if (notice.getData() != null) {
                            // Number 2 always shows the banner, even when its text is empty or
                            // tips were dismissed. Any other number is hidden when it is 0, when
                            // the text is empty or when tips were dismissed, and the break leaves
                            // the switch. Example: number 1 with tips dismissed is hidden, while
                            // number 2 with tips dismissed is shown.
                            if (notice.getData().getNumber() == 0 || TextUtils.isEmpty(notice.getData().getTxt())
                                    || !SettingsManager.getInstance().isShowMeetTips()) {
                                if(notice.getData().getNumber() == 2){
                                    rl_tips.setVisibility(View.VISIBLE);
                                }else{
                                    rl_tips.setVisibility(View.GONE);
                                    break;
                                }
                            }
                            final ImageView img_delete = (ImageView) rl_tips.findViewById(R.id.iv_delete);
                            // Number 2 gets no delete icon, so that banner cannot be dismissed.
                            if(notice.getData().getNumber() == 2){
                                img_delete.setVisibility(View.GONE);
                            }else{
                                img_delete.setVisibility(View.VISIBLE);
                            }

                            rl_tips.setVisibility(View.VISIBLE);
                            tv_tips.setText(notice.getData().getTxt());
                            rl_tips.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Numbers 1 and 2 open profile editing and 3 opens the system
                                    // location settings; a tap does nothing for any other number.
                                    switch (notice.getData().getNumber()) {
                                        case 1:
                                            goToEditActivity();
                                            break;
                                        case 2:
                                            goToEditActivity();
                                            break;
                                        case 3:
                                            openLocationSettings();
                                            break;
                                    }
                                }
                            });
                            img_delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Persists the dismissal, so later notices other than number 2
                                    // stay hidden.
                                    SettingsManager.getInstance().setShowMeetTips(false);
                                    rl_tips.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            rl_tips.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        rl_tips.setVisibility(View.GONE);
                        Toast.makeText(context, "" + notice.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Refreshes the banner from location, then requests the next page of the normal list using
     * dataPage and lastUserId. Without location permission no banner request is made, but the list
     * request still goes out.
     */
    private void loadMeetData() {
        if (PermissionUtil.hasLocationPermission(this)) {
            try {
                if (locationService != null) {
                    // With a cached fix the banner loads at once. Otherwise the service is
                    // started, and locationListener loads the banner when the fix arrives.
                    if (locationService.hasLocation()) {
                        if (locationService.getLastLocation() != null) {
                            String latitude = String.valueOf(locationService.getLastLocation().getLatitude());
                            String longitude = String.valueOf(locationService.getLastLocation().getLongitude());
                            loadNoticeTips(longitude, latitude);
                        } else {
                            locationService.start();
                        }
                    } else {
                        locationService.start();
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the location still loads the banner, with empty
                // coordinates.
                loadNoticeTips("", "");
            }
        }
        if (meetRequest == null) {
            meetRequest = new ApiRequest2<>();
        }
        LogUtils.logWarning(TAG, "getData");
        meetRequest.getMeetList(dataPage, lastUserId,new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleMeetResponse((PaiFriendMeetEntity) response);
            }

            @Override
            public void onBefore(Request okRequest) {
                super.onBefore(okRequest);
                canLoad = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoad = true;
            }

            @Override
            public void onError(Request okRequest, Exception e) {
                // On failure the loading view becomes a retry screen, and tapping it runs this
                // same request again.
                super.onError(okRequest, e);
                if (loadingView != null) {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadMeetData();
                        }
                    });
                }
            }

            public void handleMeetResponse(PaiFriendMeetEntity mMeetEntity) {
                super.onResponse(mMeetEntity);
                // ret 0 fills the stack and panels, and ret 1 shows a retry screen and toasts the
                // server text; any other ret changes nothing.
                switch (mMeetEntity.getRet()) {
                    case 0:
                        if (loadingView != null && loadingView.isShown()) {
                            loadingView.dismissLoadingView();
                        }
                        if (mMeetEntity.getData() != null) {
                            // Cards are taken only when meet_allow is non-zero; the panel checks
                            // below run whatever its value.
                            if (mMeetEntity.getData().getMeet_allow() != 0) {
                                if (mMeetEntity.getData().getList() != null && mMeetEntity.getData().getList().size() > 0) {
                                    // Page 1 replaces the stack; later pages append behind the
                                    // cards still showing.
                                    if (dataPage == 1) {
                                        if (meetList != null) {
                                            meetList.clear();
                                        }
                                    }
                                    List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> list = mMeetEntity.getData().getList();
                                    meetList.addAll(list);
                                    cardAdapter.notifyDataSetChanged();
                                    // Remembers the last user of this page so the next request
                                    // continues after it; dataPage advances only when a page had
                                    // cards. Example: a page ending with user 57 makes the next
                                    // request send lastUserId 57 with dataPage 2.
                                    lastUserId = list.get(list.size() - 1).getUser_id();
                                    btn_like.setVisibility(View.VISIBLE);
                                    btn_dislike.setVisibility(View.VISIBLE);
                                    dataPage++;
                                } else {
                                    // An empty page hides the buttons only when no cards are left
                                    // from earlier pages.
                                    if (meetList.size() == 0) {
                                        btn_like.setVisibility(View.INVISIBLE);
                                        btn_dislike.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                            // is_full 0 shows the edit panel to logged-in users. Otherwise, when
                            // have_more is 0, the countdown panel shows last_time formatted as a
                            // clock.
                            if (mMeetEntity.getData().getIs_full() == 0) {
                                if (MyApplication.getInstance().isLogin()) {
                                    rl_edit.setVisibility(View.VISIBLE);
                                } else {
                                    rl_edit.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (mMeetEntity.getData().getHave_more() == 0) {
                                    tv_time.setText(formatTime(mMeetEntity.getData().getLast_time()));
                                    rl_time.setVisibility(View.VISIBLE);
                                    if (mMeetEntity.getData().getLast_time() > 0) {
                                        // The running countdown is stopped first, because a
                                        // cancelled Timer cannot take new tasks and a TimerTask
                                        // cannot be scheduled twice. stopCountdown nulls both, so
                                        // getTimer and getTask build fresh ones; the first tick
                                        // comes after 1000 ms and then every 1000 ms.
                                        remainingSeconds = 0;
                                        stopCountdown();
                                        remainingSeconds = mMeetEntity.getData().getLast_time();
                                        getTimer().schedule(getTask(), 1000, 1000);
                                    }
                                }
                            }
                        }
                        break;
                    case 1:
                        if (loadingView != null && loadingView.isShown()) {
                            loadingView.showFailed();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadMeetData();
                                }
                            });
                        }
                        Toast.makeText(context, "" + mMeetEntity.getText().toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Sends the choice for the top card, meetList.get(0), and does nothing when the stack is
     * empty. Type is 1 for the normal list and 2 after the again button.
     */
    private void updateUserStatus(int status) {
        if (chooseRequest == null) {
            chooseRequest = new ApiRequest2<>();
        }
        if (meetList.size() == 0) {
            return;
        }
        int type = 1;
        if (reloadMode) {
            type = 2;
        }
        chooseRequest.chooseUser(meetList.get(0).getUser_id(), status, 1, type, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleChooseResponse((PaiFriendChooseEntity) response);
            }

            @Override
            public void onBefore(Request okRequest) {
                super.onBefore(okRequest);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request okRequest, Exception e) {
                super.onError(okRequest, e);
            }

            public void handleChooseResponse(PaiFriendChooseEntity mChooseEntity) {
                super.onResponse(mChooseEntity);
                switch (mChooseEntity.getRet()) {
                    case 0:
                        if (mChooseEntity.getData() != null) {
                            PaiFriendChooseEntity.PaiFriendChooseData chooseData = mChooseEntity.getData();
                            // The pair screen opens only when like_yet is 1, is_like_both is 0 and
                            // like_name is non-empty; it receives the returned user's details as
                            // extras.
                            if (chooseData.getLike_yet() == 1
                                    && chooseData.getIs_like_both() == 0
                                    && !TextUtils.isEmpty(chooseData.getLike_name())) {
                                Intent intent = new Intent(context, PaiFriendPairActivity.class);
                                intent.putExtra("uid", chooseData.getUid());
                                intent.putExtra("user_name", chooseData.getLike_name());
                                intent.putExtra("user_avater", chooseData.getUser_icon());
                                intent.putExtra("is_join", chooseData.getIs_join());
                                intent.putExtra("age", chooseData.getAge());
                                intent.putExtra("distance", chooseData.getDistance());
                                intent.putExtra("height", chooseData.getHeight());
                                startActivity(intent);
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "" + mChooseEntity.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });
    }

    /**
     * After login the stack is emptied, the buttons are hidden and the loading view is shown
     * before reloading, so cards from before login do not remain.
     */
    public void onEvent(LoginEvent event) {
        LogUtils.logWarning(TAG, "LoginEvent");
        if (loadingView != null) {
            loadingView.showLoadingView(false);
        }
        btn_like.setVisibility(View.INVISIBLE);
        btn_dislike.setVisibility(View.INVISIBLE);
        meetList.clear();
        cardAdapter.notifyDataSetChanged();
        loadMeetData();
    }

    /**
     * A new location resets both page counters, the cursor and reloadMode, hides both panels and
     * reloads the normal list from page 1.
     */
    public void onEvent(LocationChangedEvent event) {
        dataPage = 1;
        morePage = 1;
        reloadMode = false;
        lastUserId = 0;
        remainingSeconds = 0;
        rl_edit.setVisibility(View.INVISIBLE);
        rl_time.setVisibility(View.INVISIBLE);
        loadMeetData();
    }

    /**
     * Unregisters from the bus and the location service and stops the countdown, so the Timer
     * thread ends and stops posting to countdownHandler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
        }
        remainingSeconds = 0;
        stopCountdown();
    }

    /**
     * Handles clicks for the views registered in initData; the like, dislike and again cases check
     * login first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.sdw_edit_data:
                goToEditActivity();
                break;
            case R.id.btn_edit:
                goToEditActivity();
                break;
            case R.id.btn_dislike:
                if (!MyApplication.getInstance().isLogin()) {
                    showLoginDialog();
                } else {
                    if (mDragCardsView != null) {
                        if (meetList.size() > 0) {
                            if (!isFastDoubleClick()) {
                                mDragCardsView.swipeDislike();
                            }
                        }
                    }
                }
                break;
            case R.id.btn_like:
                if (!MyApplication.getInstance().isLogin()) {
                    showLoginDialog();
                } else {
                    if (mDragCardsView != null) {
                        if (meetList.size() > 0) {
                            if (!isFastDoubleClick()) {
                                mDragCardsView.swipeLike();
                            }
                        }
                    }
                }
                break;
            case R.id.btn_again:
                if (!MyApplication.getInstance().isLogin()) {
                    showLoginDialog();
                } else {
                    // Same cancel-and-null steps as stopCountdown.
                    if (countdownTask != null) {
                        countdownTask.cancel();
                        countdownTask = null;
                    }
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    rl_time.setVisibility(View.INVISIBLE);
                    rl_edit.setVisibility(View.INVISIBLE);
                    // Both panels were just hidden, so when no cards are left the searching
                    // animation always starts here.
                    if (meetList.isEmpty()) {
                        btn_like.setVisibility(View.INVISIBLE);
                        btn_dislike.setVisibility(View.INVISIBLE);


                        if (magnifyAnimation == null) {
                            magnifyAnimation = new MagnifyingGlassAnimation();
                            magnifyAnimation.setDuration(1000);
                            magnifyAnimation.setRepeatCount(-1);
                            magnifyAnimation.setInterpolator(new LinearInterpolator());
                        }
                        if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
                            iv_magnifying_glass.startAnimation(magnifyAnimation);
                            magnifyAnimating = true;
                        }

                    }
                    // Switches to the repeat list from its first page. Later near-empty stacks
                    // keep using loadMoreData until a location change clears reloadMode.
                    reloadMode = true;
                    morePage = 1;
                    loadMoreData();
                }
                break;
        }
    }

    /**
     * The dialog is built once, and its button listeners are set again on each show; confirming
     * closes it and opens the login screen.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new ConfirmDialog(context);
        }
        loginDialog.showInfo("想看照片，也先登录一下嘛～", "立即登录", "残忍拒绝");
        loginDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        });
        loginDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
            }
        });
    }

    /**
     * Pages the repeat list by morePage alone. Reply handling matches loadMeetData except for the
     * counter, stopping the searching animation when cards arrive, and showing no retry screen on
     * network errors.
     */
    private void loadMoreData() {
        if (meetRequest == null) {
            meetRequest = new ApiRequest2<>();
        }
        LogUtils.logWarning(TAG, "getMoreData");
        meetRequest.getMoreMeetList(morePage, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleMeetResponse((PaiFriendMeetEntity) response);
            }

            @Override
            public void onBefore(Request okRequest) {
                super.onBefore(okRequest);
                canLoad = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoad = true;
            }

            @Override
            public void onError(Request okRequest, Exception e) {
                super.onError(okRequest, e);
            }

            public void handleMeetResponse(PaiFriendMeetEntity mMeetEntity) {
                super.onResponse(mMeetEntity);
                switch (mMeetEntity.getRet()) {
                    case 0:
                        if (loadingView != null && loadingView.isShown()) {
                            loadingView.dismissLoadingView();
                        }
                        if (mMeetEntity.getData() != null) {
                            if (mMeetEntity.getData().getMeet_allow() != 0) {
                                if (mMeetEntity.getData().getList() != null && mMeetEntity.getData().getList().size() > 0) {
                                    // Page 1 replaces the stack.
                                    if (morePage == 1) {
                                        meetList.clear();
                                    }
                                    if (magnifyAnimation != null && magnifyAnimating) {
                                        iv_magnifying_glass.clearAnimation();
                                        magnifyAnimating = false;
                                    }
                                    meetList.addAll(mMeetEntity.getData().getList());
                                    cardAdapter.notifyDataSetChanged();
                                    btn_like.setVisibility(View.VISIBLE);
                                    btn_dislike.setVisibility(View.VISIBLE);
                                    morePage++;
                                } else {
                                    if (meetList.size() == 0) {
                                        btn_like.setVisibility(View.INVISIBLE);
                                        btn_dislike.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                            if (mMeetEntity.getData().getIs_full() == 0) {
                                if (MyApplication.getInstance().isLogin()) {
                                    rl_edit.setVisibility(View.VISIBLE);
                                } else {
                                    rl_edit.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (mMeetEntity.getData().getHave_more() == 0) {
                                    tv_time.setText(formatTime(mMeetEntity.getData().getLast_time()));
                                    rl_time.setVisibility(View.VISIBLE);
                                    if (mMeetEntity.getData().getLast_time() > 0) {
                                        // Same restart order as in loadMeetData: stop the old
                                        // timer, then schedule a fresh task.
                                        remainingSeconds = 0;
                                        stopCountdown();
                                        remainingSeconds = mMeetEntity.getData().getLast_time();
                                        getTimer().schedule(getTask(), 1000, 1000);
                                    }
                                }
                            }

                        }
                        break;
                    case 1:
                        if (loadingView != null && loadingView.isShown()) {
                            loadingView.showFailed();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // This retry goes through loadMeetData, which pages the normal
                                    // list.
                                    loadMeetData();
                                }
                            });
                        }
                        Toast.makeText(context, "" + mMeetEntity.getText().toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Lazily creates the countdown Timer; stopCountdown nulls it, so the next call makes a new
     * one.
     */
    public Timer getTimer() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        return countdownTimer;
    }

    /**
     * Lazily creates the task that posts what 1 to countdownHandler on each run; it is reused
     * until stopCountdown cancels and nulls it.
     */
    public TimerTask getTask() {
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    countdownHandler.sendMessage(message);
                }
            };
        }
        return countdownTask;
    }

    /**
     * Cancelling the task and the Timer ends the ticks and the Timer thread; nulling them lets a
     * later countdown start fresh.
     */
    private void stopCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Formats a count of seconds as HH:mm:ss by treating it as milliseconds since the epoch in
     * GMT, so no local offset is added. Example: 3725 seconds becomes 3725000 ms and prints
     * 01:02:05.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(int time) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return timeFormat.format(time * 1000);
    }

    /**
     * Logged-in users go to profile editing with type 2 and refresh set, and SINGLE_TOP reuses an
     * instance already on top; others go to the login screen.
     */
    public void goToEditActivity() {
        if (MyApplication.getInstance().isLogin()) {
            Intent intent = new Intent(context, EditPersonInfoActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("refresh", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Returns true for a tap within 500 ms of the last accepted one. lastClickTime moves only on
     * accepted taps, so taps at 1000, 1300 and 1600 ms are accepted, rejected and accepted. A gap
     * of zero or less is accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Handles fixes from the location service; null fixes and server-error fixes are ignored
     * entirely.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                // Collects a text description of the fix, with extra fields chosen by locType.
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = (Poi) location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度 单位：km/h
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度 单位：米
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());// 单位：米
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                // Stops the service after one fix; loadMeetData starts it again when it needs
                // another.
                if(locationService != null){
                    locationService.stop();
                }
                // Double.MIN_VALUE is the smallest positive double, not a negative value. A
                // longitude equal to it or to 0 counts as no fix, and the banner then loads with
                // empty coordinates. A real fix is saved as the last location, so later
                // loadMeetData calls use it without starting the service.
                if(location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0){
                    Log.e("GPS","latitude==>"+location.getLatitude()+"\n"+"longitude==>"+location.getLongitude());
                    loadNoticeTips("" + String.valueOf(location.getLongitude()),"" + String.valueOf(location.getLatitude()));
                    locationService.setLastLocation(location);
                }else{
                    loadNoticeTips("", "");
                }
            }
        }
    };

    /**
     * Opens the system location settings with request code 1; if that screen cannot be opened, the
     * list is reloaded directly.
     */
    private void openLocationSettings(){
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent,1);
        } catch (Exception e){
            loadMeetData();
        }
    }

    /**
     * Request code 1 reloads on return whatever the result code, since the user may have changed
     * location settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG,"requestCode:"+requestCode+","+"resultCode:"+ resultCode);
        switch(requestCode){
            case 1:
                loadMeetData();
                break;
        }
    }

    /**
     * Finishes the activity straight away instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
