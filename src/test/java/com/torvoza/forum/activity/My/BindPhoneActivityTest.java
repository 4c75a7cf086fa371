/*
 * Logs in as xiaoming and drives the change-phone flow against the test server.
 * VerifyBindPhoneActivity checks the old phone by SMS code and starts BindPhoneActivity, which
 * sends a code to the new number and binds it. After binding, both the server's record and the
 * local user entity must show the new phone. Other tests cover refused input and the 2006 prompt,
 * which must appear on whichever activity is in front and lead to the binding page.
 */
package com.torvoza.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** 验证原手机号（VerifyBindPhoneActivity）后绑定新手机号（BindPhoneActivity） */
public class BindPhoneActivityTest extends AppTestCase {

    @Test
    public void verifiesTheOldPhoneThenBindsANewOne() {
        login("xiaoming", "ming123456");
        // User 2 is the record whose phone the verify page sends its code to and whose phone the
        // bind step later changes.
        String old = server().user(2).getString("phone");
        VerifyBindPhoneActivity verify = Robolectric.buildActivity(VerifyBindPhoneActivity.class).setup().get();
        settle(500);
        verify.findViewById(R.id.btn_send_sms).performClick();
        assertTrue(waitUntil(() -> server().smsCode(old) != null));
        ((EditText) verify.findViewById(R.id.et_sms_code)).setText(server().smsCode(old));
        verify.findViewById(R.id.btn_next).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent the verify page started, so the
        // next page can be built from it.
        assertTrue(waitUntil(() -> (next[0] = Shadows.shadowOf(verify).getNextStartedActivity()) != null));
        assertEquals(BindPhoneActivity.class.getName(), next[0].getComponent().getClassName());

        // Building with that intent carries over whatever the verify step put into it, so the page
        // opens in its change-phone mode.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next[0]).setup().get();
        settle(500);
        assertTrue(texts(bind).contains("更换手机号"));
        bind.edit_phone.setText("13900000009");
        bind.findViewById(R.id.btn_send_sms).performClick();
        assertTrue(waitUntil(() -> server().smsCode("13900000009") != null));
        bind.edit_sms_code.setText(server().smsCode("13900000009"));
        bind.findViewById(R.id.btn_bind).performClick();
        assertTrue(waitUntil(bind::isFinishing));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The server record and the app's local user entity must both hold the new number.
        assertEquals("13900000009", server().user(2).getString("phone"));
        assertEquals("13900000009", MyApplication.getInstance().getUserDataEntity().getPhone());
    }

    @Test
    public void aWrongVerifyCodeIsRefused() {
        login("xiaoming", "ming123456");
        VerifyBindPhoneActivity verify = Robolectric.buildActivity(VerifyBindPhoneActivity.class).setup().get();
        // With the code field empty the page refuses at once, so the toast is checked with no
        // wait.
        verify.findViewById(R.id.btn_next).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_sms_code)).setText("000000");
        verify.findViewById(R.id.btn_next).performClick();
        assertTrue(waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void bindChecksThePhone() {
        login("xiaoming", "ming123456");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        settle(500);
        // A seven-digit number is refused on the spot, before any server call, so this toast also
        // needs no wait.
        bind.edit_phone.setText("1390000");
        bind.edit_sms_code.setText("123456");
        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals("请输入完整的手机号", ShadowToast.getTextOfLatestToast());
        settle(100);
        // 已被别人绑定的号码
        bind.edit_phone.setText(server().user(3).getString("phone"));
        bind.findViewById(R.id.btn_send_sms).performClick();
        assertTrue(waitUntil(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** 要求绑定手机号（2006）的提示：取消后换了页面再来一次，提示出在眼前这页上，点确定去绑定 */
    @Test
    public void theBindPhonePromptShowsOnThePageInFrontAndLeadsToBinding() {
        login("xiaoming", "ming123456");
        // The controller is kept so the first activity can be taken through pause, stop and
        // destroy after its prompt is cancelled.
        org.robolectric.android.controller.ActivityController<SignatureActivity> first =
                Robolectric.buildActivity(SignatureActivity.class).setup();
        MyApplication.getInstance().dealwith_ret(2006);
        android.app.AlertDialog prompt = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        prompt.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(100);
        // With the first activity gone, a second prompt that stayed tied to it could not show.
        first.pause().stop().destroy();

        SignatureActivity second = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        MyApplication.getInstance().dealwith_ret(2006);
        android.app.AlertDialog again = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // Equal window tokens show that the new prompt belongs to the activity now in front.
        assertEquals(second.getWindow().getAttributes().token, again.getWindow().getAttributes().token);
        android.widget.Button ok = again.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(ok.isShown());
        assertEquals(second.getString(R.string.ok), ok.getText().toString());
        ok.performClick();
        settle(100);
        // The confirm button starts BindPhoneActivity from the application.
        assertEquals(BindPhoneActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
