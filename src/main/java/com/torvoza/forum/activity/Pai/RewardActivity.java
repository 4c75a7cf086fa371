/*
 * Lets the user tip a target either in the app's virtual currency (gold) or in cash, and then
 * reports the outcome to the rest of the app. initData binds the views, copies the serialized
 * RewardDataEntity from the intent into fields, then builds the screen and attaches listeners.
 * That order matters, because setupViews reads those fields. The amount comes either from one of
 * five preset buttons (tracked by selectedIndex) or from the typed field. Tapping a preset empties
 * the field, and typing clears the preset. getRewardAmount is the one source read for enabling the
 * button, for validation and for the request. Submitting sends through RewardRequest and posts a
 * RewardResultEvent on the application bus; a cash success also opens PayActivity.
 */
package com.torvoza.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.RewardRequest;
import com.torvoza.forum.activity.My.wallet.PayActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.reward.RewardResultEvent;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.gold.ResultGoldLevelEntity;
import com.torvoza.forum.entity.pai.PaiDetailsEntity;
import com.torvoza.forum.entity.reward.RewardDataEntity;
import com.torvoza.forum.entity.reward.RewardResultEntity;
import com.torvoza.forum.util.IndicatorUtils;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.AppUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 打赏页面
 */
public class RewardActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Intent extra key for the serialized RewardDataEntity; clearCurrentActivity casts and
     * dereferences it with no null check, so starting this screen without it throws a
     * NullPointerException.
     */
    public static final String DATA = "data";
    @BindView(R.id.ll_root)
    LinearLayout llRoot;                //根布局
    @BindView(R.id.imv_finish)
    ImageView imvFinish;
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;           //关闭按钮

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sdv_user_head)
    SimpleDraweeView sdvUserHead;       //被打赏人头像
    @BindView(R.id.tv_user_name)
    TextView tvUserName;                //被打赏人昵称
    @BindView(R.id.tv_reward_publish)
    TextView tvRewardPublish;           //打赏描述

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;                //打赏模式选择
    @BindView(R.id.et_gold_num)
    EditText etGoldNum;                 //打赏金额输入框
    @BindView(R.id.ll_et_gold_num)
    LinearLayout llEtGoldNum;
    @BindView(R.id.et_reward_des)
    EditText etRewardDes;               //打赏描述输入框

    @BindView(R.id.btn_reward)
    Button btnReward;                   //立即打赏按钮

    /**
     * These three lists run in parallel: index i in each is the same preset button, its amount
     * text and its unit text, and i also indexes goldSteps and cashSteps.
     */
    @BindViews({R.id.ll_gold_num_0, R.id.ll_gold_num_1, R.id.ll_gold_num_2, R.id.ll_gold_num_3, R.id.ll_gold_num_4})
    List<LinearLayout> llGoldNums;      //打赏金额选择按钮
    @BindViews({R.id.tv_gold_num_0, R.id.tv_gold_num_1, R.id.tv_gold_num_2, R.id.tv_gold_num_3, R.id.tv_gold_num_4})
    List<TextView> tvSteps;             //打赏金额选择显示
    @BindViews({R.id.tv_gold_cash_name_0, R.id.tv_gold_cash_name_1, R.id.tv_gold_cash_name_2, R.id.tv_gold_cash_name_3, R.id.tv_gold_cash_name_4})
    List<TextView> tvGoldCashNames;     //打赏金额数值后文字显示

    public static final int TYPE_FORUM = 1;
    public static final int TYPE_PAI = 2;
    public static final int TYPE_LINK = 3;

    /**
     * -1 means no preset is chosen; otherwise 0 to 4, an index into the parallel view lists and
     * the step arrays.
     */
    private int selectedIndex = -1;     //当前选择的按钮
    /**
     * Maximum digits kept after the decimal point by the amount field's TextWatcher.
     */
    private int decimalDigits = 2;      //小数点后位数

    /**
     * getRewardAmount uses this to pick which step array a preset reads from, and it is sent as
     * the first request argument.
     */
    private int rewardMode;             //打赏模式：金币或者现金 1:金币 2:现金
    private float[] goldSteps;          //金币打赏步进值
    private float[] cashSteps;          //现金打赏步进值
    private int targetTid;              //被打赏目标ID
    private int targetType;             //打赏类型
    private String targetLink;          //目标连接
    private int targetSource;           //目标来源
    private int toUid;                  //目标UID
    private String desc;                //简述
    private String faceUrl;             //头像
    private String userName;            //用户名称
    private String defaultReply;        //默认描述
    /**
     * Both flag defaults are overwritten from the intent data in clearCurrentActivity.
     */
    private boolean openCash = false;   //开启现金打赏
    private boolean openGold = true;    //开启金币打赏

    /**
     * Created once in initData and reused for every submit.
     */
    private RewardRequest<RewardResultEntity> rewardRequest;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so the ids can be found, and binding must
        // come before setupViews, which dereferences the bound fields.
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);
        setSlidrCanBack();

        rewardRequest = new RewardRequest<>();
        // Must run before setupViews, which reads the step arrays, open flags, name and avatar
        // filled here.
        clearCurrentActivity();
        setupViews();
        bindListeners();

    }

    /**
     * Only copies values from the intent data into fields; it touches no views.
     */
    private void clearCurrentActivity() {
        RewardDataEntity data = (RewardDataEntity) getIntent().getSerializableExtra(DATA);
        goldSteps = data.getGoldStep();
        cashSteps = data.getCashStep();
        targetTid = data.getTargetTid();
        targetType = data.getTargetType();
        targetLink = data.getTargetLink();
        targetSource = data.getTargetSource();
        toUid = data.getToUid();
        desc = data.getDesc();
        faceUrl = data.getFaceUrl();
        userName = data.getUserName();
        defaultReply = data.getDefaultReply();
        openGold = data.isOpenGold();
        openCash = data.isOpenCash();
    }

    /**
     * Three layouts: both modes open gives two tabs with cash first and active; cash only hides
     * the tabs; every other case, including neither flag set, falls to gold with no tabs.
     */
    private void setupViews() {
        if (!StringUtils.isEmpty(faceUrl))
            sdvUserHead.setImageURI(Uri.parse(faceUrl));
        tvUserName.setText(userName);
        // Concatenating with "" shows a null desc as the text "null" instead of passing null to
        // setText.
        tvRewardPublish.setText(desc+"");

        etRewardDes.requestFocus();
        etRewardDes.setHint(defaultReply + "");
        if (openCash && openGold) {
            // Tab order matters: onTabSelected treats position 0 as cash and any other position as
            // gold, so cash must be added first.
            TabLayout.Tab tab1 = tabLayout.newTab();
            TabLayout.Tab tab2 = tabLayout.newTab();
            tab1.setText("现金打赏");
            tab2.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name() + "打赏");
            tabLayout.addTab(tab1);
            tabLayout.addTab(tab2);
            IndicatorUtils.setIndicator(context, tabLayout, 40, 40);
            showCashSteps();
            rewardMode = 2;
            // The listener is registered only after both tabs exist, so it gets no callback for
            // the first tab; selectCashMode is therefore called directly to set the cash units.
            tabLayout.addOnTabSelectedListener(this);
            selectCashMode();
        } else if (openCash) {
            showCashSteps();
            tvTitle.setText("现金打赏");
            tabLayout.setVisibility(View.GONE);
            selectCashMode();
        } else {
            showGoldSteps();
            tvTitle.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name() + "打赏");
            tabLayout.setVisibility(View.GONE);
            rewardMode = 1;
            selectGoldMode();
        }
    }

    /**
     * Writes each gold step into its preset text; more than five steps would make tvSteps.get(i)
     * throw IndexOutOfBoundsException.
     */
    private void showGoldSteps() {
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setText(AppUtil.formatAmount(goldSteps[i]));
        }
    }

    /**
     * Fills the same five preset texts with the cash step values.
     */
    private void showCashSteps() {
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setText(AppUtil.formatAmount(cashSteps[i]));
        }
    }

    private void bindListeners() {

        //5个金额选择按钮监听
        for (int i = 0; i < tvSteps.size(); i++) {
            LinearLayout layout = llGoldNums.get(i);
            layout.setOnClickListener(new StepClickListener(i, layout));
        }

        //打赏金额输入框监听
        etGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    selectedIndex = -1;
                }
            }
        });

        // The same reset runs when the field gains focus. The button state is then recomputed:
        // with no preset and an empty field, the amount is -1 and the button is disabled.
        etGoldNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (selectedIndex != -1) {
                        llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                        tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        selectedIndex = -1;
                    }
                    updateRewardButton();
                }
            }

        });

        etGoldNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();

                // The number of digits after the dot is length - 1 - posDot; text without a dot is
                // not limited.
                int posDot = content.indexOf(".");
                if (posDot != -1) {
                    // 限制小数点后的位数
                    if (content.length() - 1 - posDot > decimalDigits) {
                        // Extra digit typed at the end: for "1.234", start is 4, which equals
                        // length - 1, so the text is cut to subSequence(0, 4) = "1.23". The
                        // setText call runs the watcher again, but the new text passes the check.
                        if (start == content.length() - 1) {
                            etGoldNum.setText(s.subSequence(0, posDot + decimalDigits + 1));
                            etGoldNum.setSelection(content.length() - 1);
                        } else {
                            // Extra digit inserted mid-text: for "1.253" with the 5 inserted at
                            // start 3, the character at start is removed, giving "1.2" + "3" =
                            // "1.23". This assumes a single character was inserted at start.
                            etGoldNum.setText(s.subSequence(0, start).toString() + s.subSequence(start + 1, content.length()));
                            etGoldNum.setSelection(content.length() - 1);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text clears a preset selection, so the typed amount wins. Empty
                // text, such as the setText("") calls elsewhere, leaves the selection alone.
                if (selectedIndex != -1 && !StringUtils.isEmpty(etGoldNum.getText().toString())) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    selectedIndex = -1;
                }
                updateRewardButton();
            }
        });

        // Restores the preset colours and focuses the field. selectedIndex itself is only cleared
        // by the focus listener when the field newly gains focus.
        llEtGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                }
                etGoldNum.requestFocus();
            }
        });

        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRewardAmount is re-evaluated in each branch, re-parsing the field every time.
                // The sentinels -2 (parse failure, already toasted inside getRewardAmount) and -1
                // (nothing chosen) must be checked before the general negative branch.
                if (getRewardAmount() == -2) {
                    //金额解析出错
                } else if (getRewardAmount() == -1) {
                    Toast.makeText(RewardActivity.this, "亲，请选择金额", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() == 0) {
                    Toast.makeText(RewardActivity.this, "打赏金额不能为0哦 ", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() < 0) {
                    //打赏负值
                    Toast.makeText(RewardActivity.this, "打赏金额不能小于0哦", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() > 10000) {
                    // The limit is strict: 10000 itself is accepted, and 10000.01 is rejected.
                    Toast.makeText(RewardActivity.this, "土豪请手下留情，打赏金额只能小于10000哦", Toast.LENGTH_SHORT).show();
                } else {
                    // A non-empty message replaces defaultReply and is sent as the reply text;
                    // otherwise the hint text from the intent is sent.
                    if (!StringUtils.isEmpty(etRewardDes.getText().toString())) {
                        defaultReply = etRewardDes.getText().toString();
                    }
                    submitReward();
                }
            }
        });

        // Tapping the background dismisses the soft keyboard.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideSoftKeyboard(context, v);
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Resets the units and text colours but not the preset backgrounds, selectedIndex or the typed
     * amount; onTabSelected clears those first through clearGoldSelection.
     */
    private void selectCashMode() {
        rewardMode = 2;
        for (TextView tv : tvGoldCashNames) {
            tv.setText("元");
        }
        showCashSteps();
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
            tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
        }
    }

    /**
     * Mirrors selectCashMode, but uses the currency name from the application's gold-level entity
     * as the unit.
     */
    private void selectGoldMode() {
        rewardMode = 1;
        for (TextView tv : tvGoldCashNames) {
            tv.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name());
        }
        showGoldSteps();
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
            tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
        }
    }

    /**
     * One instance per preset button; each click toggles that preset.
     */
    class StepClickListener implements View.OnClickListener {

        int index;
        LinearLayout layout;

        public StepClickListener(int index, LinearLayout layout) {
            this.index = index;
            this.layout = layout;
        }

        /**
         * Marking the tapped layout pressed before resetting the previous one means re-tapping the
         * selected preset leaves it normal. Example: with 2 selected, tapping 2 gives -1, and
         * tapping 3 gives 3.
         */
        @Override
        public void onClick(View v) {
            AppUtil.hideSoftKeyboard(context, v);
            layout.setBackgroundResource(R.drawable.bg_gold_reward_pressed);
            if (selectedIndex != -1) {
                llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
            }
            if (selectedIndex != index) {
                selectedIndex = index;
            } else {
                selectedIndex = -1;
            }
            for (int i = 0; i < tvSteps.size(); i++) {
                if (i == selectedIndex) {
                    tvSteps.get(i).setTextColor(Color.WHITE);
                    tvGoldCashNames.get(i).setTextColor(Color.WHITE);
                } else {
                    tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
                }
            }
            // Empties the typed amount so the preset becomes the source. The resulting
            // afterTextChanged keeps the selection because the text is now empty.
            if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
                etGoldNum.setText("");
            }
            updateRewardButton();
        }
    }

    /**
     * Enabled only for a positive amount; 0 and the sentinels -1 and -2 disable it. A parse
     * failure here also raises the toast in getRewardAmount.
     */
    private void updateRewardButton() {
        if (getRewardAmount() <= 0) {
            btnReward.setBackgroundResource(R.drawable.btn_grey);
            btnReward.setEnabled(false);
        } else {
            btnReward.setBackgroundResource(R.drawable.btn_color_theme);
            btnReward.setEnabled(true);
        }
    }

    //切换打赏模式时清空选中
    private void clearGoldSelection() {
        // Called before a mode switch. setText("") fires the watcher, which refreshes the button
        // while the old selectedIndex still holds; onTabSelected refreshes it again afterwards.
        if (selectedIndex != -1)
            llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
        etGoldNum.setText("");
        selectedIndex = -1;
    }

    //获取打赏金额
    private float getRewardAmount() {
        // Non-empty text takes priority over a preset. Example: "12.5" returns 12.5 whatever is
        // selected, while an empty field with preset 1 in cash mode returns cashSteps[1]. Returns
        // -1 when neither is set and -2 when parsing throws.
        float rewardAmount = -1;

        if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
            try {
                rewardAmount = Float.parseFloat(etGoldNum.getText().toString());
            } catch (Exception e) {
                Toast.makeText(this, "打赏太多啦", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                rewardAmount = -2;
            }
        } else if (selectedIndex != -1) {
            if (rewardMode == 1)
                rewardAmount = goldSteps[selectedIndex];
            else
                rewardAmount = cashSteps[selectedIndex];
        }
        return rewardAmount;
    }

    /**
     * A new dialog is made per submit. It is shown in onBefore and dismissed in onError or at the
     * end of handleResult, not in onAfter. The amount is read again when the request is built.
     */
    private void submitReward() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("打赏中...");
        rewardRequest.sendReward(rewardMode,
                targetTid,
                targetType,
                targetLink,
                targetSource,
                toUid,
                getRewardAmount(),
                defaultReply,
                new ResponseCallback() {

                    @Override
                    public void onResponse(Object response) {
                        RewardResultEntity entity = (RewardResultEntity) response;
                        handleResult(entity);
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
                        // A network failure posts a status 2 event with the exception text and
                        // leaves the screen open.
                        super.onError(request, e);
                        progressDialog.dismiss();
                        RewardResultEvent event = new RewardResultEvent();
                        event.setTargetType(targetType);
                        event.setStatus(2);
                        event.setMessage(e.toString());
                        MyApplication.getBus().post(event);
                    }
                    // 回调处理
                    public void handleResult(RewardResultEntity entity) {
                        // The base onResponse is invoked here with the entity, since the
                        // onResponse override above only forwards to this method.
                        super.onResponse(entity);
                        try {
                            // ret 0 means success. Gold mode builds a local reply entry from the
                            // signed-in user and posts it with the event; cash mode posts the cash
                            // data and opens PayActivity with it. Both then close this screen.
                            if (entity.getRet() == 0) {
                                if (rewardMode == 1) {
                                    Toast.makeText(RewardActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                                    UserDataEntity user = MyApplication.getInstance().getUserDataEntity();
                                    ResultGoldLevelEntity.GoldLevelEntity gold = MyApplication.getInstance().getGoldLevelEntity();
                                    PaiDetailsEntity.DataEntity.RepliesEntity replyDetailsEntity = new PaiDetailsEntity.DataEntity.RepliesEntity();
                                    replyDetailsEntity.setAvatar(user.getFaceurl());
                                    replyDetailsEntity.setContent(defaultReply);
                                    replyDetailsEntity.setCreated_at("刚刚");
                                    replyDetailsEntity.setNickname(user.getUsername());
                                    replyDetailsEntity.setGender(user.getGender());
                                    if (entity.getData() != null)
                                        replyDetailsEntity.setId(entity.getData().getGold());
                                    replyDetailsEntity.setUser_id(user.getUid());
                                    replyDetailsEntity.setIs_reward(1);
                                    replyDetailsEntity.setGender(user.getGender());
                                    replyDetailsEntity.setIsMock(2);
                                    if (gold != null) {
                                        try {
                                            // The level number arrives as a string. A non-numeric
                                            // value is logged and leaves the level unset, while
                                            // the level name is still copied.
                                            replyDetailsEntity.setLv(Integer.valueOf(gold.getU_level_num()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        replyDetailsEntity.setLv_name(gold.getU_level_name());
                                    }


                                    RewardResultEvent event = new RewardResultEvent();
                                    event.setStatus(1);
                                    event.setTargetType(targetType);
                                    // Reward type 4 is posted here and 3 in the cash branch.
                                    event.setRewardType(4);
                                    event.setReply(replyDetailsEntity);
                                    event.setAmount(getRewardAmount());
                                    MyApplication.getBus().post(event);
                                } else if (rewardMode == 2) {
                                    RewardResultEvent event = new RewardResultEvent();
                                    event.setStatus(1);
                                    event.setTargetType(targetType);
                                    event.setRewardType(3);
                                    event.setCashInfo(entity.getData().getCash());
                                    event.setContent(getRewardContent());
                                    event.setAmount(getRewardAmount());
                                    MyApplication.getBus().post(event);
                                    Intent intent = new Intent(RewardActivity.this, PayActivity.class);
                                    intent.putExtra("pay_info", entity.getData().getCash());
                                    startActivity(intent);
                                }
                                finish();
                            } else {
                                // A server rejection posts a status 2 event with the server text,
                                // shows that text if it is non-empty, and keeps the screen open
                                // for another try.
                                RewardResultEvent event = new RewardResultEvent();
                                event.setTargetType(targetType);
                                event.setStatus(2);
                                event.setMessage(entity.getText());
                                MyApplication.getBus().post(event);
                                if (!StringUtils.isEmpty(entity.getText())) {
                                    Toast.makeText(RewardActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            // Any exception while handling the result is only logged and closes
                            // the dialog; no event is posted and the screen stays open.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * After a submit with a typed message, this returns that message rather than the original
     * hint.
     */
    public String getRewardContent() {
        return defaultReply;
    }

    @Override
    protected void initLayout() {
        // Sets up the status bar.
        setBarStatus(false);
        StatusBarUtil.initStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        AppUtil.hideSoftKeyboard(context, tabLayout);
        clearGoldSelection();
        if (tab.getPosition() == 0) {
            selectCashMode();
        } else {
            selectGoldMode();
        }
        updateRewardButton();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        AppUtil.hideSoftKeyboard(context, tabLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
