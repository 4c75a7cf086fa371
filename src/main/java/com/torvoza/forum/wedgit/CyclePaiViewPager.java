/*
 * start posts a repeating main-thread task that moves forward one page every 4 seconds and wraps
 * back to the first page. stop clears the running flag and removes the task, and detaching from
 * the window calls stop. startAutoScroll, startCycle and their stop forms call the same pair. Call
 * setPagerType and setItemCount before start, because only start reads them.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 轮播 ViewPager：pagerType 为 1 时每隔几秒自动翻到下一页 */
public class CyclePaiViewPager extends ViewPager {
    private static final long INTERVAL = 4000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int itemCount;
    private int pagerType;
    private boolean running;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // Guards against a run that was already dequeued when stop cleared the flag.
            if (!running) {
                return;
            }
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // The modulo wraps the last page to the first: with 5 pages, page 4 goes to 0.
                // With one page or none, nothing moves, but the task keeps rescheduling itself.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public CyclePaiViewPager(Context context) {
        super(context);
    }

    public CyclePaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setPagerType(int pagerType) {
        this.pagerType = pagerType;
    }

    public void start() {
        // Clearing first stops repeated start calls from queuing a second task.
        stop();
        if (pagerType == 1 || itemCount > 1) {
            running = true;
            handler.postDelayed(cycle, INTERVAL);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(cycle);
    }

    public void startAutoScroll() {
        start();
    }

    public void stopAutoScroll() {
        stop();
    }

    public void startCycle() {
        start();
    }

    public void stopCycle() {
        stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
