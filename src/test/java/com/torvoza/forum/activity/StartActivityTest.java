/*
 * Tests the launch screen: with no ad it moves on to the main tabs, which show their tab labels.
 * An ad that the main tabs store in SettingsManager is shown on a later start, and tapping it
 * opens the linked post. An ad whose end time has passed is cleared. A denied phone-state
 * permission keeps the app on a prompt, while storage granted later in system settings lets the
 * start continue. Because SettingsManager is a singleton, each test resets it, and it is reset
 * again to simulate a restart.
 */
package com.torvoza.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.util.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

public class StartActivityTest extends AppTestCase {

    /** 每个测试是一次新启动的应用：设置从这次的 SharedPreferences 读 */
    @Before
    public void freshSettings() {
        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
    }

    /**
     * The one-element array lets the lambda store the intent it found, and the test waits until
     * the launch screen has started an activity.
     */
    private static Intent nextOf(StartActivity start) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = Shadows.shadowOf(start).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void startOpensTheMainTabs() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = nextOf(start);
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

        // The main tabs are built with the very intent the launch screen produced, so any extras
        // it carries are used.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // The pause gives the tabs time to build and load before their texts are read.
        settle(1000);
        String shown = texts(main);
        assertTrue(shown, shown.contains("首页") && shown.contains(main.getString(R.string.forum_name))
                && shown.contains(main.getString(R.string.pai_name)) && shown.contains(main.getString(R.string.discover_name)));
    }

    /** 主界面把服务器的启动广告存进设置，重启后启动页显示它，点它打开广告所指的帖子 */
    @Test
    public void startAdFromTheSettingsOpensItsThread() {
        JSONObject ad = server().settings.getJSONObject("startad");
        // The ad image is pointed at the local test server, whose port comes from the forum.port
        // system property or 8090 if that is unset.
        ad.put("big_pic", "http://127.0.0.1:" + Integer.getInteger("forum.port", 8090) + "/files/ad.png");
        // A belong type and a post's tid are set so that tapping the ad should lead to that post.
        ad.put("belong_type", 1);
        ad.put("belong_id", String.valueOf(server().posts.get(0).getIntValue("tid")));
        // Only building the main tabs is expected to fetch the ad and copy its image URL into
        // SettingsManager.
        Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup();
        // The wait ends once the stored URL equals the one the server now holds.
        assertTrue(waitUntil(() -> ad.getString("big_pic").equals(SettingsManager.getInstance().getAdImageUrl())));

        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null); // 重启
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View image = start.findViewById(R.id.img_start);
        // After the reset the launch screen reads the stored ad and must show the image.
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        // The post screen receives the ad's belong_id under the tid extra.
        assertEquals(ad.getString("belong_id"), next.getStringExtra("tid"));
    }

    @Test
    public void expiredAdIsDropped() {
        SettingsManager.getInstance().setAdImageUrl("http://127.0.0.1/files/old.png");
        // The end time is in seconds, and subtracting 60 puts it one minute in the past.
        SettingsManager.getInstance().setAdEndTime(String.valueOf(System.currentTimeMillis() / 1000 - 60));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A passed end time empties the stored image URL, and start still goes on to the main
        // tabs.
        assertEquals("", SettingsManager.getInstance().getAdImageUrl());
        assertEquals(MainTabActivity.class.getName(), nextOf(start).getComponent().getClassName());
    }

    /** 拒绝读手机状态权限：提示去设置里开启，不进主界面 */
    @Test
    public void deniedPermissionAsksToOpenTheSettings() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The permission result is delivered to the activity directly, in place of the system
        // dialog answering it.
        start.onRequestPermissionsResult(127, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = Shadows.shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains(start.getString(R.string.permission_read_phone_state)));
        // After a pause, every intent started so far is drained. Intents without a component are
        // allowed, but none may open the main tabs.
        settle(500);
        Intent next;
        while ((next = Shadows.shadowOf(start).getNextStartedActivity()) != null) {
            assertTrue(next.getComponent() == null
                    || !MainTabActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** 拒绝存储权限后点去设置，在设置里开启再回来：进入主界面 */
    @Test
    public void storageGrantedInTheSettingsGoesOnToTheMainTabs() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        Shadows.shadowOf(start).clearNextStartedActivities(); // 系统的权限请求
        start.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The positive button of the prompt must open the app's details page in system settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextOf(start).getAction());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Pausing and resuming stands in for coming back from system settings, when the activity
        // checks the now-granted permission again.
        controller.pause().resume();
        Intent next = nextOf(start);
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }
}
