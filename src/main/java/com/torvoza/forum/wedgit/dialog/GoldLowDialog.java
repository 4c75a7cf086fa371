/*
 * A low-balance dialog from dialog_gold_low with a description and two buttons. The left button
 * dismisses. The right button gets its action only from setUrl, where it opens WebviewActivity and
 * then dismisses.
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
 * 金币不足提示弹窗
 */
public class GoldLowDialog extends BaseDialog {

    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.tv_des)
    TextView tv_des;

    public GoldLowDialog(Context context) {
        super(context);
    }

    public static class GoldLowDialogBuilder {
        public static GoldLowDialog create(Context context) {
            return new GoldLowDialog(context);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gold_low;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        // btn_right gets no listener here.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public GoldLowDialog setContent(String content) {
        tv_des.setText(content);
        return this;
    }

    /**
     * Until setUrl is called, a tap on the right button does nothing; a later call replaces the
     * listener and the url it captured.
     */
    public GoldLowDialog setUrl(final String url) {
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                // An empty url still opens WebviewActivity, just without the "url" extra.
                if (!StringUtils.isEmpty(url)) {
                    intent.putExtra("url", url);
                }
                getContext().startActivity(intent);
                dismiss();
            }
        });
        return this;
    }
}
