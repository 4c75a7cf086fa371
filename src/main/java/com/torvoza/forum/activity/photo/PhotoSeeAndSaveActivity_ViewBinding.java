/*
 * Binds the three views of the photo viewer screen to fields of the activity and later clears
 * them. The constructor looks each view up by id under source and checks its type; unbind nulls
 * the same fields and the binding's own target.
 */
package com.torvoza.forum.activity.photo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PhotoSeeAndSaveActivity_ViewBinding<T extends PhotoSeeAndSaveActivity> implements Unbinder {
  protected T target;

  /**
   * A missing id or a view of the wrong type makes findRequiredViewAsType throw, so the layout
   * must contain all three views.
   */
  public PhotoSeeAndSaveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tv_index = null;
    target.btn_save = null;

    this.target = null;
  }
}
