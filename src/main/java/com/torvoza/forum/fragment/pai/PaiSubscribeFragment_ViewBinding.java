/*
 * Binds the TabLayout of PaiSubscribeFragment from the inflated view and clears it on unbind. A
 * second unbind throws IllegalStateException because the target is already cleared.
 */
package com.torvoza.forum.fragment.pai;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PaiSubscribeFragment_ViewBinding<T extends PaiSubscribeFragment> implements Unbinder {
  protected T target;

  public PaiSubscribeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.subscribe_tabLayout = Utils.findRequiredViewAsType(source, R.id.subscribe_tabLayout, "field 'subscribe_tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subscribe_tabLayout = null;

    this.target = null;
  }
}
