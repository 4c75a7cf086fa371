/*
 * Shows up to three adapter views as a stack and lets the top one be dragged sideways or swiped
 * out. The adapter observer rebuilds the stack on every data change. The expected cycle is: a
 * swipe, swipeLike or swipeDislike removes the top view and reports it, the caller drops that item
 * and notifies the adapter, and layoutCards builds the next stack. Until that rebuild there is no
 * top card, so touches and swipes are ignored.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 左右滑动的卡片堆：显示适配器的前几张卡片，拖动顶部卡片向右为喜欢、向左为不喜欢，
 * 滑出后通知 OnFlingListener（由调用方从数据里移除该项并刷新适配器）
 */
public class DragCardsView extends FrameLayout {

    public interface OnFlingListener {
        void onCardRemoved();

        void onCardExit(boolean liked);

        void onScroll(double scrollProgressPercent);

        void onLeftScroll(double scrollProgressPercent);

        void onRightScroll(double scrollProgressPercent);

        void onAdapterAboutToEmpty(int itemsInAdapter);
    }

    public interface OnItemClickListener {
        void onItemClicked(int index, Object dataObject);
    }

    /**
     * How many adapter items become views at once; also the threshold for onAdapterAboutToEmpty.
     */
    private static final int MAX_VISIBLE = 3;
    private BaseAdapter adapter;
    private OnFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private ViewPager viewPager;
    private View topCard;
    private ImageView dislikeButton;
    private ImageView likeButton;
    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCards();
        }

        @Override
        public void onInvalidated() {
            layoutCards();
        }
    };

    public DragCardsView(Context context) {
        super(context);
    }

    public DragCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter must not be null. The previous adapter is unregistered first, so its changes no
     * longer rebuild this view.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        layoutCards();
    }

    public void setFlingListener(OnFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** 拖动卡片时不让外层 ViewPager 翻页 */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** 底部的“不喜欢”“喜欢”按钮：拖动时放大对应的按钮 */
    public void setActionButtons(ImageView dislikeButton, ImageView likeButton) {
        this.dislikeButton = dislikeButton;
        this.likeButton = likeButton;
    }

    private void scaleButtons(double progress) {
        if (dislikeButton != null && likeButton != null) {
            // Progress in the range -1..1 scales one button only, from 1 up to 1.2. Progress -0.5
            // gives dislike 1.1 and like 1.0, and 0 resets both to 1.
            float left = 1f + (float) Math.max(0, -progress) * 0.2f;
            float right = 1f + (float) Math.max(0, progress) * 0.2f;
            dislikeButton.setScaleX(left);
            dislikeButton.setScaleY(left);
            likeButton.setScaleX(right);
            likeButton.setScaleY(right);
        }
    }

    public void swipeLike() {
        exit(true);
    }

    public void swipeDislike() {
        exit(false);
    }

    private void layoutCards() {
        removeAllViews();
        topCard = null;
        if (adapter == null) {
            return;
        }
        int count = Math.min(MAX_VISIBLE, adapter.getCount());
        // Cards are added back to front, so item 0 is added last and draws on top of the others.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            // Each deeper card shrinks by 5% and drops 20 px: item 1 is at 0.95 and 20 px down,
            // item 2 at 0.90 and 40 px down.
            float scale = 1f - 0.05f * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(20 * i);
            addView(card);
            if (i == 0) {
                topCard = card;
            }
        }
        // Fires on every rebuild while three or fewer items remain, including zero, so the same
        // count can be reported more than once.
        if (flingListener != null && adapter.getCount() <= MAX_VISIBLE) {
            flingListener.onAdapterAboutToEmpty(adapter.getCount());
        }
    }

    private void exit(boolean liked) {
        if (topCard == null) {
            return;
        }
        // Only the view is removed; the data item stays in the adapter until the caller removes it
        // and notifies.
        removeView(topCard);
        topCard = null;
        if (flingListener != null) {
            flingListener.onCardRemoved();
            flingListener.onCardExit(liked);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the child cards while a top card exists, so a tap is detected
        // here and reported through OnItemClickListener instead.
        return topCard != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                if (viewPager != null) {
                    viewPager.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // A move of more than 10 px on either axis turns the gesture into a drag. Smaller
                // movements still shift the card, but the gesture can still end as a tap.
                if (Math.abs(dx) > 10 || Math.abs(event.getY() - downY) > 10) {
                    dragging = true;
                }
                topCard.setTranslationX(dx);
                // The card tilts one degree per 20 px, so dx 200 gives 10 degrees.
                topCard.setRotation(dx / 20f);
                // Progress is dx divided by half the width, clamped: width 1000 with dx 250 gives
                // 0.5, and dx -800 gives -1. The left callback receives the positive size of the
                // move.
                double progress = Math.max(-1, Math.min(1, dx / (getWidth() / 2f)));
                scaleButtons(progress);
                if (flingListener != null) {
                    flingListener.onScroll(progress);
                    if (progress < 0) {
                        flingListener.onLeftScroll(-progress);
                    } else {
                        flingListener.onRightScroll(progress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float distance = event.getX() - downX;
                scaleButtons(0);
                // A gesture that never became a drag counts as a click on item 0, the top card,
                // even when it ends with ACTION_CANCEL.
                if (!dragging && itemClickListener != null && adapter != null && adapter.getCount() > 0) {
                    itemClickListener.onItemClicked(0, adapter.getItem(0));
                } else if (Math.abs(distance) > getWidth() / 3f) {
                    exit(distance > 0);
                } else {
                    topCard.setTranslationX(0);
                    topCard.setRotation(0);
                    if (flingListener != null) {
                        flingListener.onScroll(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
