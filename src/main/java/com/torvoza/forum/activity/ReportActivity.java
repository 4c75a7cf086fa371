/*
 * Collects a report reason and submits it together with ids passed in the launching intent. The
 * ids are read once in initData, each defaulting to 0. The commit click rejects an empty reason,
 * otherwise it calls DataRequest.report; a ret of 0 shows a success toast and closes, anything
 * else shows the server text. finish is overridden to hide the keyboard, and back, close and a
 * successful submit all go through it.
 */
package com.torvoza.forum.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoza.forum.R;
import com.torvoza.forum.request.DataRequest;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class ReportActivity extends BaseActivity {
    /**
     * Intent extra keys; callers must put int values under them, since initData reads each with
     * getIntExtra.
     */
    public static final String BELONG_TYPE = "belong_type";
    public static final String USER_ID = "user_id";
    public static final String TYPE = "type";
    public static final String BELONG_ID = "belong_id";
    public static final String EXTEND_ID = "extend_id";

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.edit_report_reason)
    EditText edit_reportReason;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    private DataRequest<SimpleReplyEntity> request;
    private int belongType;
    private int type;
    private int belongId;
    private int extendId;
    private int userId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        setSlidrCanBack();
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        request = new DataRequest<>();

        // A missing extra becomes 0 and is sent to the server as is.
        userId = getIntent().getIntExtra(USER_ID, 0);
        belongType = getIntent().getIntExtra(BELONG_TYPE, 0);
        type = getIntent().getIntExtra(TYPE, 0);
        belongId = getIntent().getIntExtra(BELONG_ID, 0);
        extendId = getIntent().getIntExtra(EXTEND_ID, 0);
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void initLayout() {

    }

    @OnClick({R.id.rl_finish, R.id.rl_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_commit:
                submitReport();
                break;
        }
    }

    private void submitReport() {
        String report_reason = edit_reportReason.getText().toString().trim();
        // The text is trimmed first, so a reason made only of whitespace is rejected too.
        if (StringUtils.isEmpty(report_reason)) {
            Toast.makeText(context, "请输入举报原因，举报原因不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            request.report(userId, report_reason, belongType, type, belongId, extendId, new ResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((SimpleReplyEntity) response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The close button stays disabled from the start of the request until onAfter
                    // enables it again, so the screen cannot be closed through it mid-request.
                    rl_finish.setEnabled(false);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    rl_finish.setEnabled(true);
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);

                }

                public void handleResponse(SimpleReplyEntity simpleReplyEntity) {
                    super.onResponse(simpleReplyEntity);
                    if (simpleReplyEntity.getRet() == 0) {
                        // The application context is used because the activity finishes right
                        // after showing this toast.
                        Toast.makeText(getApplicationContext(), getString(R.string.report_success_tip) + "", Toast.LENGTH_SHORT).show();

                        finish();
                    } else {
                        String text = simpleReplyEntity.getText();
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        // 关闭前收起软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit text's window token to hide the keyboard before the window goes away; this
        // runs on every close path because they all call finish.
        imm.hideSoftInputFromWindow(edit_reportReason.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
