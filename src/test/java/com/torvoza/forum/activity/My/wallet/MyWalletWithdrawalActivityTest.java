/*
 * Tests the withdrawal screen against the in-process test server, covering both the case where a
 * pay password already exists and the case where one must be set first. wallet() edits the
 * server's record for xiaoming in place. Each test then logs in and calls open(), which waits
 * until the payout account has loaded. It then drives the screen's widgets and dialogs and reads
 * the same record back to check the balance and the stored password.
 */
package com.torvoza.forum.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Setting.SetPayPasswordActivity;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.wedgit.ConfirmDialog2;
import com.torvoza.forum.wedgit.dialog.PayPwdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 提现与支付密码 */
public class MyWalletWithdrawalActivityTest extends AppTestCase {

    /**
     * Returns the live server record rather than a copy, so a test can read "cash" or
     * "pay_password" from it after the screen has talked to the server.
     */
    private static JSONObject wallet(String cash, boolean payPassword) {
        JSONObject user = server().userByName("xiaoming");
        user.put("cash", cash);
        // The stored value is the MD5 of "135790". When payPassword is false the field is not
        // touched, so the screen takes the set-a-password path.
        if (payPassword) {
            user.put("pay_password", AppUtil.md5("135790"));
        }
        // Gives xiaoming one payout account. Its nickname is the text that open() waits for and
        // that the first test looks for on screen.
        JSONObject account = new JSONObject();
        account.put("via", "1");
        account.put("open_id", "wx-ming");
        account.put("nickname", "明明的微信");
        JSONArray accounts = new JSONArray();
        accounts.add(account);
        user.put("pay_accounts", accounts);
        return user;
    }

    /**
     * The balance string goes in as the "withdrawal_number" extra, which is what the screen shows
     * as "余额 … 元". The method returns only once tv_account_wx has non-empty text, so callers
     * always see the loaded account.
     */
    private static MyWalletWithdrawalActivity open(String cash) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWalletWithdrawalActivity.class);
        intent.putExtra("withdrawal_number", cash);
        MyWalletWithdrawalActivity a = Robolectric.buildActivity(MyWalletWithdrawalActivity.class, intent).setup().get();
        TextView wx = (TextView) a.findViewById(R.id.tv_account_wx);
        waitUntil(() -> wx.getText().length() > 0);
        return a;
    }

    @Test
    public void withdrawingTakesTheMoneyFromTheBalance() {
        JSONObject user = wallet("50.00", true);
        login("xiaoming", "ming123456");
        MyWalletWithdrawalActivity a = open("50.00");
        assertTrue(texts(a), texts(a).contains("明明的微信") && texts(a).contains("余额 50.00 元"));

        ((EditText) a.findViewById(R.id.et_money)).setText("80");
        a.findViewById(R.id.btn_purchase).performClick();
        assertEquals("余额不足哦~", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_money)).setText("20");
        a.findViewById(R.id.btn_purchase).performClick();
        ((PayPwdDialog) ShadowDialog.getLatestDialog()).getPwdEditText().getEditText().setText("135790");
        waitUntil(a::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The amounts are compared as BigDecimal so that "30", "30.0" and "30.00" all pass: 50.00
        // − 20 = 30.
        assertEquals(0, new java.math.BigDecimal("30").compareTo(new java.math.BigDecimal(user.getString("cash"))));
    }

    @Test
    public void withoutAPayPasswordTheWalletIsActivatedFirst() {
        JSONObject user = wallet("50.00", false);
        login("xiaoming", "ming123456");
        MyWalletWithdrawalActivity a = open("50.00");
        ((EditText) a.findViewById(R.id.et_money)).setText("20");
        a.findViewById(R.id.btn_purchase).performClick();
        ((ConfirmDialog2) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SetPayPasswordActivity.class.getName(), forResult.intent.getComponent().getClassName());

        // Built from the captured intent so it receives the same extras the withdrawal screen
        // sent.
        SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class, forResult.intent).setup().get();
        ((EditText) set.findViewById(R.id.et_password)).setText("12345");
        set.findViewById(R.id.btn_confirm).performClick();
        assertEquals("支付密码为6位数字", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_password)).setText("246810");
        ((EditText) set.findViewById(R.id.et_password_again)).setText("246811");
        set.findViewById(R.id.btn_confirm).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_password_again)).setText("246810");
        set.findViewById(R.id.btn_confirm).performClick();
        waitUntil(set::isFinishing);
        // The screen must finish with result code 108. Below, the same code is handed back to the
        // withdrawal screen.
        assertEquals(108, Shadows.shadowOf(set).getResultCode());
        assertEquals(AppUtil.md5("246810"), user.getString("pay_password"));

        // Delivers the result by hand, because Robolectric does not pass results between
        // activities on its own.
        Shadows.shadowOf(a).receiveResult(forResult.intent, 108, null);
        a.findViewById(R.id.btn_purchase).performClick();
        ((PayPwdDialog) ShadowDialog.getLatestDialog()).getPwdEditText().getEditText().setText("135790");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("50.00", user.getString("cash"));
    }
}
