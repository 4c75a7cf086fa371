/*
 * Runs the checkout screen for one order: it reads the order id from the launching intent, loads
 * the payment details into a list, and starts the payment the user picks. Choices in the list
 * reach the private handler as messages 0 to 3, and each one calls requestPay with a payment-way
 * code. Alipay results come back on a worker thread through handler message 4, and WeChat results
 * arrive as bus events. Both paths report paid or unpaid to the server and broadcast a
 * PayResultEvent. The activity registers on the application bus in initData and unregisters in
 * onDestroy, so the onEvent methods only fire while it is alive.
 */
package com.torvoza.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.adapter.PayInfoAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.AlipayResult;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.BaseResultEntity;
import com.torvoza.forum.entity.reward.AddressCancelEvent;
import com.torvoza.forum.entity.wallet.MyShippingAddressEntity;
import com.torvoza.forum.entity.wallet.PayInfoEntity;
import com.torvoza.forum.entity.wallet.PayResultEntity;
import com.torvoza.forum.event.AddressUpdateEvent;
import com.torvoza.forum.event.WechatPayEvent;
import com.torvoza.forum.event.pay.PayResultEvent;
import com.torvoza.forum.request.OrderApi;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.PayPwdEditText;
import com.torvoza.forum.wedgit.dialog.PayPwdDialog;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity {

    Toolbar toolbar;

    RecyclerView recyclerView;

    @Override
    protected void initLayout() {

    }

    private static final String TAG = PayActivity.class.getSimpleName();

    /**
     * Each request object is created lazily on first use and then reused. statusRequest3 is the
     * exception: it is built in initData.
     */
    private OrderApi<PayInfoEntity> payInfoRequest;
    private OrderApi<PayResultEntity> payResultRequest;
    private OrderApi<BaseResultEntity> statusRequest3;
    private OrderApi<BaseResultEntity> cancelOrderRequest;

    /**
     * Read from the "pay_info" intent extra. A value of zero or below is treated as a missing
     * order.
     */
    private int orderId;
    /**
     * Aid of the shipping address sent with the pay request. Zero means none is chosen yet, and
     * onEvent(AddressUpdateEvent) uses it to ignore unrelated edits.
     */
    private int addressId = 0;
    /**
     * When true, postPayStatus skips the success toast, though the PayResultEvent is still
     * broadcast.
     */
    private boolean fromJs = false;

    private PayInfoAdapter adapter;
    private LinearLayoutManager layoutManager;

    private ConfirmDialog confirmDialog;
    private PayPwdDialog passwordDialog;

    private ProgressDialog progressDialog;

    /**
     * Built when the activity is constructed, so it posts to that thread's looper. This lets the
     * Alipay worker thread hand its result back to the UI.
     */
    private PayMessageHandler handler = new PayMessageHandler(this);
    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);

        // Registering here is what lets the three onEvent overloads receive WeChat results and
        // address changes from other screens.
        MyApplication.getBus().register(this);
        statusRequest3 = new OrderApi<>();

        // Binds toolbar and recyclerView. It must run before the next two lines, which dereference
        // both views.
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);
        initRecyclerView();
        //取出orderId
        if (getIntent() != null) {
            orderId = getIntent().getIntExtra("pay_info", 0);
            fromJs = getIntent().getBooleanExtra("from_js", false);
        }

        // For example, a launch without the extra leaves orderId at 0, which shows the error toast
        // and asks to finish.
        if (orderId <= 0) {
            Toast.makeText(context, "订单号获取错误，请稍后再试", Toast.LENGTH_SHORT).show();
            finish();
        }
        loadPayInfo();
        if (loadingView != null) {
            loadingView.showLoading();
        }

        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * The adapter is given the handler, so the handler's cases 0 to 3 decide which payment way is
     * requested.
     */
    private void initRecyclerView() {
        adapter = new PayInfoAdapter(this, handler);

        layoutManager = new LinearLayoutManager(context);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadPayInfo() {
        if (payInfoRequest == null) {
            payInfoRequest = new OrderApi<>();
        }
        // On success with ret 0 and non-null data, the list is filled. Any other ret, or a network
        // error, switches the loading view to its failed state, and tapping it repeats this load.
        payInfoRequest.getPayInfo(orderId, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                handlePayInfo((PayInfoEntity) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (loadingView != null) {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPayInfo();
                        }
                    });
                }
            }

            private void handlePayInfo(PayInfoEntity payInfoEntity) {
                switch (payInfoEntity.getRet()) {
                    case 0:
                        if (payInfoEntity.getData() != null) {
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                            }
                            adapter.setPayInfo(payInfoEntity.getData());
                            // The first address returned becomes the default. For example, a list
                            // whose first entry has aid 12 sets addressId to 12 until the user
                            // picks another.
                            if (payInfoEntity.getData().getAddress().size() > 0) {
                                addressId = payInfoEntity.getData().getAddress().get(0).getAid();
                            }
                        }
                        break;

                    default:
                        if (loadingView != null) {
                            loadingView.showFailed();
                            loadingView.setOnFailedClickListener(new View
                                    .OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPayInfo();
                                }
                            });
                        }
                        Toast.makeText(context, payInfoEntity.getText() + "", Toast
                                .LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode. So 107 means another screen returned a
        // chosen address, and 108 means a payment password was just set.
        switch (resultCode) {
            case 107:
                //带回了选中的收货地址
                if (data != null) {
                    MyShippingAddressEntity.MyShippingAddressData addressData = (MyShippingAddressEntity.MyShippingAddressData) data
                            .getSerializableExtra("address_detail");
                    if (addressData != null) {
                        // Both the displayed address and addressId change, so the next pay request
                        // uses the newly chosen address.
                        adapter.setAddress(addressData);
                        addressId = addressData.getAid();
                    }
                }
                break;

            case 108:
                adapter.onPasswordSet();
                break;
        }
    }

    //请求支付订单
    void requestPay(final int payWay, String password) {
        if (payResultRequest == null) {
            payResultRequest = new OrderApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        payResultRequest.pay(orderId, addressId, payWay, password, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                handlePayResult((PayResultEntity) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                progressDialog.dismiss();
            }

            private void handlePayResult(PayResultEntity payResultEntity) {
                progressDialog.dismiss();
                switch (payResultEntity.getRet()) {
                    case 0:
                        if (payResultEntity.getData() != null) {
                            // Only WeChat and Alipay hand off to a third-party SDK. Every other
                            // way is reported as success as soon as the server returns ret 0.
                            if (payWay == 4) {
                                launchWxPay(payResultEntity.getData().getWx());
                            } else if (payWay == 8) {
                                launchAlipay(payResultEntity.getData().getAli());
                            } else {
                                //其他支付方式不经第三方，直接视为支付成功
                                postPayStatus(9000, true);
                                finish();
                            }
                        }
                        break;

                    default:
                        // Any non-zero ret shows the server's text and leaves the screen open, so
                        // the user can pick again.
                        Toast.makeText(context, payResultEntity.getText(), Toast
                                .LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * 调用支付宝
     */
    private void launchAlipay(final String alipay) {

        // The argument is the order string the server returned for Alipay. An empty or null string
        // shows an error toast and starts nothing.
        if (TextUtils.isEmpty(alipay)) {
            Toast.makeText(context, "数据获取错误", Toast.LENGTH_SHORT).show();
        } else {
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay2 = new PayTask(PayActivity.this);
                    // payV2 blocks until the Alipay flow ends, which is why it runs on a new
                    // thread. Its result map then goes to the main thread as message 4.
                    Map<String, String> result = alipay2.payV2(alipay, true);
                    LogUtils.logInfo("msp", result.toString());
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 调用微信支付
     */
    private void launchWxPay(PayResultEntity.PayResultData.PayResultWX data) {

        // Null means the server sent no WeChat block. Otherwise every PayReq field is copied from
        // the server's data, and the outcome arrives later as a WechatPayEvent.
        if (data == null) {
            Toast.makeText(context, "数据获取错误", Toast.LENGTH_SHORT).show();
        } else {
            wxApi.registerApp(data.getAppid());
            com.tencent.mm.sdk.modelpay.PayReq wxRequest = new com.tencent.mm.sdk.modelpay.PayReq();
            wxRequest.appId = data.getAppid();
            wxRequest.partnerId = data.getPartnerid();
            wxRequest.prepayId = data.getPrepayid();
            wxRequest.packageValue = data.getPackageValue();
            wxRequest.nonceStr = data.getNoncestr();
            wxRequest.timeStamp = data.getTimestamp();
            wxRequest.sign = data.getSign();
            wxRequest.extData = "app data";
            wxApi.sendReq(wxRequest);
        }
    }


    public void onEvent(WechatPayEvent event) {
        // errCode 0 or 5 is treated as paid: the server is told status 1, success is broadcast,
        // and the screen closes. For -2 and -4 the server gets status 0 and nothing is broadcast.
        // Any other code neither updates the server nor broadcasts.
        switch (event.getResp().errCode) {
            case 0:
            case 5:
                updatePayStatus(orderId, 1);
                postPayStatus(9000, true);
                finish();
                break;
            case -2:
                postPayStatus(2, false);
                updatePayStatus(orderId, 0);
                break;
            case -4:
                postPayStatus(3, false);
                updatePayStatus(orderId, 0);
                break;
            default:
                postPayStatus(4, false);
                break;
        }
    }

    public void onEvent(AddressUpdateEvent event) {
        // Refreshes the display only when the edited address is the one currently selected. With
        // no selection (addressId 0), every update is ignored.
        if (addressId != 0 && addressId == event.getAddress().getAid()) {
            adapter.setAddress(event.getAddress());
        }
    }


    /**
     * Maps a result code to a message string. Codes 9000, 6002 and 6003 follow the Alipay status
     * values used in the handler. Any unlisted code, such as 4 from the WeChat branch, gets the
     * unknown-error string. Apart from the 9000 toast, nothing is shown unless send is true, which
     * posts a PayResultEvent carrying code, message and orderId.
     */
    private void postPayStatus(int code, boolean send) {
        int strId;
        switch (code) {
            case 1:
                strId = R.string.errcode_success;
                break;
            case 2:
                strId = R.string.errcode_cancel;
                break;
            case 3:
                strId = R.string.errcode_deny;
                break;

            case 9000:
                strId = R.string.errcode_pay;
                if (!fromJs) {
                    Toast.makeText(this, R.string.errcode_pay, Toast.LENGTH_SHORT).show();
                }
                break;
            case 6002:
                strId = R.string.errcode_network;
                break;
            case 6003:
                strId = R.string.errcode_ali;
                break;
            default:
                strId = R.string.errcode_unknown;
                break;
        }
        if (send) {
            PayResultEvent msgEvent = new PayResultEvent();
            msgEvent.setCode(code);
            msgEvent.setMessage(getString(strId));
            msgEvent.setOrderId(orderId);
            MyApplication.getBus().post(msgEvent);
        }
    }

    /**
     * Takes a View so it can serve as a click handler. Like the back key, it asks for confirmation
     * instead of closing at once.
     */
    public void finish(View view) {
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();

    }

    private void showExitDialog() {
        // The dialog is created once, and its button listeners are set again on every show.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
        }
        confirmDialog.showInfo("是否退出支付？", "确定", "取消");
        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Confirming an exit cancels the order on the server, then broadcasts code 2, the
                // cancel result, to listeners before closing.
                cancelOrder();
                postPayStatus(2, true);
                finish();
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * status 1 reports the order as paid and 0 as unpaid. The server's reply is not inspected, so
     * a failure here does not change the screen.
     */
    private void updatePayStatus(int orderId, int status) {
        statusRequest3.updatePayStatus(orderId, status, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                handleBaseResult((BaseResultEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            private void handleBaseResult(BaseResultEntity resultEntity) {
            }

        });
    }

    /**
     * Sends a single cancel request for orderId and ignores the reply.
     */
    private void cancelOrder() {
        if (cancelOrderRequest == null) {
            cancelOrderRequest = new OrderApi<>();
        }
        cancelOrderRequest.cancelOrder(orderId, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                handleBaseResult((BaseResultEntity) response);
            }

            private void handleBaseResult(BaseResultEntity response) {

            }
        });
    }

    /**
     * Another screen reports that no address remains, so the adapter switches to its empty-address
     * state.
     */
    public void onEvent(AddressCancelEvent event) {
        if (event.isNoneAddress()) {
            adapter.showNoAddress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handler, detaches the adapter and leaves the bus, so later bus events stop
        // reaching this finished activity.
        handler = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    private class PayMessageHandler extends Handler {

        /**
         * Holds the activity weakly. A message that arrives after the activity is gone or
         * finishing then drops the whole queue instead of acting on it.
         */
        private WeakReference<PayActivity> activityRef;

        PayMessageHandler(PayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PayActivity payActivity = activityRef.get();
            if (payActivity == null || payActivity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 4:
                    //ali pay result
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only "9000" counts as paid. Every other status reports unpaid to the server
                    // and maps to a local code without broadcasting: "8000" gives 1, "6001" gives
                    // 2, "6002" gives 6002, and anything else gives 6003.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        postPayStatus(9000, true);
                        updatePayStatus(orderId, 1);
                        finish();
                    } else {
                        updatePayStatus(orderId, 0);
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            postPayStatus(1, false);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            postPayStatus(2, false);
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            postPayStatus(6002, false);
                        } else {
                            // 其他值判断为支付失败
                            postPayStatus(6003, false);
                        }
                    }
                    break;

                case 1:
                    //微信支付
                    if (AppUtil.isWeChatInstalled(context)) {
                        requestPay(4, "");
                    } else {
                        Toast.makeText(context, "请检查微信是否安装", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 0:
                    //支付宝支付
                    requestPay(8, "");
                    break;

                case 2:
                    //输入支付密码后支付
                    float balance;
                    try {
                        // The balance text from the adapter is parsed and shown in the dialog. For
                        // example, "12.50" becomes 12.5. Text that does not parse shows a toast
                        // and stops here without opening the dialog.
                        balance = Float.parseFloat(adapter.getBalance());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "应付金额获取错误", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (passwordDialog == null) {
                        passwordDialog = new PayPwdDialog(context);
                    }
                    passwordDialog.setMoney(balance);
                    passwordDialog.getPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                        @Override
                        public void onTextFinish(String password) {
                            passwordDialog.dismiss();
                            // The password typed in the dialog is passed through
                            // AppUtil.encryptPassword before it goes into the request.
                            String newPwd = AppUtil.encryptPassword(password);
                            requestPay(2, newPwd);
                        }
                    });
                    passwordDialog.show();
                    break;

                case 3:
                    requestPay(1, "");
                    break;

            }
        }
    }

}
