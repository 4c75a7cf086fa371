/*
 * Tests the payment screen for one pending order, which order() adds to the server's "orders" list
 * before the screen opens. pay() opens the screen with the order id and waits for the payment
 * methods and the pay button. The Alipay path is expected to fail and leave the order unpaid. The
 * balance path goes through the pay password dialog and then checks the order status and the
 * user's cash on the server record.
 */
package com.torvoza.forum.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.wedgit.dialog.PayPwdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 支付：订单信息、支付宝（替身答复未支付）、余额与支付密码 */
public class PayActivityTest extends AppTestCase {

    /** 服务器上 xiaoming 的一张待付款订单 */
    private static JSONObject order(String amount) {
        // The "orders" list is created the first time it is needed and then reused, so several
        // orders in one test share it.
        JSONArray orders = server().settings.getJSONArray("orders");
        if (orders == null) {
            orders = new JSONArray();
            server().settings.put("orders", orders);
        }
        // The true flag gives an ordered fastjson object, so the keys keep the order in which they
        // are put.
        JSONObject order = new JSONObject(true);
        order.put("order_id", server().newId());
        order.put("uid", server().userByName("xiaoming").getIntValue("uid"));
        order.put("title", "打赏小红");
        order.put("type", 1);
        order.put("amount", amount);
        // Status 0 is what the tests treat as unpaid; a successful balance payment changes it to
        // 1.
        order.put("status", 0);
        orders.add(order);
        return order;
    }

    private static PayActivity pay(JSONObject order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        // The extra holds the numeric order id, not the order object.
        intent.putExtra("pay_info", order.getIntValue("order_id"));
        PayActivity a = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Waits for both the payment-method list and the pay button. settle(100) then gives the
        // screen time to finish laying out before a test clicks anything.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && a.findViewById(R.id.btn_pay) != null);
        settle(100);
        return a;
    }

    /** 点付款，等支付密码框弹出（付款按钮忽略 500 毫秒内的重复点击：AppUtil.isFastDoubleClick） */
    private static PayPwdDialog payWithPassword(PayActivity a) {
        settle(500);
        a.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitUntil(() -> payPwdDialog() != null && payPwdDialog().isShowing()));
        return payPwdDialog();
    }

    /**
     * Scans every dialog shown so far and keeps the last PayPwdDialog, so a reopened dialog wins
     * over an earlier one. Returns null if none has been shown.
     */
    private static PayPwdDialog payPwdDialog() {
        PayPwdDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PayPwdDialog) {
                found = (PayPwdDialog) d;
            }
        }
        return found;
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        login("xiaoming", "ming123456");
        JSONObject order = order("8.80");
        PayActivity a = pay(order);
        String shown = texts(a);
        assertTrue(shown, shown.contains("打赏小红") && shown.contains("8.80"));

        // No method is picked first, so this click uses the default Alipay path, which the test
        // server answers as unpaid.
        a.findViewById(R.id.btn_pay).performClick();
        // Stops waiting on either the failure toast or the screen closing. The assertions below
        // then tell the two apart after a further 500 ms.
        waitUntil(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()) || a.isFinishing());
        settle(500);
        assertFalse(a.isFinishing());
        assertEquals(0, order.getIntValue("status"));
    }

    @Test
    public void balancePaysWithThePayPassword() {
        login("xiaoming", "ming123456");
        JSONObject user = server().userByName("xiaoming");
        user.put("cash", "20.00");
        // This password is stored with AppUtil.encryptPassword, not the MD5 that the withdrawal
        // test uses.
        user.put("pay_password", AppUtil.encryptPassword("135790"));
        JSONObject order = order("8.80");
        PayActivity a = pay(order);
        assertTrue(texts(a), texts(a).contains("余额支付（20.00元）"));
        a.findViewById(R.id.rl_balance).performClick();
        PayPwdDialog dialog = payWithPassword(a);
        // The dialog shows the amount as "8.8", not "8.80".
        assertTrue(texts(dialog.getWindow().getDecorView()), texts(dialog.getWindow().getDecorView()).contains("8.8"));

        dialog.getPwdEditText().getEditText().setText("111111");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order.getIntValue("status"));

        // payWithPassword opens a fresh dialog for the second attempt, after waiting out the
        // double-click guard.
        payWithPassword(a).getPwdEditText().getEditText().setText("135790");
        waitUntil(a::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.getIntValue("status"));
        // 20.00 − 8.80 = 11.20, and the cash is compared as an exact string.
        assertEquals("11.20", user.getString("cash"));
    }

    @Test
    public void withoutAnOrderTheScreenCloses() {
        // The screen is started with no intent and only created, so it has no order id; it shows
        // the error toast and finishes during onCreate.
        PayActivity a = Robolectric.buildActivity(PayActivity.class).create().get();
        assertEquals("订单号获取错误，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
