/*
 * Fills the title, type, time, resend-button and root-layout fields declared on
 * MyDraftAdapter.MyViewHolder from the row view, each looked up by id as a required view of the
 * stated type, and clears them on unbind. The image and video binding classes extend this one, so
 * these lookups run for their rows too, and any draft layout lacking one of these five ids fails
 * when its holder is created.
 */
package com.torvoza.forum.activity.My.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class MyDraftAdapter$MyViewHolder_ViewBinding<T extends MyDraftAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public MyDraftAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.draft_title = Utils.findRequiredViewAsType(source, R.id.draft_title, "field 'draft_title'", TextView.class);
    target.draft_type = Utils.findRequiredViewAsType(source, R.id.draft_type, "field 'draft_type'", TextView.class);
    target.draft_time = Utils.findRequiredViewAsType(source, R.id.draft_time, "field 'draft_time'", TextView.class);
    target.btn_draft_resend = Utils.findRequiredViewAsType(source, R.id.draft_resend, "field 'btn_draft_resend'", Button.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, including one reached through a subclass's unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.draft_title = null;
    target.draft_type = null;
    target.draft_time = null;
    target.btn_draft_resend = null;
    target.root_view = null;

    // Clearing target is what the null check above relies on.
    this.target = null;
  }
}
