/*
 * Shows a reward dialog for one target post or reply. The arguments read in initViews fill the
 * header and decide whether cash, gold or both modes appear, and initData then paints five preset
 * amount steps for the chosen mode. The amount comes either from a value typed in etGoldNum or
 * from the selected step. The text watcher and the focus and click listeners drop the other source
 * when one is used, and they re-run updateButtonState after each change. On a valid button press,
 * submitReward sends rewardMode, the target fields, the amount and the reply text through
 * RewardRequest. handleResult then turns the answer into a RewardListener callback, a Toast or a
 * PayActivity launch, and closes the dialog.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.RewardRequest;
import com.torvoza.forum.activity.My.wallet.PayActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseDialogFragment;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.gold.ResultGoldLevelEntity;
import com.torvoza.forum.entity.pai.PaiDetailsEntity;
import com.torvoza.forum.entity.reward.RewardResultEntity;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 打赏 Dialog
 */

public class RewardDialog extends BaseDialogFragment implements TabLayout.OnTabSelectedListener{
    /**
     * Preset amounts for gold and cash mode, indexed like tvStep. At most five entries fit the
     * step views, and cashSteps needs at least as many entries as goldSteps because the fill loops
     * count up to goldSteps.length.
     */
    private int[] goldSteps;
    private int[] cashSteps;

    @BindView(R.id.imv_close)
    ImageView imvClose;

    @BindView(R.id.dv_head)
    SimpleDraweeView dvHead;

    @BindView(R.id.tv_username)
    TextView tvUsername;

    @BindView(R.id.tv_reward_publish)
    TextView tvRewardPublish;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.et_gold_num)
    EditText etGoldNum;

    @BindView(R.id.et_reward_des)
    EditText etRewardDes;

    @BindView(R.id.btn_reward)
    Button btnReward;

    @BindView(R.id.tv_explain)
    TextView tvExplain;

    @BindView(R.id.ll_et_gold_num)
    LinearLayout llGoldNum;

    @BindView(R.id.divider_tab)
    View dividerTab;

    @BindView(R.id.userLayout)
    UserLevelLayout levelLayout;

    /**
     * Clickable containers of the five steps; their background is pressed for selectedIndex and
     * normal otherwise. Index i here and in tvStep is the same step.
     */
    @BindViews({R.id.ll_gold_num_0, R.id.ll_gold_num_1, R.id.ll_gold_num_2, R.id.ll_gold_num_3, R.id.ll_gold_num_4})
    List<LinearLayout> llGoldNums;

    @BindViews({R.id.tv_gold_num_0, R.id.tv_gold_num_1, R.id.tv_gold_num_2, R.id.tv_gold_num_3, R.id.tv_gold_num_4})
    List<TextView> tvStep;

    /**
     * 选中的梯度下标，-1 表示未选中
     */
    private int selectedIndex = -1;

    /**
     * 最多选择小数点位数
     */
    private int maxDecimals = 2;

    /**
     * 打赏界面显示的描述
     */
    private String desc;

    private int gender;
    private int level;
    private String username;
    private String levelName;
    private String faceUrl;
    private String targetLink;
    private int targetType;
    private int targetSource;
    private int targetTid;
    private int touId;
    private String replyText;
    private RewardListener listener;

    /**
     * Both flags are overwritten in initViews from the openCash and openGold arguments.
     */
    private boolean cashEnabled = false;
    private boolean goldEnabled = true;

    /**
     * 1:水晶打赏
     * 2:现金打赏
     */
    private int rewardMode;
    /**
     * Created in initViews, so submitReward relies on initViews having run first.
     */
    private RewardRequest<RewardResultEntity> requester;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    protected void initViews() {
        requester = new RewardRequest<>();
        //解析参数数据
        Bundle bd = getArguments();
        // getArguments() must not be null. A missing int key reads as 0, and a missing string or
        // array reads as null.
        username = bd.getString("username");
        faceUrl = bd.getString("faceUrl");
        desc = bd.getString("desc");
        touId = bd.getInt("touId");
        targetLink = bd.getString("targetLink");
        targetType = bd.getInt("targetType");
        targetSource = bd.getInt("targetSource");
        targetTid = bd.getInt("targetTid");
        goldSteps = bd.getIntArray("goldStep");
        cashSteps = bd.getIntArray("cashStep");
        replyText = bd.getString("default_reply");
        level = bd.getInt("level");
        levelName = bd.getString("levelName");
        gender = bd.getInt("gender");

        // Only the value 1 enables a mode, so an absent openGold turns off the default true of
        // goldEnabled.
        cashEnabled = bd.getInt("openCash") == 1;
        goldEnabled = bd.getInt("openGold") == 1;
    }

    @Override
    protected void initData() {
        //初始化 View 信息
        dvHead.setImageURI(Uri.parse(faceUrl + ""));
        // Appending an empty string turns a null value into the text null instead of throwing; the
        // image URI line above does the same.
        tvUsername.setText(username + "");
        tvRewardPublish.setText(desc + "");
        levelLayout.setUserLevel(level, levelName, gender);

        etRewardDes.requestFocus();
        // The hint shows default_reply, and if the user types nothing this same text is sent as
        // the reply.
        etRewardDes.setHint(replyText + "");

        // With both modes, cash is tab 0 and gold is tab 1, matching onTabSelected. When cash is
        // off, the gold-only branch runs whether or not openGold was 1.
        if(cashEnabled && goldEnabled) {//现金打赏 & 水晶打赏

            TabLayout.Tab tabCash = tabLayout.newTab();
            tabCash.setText(R.string.cash_reward);
            TabLayout.Tab tabGold = tabLayout.newTab();
            tabGold.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name()+"打赏");

            tabLayout.addTab(tabCash);
            tabLayout.addTab(tabGold);
            //默认现金打赏
            for (int i = 0; i < goldSteps.length; i++) {
                tvStep.get(i).setText(cashSteps[i] + "");
            }
            rewardMode = 2;

            // Registered only after both tabs are added, so the automatic selection of the first
            // added tab does not run onTabSelected and clear the field.
            tabLayout.addOnTabSelectedListener(this);
            showCashMode();

        }else if(cashEnabled) {//仅现金
            // Cash-only uses cashSteps.length, so the cash array alone must fit the five step
            // views.
            for (int i = 0; i < cashSteps.length; i++) {
                tvStep.get(i).setText(cashSteps[i] + "");
            }
            tabLayout.setVisibility(View.GONE);
            dividerTab.setVisibility(View.GONE);

            showCashMode();
        }else {//默认：仅水晶
            for (int i = 0; i < goldSteps.length; i++) {
                tvStep.get(i).setText(goldSteps[i] + "");
            }
            tabLayout.setVisibility(View.GONE);
            dividerTab.setVisibility(View.GONE);

            rewardMode = 1;
            showGoldMode();
        }
    }

    @Override
    protected void setListeners() {

        //梯度点击监听
        for (int i = 0; i < tvStep.size(); i++) {
            // Each step container gets its own listener holding its index, which must match the
            // order of tvStep and llGoldNums.
            LinearLayout frameLayout = llGoldNums.get(i);
            frameLayout.setOnClickListener(new StepClickListener(i ,frameLayout));
        }

        etGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field drops the step selection so that the typed value alone decides
                // the amount.
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    selectedIndex = -1;
                }
            }
        });
        etGoldNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // The same reset runs when focus arrives by other means. The button is then
                // refreshed because the amount may now be -1.
                if (focus) {
                    if (selectedIndex != -1) {
                        llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                        selectedIndex = -1;
                    }
                    updateButtonState();
                }
            }
        });
        etGoldNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String temp = s.toString();

                // 处理小数点
                int posDot = temp.indexOf(".");
                // Trims the fraction to maxDecimals. Example with 2: typing 4 at the end of 1.23
                // gives 1.234, with posDot 1 and digits 3; start 4 equals length-1, so the text
                // becomes the first 4 chars, 1.23. Inserting 9 at index 2 gives 1.923; start is 2,
                // so the char at start is removed, again giving 1.23. In both cases the new text
                // is temp.length()-1 long, which is where the cursor goes. setText re-enters this
                // watcher, and the recursion stops once digits is 2 or fewer.
                if (posDot != -1) {
                    int digits = temp.length() - 1 - posDot;
                    if (digits > maxDecimals) {
                        // 如果在最后直接替换，否则先移除，再替换，字符位数一样，不影响内容
                        if (start == temp.length() - 1) {
                            etGoldNum.setText(s.subSequence(0, posDot + maxDecimals + 1));
                            etGoldNum.setSelection(temp.length() - 1);
                        } else {
                            etGoldNum.setText(s.subSequence(0, start).toString()
                                    + s.subSequence(start + 1, temp.length()));
                            etGoldNum.setSelection(temp.length() - 1);
                        }
                    }
                }

                // The field background shows whether a typed value exists.
                if (!TextUtils.isEmpty(temp)) {
                    llGoldNum.setBackgroundResource(R.drawable.selector_reward_num);
                } else {
                    llGoldNum.setBackgroundResource(R.drawable.bg_gold_reward_no_value);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty typed value cancels the chosen step. An empty one, as set by
                // clearSelection or StepClickListener, keeps it.
                if (selectedIndex != -1 && !StringUtils.isEmpty(etGoldNum.getText().toString())) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    selectedIndex = -1;
                }

                updateButtonState();
            }
        });

        llGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the background is reset here; selectedIndex is cleared by the focus
                // listener when requestFocus actually moves focus into the field.
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                }
                etGoldNum.requestFocus();
            }
        });

        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -2 means parsing failed and getRewardAmount already showed a Toast. The checks
                // below go from no amount to zero, negative and over 10000, so 10000 passes and
                // 10000.5 is refused. Each check reads and parses the field again.
                if (getRewardAmount() == -2) {
                    return;
                }

                if (getRewardAmount() == -1) {
                    Toast.makeText(getContext(), "亲，请选择金额", Toast.LENGTH_SHORT).show();

                } else if (getRewardAmount() == 0) {
                    Toast.makeText(getContext(), "打赏金额不能为0哦 ", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() < 0) {
                    Toast.makeText(getContext(), "打赏金额不能小于0哦", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() > 10000f) {
                    Toast.makeText(getContext(), "土豪请手下留情，打赏金额只能小于10000哦", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty reply box keeps replyText as the default_reply argument.
                    if (!StringUtils.isEmpty(etRewardDes.getText().toString())) {
                        replyText = etRewardDes.getText().toString();
                    }
                    submitReward();
                }
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void configDialog(Dialog dialog) {
        // Wrap-content window centred on screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Switching mode drops both the step and the typed value, since the step amounts differ
        // between modes.
        clearSelection();
        if(tab.getPosition() == 0) {
            showCashMode();
        }else{
            showGoldMode();
        }
        updateButtonState();
    }

    /**
     * 清除选中
     */
    private void clearSelection() {
        // Resetting the text fires the watcher, which refreshes the button. Because the text is
        // empty by then, afterTextChanged leaves selectedIndex alone, and the last line clears it.
        if(selectedIndex != -1)
            llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
        etGoldNum.setText("");
        selectedIndex = -1;
    }

    private void showCashMode() {
        // rewardMode 2 makes getRewardAmount read cashSteps and sends handleResult down the
        // payment path.
        rewardMode = 2;
        // 设置梯度金额的图标和数值
        Drawable drawable= ContextCompat.getDrawable(getContext(), R.mipmap.ic_reward_cash_orange);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first. One Drawable instance is shared by all five labels.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        for (TextView textView : tvStep) {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
        for (int i = 0; i < goldSteps.length; i++) {
            tvStep.get(i).setText(cashSteps[i] + "");
        }
    }

    private void showGoldMode(){
        // rewardMode 1 selects goldSteps and the gold result path in handleResult.
        rewardMode = 1;
        // 设置梯度金额的图标和数值
        Drawable drawable= ContextCompat.getDrawable(getContext(), R.mipmap.icon_gold_reward_dialog);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        for (TextView textView : tvStep) {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
        for (int i = 0; i < goldSteps.length; i++) {
            tvStep.get(i).setText(goldSteps[i] + "");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * 更新按钮的状态
     */
    private void updateButtonState() {
        // Zero and the negative sentinels (-1 for no amount, -2 for a parse failure) disable the
        // button. Any positive amount enables it, including one above 10000, which the click
        // handler then refuses.
        if (getRewardAmount() <= 0f) {
            btnReward.setBackgroundResource(R.drawable.btn_grey);
            btnReward.setEnabled(false);
        } else {
            btnReward.setBackgroundResource(R.drawable.btn_green_selector);
            btnReward.setEnabled(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, including those after a submit or an error, reports the close to the
        // listener when one is set.
        if (listener != null)
            listener.onDialogClosed("打赏界面关闭了哦");
        super.onDismiss(dialog);
    }

    /**
     * 提交打赏
     */
    private void submitReward() {
        // The spinner is shown in onBefore and dismissed in onError and at the end of
        // handleResult, on both its normal and its exception path.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog 提示信息
        progressDialog.setMessage("打赏中...");
        // The amount is read again at send time from the field or the selected step.
        requester.sendReward(rewardMode, targetTid, targetType, targetLink, targetSource, touId, getRewardAmount(), replyText,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        // The response object is cast to RewardResultEntity.
                        handleResult((RewardResultEntity)response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        progressDialog.show();
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A transport error reports request.toString() to the listener and closes
                        // the dialog without a Toast.
                        super.onError(request, e);
                        progressDialog.dismiss();
                        if (listener != null)
                            listener.onRewardError(request.toString());
                        dismiss();
                    }

                    public void handleResult(RewardResultEntity response) {
                        super.onResponse(response);
                        try {
                            // ret 0 means success. Any other value forwards the response text to
                            // the listener and shows it in a Toast when it is non-empty.
                            if (response.getRet() == 0) {
                                if (rewardMode == 1) {//水晶打赏

                                    Toast.makeText(getContext(), "打赏成功", Toast.LENGTH_SHORT).show();

                                    UserDataEntity userDataEntity = MyApplication.getInstance().getUserDataEntity();
                                    ResultGoldLevelEntity.GoldLevelEntity goldEntity = MyApplication.getInstance().getGoldLevelEntity();

                                    // Builds a local reply entry for the reward so the listener
                                    // can show it at once. It carries the current user's avatar,
                                    // name, gender and uid, the reply text, is_reward 1, isMock 2,
                                    // and the returned gold value as its id.
                                    PaiDetailsEntity.DataEntity.RepliesEntity rewardEntity = new PaiDetailsEntity.DataEntity.RepliesEntity();
                                    rewardEntity.setAvatar(userDataEntity.getFaceurl());
                                    rewardEntity.setContent(replyText);
                                    rewardEntity.setCreated_at("刚刚");
                                    rewardEntity.setNickname(userDataEntity.getUsername());
                                    rewardEntity.setGender(userDataEntity.getGender());
                                    if (response.getData() != null) {
                                        rewardEntity.setId(response.getData().getGold());
                                    }
                                    rewardEntity.setUser_id(userDataEntity.getUid());
                                    rewardEntity.setIs_reward(1);
                                    rewardEntity.setGender(userDataEntity.getGender());
                                    rewardEntity.setIsMock(2);

                                    if (goldEntity != null) {
                                        // A non-numeric level string leaves lv unset instead of
                                        // failing the whole result.
                                        try {
                                            rewardEntity.setLv(Integer.valueOf(goldEntity.getU_level_num()));
                                        }catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    rewardEntity.setLv_name(goldEntity.getU_level_name());
                                    if (listener != null) {
                                        listener.onGoldRewarded(rewardEntity, getRewardAmount());
                                    }

                                }else if (rewardMode == 2) {//现金打赏

                                    // Cash rewards are not finished here: the returned cash value
                                    // goes to the listener and to PayActivity as the pay_info
                                    // extra.
                                    if (listener != null)
                                        listener.onRewardSubmitted(response.getData().getCash(), getRewardAmount(), getReplyText());
                                    Intent pay = new Intent(getContext(), PayActivity.class);
                                    pay.putExtra("pay_info", response.getData().getCash());
                                    startActivity(pay);
                                }

                            }else{//错误提示
                                if (listener != null)
                                    listener.onRewardError(response.getText());
                                if (!StringUtils.isEmpty(response.getText())) {
                                    Toast.makeText(getContext(), response.getText(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            // The dialog closes after any handled response, success or failure.
                            progressDialog.dismiss();
                            dismiss();
                        } catch (Exception e) {
                            // Any exception thrown while building the callbacks is logged. The
                            // dialog then closes with dismissAllowingStateLoss, which avoids the
                            // state-loss exception that plain dismiss can throw after state is
                            // saved.
                            e.printStackTrace();
                            progressDialog.dismiss();
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }


    /**
     * 获取打赏金额
     * @return -1：未选择金额 -2：获取Float失败 其他为输入或选中的金额
     */
    private float getRewardAmount() {
        // Typed text wins over the selected step. Example: with the field empty, selectedIndex 2
        // and rewardMode 1, the result is goldSteps[2]. With the field empty and no step chosen,
        // it is -1. Text that Float.parseFloat rejects, such as a lone dot, shows a Toast and
        // gives -2.
        float result = -1f;

        if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
            try {
                result = Float.parseFloat(etGoldNum.getText().toString());
            } catch (Exception e) {
                Toast.makeText(getContext(), "打赏太多啦", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                result = -2;
                return result;
            }
        } else {
            if (selectedIndex != -1) {
                if(rewardMode == 1)
                    result = goldSteps[selectedIndex];
                else
                    result = cashSteps[selectedIndex];
            }
        }
        return result;
    }

    /**
     * Returns the reply text as last set by the button handler, or the default_reply argument.
     */
    public String getReplyText() {
        return replyText;
    }


    /**
     * Toggles one step. The tapped box is painted pressed first, then the previous choice is
     * reset. Tapping the selected step again therefore leaves it normal with selectedIndex -1,
     * while tapping another step moves the selection there.
     */
    class StepClickListener implements View.OnClickListener{

        int index;
        LinearLayout frameLayout;

        public StepClickListener(int index, LinearLayout frameLayout) {
            this.index = index;
            this.frameLayout = frameLayout;
        }

        @Override
        public void onClick(View view) {
            frameLayout.setBackgroundResource(R.drawable.bg_gold_reward_pressed);
            if (selectedIndex != -1) {
                llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
            }

            // 只能选其中一个，当点击的时候，其他View需要变成非选中状态
            if (selectedIndex != index) {
                selectedIndex = index;
            } else {
                selectedIndex = -1;
            }

            // Clearing the field keeps the selection, because afterTextChanged only drops it for
            // non-empty text.
            if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
                etGoldNum.setText("");
            }

            updateButtonState();
        }
    }

    /**
     * Callbacks for the host. Each one is invoked only when listener is non-null, and
     * onDialogClosed follows every dismissal.
     */
    public interface RewardListener {
        //成功
        void onRewardSubmitted(int type, float price, String rewardText);
        //水晶打赏成功
        void onGoldRewarded(PaiDetailsEntity.DataEntity.RepliesEntity rewardEntity, float rewardAmount);
        //失败
        void onRewardError(String error);
        //关闭
        void onDialogClosed(String status);
    }
}
