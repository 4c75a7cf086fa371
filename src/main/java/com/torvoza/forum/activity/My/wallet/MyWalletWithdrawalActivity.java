/*
 * Runs the screen for withdrawing wallet balance to a bound WeChat account. On start it reads the
 * balance from the launching Intent and asks OrderApi for the withdrawal settings. Those settings
 * include the pay-password and phone flags, the WeChat nickname, the min and max amounts, the fee
 * rules and a tips text, and they fill withdrawalData, payPwdNotSet and wechatBound. Each edit to
 * the amount recomputes the amount that would arrive after the fee and enables the submit button.
 * Submitting checks the WeChat binding, the phone, the pay password and the amount limits in that
 * order, then collects the pay password in a dialog and posts it through AppUtil.md5. WeChat
 * binding runs through ThirdLoginAuthorizer, which reports back as a Message to WithdrawalHandler,
 * which then calls bindWechat.
 */
package com.torvoza.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.OrderApi;
import com.torvoza.forum.activity.My.BindPhoneActivity;
import com.torvoza.forum.activity.Setting.SetPayPasswordActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.pay.PayResultEvent;
import com.torvoza.forum.entity.BaseResultEntity;
import com.torvoza.forum.entity.wallet.MyWithdrawalEntity;
import com.torvoza.forum.util.ThirdLoginAuthorizer;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.wedgit.PayPwdEditText;
import com.torvoza.forum.wedgit.dialog.PayPwdDialog;
import com.torvoza.forum.wedgit.ConfirmDialog2;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class MyWalletWithdrawalActivity  extends BaseActivity implements View.OnClickListener {
    /**
     * Created lazily on the first load and reused for retries.
     */
    private OrderApi<MyWithdrawalEntity> walletApi;
    /**
     * Created lazily, one for submitting a withdrawal and one for binding WeChat.
     */
    private OrderApi<BaseResultEntity> withdrawApi, bindApi;
    /**
     * Shared by submitWithdrawal and bindWechat, so its message is set only once, when first
     * created.
     */
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private Button submitButton;
    private EditText moneyEdit;
    private TextView tipsText, wechatText, bindText;
    /**
     * Shared by the WeChat, phone and pay-password prompts; each prompt rewrites its texts and
     * replaces both button listeners before use.
     */
    private ConfirmDialog2 tipDialog;
    private InputMethodManager inputMethodManager;
    private ThirdLoginAuthorizer thirdLogin;
    private boolean wechatBound;
    private PayPwdDialog payPasswordDialog;
    /**
     * Balance as sent by the caller, kept as a string and parsed with Float.parseFloat only when
     * the user submits.
     */
    private String balance;
    /**
     * Built at field initialisation with a weak reference to this activity, and handed to
     * ThirdLoginAuthorizer in goWechatBind.
     */
    private WithdrawalHandler withdrawalHandler = new WithdrawalHandler(this);
    /**
     * Stays null until the first load with ret 0 and data; while null, updateSubmitButton keeps
     * the button disabled and onClick skips the phone check and the min/max checks.
     */
    private MyWithdrawalEntity.MyWithdrawalData withdrawalData;
    /**
     * Starts true, so submit routes to the set-password prompt until the server says a password
     * exists or a result code 108 comes back.
     */
    private boolean payPwdNotSet = true;
    private LinearLayout mainLayout;

    /**
     * Left empty; the layout is set in initData instead.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_withdrawal);
        // 设置可以滑动返回
        setSlidrCanBack();
        // Must follow setContentView so findViewById can find the views, and must come before the
        // toolbar inset call, which needs the toolbar field filled here.
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            balance = getIntent().getStringExtra("withdrawal_number");
            // The hint shows the balance passed in by the caller, for example "可提现余额50.00元" for an
            // extra of "50.00".
            moneyEdit.setHint(String.format("可提现余额%s元", balance));
        }
        // Listeners are attached before the network call so typing works at once; the button stays
        // disabled until the data arrives.
        bindListeners();
        loadWithdrawalData();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        submitButton = (Button) findViewById(R.id.btn_purchase);
        moneyEdit = (EditText) findViewById(R.id.et_money);
        tipsText = (TextView) findViewById(R.id.tv_withdrawal_tips);
        wechatText = (TextView) findViewById(R.id.tv_account_wx);
        bindText = (TextView) findViewById(R.id.tv_account_bind);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        bindText.setOnClickListener(this);
        moneyEdit.addTextChangedListener(moneyWatcher);
        toolbar.setOnTouchListener(touchListener);
        mainLayout.setOnTouchListener(touchListener);
    }

    /**
     * Fetches the withdrawal settings; on a network error or a non-zero ret the loading view
     * offers a retry that calls this method again.
     */
    private void loadWithdrawalData() {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        if (walletApi == null) {
            walletApi = new OrderApi<>();
        }
        walletApi.requestWithdrawalInfo(new ResponseCallback<MyWithdrawalEntity>() {
            @Override
            public void onResponse(MyWithdrawalEntity response) {
                handleWithdrawalResponse(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (loadingView != null) {
                    loadingView.showNetworkError();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWithdrawalData();
                        }
                    });
                }
            }

            // Called only from onResponse; it calls the parent's onResponse itself so the parent's
            // handling still runs before ret is checked.
            public void handleWithdrawalResponse(MyWithdrawalEntity response) {
                super.onResponse(response);
                switch (response.getRet()) {
                    case 0:
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        if (response.getData() != null) {
                            withdrawalData = response.getData();
                            // A zero pwd flag means the wallet is not activated (no pay password),
                            // which sends the next submit to showSetPayPasswordTip.
                            if (withdrawalData.getPwd() == 0) {
                                // 钱包未激活
                                payPwdNotSet = true;
                            } else {
                                payPwdNotSet = false;
                            }

                            // 微信绑定状态
                            if (TextUtils.isEmpty(withdrawalData.getNickname())) {
                                wechatText.setText("还没有绑定微信");
                                bindText.setVisibility(View.VISIBLE);
                                wechatBound = false;
                            } else {
                                wechatBound = true;
                                wechatText.setText(withdrawalData.getNickname());
                                bindText.setVisibility(View.GONE);
                            }

                            // 标签
                            tipsText.setText(withdrawalData.getTips());
                            // The user may have typed an amount before the data arrived, so the
                            // button state is recomputed now that min, max and fee rules are
                            // known.
                            updateSubmitButton();
                        }
                        break;
                    // Any non-zero ret shows the failed state with a retry and toasts the server's
                    // text.
                    default:
                        if (loadingView != null) {
                            loadingView.showFailed(false);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadWithdrawalData();
                                }
                            });
                        }
                        Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Every edit recomputes the submit button text and enabled state.
     */
    private TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    /**
     * For the submit button the checks run in order: WeChat bound, phone bound, pay password set,
     * then amount non-empty, numeric, positive, not above balance, not below min, not above max;
     * only then does the password dialog open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account_bind:
                goWechatBind();
                break;
            case R.id.btn_purchase:
                // Unbound WeChat takes priority over every other check; "去绑定" starts the same bind
                // flow as the bind link.
                if (!wechatBound) {
                    if (tipDialog == null) {
                        tipDialog = new ConfirmDialog2(context);
                    }
                    tipDialog.showInfo("提示",
                            "微信尚未绑定", "去绑定", "取消");
                    tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            tipDialog.dismiss();
                            goWechatBind();
                        }
                    });
                    tipDialog.getCancelButton().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                }
                            });

                } else {
                    // A phone flag of 0 blocks withdrawal and offers BindPhoneActivity; this flag
                    // is not refreshed on return from that screen, only by a new load.
                    if (withdrawalData != null && withdrawalData.getPhone() == 0) {
                        if (tipDialog == null) {
                            tipDialog = new ConfirmDialog2(context);
                        }
                        tipDialog.showInfo("提示", "尚未绑定手机号", "去设置", "取消");
                        tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                tipDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                            }
                        });
                    } else {
                        if (payPwdNotSet) {
                            showSetPayPasswordTip();
                        } else {
                            // Final so the password listener below can capture it.
                            final float money;
                            if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
                                Toast.makeText(context, "请输入提现金额", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                money = Float.parseFloat(moneyEdit.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(context, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (money <= 0) {
                                Toast.makeText(context, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Example: with balance "50.00", typing 60 shows "余额不足哦~" and stops
                            // here.
                            if (money > Float.parseFloat(balance)) {
                                Toast.makeText(context, "余额不足哦~", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (withdrawalData != null) {
                                // Example: with a min of 10, typing 5 is refused here even though
                                // it is below the balance.
                                if (money < withdrawalData.getMin()) {
                                    Toast.makeText(context, "提现金额过低哦~", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // If the max string does not parse as a number, the upper-limit
                                // check is skipped here.
                                try {
                                    Double max = Double.parseDouble(withdrawalData.getMax());
                                    if (money > max) {
                                        Toast.makeText(context, "提现金额超过单次限制哦~", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (NumberFormatException e) {

                                }
                            }
                            // The dialog is reused, and its finish listener is replaced on each
                            // submit so it always captures the amount just validated.
                            if (payPasswordDialog == null) {
                                payPasswordDialog = new PayPwdDialog(context);
                            }
                            payPasswordDialog.setMoney(money);
                            // When the full password has been typed, the dialog closes and the
                            // withdrawal is sent with that amount and the raw password.
                            payPasswordDialog.getPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                                @Override
                                public void onTextFinish(String pwd) {
                                    payPasswordDialog.dismiss();
                                    submitWithdrawal(money, pwd);
                                }
                            });
                            payPasswordDialog.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Checks that WeChat is installed by its package name from resources; if so, it starts
     * authorisation, whose result comes back through withdrawalHandler.handleMessage.
     */
    private void goWechatBind() {
        boolean installWechat = AppUtil.isInstalled(context,
                getString(R.string.wechat_package_name));
        if (!installWechat) {
            Toast.makeText(context, ""
                    + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Kept in a field so onDestroy can dismiss its progress indicator.
            thirdLogin = new ThirdLoginAuthorizer(Wechat.NAME, context, false, this);
            thirdLogin.setCallbackHandler(withdrawalHandler);
            thirdLogin.authorize();
        }
    }

    /**
     * Opens SetPayPasswordActivity with request code 100; only the result code, not this request
     * code, is checked on return.
     */
    private void showSetPayPasswordTip() {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog2(context);
        }
        tipDialog.showInfo("提示", "钱包尚未激活", "去设置", "取消");
        tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                Intent intent = new Intent(context, SetPayPasswordActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode alone, so a 108 from any activity started for a result marks the
        // password as set.
        switch (resultCode) {
            case 108:
                payPwdNotSet = false; // 激活成功
                break;
        }
    }

    /**
     * Shows the shared progress dialog, sends the amount with the password passed through
     * AppUtil.md5, and dismisses the dialog on both response and error.
     */
    void submitWithdrawal(float money, String password) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        if (withdrawApi == null) {
            withdrawApi = new OrderApi<>();
        }
        String md5Pwd = AppUtil.md5(password);
        withdrawApi.withdraw(money, md5Pwd, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onResponse(BaseResultEntity response) {
                handleSubmitResult(response);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                progressDialog.dismiss();
            }

            public void handleSubmitResult(BaseResultEntity response) {
                super.onResponse(response);
                progressDialog.dismiss();
                switch (response.getRet()) {
                    case 0:
                        Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                        // Posts PayResultEvent on the application bus so other subscribers can
                        // react to the withdrawal, then closes this screen.
                        MyApplication.getBus().post(new PayResultEvent());
                        finish();
                        break;
                    // A non-zero ret keeps the screen open and shows the server's message; the
                    // password dialog is already dismissed.
                    default:
                        Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Sends the third-party account ids to the server; WithdrawalHandler passes 2 as via and 0 as
     * force for WeChat.
     */
    private void bindWechat(int via, int force, String openId, String unionId, final String nickname) {
        if (bindApi == null) {
            bindApi = new OrderApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        bindApi.bindThirdAccount(via, force, openId, unionId, nickname, new ResponseCallback<BaseResultEntity>() {

            @Override
            public void onResponse(BaseResultEntity response) {
                handleBindResult(response);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                progressDialog.dismiss();
            }

            // On success it updates only the local state and views; withdrawalData is not
            // reloaded.
            public void handleBindResult(BaseResultEntity response) {
                super.onResponse(response);
                progressDialog.dismiss();
                switch (response.getRet()) {
                    case 0:
                        wechatText.setText(nickname + "");
                        bindText.setVisibility(View.GONE);
                        wechatBound = true;
                        break;
                    default:
                        Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Disables the button unless the amount lies within [min, max], otherwise shows the amount
     * that would arrive after the fee.
     */
    private void updateSubmitButton() {
        if (TextUtils.isEmpty(moneyEdit.getText()) || withdrawalData == null) {
            submitButton.setBackgroundResource(R.drawable.corner_gray);
            submitButton.setEnabled(false);
            submitButton.setText("提现");
        } else {
            Double money;
            Double max;
            try {
                money = Double.parseDouble(moneyEdit.getText().toString());
            } catch (NumberFormatException e) {
                // Text that does not parse counts as 0.0, which fails the min check whenever min
                // is above zero.
                money = 0.0;
            }
            try {
                max = Double.parseDouble(withdrawalData.getMax());
            } catch (NumberFormatException e) {
                // Without a parseable max, this fixed upper bound is used for the button state.
                max = 10000000.00;
            }
            if (money < withdrawalData.getMin() || money > max) {
                submitButton.setBackgroundResource(R.drawable.corner_gray);
                submitButton.setEnabled(false);
                submitButton.setText("提现");
            } else {
                // The fee is a percentage of the amount. Example: money 100 with fee 0.6 gives
                // 0.6, rounded to 0.60; with fee_min 1 it is raised to 1, so the label reads
                // "确认可到账99.0元".
                Double fee = money * withdrawalData.getFee() / 100;
                // BigDecimal is used only to round the double fee to two decimals, half up.
                BigDecimal decimal = new BigDecimal(fee);
                Double decimalFee = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The fee is clamped to the range [fee_min, fee_max] after rounding.
                if (decimalFee < withdrawalData.getFee_min()) {
                    decimalFee = withdrawalData.getFee_min();
                } else if (decimalFee > withdrawalData.getFee_max()) {
                    decimalFee = withdrawalData.getFee_max();
                }
                submitButton.setText("确认可到账" + (money - decimalFee) + "元");
                submitButton.setBackgroundResource(R.drawable.corner_orange);
                submitButton.setEnabled(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's own reference to the handler; the handler also checks isFinishing
        // before acting on late messages.
        withdrawalHandler = null;
        if (thirdLogin != null) {
            thirdLogin.dismissProgress();
        }
    }

    /**
     * Takes a View so it can act as a click handler; it only finishes the activity.
     */
    public void finish(View view) {
        finish();
    }

    /**
     * Finishes directly instead of calling the parent's back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Receives the authorisation result; the weak reference lets it see whether the activity is
     * gone or finishing.
     */
    class WithdrawalHandler extends Handler {
        private WeakReference<MyWalletWithdrawalActivity> activityRef;

        WithdrawalHandler(MyWalletWithdrawalActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyWalletWithdrawalActivity activity = activityRef.get();
            // If the activity is gone or closing, it clears all pending messages and callbacks of
            // this handler and stops.
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            // msg.obj is cast to a Bundle carrying the open id, union id, platform type and
            // nickname under the third_login_* keys.
            Bundle bundle = (Bundle) msg.obj;
            if (bundle != null) {
                String openId = bundle.getString("third_login_open_id");
                String unionId = bundle.getString("third_login_unionId");
                String type = bundle.getString("third_login_type");
                String nickName = bundle
                        .getString("third_login_nickname");
                // Only the WeChat type leads to a bind call; QQ and Weibo results are ignored.
                if (QQ.NAME.equals(type)) {

                } else if (Wechat.NAME.equals(type)) {
                    bindWechat(2, 0, openId, unionId, nickName);
                } else if (SinaWeibo.NAME.equals(type)) {

                }
            }
        }
    }

    /**
     * Attached to the toolbar and main layout; it hides the soft keyboard on touch down whenever a
     * view has focus.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (MyWalletWithdrawalActivity.this.getCurrentFocus() != null && MyWalletWithdrawalActivity.this.getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(MyWalletWithdrawalActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returns false so the touch still goes on to the views' normal handling.
            return false;
        }
    };
}
