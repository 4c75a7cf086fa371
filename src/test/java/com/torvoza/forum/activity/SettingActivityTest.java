/*
 * Tests the main settings screen. Each entry opens its screen when logged in, and the entries that
 * need an account send a logged-out user to login. Logout clears the stored user, and clearing the
 * cache deletes files in the image cache folder. The helper next clicks a view and reports which
 * activity the click started.
 */
package com.torvoza.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.BlackListActivity;
import com.torvoza.forum.activity.Setting.SettingAccountActivity;
import com.torvoza.forum.activity.Setting.SettingVideoActivity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.wedgit.ConfirmDialog;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTestCase {

    /**
     * Returns the class name of the activity started by the click, or null if none started.
     * Robolectric removes each started intent as it is read, so every call sees only what its own
     * click started.
     */
    private static String next(SettingActivity a, int id) {
        a.findViewById(id).performClick();
        Intent intent = Shadows.shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreens() {
        login("xiaoming", "ming123456");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The label reads as logout only when a user is logged in.
        assertEquals("退出当前帐号", ((TextView) a.findViewById(R.id.tv_setting_login_or_logout)).getText().toString());
        assertEquals(SettingAccountActivity.class.getName(), next(a, R.id.rl_setting_account));
        assertEquals(BlackListActivity.class.getName(), next(a, R.id.setting_black_list));
        assertEquals(AboutUsActivity.class.getName(), next(a, R.id.setting_app_info));
        assertEquals(SettingVideoActivity.class.getName(), next(a, R.id.rl_setting_video));

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The failure message is the screen's full text, and the version must appear with a
        // leading V.
        assertTrue(texts(about), texts(about).contains("V" + about.getString(R.string.versionName)));
    }

    @Test
    public void entriesThatNeedAnAccountAskToLogIn() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no login the same row reads as login, and the checks below expect account entries
        // to redirect there.
        assertEquals("登录", ((TextView) a.findViewById(R.id.tv_setting_login_or_logout)).getText().toString());
        assertEquals(LoginActivity.class.getName(), next(a, R.id.setting_black_list));
        assertEquals(LoginActivity.class.getName(), next(a, R.id.rl_setting_account));
    }

    @Test
    public void logoutForgetsTheUser() {
        login("xiaoming", "ming123456");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.rl_setting_login_or_logout).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // Logout only takes effect after confirming the dialog, and the activity finishes when it
        // is done.
        waitUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        assertFalse(MyApplication.getInstance().isLogin());
        // No UserDataEntity rows may remain, so the stored user cannot come back on the next
        // start.
        assertEquals(0, new Select().from(UserDataEntity.class).execute().size());
    }

    @Test
    public void clearingTheCacheDeletesTheImageCache() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The cache folder is built under external storage plus the package name, with the same
        // imagepipeline_cache name the clear action is expected to empty.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + a.getPackageName(), "imagepipeline_cache");
        dir.mkdirs();
        File cached = new File(dir, "cached.cnt");
        // createNewFile returns true only if the file did not exist yet, so the folder really
        // holds a new file to delete.
        assertTrue(cached.createNewFile());
        a.findViewById(R.id.setting_clear_cache).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // Deletion happens after confirmation and may not be finished at once, so the test polls
        // for the file to vanish.
        waitUntil(() -> !cached.exists());
        assertFalse(cached.exists());
    }
}
