/*
 * Presents a full-screen gift popup with a transparent background, as a DialogFragment. Its button
 * label and what the button does depend on whether the user is logged in. onCreateDialog supplies
 * a themed Dialog, and onCreateView inflates, binds and fills the layout. onStart then stretches
 * the window to the display size and sets the dimming and the animation. On the button, a
 * logged-in user is passed on to NewGiftGetDialog with the stored amount string and shop URL.
 * Otherwise those two values are saved on MyApplication and LoginActivity is opened.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.entity.gold.JudgeNewGiftEntity;
import com.torvoza.forum.util.StringUtils;

/**
 * 领取金币的弹窗
 */
public class NewGiftDialog extends DialogFragment {
    @BindView(R.id.btn_login_get)
    Button btnLoginGet;
    @BindView(R.id.imv_close)
    ImageView imv_close;
    @BindView(R.id.tv_gold_num)
    TextView tv_gold_num;
    @BindView(R.id.tv_gold_name)
    TextView tv_gold_name;
    /**
     * These two strings are only passed on as they are, either to NewGiftGetDialog or into the
     * entity saved before login.
     */
    private String mallUrl;
    private String giftBackStr;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = View.inflate(getContext(), R.layout.dialog_new_gift, container);
        // Binding must come before updateViews, which writes to the bound views and attaches the
        // listeners.
        ButterKnife.bind(this, parentView);
        updateViews();
        return parentView;
    }

    private void updateViews() {
        // The label is chosen once, when the view is created. The click handler checks the login
        // state again at the moment of the click.
        if (MyApplication.getInstance().isLogin()) {
            btnLoginGet.setText("立即领取");
        }else {
            btnLoginGet.setText("登录领取");
        }
        // The gold name replaces the layout's own text only when base settings exist and hold a
        // non-empty name; otherwise the layout's default text stays.
        if (MyApplication.getInstance().getBaseSettingEntity()!=null&&!StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getGold_name())) {
            tv_gold_name.setText(MyApplication.getInstance().getBaseSettingEntity().getGold_name());
        }
            setListeners();
    }

    private void setListeners() {
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        btnLoginGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This popup is dismissed first in both branches, before the follow-up dialog or
                // the login screen is opened.
                dismiss();
                if (MyApplication.getInstance().isLogin()) {
                    NewGiftGetDialog.NewGiftGetDialogBuilder.create().setGoldNum(giftBackStr).setShopUrl(mallUrl)
                            .showDialog(getFragmentManager());
                }else {
                    // When the user is not logged in, the amount string and shop URL are wrapped
                    // in a JudgeNewGiftEntity.DataEntity and stored on the application object
                    // before LoginActivity starts.
                    JudgeNewGiftEntity.DataEntity dataEntity = new JudgeNewGiftEntity.DataEntity();
                    dataEntity.setGift_back_str(giftBackStr);
                    dataEntity.setMall_url(mallUrl);
                    MyApplication.getInstance().setJudgeNewData(dataEntity);
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart, where getDialog() already has its window. The display metrics
        // give the pixel size, so metrics of 1080 by 1920 set a window of 1080 by 1920.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        //设置对话框的背景为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // dimAmount runs from 0, no dimming, to 1, fully black. 0.65 darkens the screen behind the
        // popup strongly, and it takes effect only once the attributes are set back on the window.
        layoutParams.dimAmount = 0.65f;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }
}
