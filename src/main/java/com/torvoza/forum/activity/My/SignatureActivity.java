/*
 * Lets the user edit their signature. The screen is prefilled from the SIGNATURE_TAG intent extra.
 * A text watcher styles the save button as active whenever the text differs from that original.
 * Saving disables the button and sends the text with modifyUserInfo. Success updates and saves the
 * cached user entity, posts SignatureChangedEvent and closes the screen; failure re-enables the
 * button.
 */
package com.torvoza.forum.activity.My;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.SignatureChangedEvent;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class SignatureActivity extends BaseActivity {
	/**
	 * Intent extra key under which callers pass the current signature.
	 */
	public static final String SIGNATURE_TAG = "signature";

	/**
	 * The original signature; the watcher compares edits against it.
	 */
	private String signature = "";

	@BindView(R.id.edit_signature)
	EditText edit_signature;
	@BindView(R.id.btn_save)
	Button btn_save;

	private EntityRequest<SimpleReplyEntity> replyRequest;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_signature);
		ButterKnife.bind(this);
		signature = getIntent().getStringExtra(SIGNATURE_TAG);
		// A null or empty extra becomes "", so signature.equals in the watcher never sees null.
		if (StringUtils.isEmpty(signature)) {
			signature = "";
		}
		edit_signature.setText(signature);
		replyRequest = new EntityRequest<>();
		// A non-empty starting signature shows the active style even before any edit; after that,
		// the watcher decides the style by comparing with the original.
		if(!StringUtils.isEmpty(signature)){
			btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
			btn_save.setTextColor(ContextCompat.getColor(context,R.color.white));
		}
		// The watcher is added after setText, so filling in the starting text does not trigger it.
		clearCurrentActivity();
	}

	private void clearCurrentActivity(){
		edit_signature.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Only the style changes here; the button stays clickable even when the text
				// matches the original.
				if(signature.equals(text)){
					btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
					btn_save.setTextColor(ContextCompat.getColor(context,R.color.color_999999));
				}else{
					btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
					btn_save.setTextColor(ContextCompat.getColor(context,R.color.white));
				}
			}
		});
	}

	@Override
	protected void initLayout() {
	}

	@OnClick({R.id.rl_finish,R.id.btn_save})
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.rl_finish:
				finish();
				break;
			case R.id.btn_save:
				// Disabled until the request ends, which blocks double submits; only the failure
				// paths enable it again.
				btn_save.setClickable(false);
				submitSignature();
				break;
		}
	}

	private void submitSignature(){
		final String content = edit_signature.getText().toString() + "";
		// The content is captured as final so the callback stores exactly the text that was sent.
		replyRequest.modifyUserInfo(3, content, new ResponseCallback<SimpleReplyEntity>() {
			@Override
			public void onResponse(SimpleReplyEntity entity) {
				super.onResponse(entity);
				if (entity.getRet() == 0) {
					try {
						// The cached user entity gets the new sign and is saved, the event is
						// posted on the app bus, and the screen closes; an exception here is
						// caught and ignored.
						UserDataEntity userDataEntity = MyApplication.getInstance().getUserDataEntity();
						MyApplication.getInstance().setUserDataEntity(userDataEntity);
						userDataEntity.setSign(content);
						userDataEntity.save();
						MyApplication.getBus().post(new SignatureChangedEvent());
						finish();
					} catch (Exception ex) {

					}
				} else {
					// A nonzero ret re-enables saving and shows the server's text.
					btn_save.setClickable(true);
					String text = entity.getText();
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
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
				// A network error re-enables the button without a toast.
				btn_save.setClickable(true);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
