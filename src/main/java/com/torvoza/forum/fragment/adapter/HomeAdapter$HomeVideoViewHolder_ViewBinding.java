/*
 * Binds a video item's preview image and time text into its holder and nulls them on unbind, which
 * throws if run again after the first call.
 */
package com.torvoza.forum.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$HomeVideoViewHolder_ViewBinding<T extends HomeAdapter.HomeVideoViewHolder> implements Unbinder {
  protected T target;

  public HomeAdapter$HomeVideoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The preview must be a SimpleDraweeView and the time label a TextView, or ButterKnife throws
    // when the holder is built.
    target.sdvVideo = Utils.findRequiredViewAsType(source, R.id.sdv_video, "field 'sdvVideo'", SimpleDraweeView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sdvVideo = null;
    target.tvVideoTime = null;

    this.target = null;
  }
}
