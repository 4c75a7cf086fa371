/*
 * Shows a level-up notice built on BaseDialog, which gets its layout from getLayoutId. The setters
 * write into views that initViews looks up, so they can only be used after initViews has run;
 * otherwise they dereference null fields. Each setter returns the dialog, so calls can be chained.
 * The confirm button only closes the dialog.
 */
package com.torvoza.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseDialog;

/**
 * 升级提示弹窗
 */
public class LevelUpDialog extends BaseDialog {

    private TextView tv_count;
    private TextView tv_des;
    private TextView tv_level;
    private TextView tv_requirement;
    private Button btn_confirm;

    public LevelUpDialog(Context context) {
        super(context);
    }

    /**
     * Only wraps the constructor; it adds no setup of its own.
     */
    public static class LevelUpDialogBuilder {
        public static LevelUpDialog create(Context context) {
            return new LevelUpDialog(context);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_level_up;
    }

    @Override
    protected void initViews() {
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_requirement = (TextView) findViewById(R.id.tv_requirement);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public LevelUpDialog setCount(int count) {
        // Concatenating with an empty string passes text to setText rather than an int, which
        // TextView would treat as a string resource id; for example, 3 is shown as "3".
        tv_count.setText("" + count);
        return this;
    }

    public LevelUpDialog setDescription(String description) {
        tv_des.setText(description);
        return this;
    }

    public LevelUpDialog setLevel(int level) {
        // Prefixes the number, so level 5 is shown as "LV.5".
        tv_level.setText("LV." + level);
        return this;
    }

    public LevelUpDialog setRequirement(String requirement) {
        tv_requirement.setText(requirement);
        return this;
    }
}
