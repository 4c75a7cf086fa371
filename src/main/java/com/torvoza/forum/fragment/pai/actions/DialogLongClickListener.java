/*
 * Opens a text-copy dialog over the stored content when the bound view is long-pressed; context
 * and content are fixed at construction.
 */
package com.torvoza.forum.fragment.pai.actions;

import android.content.Context;
import android.view.View;

import com.torvoza.forum.wedgit.dialog.CopyTextDialog;

public class DialogLongClickListener implements View.OnLongClickListener {

    private Context context;
    private String content;

    public DialogLongClickListener(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    @Override
    public boolean onLongClick(View v) {
        new CopyTextDialog(context, content).show();
        // Returning true consumes the long press, so the view's normal click does not also fire.
        return true;
    }
}
