/*
 * Full-screen dialog base. The constructor inflates the subclass layout, binds its views with
 * ButterKnife and runs the view, data and listener hooks in that order. onStart sizes the window
 * to the screen, with a transparent background, a 0.65 dim and a custom animation.
 */
package com.torvoza.forum.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.util.AppUtil;

/**
 * Dialog基类
 */
public abstract class BaseDialog extends Dialog {
	Context context;

	public BaseDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
		// The hooks run inside this constructor, before a subclass's own field initializers and
		// constructor body, so they cannot rely on fields the subclass sets.
		initView();
	}

	public void initView() {
		View view = LayoutInflater.from(getContext()).inflate(getLayoutId(),
				null, false);
		setContentView(view);
		ButterKnife.bind(this,view);
		initViews();
		initData();
		setListeners();
	}

	/**
	 * 在OnStart()方法里面设置参数
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getWindow().setLayout(AppUtil.getScreenWidth(getContext()), AppUtil.getScreenHeight(context));
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.dimAmount = 0.65f;
		getWindow().setAttributes(layoutParams);
		getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
	}

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void setListeners();
}
