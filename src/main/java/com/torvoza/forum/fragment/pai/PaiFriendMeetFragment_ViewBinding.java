/*
 * Sets thirteen view fields of PaiFriendMeetFragment, found by id in the given root view, when
 * constructed: a DragCardsView, image views, buttons, relative layouts, text views and a
 * SimpleDraweeView. unbind nulls every one of them and the target, and throws
 * IllegalStateException if it is called again.
 */
package com.torvoza.forum.fragment.pai;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.DragCardsView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiFriendMeetFragment_ViewBinding<T extends PaiFriendMeetFragment> implements Unbinder {
  protected T target;

  public PaiFriendMeetFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws an exception that
    // names the field. Each layout id used here must therefore exist in the inflated view with a
    // matching type.
    target.mDragCardsView = Utils.findRequiredViewAsType(source, R.id.dragCardsView, "field 'mDragCardsView'", DragCardsView.class);
    target.btn_dislike = Utils.findRequiredViewAsType(source, R.id.btn_dislike, "field 'btn_dislike'", ImageView.class);
    target.btn_like = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btn_like'", ImageView.class);
    target.rl_time = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.btn_again = Utils.findRequiredViewAsType(source, R.id.btn_again, "field 'btn_again'", Button.class);
    target.rl_edit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_edit'", RelativeLayout.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", Button.class);
    target.smv_pai_friend = Utils.findRequiredViewAsType(source, R.id.smv_pai_friend, "field 'smv_pai_friend'", SimpleDraweeView.class);
    target.rl_tips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rl_tips'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
    target.iv_magnifying_glass = Utils.findRequiredViewAsType(source, R.id.iv_magnifying_glass, "field 'iv_magnifying_glass'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before checking it, so a second unbind finds null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field means the fragment no longer references these views after unbind.
    // A field bound above must also be cleared here.
    target.mDragCardsView = null;
    target.btn_dislike = null;
    target.btn_like = null;
    target.rl_time = null;
    target.tv_time = null;
    target.btn_again = null;
    target.rl_edit = null;
    target.btn_edit = null;
    target.smv_pai_friend = null;
    target.rl_tips = null;
    target.tv_tips = null;
    target.rl_nodata = null;
    target.iv_magnifying_glass = null;

    // Clearing target marks the bindings as released for the check above.
    this.target = null;
  }
}
