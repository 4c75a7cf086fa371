/*
 * Binds a MyDraftAdapter.VideoViewHolder on top of its parent binding: the super constructor fills
 * the five fields declared on MyViewHolder, then the thumbnail and the video holder's own
 * same-named text, button and root fields, which hide the parent's, are filled from the same ids.
 * On unbind the target is kept in a local first, since super.unbind nulls this.target, and the
 * subclass fields are cleared after it.
 */
package com.torvoza.forum.activity.My.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyDraftAdapter$VideoViewHolder_ViewBinding<T extends MyDraftAdapter.VideoViewHolder> extends MyDraftAdapter$MyViewHolder_ViewBinding<T> {
  public MyDraftAdapter$VideoViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.draft_image = Utils.findRequiredViewAsType(source, R.id.draft_image, "field 'draft_image'", SimpleDraweeView.class);
    target.draft_title = Utils.findRequiredViewAsType(source, R.id.draft_title, "field 'draft_title'", TextView.class);
    target.draft_type = Utils.findRequiredViewAsType(source, R.id.draft_type, "field 'draft_type'", TextView.class);
    target.draft_time = Utils.findRequiredViewAsType(source, R.id.draft_time, "field 'draft_time'", TextView.class);
    target.btn_draft_resend = Utils.findRequiredViewAsType(source, R.id.draft_resend, "field 'btn_draft_resend'", Button.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Runs after the local copy is taken, because it sets this.target to null and throws on a
    // repeated call.
    super.unbind();

    target.draft_image = null;
    target.draft_title = null;
    target.draft_type = null;
    target.draft_time = null;
    target.btn_draft_resend = null;
    target.root_view = null;
  }
}
