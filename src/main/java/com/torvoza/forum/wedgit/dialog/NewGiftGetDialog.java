/*
 * Shows the follow-up gift popup with an amount string and a shop link, using the hook methods of
 * BaseDialogFragment. Callers create it through the builder, chain setGoldNum and setShopUrl, and
 * then call showDialog. The setters only store fields, and initData writes the amount into the
 * view. configDialog sizes the window to the display with a transparent, dimmed background. The
 * button opens the shop URL and then dismisses the popup.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseDialogFragment;
import com.torvoza.forum.util.AppUtil;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 登录领取金币弹窗
 */

public class NewGiftGetDialog extends BaseDialogFragment {
    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.imv_gift)
    ImageView imvGift;
    @BindView(R.id.tx_gold_num)
    TextView txGoldNum;
    @BindView(R.id.btn_login_get)
    Button imvEnterShop;
    @BindView(R.id.ll_gold)
    AutoLinearLayout llGold;
    private String shopUrl;
    private String goldNum;


    @Override
    protected void configDialog(Dialog mDialog) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDialog.getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        //设置对话框的背景为透明
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // dimAmount runs from 0 to 1; 0.65 leaves the page behind visible but clearly darkened
        // once the attributes are written back.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.dimAmount = 0.65f;
        mDialog.getWindow().setAttributes(layoutParams);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_gift_get;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Joining with an empty string turns a null goldNum into the text "null" instead of
        // throwing.
        txGoldNum.setText("" + goldNum);
    }


    public static class NewGiftGetDialogBuilder {
        // 静态工厂方法
        public static NewGiftGetDialog create() {
            return new NewGiftGetDialog();
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        // The dialog is always added under the same tag, "newGiftGet", in the given manager.
        show(fragmentManager,"newGiftGet");
    }


    @Override
    protected void setListeners() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imvEnterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is opened before dismiss, so getContext() is read while the fragment is
                // still showing.
                AppUtil.openUrl(getContext(), shopUrl);
                dismiss();
            }
        });
    }

    /**
     * Both setters return this so they can be chained straight after create().
     */
    public NewGiftGetDialog setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
        return this;
    }

    public NewGiftGetDialog setGoldNum(String goldNum) {
        this.goldNum = goldNum;
        return this;
    }

}
