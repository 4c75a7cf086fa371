/*
 * Runs the privacy settings screen, where three rows pick status 0, 1 or 2, and each row has a
 * checkmark image. On start it fetches the current status from the server and shows it with
 * updateUserStatus. If the server call fails or returns a nonzero ret, it falls back to the status
 * stored in SettingsManager. A tap moves the checkmark at once, then sends the new status. A
 * rejected or failed save restores the checkmark recorded in shownStatus, so shownStatus must only
 * change when a status is confirmed.
 */
package com.torvoza.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoza.forum.R;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.my.PrivateStatusEntity;
import com.torvoza.forum.entity.pai.SimpleReplyEntity;
import com.torvoza.forum.util.SettingsManager;
import com.squareup.okhttp.Request;

public class SetPrivateInfoActivity extends BaseActivity {
	@BindView(R.id.rl_public)
	RelativeLayout rl_public;
	@BindView(R.id.rl_friend)
	RelativeLayout rl_friend;
	@BindView(R.id.rl_close)
	RelativeLayout rl_close;
	@BindView(R.id.rl_finish)
	LinearLayout rl_finish;
	@BindView(R.id.iv_select_public)
	ImageView iv_select_public;
	@BindView(R.id.iv_select_friend)
	ImageView iv_select_friend;
	@BindView(R.id.iv_select_close)
	ImageView iv_select_close;

	private EntityRequest<SimpleReplyEntity> replyRequest;
	private EntityRequest<PrivateStatusEntity> statusRequest2;
	/**
	 * Last confirmed status, 0 to 2, set by a fetch or a successful save; savePrivacyStatus reads
	 * it before each request so a failure can revert the checkmarks.
	 */
	private int shownStatus;

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The layout must be set before ButterKnife.bind, because binding looks the views up in
		// it.
		setContentView(R.layout.activity_set_private_info);
		setSlidrCanBack();
		ButterKnife.bind(this);
		replyRequest = new EntityRequest<>();
		statusRequest2 = new EntityRequest<>();
		// The loading view stays up until one of the fetch callbacks dismisses it.
		if (loadingView != null) {
			loadingView.showLoading(false);
		}
		// Called only after binding, because its callbacks write to the bound checkmark images.
		clearCurrentActivity();
	}

	private void clearCurrentActivity(){
		// The locally stored status, read before the request and used whenever the server gives no
		// usable answer.
		final int status = SettingsManager.getInstance().getPrivacyStatus();
		statusRequest2.requestPrivacyStatus(new ResponseCallback<PrivateStatusEntity>() {
			@Override
			public void onResponse(PrivateStatusEntity entity) {
				super.onResponse(entity);
				if (loadingView != null) {
					loadingView.dismissLoadingView();
				}
				// Example: privacy_status 1 with join_status_me 2 shows the close row, and
				// shownStatus becomes 2.
				if (entity.getRet() == 0) {
					int friendStatus = entity.getData().getJoin_status_me();
					int status = entity.getData().getPrivacy_status();
					// a join status of 2 overrides the privacy setting
					if (friendStatus == 2) {
						status = 2;
					}
					updateUserStatus(status);
				} else {
					// A nonzero ret falls back to the local value rather than leaving every
					// checkmark hidden.
					updateUserStatus(status);
				}
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				if (loadingView != null) {
					loadingView.dismissLoadingView();
				}
				// A network error also uses the local value, after the loading view is dismissed.
				updateUserStatus(status);
			}
		});
	}

	/**
	 * Records the status, then makes exactly one checkmark visible; a value outside 0 to 2 still
	 * updates shownStatus but leaves the images as they were.
	 */
	private void updateUserStatus(int status){
		shownStatus = status;
		switch (status) {
			case 0:
				iv_select_public.setVisibility(View.VISIBLE);
				iv_select_friend.setVisibility(View.INVISIBLE);
				iv_select_close.setVisibility(View.INVISIBLE);
				break;
			case 1:
				iv_select_public.setVisibility(View.INVISIBLE);
				iv_select_friend.setVisibility(View.VISIBLE);
				iv_select_close.setVisibility(View.INVISIBLE);
				break;
			case 2:
				iv_select_public.setVisibility(View.INVISIBLE);
				iv_select_friend.setVisibility(View.INVISIBLE);
				iv_select_close.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	protected void initLayout() {
	}

	@OnClick({R.id.rl_finish,R.id.rl_public,R.id.rl_friend,R.id.rl_close})
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.rl_finish:
				finish();
				break;
			case R.id.rl_public:
				// The checkmark changes before the server answers; savePrivacyStatus undoes it if
				// the save does not succeed.
				iv_select_public.setVisibility(View.VISIBLE);
				iv_select_friend.setVisibility(View.INVISIBLE);
				iv_select_close.setVisibility(View.INVISIBLE);
				savePrivacyStatus(0);
				break;
			case R.id.rl_friend:
				iv_select_public.setVisibility(View.INVISIBLE);
				iv_select_friend.setVisibility(View.VISIBLE);
				iv_select_close.setVisibility(View.INVISIBLE);
				savePrivacyStatus(1);
				break;
			case R.id.rl_close:
				iv_select_public.setVisibility(View.INVISIBLE);
				iv_select_friend.setVisibility(View.INVISIBLE);
				iv_select_close.setVisibility(View.VISIBLE);
				savePrivacyStatus(2);
				break;
		}
	}

	private void savePrivacyStatus(final int status){
		// Example: public (0) is shown and friend is tapped, so status is 1; if the server rejects
		// it, updateUserStatus(0) puts the check back on public.
		final int previousStatus = shownStatus;
		replyRequest.setPrivacyStatus(status, new ResponseCallback<SimpleReplyEntity>() {
			@Override
			public void onResponse(SimpleReplyEntity entity) {
				super.onResponse(entity);
				if (entity.getRet() == 0) {
					// Stored locally so a later failed fetch falls back to this value.
					SettingsManager.getInstance().setPrivacyStatus(status);
					// Set directly, because onClick has already shown the matching checkmark.
					shownStatus = status;
					Toast.makeText(SetPrivateInfoActivity.this, "设置成功", Toast.LENGTH_LONG).show();
				} else {
					updateUserStatus(previousStatus);
					Toast.makeText(SetPrivateInfoActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				// Same revert as a nonzero ret: previousStatus is restored and an error toast is
				// shown.
				updateUserStatus(previousStatus);
				Toast.makeText(SetPrivateInfoActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
