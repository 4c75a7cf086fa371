/*
 * Binds the cancel row and the camera and album entries of a PhotoDialog by id, and clears them on
 * unbind. The cancel view is looked up as a LinearLayout and the other two as RelativeLayout,
 * matching the field types of the target.
 */
package com.torvoza.forum.wedgit.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PhotoDialog_ViewBinding<T extends PhotoDialog> implements Unbinder {
  protected T target;

  public PhotoDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.linear_cancel = Utils.findRequiredViewAsType(source, R.id.linear_cancel, "field 'linear_cancel'", LinearLayout.class);
    target.relative_camera = Utils.findRequiredViewAsType(source, R.id.relative_camera, "field 'relative_camera'", RelativeLayout.class);
    target.relative_album = Utils.findRequiredViewAsType(source, R.id.relative_album, "field 'relative_album'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is set to null after the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linear_cancel = null;
    target.relative_camera = null;
    target.relative_album = null;

    this.target = null;
  }
}
