/*
 * Reports taps and long presses on RecyclerView rows without taking over touch handling. Every
 * touch event passes through a gesture detector. When the detector recognizes a tap or a long
 * press, the row under the finger is looked up and its holder is handed to onItemTapped or
 * onItemLongPressed. Both of these do nothing unless a subclass overrides them.
 */
package com.torvoza.forum.activity.drag;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Touches on empty space between or after rows find no child and are ignored.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if(childView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                onItemTapped(viewHolder);
            }

            // Returning true marks the tap as handled for the detector only. The RecyclerView
            // still gets the event, because interception is declined.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if(childView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                onItemLongPressed(viewHolder);
            }
        }
    }

    public GestureTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        //仅仅为了检测手势，不处理点击事件
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    //需要重写的手势方法

    public void onItemLongPressed(RecyclerView.ViewHolder viewHolder) {
    }

    public void onItemTapped(RecyclerView.ViewHolder viewHolder) {
    }


}
