/*
 * Sets up drag-to-reorder for a RecyclerView through ItemTouchHelper. Dragging starts on a long
 * press and is limited to vertical moves unless the layout is a grid. Each move is reported to the
 * ItemMoveListener. While an item is active it gets a light gray background; when it is released,
 * its original background and full opacity come back and the optional finish listener is told.
 */
package com.torvoza.forum.activity.drag;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragCallback extends ItemTouchHelper.Callback{
    private ItemMoveListener moveListener;
    private FinishDragListener finishListener;
    private Drawable originalBackground=null;
    /**
     * A value of -1 means nothing has been recorded yet; 0 means the item had no background
     * drawable and will get color 0 back.
     */
    private int originalColor=-1;
    public ItemDragCallback(ItemMoveListener listener){
        this.moveListener=listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled(){
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled(){
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int dragFlags = 0;
        int swipeFlags = 0;
        RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            // Grids allow all four directions because neighbours also sit sideways, while lists
            // only move up and down. Swipe flags stay 0.
            dragFlags=ItemTouchHelper.UP|ItemTouchHelper.DOWN|ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT;
        }else{
            dragFlags=ItemTouchHelper.UP|ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    // reports a move between two positions to the listener
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        moveListener.onItemMove(viewHolder, fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the move happened, so the listener must also move
        // the entry in its adapter to keep the views in step.
        return true;
    }

    // reports the swiped position to the listener
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int sourcePosition=viewHolder.getAdapterPosition();
        moveListener.onItemSwiped(sourcePosition);
    }

    // while swiping, the item fades out as it moves sideways
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if(actionState==ItemTouchHelper.ACTION_STATE_SWIPE){
            // Opacity falls linearly with distance. On a 400 px wide item, a dX of -100 gives 0.75
            // and a dX of ±400 gives 0.
            float alpha=1-Math.abs(dX)/viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        }else{
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    // highlights the active item, remembering its original background first
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if(actionState!= ItemTouchHelper.ACTION_STATE_IDLE){
            // The background is recorded only once per drag. Both sentinels are reset in
            // clearView, so a later selection records it afresh.
            if(originalBackground==null&&originalColor==-1) {
                Drawable background = viewHolder.itemView.getBackground();
                if (background == null) {
                    originalColor = 0;
                } else {
                    originalBackground = background;
                }
            }
            // This replaces the item's background until clearView restores it.
            viewHolder.itemView.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1);
        // At most one of these applies, because onSelectedChanged records either the drawable or
        // color 0.
        if (originalBackground!=null)
            viewHolder.itemView.setBackgroundDrawable(originalBackground);
        if(originalColor!=-1)
            viewHolder.itemView.setBackgroundColor(originalColor);
        originalBackground=null;
        originalColor=-1;
        if(finishListener!=null){
            finishListener.onFinishDrag();
        }
    }

    public ItemDragCallback setFinishDragListener(FinishDragListener listener){
        finishListener=listener;
        // Returns this so the call can be chained onto the constructor.
        return this;
    }

    public interface ItemMoveListener{
        void onItemMove(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition);
        void onItemSwiped(int position);
    }

    public interface FinishDragListener{
        void onFinishDrag();
    }
}
