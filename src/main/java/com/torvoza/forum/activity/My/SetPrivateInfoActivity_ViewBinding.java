/*
 * Connects SetPrivateInfoActivity to its layout using ButterKnife. The constructor looks up the
 * three option rows, the finish row and the three checkmark images, and stores them in the
 * activity's fields. Each of the four rows gets a click listener that forwards to the activity's
 * onClick. unbind reverses this: it clears the fields and listeners and can be called only once.
 */
package com.torvoza.forum.activity.My;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class SetPrivateInfoActivity_ViewBinding<T extends SetPrivateInfoActivity> implements Unbinder {
	protected T target;

	/**
	 * These keep the clickable views so unbind can detach their listeners after the activity's
	 * fields are cleared.
	 */
	private View finishView;
	private View friendView;
	private View closeView;
	private View publicView;

	public SetPrivateInfoActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The description string names the field and method in the error thrown when the id is not
		// found in the layout.
		view = Utils.findRequiredView(source, R.id.rl_public, "field 'rl_public' and method 'onClick'");
		target.rl_public = Utils.castView(view, R.id.rl_public, "field 'rl_public'", RelativeLayout.class);
		publicView = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so one tap starts one save.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_friend, "field 'rl_friend' and method 'onClick'");
		target.rl_friend = Utils.castView(view, R.id.rl_friend, "field 'rl_friend'", RelativeLayout.class);
		friendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_close, "field 'rl_close' and method 'onClick'");
		target.rl_close = Utils.castView(view, R.id.rl_close, "field 'rl_close'", RelativeLayout.class);
		closeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
		target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", LinearLayout.class);
		finishView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The checkmark images are only looked up and cast; they get no listeners.
		target.iv_select_public = Utils.findRequiredViewAsType(source, R.id.iv_select_public, "field 'iv_select_public'", ImageView.class);
		target.iv_select_friend = Utils.findRequiredViewAsType(source, R.id.iv_select_friend, "field 'iv_select_friend'", ImageView.class);
		target.iv_select_close = Utils.findRequiredViewAsType(source, R.id.iv_select_close, "field 'iv_select_close'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.rl_public = null;
		target.rl_friend = null;
		target.rl_close = null;
		target.rl_finish = null;
		target.iv_select_public = null;
		target.iv_select_friend = null;
		target.iv_select_close = null;

		// Removing the listeners stops the views from holding references to the activity through
		// the anonymous classes.
		publicView.setOnClickListener(null);
		publicView = null;
		friendView.setOnClickListener(null);
		friendView = null;
		closeView.setOnClickListener(null);
		closeView = null;
		finishView.setOnClickListener(null);
		finishView = null;

		this.target = null;
	}
}
