/*
 * Sets the fragment's surfaceView field on construction; unbind clears that field and the target,
 * throwing IllegalStateException if the bindings were already cleared.
 */
package com.torvoza.forum.activity.guide;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class GuideSurfaceViewFragment_ViewBinding<T extends GuideSurfaceViewFragment> implements Unbinder {
  protected T target;

  public GuideSurfaceViewFragment_ViewBinding(T target, View view) {
    this.target = target;

    // castView casts the passed view itself rather than searching under it, so that view must
    // already be the SurfaceView.
    target.surfaceView = Utils.castView(view, R.id.surfaceview, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.surfaceView = null;

    this.target = null;
  }
}
