/*
 * Connects SearchCityActivity's four view fields to their layout views by id and clears them again
 * on unbind. Each lookup is required and typed, so a view that is missing or of the wrong class
 * fails at bind time. unbind may run only once.
 */
package com.torvoza.forum.activity.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class SearchCityActivity_ViewBinding<T extends SearchCityActivity> implements Unbinder {
  protected T target;

  public SearchCityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", android.support.v7.widget.RecyclerView.class);
    target.et_input_city = Utils.findRequiredViewAsType(source, R.id.et_input_city, "field 'et_input_city'", EditText.class);
    target.rv_city = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rv_city'", android.support.v7.widget.RecyclerView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
    target.et_input_city = null;
    target.rv_city = null;
    target.tv_cancel = null;
  }
}
