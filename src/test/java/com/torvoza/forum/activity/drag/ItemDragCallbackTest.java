/*
 * Exercises ItemDragCallback on a three-photo RecyclerView that also carries an ItemTouchHelper
 * and a GestureTouchListener. The move listener swaps entries in `photos` and tells the adapter,
 * and the adapter binds from that same list, so the assertions read the order back from `photos`.
 * A tap is checked first, then the movement flags for grid and list layouts. After that the
 * callback is driven by hand through select, move and clear, and the test checks the background
 * colour and the `finished` flag that the finish listener sets.
 */
package com.torvoza.forum.activity.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** 选好的图片拖动排序：网格里可四向拖，移动交给监听者换位，松手后恢复原样 */
@RunWith(RobolectricTestRunner.class)
public class ItemDragCallbackTest {
    /**
     * Shared by the adapter, the move listener and the tap listener; Collections.swap in
     * onItemMove reorders it in place, so the adapter shows the new order on its next bind.
     */
    private final List<String> photos = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
    private final List<String> tapped = new ArrayList<>();
    /**
     * Set only by the FinishDragListener; it stays false until clearView has run and the main
     * looper has been drained.
     */
    private boolean finished;

    /**
     * Builds a real activity whose content is a 600x600 RecyclerView with 100x100 cells; with
     * three grid columns the items sit in one row at left 0, 100 and 200.
     */
    private RecyclerView photoGrid(RecyclerView.LayoutManager layoutManager) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // Fixed cell size makes the tap coordinates predictable: left + 50 and top + 50
                // land in the centre of the cell.
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(view) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(photos.get(position));
            }

            public int getItemCount() {
                return photos.size();
            }
        });
        activity.setContentView(grid, new ViewGroup.LayoutParams(600, 600));
        // Draining the main looper runs the pending layout pass; until it has run,
        // findViewByPosition and findViewHolderForAdapterPosition find nothing.
        ShadowLooper.idleMainLooper();
        return grid;
    }

    @Test
    public void draggingAPhotoMovesItAndReleasingRestoresIt() {
        final RecyclerView grid = photoGrid(new GridLayoutManager(null, 3));
        ItemDragCallback callback = new ItemDragCallback(new ItemDragCallback.ItemMoveListener() {
            public void onItemMove(RecyclerView.ViewHolder viewHolder, int from, int to) {
                // Swapping the data and then calling notifyItemMoved with the same indices keeps
                // the list and the adapter in step; if the notify were dropped, the list would
                // change but the views would not.
                Collections.swap(photos, from, to);
                grid.getAdapter().notifyItemMoved(from, to);
            }

            public void onItemSwiped(int position) {
            }
        }).setFinishDragListener(new ItemDragCallback.FinishDragListener() {
            public void onFinishDrag() {
                finished = true;
            }
        });
        new ItemTouchHelper(callback).attachToRecyclerView(grid);
        grid.addOnItemTouchListener(new GestureTouchListener(grid) {
            @Override
            public void onItemTapped(RecyclerView.ViewHolder viewHolder) {
                // The holder is mapped back to its text through its adapter position, so the list
                // records which photo was tapped rather than which view was touched.
                tapped.add(photos.get(viewHolder.getAdapterPosition()));
            }
        });

        View second = grid.getLayoutManager().findViewByPosition(1);
        // Centre of the second cell (x = 150, y = 50); a DOWN and an UP at the same point 50 ms
        // apart must be reported as a tap on "b".
        float x = second.getLeft() + 50;
        float y = second.getTop() + 50;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(Arrays.asList("/sdcard/b.jpg"), tapped);

        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder last = grid.findViewHolderForAdapterPosition(2);
        int flags = callback.getMovementFlags(grid, first);
        // Grid layout: the callback allows dragging in all four directions, and the swipe flags
        // are 0, so no swipe is allowed.
        int all = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(all, 0), flags);
        // A linear layout limits dragging to UP and DOWN; the holder from the grid is passed only
        // to make the call, because the flags come from the layout manager of the RecyclerView
        // argument.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0),
                callback.getMovementFlags(photoGrid(new LinearLayoutManager(null)), first));

        // Simulates ItemTouchHelper picking up the first cell; the drag state is what turns its
        // background light gray.
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        assertEquals(Color.LTGRAY, ((ColorDrawable) first.itemView.getBackground()).getColor());
        // Moving position 0 onto position 2 calls onItemMove(0, 2), which swaps a and c: [a, b, c]
        // becomes [c, b, a].
        assertTrue(callback.onMove(grid, first, last));
        assertEquals(Arrays.asList("/sdcard/c.jpg", "/sdcard/b.jpg", "/sdcard/a.jpg"), photos);
        callback.clearView(grid, first);
        // Drained before the checks so anything clearView posts to the main thread has run when
        // the colour and `finished` are read.
        ShadowLooper.idleMainLooper();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) first.itemView.getBackground()).getColor());
        assertTrue(finished);
    }
}
