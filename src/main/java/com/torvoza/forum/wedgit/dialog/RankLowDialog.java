/*
 * Shows a notice with a description and two buttons, using BaseDialog's layout id and hook
 * methods. The left button dismisses the dialog. The right button gets a handler only from
 * setRightButtonUrl, which opens WebviewActivity and then dismisses. Callers chain create,
 * setDescription and setRightButtonUrl.
 */
package com.torvoza.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.base.BaseDialog;
import com.torvoza.forum.util.StringUtils;

/**
 * 等级不足提示弹窗
 */

public class RankLowDialog extends BaseDialog {

    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.tv_des)
    TextView tv_des;
    /**
     * Set from getContext() in initData and used later to start WebviewActivity.
     */
    Context context;

    public RankLowDialog(Context context) {
        super(context);
    }

    public static class RankLowDialogBuilder {
        public static RankLowDialog create(Context context) {
            return new RankLowDialog(context);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rank_low;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        context = getContext();
    }

    @Override
    protected void setListeners() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public RankLowDialog setDescription(String des) {
        // Joining with an empty string shows a null description as the text "null".
        tv_des.setText(""+des);
        return this;
    }

    public RankLowDialog setRightButtonUrl(final String url) {
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebviewActivity.class);
                // An empty url still starts WebviewActivity, just without the "url" extra.
                if (!StringUtils.isEmpty(url)) {
                    intent.putExtra("url", url);
                }
                context.startActivity(intent);
                dismiss();
            }
        });
        return this;
    }
}
