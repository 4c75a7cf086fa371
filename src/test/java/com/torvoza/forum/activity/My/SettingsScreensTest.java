/*
 * Covers the signature editor and the privacy screen against the test server. The signature test
 * checks that a saved text reaches both the server record and the cached user entity. The privacy
 * tests seed privacy 1, which the screen shows with the friend tick; tapping the close row stores
 * 2. They also cover a logged-out user, who gets a failure toast, and a stopped server, after
 * which the earlier tick shows again.
 */
package com.torvoza.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.torvoza.forumserver.ForumServer;

/** 签名、隐私设置 */
public class SettingsScreensTest extends AppTestCase {

    @Test
    public void savesTheSignature() {
        login("xiaoming", "ming123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class);
        // The intent's signature extra comes from the cached user entity, while the edit field is
        // checked against the server's sign, so the two must agree after login.
        intent.putExtra("signature", MyApplication.getInstance().getUserDataEntity().getSign());
        SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        assertEquals(server().user(2).getString("sign"), sign.edit_signature.getText().toString());
        sign.edit_signature.setText("周末去骑车");
        sign.findViewById(R.id.btn_save).performClick();
        // The activity finishes once the save succeeds; only after that are the server record and
        // the cached entity compared.
        assertTrue(waitUntil(sign::isFinishing));
        assertEquals("周末去骑车", server().user(2).getString("sign"));
        assertEquals("周末去骑车", MyApplication.getInstance().getUserDataEntity().getSign());
    }

    @Test
    public void showsAndSavesThePrivacy() {
        // Seeded value 1 is the one the screen marks with iv_select_friend.
        server().user(2).put("privacy", 1);
        login("xiaoming", "ming123456");
        SetPrivateInfoActivity privacy = Robolectric.buildActivity(SetPrivateInfoActivity.class).setup().get();
        // 布局里三个勾起初都不可见，答复到后勾上存着的那个
        assertTrue(waitUntil(() -> privacy.iv_select_friend.getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, privacy.iv_select_close.getVisibility());
        assertEquals(View.INVISIBLE, privacy.iv_select_public.getVisibility());

        privacy.findViewById(R.id.rl_close).performClick();
        assertTrue(waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        // Tapping the close row maps to stored value 2.
        assertEquals(2, server().user(2).getIntValue("privacy"));
    }

    @Test
    public void privacyRefusedWhenLoggedOut() {
        // No login happens here, so the privacy change must fail with the request-failed toast.
        SetPrivateInfoActivity privacy = Robolectric.buildActivity(SetPrivateInfoActivity.class).setup().get();
        settle(500);
        privacy.findViewById(R.id.rl_public).performClick();
        assertTrue(waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** 改隐私时服务器连不上：勾回原来的选项 */
    @Test
    public void failedPrivacyChangeShowsThePreviousChoiceAgain() {
        server().user(2).put("privacy", 1);
        login("xiaoming", "ming123456");
        SetPrivateInfoActivity privacy = Robolectric.buildActivity(SetPrivateInfoActivity.class).setup().get();
        assertTrue(waitUntil(() -> privacy.iv_select_friend.getVisibility() == View.VISIBLE));
        // The server is stopped after the first load and before the tap, so only the change
        // request can fail.
        ForumServer.stop();
        privacy.findViewById(R.id.rl_close).performClick();
        // Both ticks are checked together: the friend tick is visible again and the close tick is
        // hidden.
        assertTrue(waitUntil(() -> privacy.iv_select_friend.getVisibility() == View.VISIBLE
                && privacy.iv_select_close.getVisibility() == View.INVISIBLE));
    }
}
