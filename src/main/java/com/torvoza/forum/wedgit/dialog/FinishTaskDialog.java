/*
 * A task-complete dialog built on BaseDialog from dialog_finish_task. It has four text fields set
 * through chained setters and a confirm button that dismisses it. FinishTaskDialog_ViewBinding
 * assigns these view fields directly, which is why they can't be private.
 */
package com.torvoza.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseDialog;

/**
 * 完成任务提示弹窗
 */
public class FinishTaskDialog extends BaseDialog {

    @BindView(R.id.tv_earned)
    TextView tv_earned;
    @BindView(R.id.tv_task)
    TextView tv_task;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_diamond)
    TextView tv_diamond;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    public FinishTaskDialog(Context context) {
        super(context);
    }

    /**
     * Only wraps the public constructor.
     */
    public static class FinishTaskDialogBuilder {
        public static FinishTaskDialog create(Context context) {
            return new FinishTaskDialog(context);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_finish_task;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        // The confirm button only dismisses.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each setter writes straight to its bound view and returns this, so it must run after
     * binding; for example, create(context).setTask(a).setScore(b).
     */
    public FinishTaskDialog setEarned(String earned) {
        tv_earned.setText(earned);
        return this;
    }

    public FinishTaskDialog setTask(String task) {
        tv_task.setText(task);
        return this;
    }

    public FinishTaskDialog setScore(String score) {
        tv_score.setText(score);
        return this;
    }

    public FinishTaskDialog setDiamond(String diamond) {
        tv_diamond.setText(diamond);
        return this;
    }
}
