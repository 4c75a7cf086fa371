/*
 * Detects the soft keyboard being shown or hidden by listening to every global layout pass of the
 * activity's decor view. On each pass it compares the visible window frame with the root view's
 * height. The constructor registers the listener immediately. Listeners added later are told only
 * about transitions, not about the current state. release() unregisters the layout listener and
 * drops all keyboard listeners, and should be called when the activity goes away.
 */
package com.torvoza.forum.wedgit;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出与收起
 */
public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private View rootView;
    private List<KeyboardListener> listeners = new ArrayList<>();
    /**
     * Last reported state, so each listener hears a transition once rather than on every layout
     * pass.
     */
    private boolean shown = false;

    public KeyboardHeightWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // The gap between the root view's bottom and the visible frame's bottom is taken as the
        // keyboard height; a 2000 px root with visible bottom at 1200 gives 800.
        int height = rootView.getRootView().getHeight() - r.bottom;
        // A quarter of the root height is the threshold. With a 2000 px root, a gap above 500
        // counts as shown, and 500 or less counts as closed. Small gaps, such as a navigation bar,
        // therefore never report a keyboard.
        if (!shown && height > rootView.getRootView().getHeight() / 4) {
            shown = true;
            for (KeyboardListener listener : listeners) {
                listener.onKeyboardShown(height);
            }
        } else if (shown && height <= rootView.getRootView().getHeight() / 4) {
            shown = false;
            for (KeyboardListener listener : listeners) {
                listener.onKeyboardClosed();
            }
        }
    }

    public void addKeyboardListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    /**
     * Clearing first means no listener is called if a layout pass is still pending when the
     * watcher is removed.
     */
    public void release() {
        listeners.clear();
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardClosed();
    }
}
