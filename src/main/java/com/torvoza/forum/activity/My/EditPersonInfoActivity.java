/*
 * Prefills four profile text fields from the server and saves them as four separate modify
 * requests sent together. A shared counter and a failure flag track the batch. The button stays
 * disabled until every request has finished, and the first rejected response is shown as a toast.
 * The screen closes only when no request failed, optionally posting a user-refresh event first.
 */
package com.torvoza.forum.activity.My;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.my.MakeFriendsData;
import com.torvoza.forum.entity.my.MakeFriendsEntity;
import com.torvoza.forum.event.RefreshUserEvent;
import com.torvoza.forum.request.EntityRequest;

/**
 * 编辑交友资料：交友宣言、职业、身高、体重。
 * extra "type"：1 填完基本资料后的下一步，2 交友页进入，3 个人主页进入；"refresh" 保存后通知刷新
 * 各项用 user/modify 保存，type 6 宣言 7 职业 8 身高 9 体重
 */
public class EditPersonInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.et_declaration)
    EditText et_declaration;
    @BindView(R.id.et_job)
    EditText et_job;
    @BindView(R.id.et_height)
    EditText et_height;
    @BindView(R.id.et_weight)
    EditText et_weight;
    @BindView(R.id.btn_save)
    Button btn_save;

    private EntityRequest<MakeFriendsEntity> infoRequest = new EntityRequest<>();
    private EntityRequest<SimpleReplyEntity> modifyRequest = new EntityRequest<>();
    /**
     * Requests still outstanding in the current save; it is set to 4 before sending and
     * decremented in each onAfter.
     */
    private int pending;
    /**
     * Set by any rejected or failed request in the batch; it also stops a second rejection from
     * showing another toast.
     */
    private boolean failed;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_person_info);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Fetches the current user's data by uid; the fields stay empty if the response is not ret
        // 0 or carries no data.
        infoRequest.getMakeFriendsInfo(MyApplication.getInstance().getUid(), new ResponseCallback<MakeFriendsEntity>() {
            @Override
            public void onResponse(MakeFriendsEntity response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    MakeFriendsData data = response.getData();
                    et_declaration.setText(data.getDeclaration());
                    // The nested list holds job, height and weight; without it, only the
                    // declaration is filled.
                    if (data.getList() != null) {
                        et_job.setText(data.getList().getJob());
                        et_height.setText(data.getList().getHeight());
                        et_weight.setText(data.getList().getWeight());
                    }
                }
            }
        });
    }

    private void save() {
        String[] values = {et_declaration.getText().toString().trim(), et_job.getText().toString().trim(),
                et_height.getText().toString().trim(), et_weight.getText().toString().trim()};
        // Only the declaration is required; an empty job, height or weight is still sent.
        if (values[0].isEmpty()) {
            Toast.makeText(this, "请填写交友宣言", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so a second tap cannot start an overlapping batch that would share pending and
        // failed.
        btn_save.setEnabled(false);
        pending = values.length;
        failed = false;
        for (int i = 0; i < values.length; i++) {
            // The loop index sets the modify type: i = 0 sends 6 and i = 3 sends 9, each with the
            // matching field value.
            modifyRequest.modifyUserInfo(6 + i, values[i], new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onResponse(SimpleReplyEntity response) {
                    if (response.getRet() != 0 && !failed) {
                        failed = true;
                        Toast.makeText(EditPersonInfoActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Marks the batch as failed without a toast.
                    failed = true;
                }

                @Override
                public void onAfter() {
                    // Only the last request to finish reaches zero; across four onAfter calls,
                    // pending goes 4, 3, 2, 1, 0.
                    if (--pending == 0) {
                        btn_save.setEnabled(true);
                        if (!failed) {
                            Toast.makeText(EditPersonInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            // Posted on the app bus before finishing; the extra defaults to false.
                            if (getIntent().getBooleanExtra("refresh", false)) {
                                MyApplication.getBus().post(new RefreshUserEvent());
                            }
                            finish();
                        }
                    }
                }
            });
        }
    }
}
