/*
 * Assigns Weather15DayActivity's forecast view field from the layout by id with a required, typed
 * lookup, and nulls it on unbind. A second unbind throws because target is already cleared.
 */
package com.torvoza.forum.activity.weather;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.WeatherView.Weather15DayView;

public class Weather15DayActivity_ViewBinding<T extends Weather15DayActivity> implements Unbinder {
  protected T target;

  public Weather15DayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.weather15DayView = Utils.findRequiredViewAsType(source, R.id.weather15DayView, "field 'weather15DayView'", Weather15DayView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weather15DayView = null;
  }
}
