/*
 * Shows a swipeable deck of user cards that the signed-in user likes or dislikes, and pages more
 * cards in from the server as the deck runs low. Cards come from one of two endpoints. The meet
 * list is paged by meetPage plus the last user id seen. The "again" list is paged by moreDataPage,
 * and isAgainMode picks which endpoint refills the deck and which type each choice reports. Each
 * swipe posts the choice for cardList's first entry before that entry is removed, so the list and
 * the drawn deck must stay in step. Replies can instead reveal a profile-edit panel or a countdown
 * panel, whose Timer ticks through a Handler. Login and location events from the app bus reset and
 * reload the deck.
 */
package com.torvoza.forum.fragment.pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.EditPersonInfoActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.Pai.PaiFriendActivity;
import com.torvoza.forum.activity.Pai.PaiFriendPairActivity;
import com.torvoza.forum.base.LazyLoadFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.pai.PaiFriendChooseEntity;
import com.torvoza.forum.entity.pai.PaiFriendMeetEntity;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.bus.LocationChangedEvent;
import com.torvoza.forum.fragment.pai.adapter.PaiFriendMeetAdapter;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.DragCardsView;
import com.torvoza.forum.wedgit.MagnifyAnimation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class PaiFriendMeetFragment extends LazyLoadFragment implements View.OnClickListener {

    private static final String TAG = PaiFriendMeetFragment.class.getSimpleName();

    @BindView(R.id.rl_edit)
    RelativeLayout rl_edit;
    @BindView(R.id.rl_tips)
    RelativeLayout rl_tips;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    @BindView(R.id.btn_again)
    Button btn_again; //再看一轮：换一组
    @BindView(R.id.btn_edit)
    Button btn_edit; //完善信息
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.iv_magnifying_glass)
    ImageView iv_magnifying_glass;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.btn_dislike)
    ImageView btn_dislike;
    @BindView(R.id.btn_like)
    ImageView btn_like;
    /**
     * Same list instance handed to the adapter in loadData, so every add, remove or clear here
     * must be followed by notifyDataSetChanged; index 0 is the card on top.
     */
    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> cardList = new ArrayList<>();
    /**
     * Page for loadMoreData; reset to 1 by btn_again and location changes, and a page-1 reply
     * replaces the deck instead of appending.
     */
    private int moreDataPage = 1; //我是下一组页码
    /**
     * Page for loadMeetData; advanced only after a non-empty reply, so an empty reply leaves the
     * next request on the same page.
     */
    private int meetPage = 1; //邀约列表页码

    @BindView(R.id.mDragCardsView)
    DragCardsView mDragCardsView;
    @BindView(R.id.smv_pai_friend)
    SimpleDraweeView smv_pai_friend;
    private PaiFriendMeetAdapter cardAdapter;
    /**
     * Chooses loadMoreData over loadMeetData when the deck is about to empty, and makes sendChoice
     * report type 2 instead of 1.
     */
    private boolean isAgainMode = false;//true换一组模式
    /**
     * Set false in each request's onBefore and back to true in onAfter, so it is false only while
     * a list request is in flight.
     */
    private boolean isLoading = true;
    /**
     * Seconds left on the countdown panel; the handler decrements it once per timer tick.
     */
    private int countdownSeconds = 0;
    /**
     * Timer and task are created lazily by their getters and nulled by cancelTimer, because a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask timerTask;
    private SimpleDateFormat timeFormat;
    /**
     * Time of the last click accepted by isFastClick, in epoch milliseconds.
     */
    private long lastClickTime;
    private ConfirmDialog loginDialog;
    private ApiRequest2<PaiFriendMeetEntity> meetRequest;
    private ApiRequest2<PaiFriendChooseEntity> chooseRequest;
    /**
     * user_id of the last card in the latest meet-list page, sent with the next meet request; 0
     * before the first page and after a location change.
     */
    private int lastUserId = 0;

    /**
     * Built lazily the first time the deck empties and reused afterwards; isMagnifying records
     * whether it is running so it is cleared only when started.
     */
    private MagnifyAnimation sMagnifyAnimation;
    private boolean isMagnifying;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_meet;
    }

    @Override
    protected void registerBus() {
        MyApplication.getBus().register(this);
    }

    @Override
    public void loadData() {
        // The loading view comes from the base class and may be null, hence the check before each
        // use.
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }
        btn_again.setOnClickListener(this);
        btn_edit.setOnClickListener(this);

        // The no-data layout is shown from the start and sits behind the cards, so it appears once
        // the deck is empty.
        rl_nodata.setVisibility(View.VISIBLE);
        // The request is issued before the adapter exists, and its reply calls
        // cardAdapter.notifyDataSetChanged, so the adapter must be set by the time the reply
        // arrives.
        loadMeetData();

        cardAdapter = new PaiFriendMeetAdapter(mContext, cardList);

        mDragCardsView.setAdapter(cardAdapter);

        mDragCardsView.setActionButtons(btn_dislike,btn_like);

        // Assumes the host activity is PaiFriendActivity; any other host makes this cast throw
        // ClassCastException.
        mDragCardsView.setViewPager(((PaiFriendActivity) getActivity()).viewpager);

        smv_pai_friend.setImageURI(Uri.parse("res://mipmap/" + R.mipmap.icon_pai_friend_meet));

        setListeners();
    }

    private void setListeners() {
        mDragCardsView.setFlingListener(new DragCardsView.OnFlingListener() {
            @Override
            public void onCardRemoved() {

            }

            // Only when logged in is the choice sent and the top card dropped; sendChoice must run
            // first because it reads cardList.get(0), the card that just left, and removing first
            // would report the next user. Liked sends 0 and disliked sends 1. When logged out the
            // list is untouched and only redrawn before the login prompt.
            @Override
            public void onCardExit(boolean liked) {
                if (MyApplication.getInstance().isLogin()) {
                    if (liked) { //喜欢
                        sendChoice(0);
                    } else { //不喜欢
                        sendChoice(1);
                    }
                    if (cardList.size() > 0)
                        cardList.remove(0);

                    // An empty deck hides both action buttons and pulses the magnifier, unless the
                    // edit or countdown panel already explains why there are no cards.
                    if (cardList.isEmpty()) {
                        btn_like.setVisibility(View.INVISIBLE);
                        btn_dislike.setVisibility(View.INVISIBLE);
                        // One-second linear cycle repeated indefinitely until cleared.
                        if (sMagnifyAnimation == null) {
                            sMagnifyAnimation = new MagnifyAnimation();
                            sMagnifyAnimation.setDuration(1000);
                            sMagnifyAnimation.setRepeatCount(Animation.INFINITE);
                            sMagnifyAnimation.setInterpolator(new LinearInterpolator());
                        }
                        if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
                            iv_magnifying_glass.startAnimation(sMagnifyAnimation);
                            isMagnifying = true;
                        }
                    } else {
                        // A non-empty deck stops a pulse started earlier.
                        if (sMagnifyAnimation != null && isMagnifying) {
                            iv_magnifying_glass.clearAnimation();
                            isMagnifying = false;
                        }
                    }
                    cardAdapter.notifyDataSetChanged();
                } else {
                    cardAdapter.notifyDataSetChanged();
                    showLoginDialog();
                }
            }

            @Override
            public void onLeftScroll(double distance) {

            }

            @Override
            public void onRightScroll(double progress) {

            }

            // Keeps the host ViewPager from taking over while a card is being dragged.
            @Override
            public void onScroll(double progress) {
                ((PaiFriendActivity) getActivity()).viewpager.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onAdapterAboutToEmpty(int position) {
                LogUtils.logWarning(TAG, "onAdapterAboutToEmpty：" + position);

                // Prefetches the next page in the current mode, but not when logged out or when
                // either panel is visible, because those panels mean the server has nothing more
                // to give yet.
                if (MyApplication.getInstance().isLogin()) {

                    if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
                        if (isAgainMode) {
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
            public void onItemClicked(int position, Object dataObject) {
                // position indexes cardList directly; a bad index throws and is only printed, so
                // the tap is ignored.
                try {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", String.valueOf(cardList.get(position).getUser_id()));
                    intent.putExtra("enter_type", "enter_jiayou");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mDragCardsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.logWarning(TAG, "event.getY:" + event.getY() + ",top:" + AppUtil.dp2px(mContext, 64) + ",bottom:" + AppUtil.dp2px(mContext, 356));
                // Consumes touches whose Y lies between AppUtil.dp2px(mContext, 64) minus 20 and
                // AppUtil.dp2px(mContext, 356) plus 20 while cards exist, and stops the pager
                // intercepting them; outside that band, or with an empty deck, false lets the
                // event pass on.
                if (cardList.size() > 0 && event.getY() > AppUtil.dp2px(mContext, 64) - 20
                        && event.getY() < AppUtil.dp2px(mContext, 356) + 20) {
                    LogUtils.logWarning(TAG, "event.getY:" + (AppUtil.dp2px(mContext, 64) - 20) + "," + (AppUtil.dp2px(mContext, 356) + 20));
                    ((PaiFriendActivity) getActivity()).viewpager.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            }
        });

        // setFillAfter keeps the button enlarged while the finger stays down; the small-to-big
        // animation plays only on a tap release.
        final Animation scaleBigAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_big_slow);
        scaleBigAnimation.setFillAfter(true);
        final Animation scaleSmallAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_small_to_big);
        // Turns a press on the dislike button into a swipe only when it is a tap. Moving farther
        // than the button's height from the press point cancels it; with height 150, a move of 100
        // by 120 gives sqrt(24400) ≈ 156 > 150, which counts as moved, while 90 by 120 gives
        // exactly 150 and still counts as a tap.
        btn_dislike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_dislike.startAnimation(scaleBigAnimation);
                        dislikeDownX = event.getX();
                        dislikeDownY = event.getY();
                        isDislikeMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        double length = (double) (event.getX() - dislikeDownX) * (event.getX() - dislikeDownX) + (double) (event.getY() - dislikeDownY) * (event.getY() - dislikeDownY);
                        int diameter = btn_dislike.getHeight();
                        // The cast truncates, so a distance of 150.6 against a height of 150 is
                        // still a tap.
                        if ((int) Math.sqrt(length) > diameter) {
                            isDislikeMoved = true;
                            btn_dislike.clearAnimation();
                        }
                        break;
                    // A cancelled gesture is treated as moved so that the following UP cannot
                    // swipe.
                    case MotionEvent.ACTION_CANCEL:
                        isDislikeMoved = true;
                        btn_dislike.clearAnimation();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!isDislikeMoved) {
                            btn_dislike.clearAnimation();
                            btn_dislike.startAnimation(scaleSmallAnimation);
                            // The list check avoids swiping an empty deck, and isFastClick drops a
                            // second tap within 500 ms.
                            if (mDragCardsView != null && cardList.size() > 0) {
                                if (!PaiFriendMeetFragment.this.isFastClick())
                                    mDragCardsView.swipeDislike();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning true for every action, ACTION_DOWN included, is what makes the view
                // deliver the rest of the gesture to this listener.
                return true;
            }
        });

        // Same tap-versus-move handling as the dislike button, with its own press origin and moved
        // flag, ending in swipeLike.
        btn_like.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_like.startAnimation(scaleBigAnimation);
                        likeDownX = event.getX();
                        likeDownY = event.getY();
                        isLikeMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        double length = (double) (event.getX() - likeDownX) * (event.getX() - likeDownX) + (double) (event.getY() - likeDownY) * (event.getY() - likeDownY);
                        int diameter = btn_like.getHeight();
                        if ((int) Math.sqrt(length) > diameter) {
                            isLikeMoved = true;
                            btn_like.clearAnimation();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isLikeMoved = true;
                        btn_like.clearAnimation();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!isLikeMoved) {
                            btn_like.clearAnimation();
                            btn_like.startAnimation(scaleSmallAnimation);
                            if (mDragCardsView != null && cardList.size() > 0) {
                                if (!PaiFriendMeetFragment.this.isFastClick())
                                    mDragCardsView.swipeLike();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void loadMeetData() {
        // One ApiRequest2 is shared by loadMeetData and loadMoreData and created on first use.
        if (meetRequest == null)
            meetRequest = new ApiRequest2<>();
        LogUtils.logWarning(TAG, "getData");

        meetRequest.getMeetList(meetPage, lastUserId, new ResponseCallback<PaiFriendMeetEntity>() {
            @Override
            public void onResponse(PaiFriendMeetEntity result) {
                super.onResponse(result);
                // ret 0 is success and 1 a server-side failure carrying a message; any other code
                // is ignored.
                switch (result.getRet()) {
                    case 0://成功
                        if (mLoadingView != null && mLoadingView.isShown()) {
                            mLoadingView.dismissLoadingView();
                        }

                        if (result.getData() != null) {

                            // When meet_allow is 0 the list is skipped, but the panel checks below
                            // still run.
                            if (result.getData().getMeet_allow() != 0) {
                                //获取邀约列表
                                if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                                    // Page 1 replaces whatever is in the deck; later pages append
                                    // to the remaining cards.
                                    if (meetPage == 1) {
                                        if (cardList != null)
                                            cardList.clear();
                                    }
                                    List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> list = result.getData().getList();
                                    cardList.addAll(list);
                                    cardAdapter.notifyDataSetChanged();
                                    // The last user of this page becomes the cursor sent with the
                                    // next page request.
                                    lastUserId = list.get(list.size() - 1).getUser_id();

                                    btn_like.setVisibility(View.VISIBLE);
                                    btn_dislike.setVisibility(View.VISIBLE);

                                    meetPage++;
                                } else if (cardList.size() == 0) {
                                    btn_like.setVisibility(View.INVISIBLE);
                                    btn_dislike.setVisibility(View.INVISIBLE);
                                }
                            }
                            // The two panels are exclusive within one reply: an incomplete profile
                            // (is_full 0) wins, and the countdown shows only when the profile is
                            // complete and have_more is 0. The edit panel is shown only to
                            // logged-in users.
                            if (result.getData().getIs_full() == 0) {
                                //没有设置属性
                                if (MyApplication.getInstance().isLogin()) {
                                    rl_edit.setVisibility(View.VISIBLE);
                                } else {
                                    rl_edit.setVisibility(View.INVISIBLE);
                                }
                            } else if (result.getData().getHave_more() == 0) {
                                //没有更多邀约
                                tv_time.setText(formatTime(result.getData().getLast_time()));
                                rl_time.setVisibility(View.VISIBLE);
                                // The old timer is cancelled before restarting so that two tasks
                                // never decrement the same counter. For last_time 3661 the panel
                                // first reads "01:01:01", and after one second "01:01:00".
                                if (result.getData().getLast_time() > 0) {
                                    countdownSeconds = 0;
                                    cancelTimer();
                                    countdownSeconds = result.getData().getLast_time();
                                    getTimer().schedule(getTimerTask(), 1000, 1000);
                                }
                            }
                        }

                        break;
                    case 1://请求失败
                        // The failed state and its retry are shown only while the loading view is
                        // still visible; the toast appears in every case.
                        if (mLoadingView != null && mLoadingView.isShown()) {
                            mLoadingView.showFailed();
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadMeetData();
                                }
                            });
                        }

                        Toast.makeText(mContext, "" + result.getText().toString(), Toast.LENGTH_SHORT).show();

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                isLoading = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = true;
            }

            // A transport error shows the failed state whenever the loading view exists, and
            // retrying calls loadMeetData again.
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (mLoadingView != null) {
                    mLoadingView.showFailed();
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMeetData();
                        }
                    });
                }
            }
        });
    }

    /**
     * like is 0 for like and 1 for dislike, as onCardExit passes it; the third argument is always
     * 1, and type is 1 for the meet list or 2 in again mode.
     */
    private void sendChoice(int like) {
        if (chooseRequest == null)
            chooseRequest = new ApiRequest2<>();
        // Called before the top card is removed, so an empty list means there is no card to report
        // and nothing is sent.
        if (cardList.size() == 0) {
            return;
        }

        int type = 1;
        if (isAgainMode) {
            type = 2;
        }
        chooseRequest.chooseFriend(cardList.get(0).getUser_id(), like, 1, type, new ResponseCallback<PaiFriendChooseEntity>() {
            @Override
            public void onResponse(PaiFriendChooseEntity result) {
                super.onResponse(result);
                switch (result.getRet()) {
                    case 0:
                        if (result.getData() != null) {
                            PaiFriendChooseEntity.PaiFriendChooseData chooseData = result.getData();
                            // The pair screen opens only when like_yet is 1, is_like_both is 0 and
                            // a name was returned; every other success reply is silent.
                            if (chooseData.getLike_yet() == 1 && chooseData.getIs_like_both() == 0 && !TextUtils.isEmpty(chooseData.getLike_name())) {
                                Intent intent = new Intent(mContext, PaiFriendPairActivity.class);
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
                        Toast.makeText(mContext, "" + result.getText(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Transport errors on a choice are passed only to the base callback; the card has
            // already been removed locally.
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }


    //接收到信号后执行的操作（EventBus）
    public void onEvent(LoginEvent loginEvent) {
        // After login the deck is cleared and the meet list reloaded; meetPage, lastUserId and
        // isAgainMode keep their current values.
        LogUtils.logWarning(TAG, "LoginEvent");
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }
        btn_like.setVisibility(View.INVISIBLE);
        btn_dislike.setVisibility(View.INVISIBLE);
        cardList.clear();
        cardAdapter.notifyDataSetChanged();
        loadMeetData();
    }

    public void onEvent(LocationChangedEvent locationChangedEvent) {
        // firstVisible comes from the base class; while it is true the event is ignored. Otherwise
        // both cursors, the mode and the countdown are reset and both panels hidden before
        // reloading, and the deck is replaced only if page 1 returns cards.
        if (!firstVisible) {
            meetPage = 1;
            moreDataPage = 1;
            isAgainMode = false;
            lastUserId = 0;
            countdownSeconds = 0;
            rl_edit.setVisibility(View.INVISIBLE);
            rl_time.setVisibility(View.INVISIBLE);
            loadMeetData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在销毁时unregister
        MyApplication.getBus().unregister(this);
        countdownSeconds = 0;
        cancelTimer();
    }

    @Override
    public void onClick(View view) {
        // Every button here needs a logged-in user; otherwise only the login prompt appears.
        if (!MyApplication.getInstance().isLogin()) {
            showLoginDialog();
            return;
        }
        switch (view.getId()) {
            case R.id.btn_again:
                // Stops the countdown the same way cancelTimer does, then hides both panels before
                // the empty-deck check, so that check always finds them hidden and starts the
                // pulse when the deck is empty.
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                rl_time.setVisibility(View.INVISIBLE);
                rl_edit.setVisibility(View.INVISIBLE);
                if (cardList.isEmpty()) {
                    btn_like.setVisibility(View.INVISIBLE);
                    btn_dislike.setVisibility(View.INVISIBLE);
                    if (sMagnifyAnimation == null) {
                        sMagnifyAnimation = new MagnifyAnimation();
                        sMagnifyAnimation.setDuration(1000);
                        sMagnifyAnimation.setRepeatCount(Animation.INFINITE);
                        sMagnifyAnimation.setInterpolator(new LinearInterpolator());
                    }
                    if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
                        iv_magnifying_glass.startAnimation(sMagnifyAnimation);
                        isMagnifying = true;
                    }
                }
                // Switches to the again list from page 1, so its first non-empty reply replaces
                // the deck.
                isAgainMode = true;
                moreDataPage = 1;
                loadMoreData();
                break;
            case R.id.btn_edit:
                openEditInfo();
                break;
            case R.id.btn_dislike:
                if (mDragCardsView != null && cardList.size() > 0) {
                    if (!isFastClick())
                        mDragCardsView.swipeDislike();
                }
                break;
            case R.id.btn_like:
                if (mDragCardsView != null && cardList.size() > 0) {
                    if (!isFastClick())
                        mDragCardsView.swipeLike();
                }
                break;
        }
    }

    private void showLoginDialog() {
        // One dialog is created and reused; its button listeners are rebound on every call.
        if (loginDialog == null) {
            loginDialog = new ConfirmDialog(mContext);
        }
        loginDialog.showInfo("想看照片，也先登录一下嘛～", "立即登录", "残忍拒绝");
        loginDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });
        loginDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });
    }

    /**
     * Works like loadMeetData but pages only by moreDataPage, with no user-id cursor, and stops
     * the magnifier pulse when cards arrive.
     */
    private void loadMoreData() {
        if (meetRequest == null)
            meetRequest = new ApiRequest2<>();
        LogUtils.logWarning(TAG, "getMoreData");

        meetRequest.getMoreMeetList(moreDataPage, new ResponseCallback<PaiFriendMeetEntity>() {
            @Override
            public void onResponse(PaiFriendMeetEntity result) {
                super.onResponse(result);
                switch (result.getRet()) {
                    case 0://成功
                        if (mLoadingView != null && mLoadingView.isShown()) {
                            mLoadingView.dismissLoadingView();
                        }

                        if (result.getData() != null) {

                            if (result.getData().getMeet_allow() != 0) {
                                //获取邀约列表
                                if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                                    // The deck is cleared only when page 1 returns cards, so an
                                    // empty first page keeps any leftover cards.
                                    if (moreDataPage == 1) {
                                        cardList.clear();
                                    }
                                    if (sMagnifyAnimation != null && isMagnifying) {
                                        iv_magnifying_glass.clearAnimation();
                                        isMagnifying = false;
                                    }
                                    cardList.addAll(result.getData().getList());
                                    cardAdapter.notifyDataSetChanged();
                                    btn_like.setVisibility(View.VISIBLE);
                                    btn_dislike.setVisibility(View.VISIBLE);
                                    moreDataPage++;
                                } else if (cardList.size() == 0) {
                                    btn_like.setVisibility(View.INVISIBLE);
                                    btn_dislike.setVisibility(View.INVISIBLE);
                                }
                            }
                            // Same panel rules as the meet list: an incomplete profile shows the
                            // edit panel, otherwise have_more 0 shows and starts the countdown.
                            if (result.getData().getIs_full() == 0) {
                                //没有设置属性
                                if (MyApplication.getInstance().isLogin()) {
                                    rl_edit.setVisibility(View.VISIBLE);
                                } else {
                                    rl_edit.setVisibility(View.INVISIBLE);
                                }
                            } else if (result.getData().getHave_more() == 0) {
                                //没有更多邀约
                                tv_time.setText(formatTime(result.getData().getLast_time()));
                                rl_time.setVisibility(View.VISIBLE);
                                if (result.getData().getLast_time() > 0) {
                                    countdownSeconds = 0;
                                    cancelTimer();
                                    countdownSeconds = result.getData().getLast_time();
                                    getTimer().schedule(getTimerTask(), 1000, 1000);
                                }
                            }
                        }

                        break;
                    case 1://请求失败
                        if (mLoadingView != null && mLoadingView.isShown()) {
                            mLoadingView.showFailed();
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadMeetData();
                                }
                            });
                        }

                        Toast.makeText(mContext, "" + result.getText().toString(), Toast.LENGTH_SHORT).show();

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                isLoading = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = true;
            }

            // Transport errors here are passed only to the base callback, with no failed state
            // shown.
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }

    public Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    /**
     * The task runs on the Timer's background thread, so it only posts message 1, and the view
     * update happens in timeHandler.
     */
    public TimerTask getTimerTask() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    timeHandler.sendMessage(msg);
                }
            };
        }
        return timerTask;
    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the Looper of the
     * thread that built the fragment.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Decrements before displaying, so a countdown from 3 shows 2, 1 and then
                    // "00:00:00"; ticks keep arriving at zero until cancelTimer.
                    countdownSeconds--;
                    if (countdownSeconds > 0) {
                        tv_time.setText(formatTime(countdownSeconds));
                    } else {
                        tv_time.setText("00:00:00");
                    }
                    break;
            }
        }
    };

    private void cancelTimer() {
        // Both are nulled after cancel so that getTimer and getTimerTask build fresh ones for the
        // next schedule.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 时间格式秒转成"00:00:00"
     */
    private String formatTime(int seconds) {
        // Treats the seconds as milliseconds after the epoch in GMT and prints that instant's
        // clock time, so a duration of 24 hours or more wraps: 90061 seconds prints "01:01:01".
        // seconds * 1000 is int arithmetic and overflows above 2147483 seconds. The formatter is
        // cached in the field.
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return timeFormat.format(seconds * 1000);
    }

    public void openEditInfo() {
        // Logged-in users open the profile editor with type 2 and refresh set, in single-top mode;
        // anyone else is sent to login.
        if (MyApplication.getInstance().isLogin()) {
            Intent intent = new Intent(mContext, EditPersonInfoActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("refresh", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }

    }

    public boolean isFastClick() {
        // Returns true within 500 ms of the last accepted click without moving lastClickTime, so
        // the window counts from the last accepted click. With an accepted click at 1000, a tap at
        // 1300 is dropped and one at 1600 is accepted. A difference of 0 or below, such as a clock
        // set back, counts as not fast.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Press origin and moved flag for each action button, written on ACTION_DOWN and read by the
     * later events of the same gesture.
     */
    float likeDownX;
    float likeDownY;
    float dislikeDownX;
    float dislikeDownY;
    boolean isLikeMoved;
    boolean isDislikeMoved;
}
