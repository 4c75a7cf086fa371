/*
 * Binds SignatureActivity to its layout with ButterKnife. The constructor looks up the signature
 * input and the save button and stores them in the activity's fields. The save button and the
 * finish row get debounced listeners that forward to onClick. unbind clears these fields and
 * listeners and can run only once.
 */
package com.torvoza.forum.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class SignatureActivity_ViewBinding<T extends SignatureActivity> implements Unbinder {
	protected T target;

	/**
	 * View references kept so unbind can detach the listeners.
	 */
	private View saveView;
	private View finishView;

	public SignatureActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.edit_signature = Utils.findRequiredViewAsType(source, R.id.edit_signature, "field 'edit_signature'", EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
		target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
		saveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The finish row has no activity field; only its listener is bound, and the view is kept
		// here for unbind.
		view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
		finishView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Throws when called a second time, because target was cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.edit_signature = null;
		target.btn_save = null;

		// Detaching the listeners releases the anonymous classes that reference the activity.
		saveView.setOnClickListener(null);
		saveView = null;
		finishView.setOnClickListener(null);
		finishView = null;

		this.target = null;
	}
}
