/*
 * Edits the reward text stored on the application's gold level entity and sends it to the server.
 * initView loads the current text into the edit field, and a text watcher restyles the save button
 * as the field goes empty or non-empty. saveReward sends the text through
 * EntityRequest.updateReward. A ret of 0 copies it into the local entity and closes the screen,
 * and any other ret shows the server's message in a toast. A progress dialog is shown before the
 * request and hidden afterwards.
 */
package com.torvoza.forum.activity.Setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.BaseResultEntity;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class SettingRewardActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.reward_content)
    EditText reward_content;

    /**
     * Created once in initView and reused for every save, with a spinner and the "in progress"
     * message.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the loaded text first, then the text being saved, which is written to the local entity
     * only on success.
     */
    private String rewardText;
    private EntityRequest<BaseResultEntity> rewardApi;

    @Override
    protected void setUp() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_reward);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        setListener();
    }

    private void initView() {
        // Any exception while reading the stored text, such as a NullPointerException from a
        // missing entity, falls back to an empty string.
        try {
            rewardText = MyApplication.getInstance().getGoldLevelEntity().getReward_txt();
        } catch (Exception e) {
            rewardText = "";
        }

        // Text that is only whitespace, for example "   ", becomes "" so the field starts empty.
        if (StringUtils.isEmpty(rewardText.trim()))
            rewardText = "";

        // The watcher is added before setText below, so filling the field also fires
        // afterTextChanged and the button starts in the matching style.
        reward_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text gives the grey background and grey text, and any other text gives the
                // send style with white text. Only the look changes; the click listener stays
                // active either way.
                if (StringUtils.isEmpty(s.toString())) {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));

                }
            }
        });

        // Shows the loaded text, or an empty field when none was found.
        reward_content.setText(rewardText);

        rewardApi = new EntityRequest<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在修改...");

        tv_toolbar_title.setText("打赏设置");
        btn_save.setText("保存");

    }

    private void setListener() {
        rl_finish.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_save:
                saveReward();
                break;
        }
    }

    private void saveReward() {
        rewardText = reward_content.getText().toString();
        // Blank input is replaced by the default reward string resource, so the server never
        // receives an empty or whitespace-only text; "  " becomes that default.
        if (StringUtils.isEmpty(rewardText) || StringUtils.isEmpty(rewardText.trim()))
            rewardText = getString(R.string.default_reward_setting_title);
        rewardApi.updateReward(rewardText, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onResponse(BaseResultEntity response) {
                super.onResponse(response);
                // A ret of 0 is treated as success, and only then is the local entity updated, so
                // the cached text matches what the server accepted.
                if (response.getRet() == 0) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        MyApplication.getInstance().getGoldLevelEntity().setReward_txt(rewardText);
                        finish();
                    }
                } else {
                    String errorMsg = response.getText();
                    // Concatenating with "" turns a null message into the text "null".
                    Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Dismissing first and then showing means a dialog already on screen is not
                // stacked a second time.
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Hides the dialog if it is still showing once the request has run.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.
        finish();
    }

}
