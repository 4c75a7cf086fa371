/*
 * Drives NearbyActivity against user records on the test server. Device coordinates are written to
 * the "baidu_location" preferences, other users get a location object on the server, and the tests
 * compare the screen's texts and the server record. The tests cover the nearer-first listing with
 * a gender filter, the prompt when no location is found, and closing the screen while a new
 * location is still pending.
 */
package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class NearbyActivityTest extends AppTestCase {

    /** 百度定位替身的位置（测试设置） */
    static void deviceAt(double latitude, double longitude) {
        // commit writes synchronously, unlike apply, so the values are in place before the screen
        // reads them. The coordinates are stored as strings.
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("latitude", "" + latitude).putString("longitude", "" + longitude).commit();
    }

    static void serverLocation(String username, double latitude, double longitude) {
        // Passing true makes the fastjson object keep insertion order. The time field is the
        // server's current time.
        JSONObject loc = new JSONObject(true);
        loc.put("latitude", latitude);
        loc.put("longitude", longitude);
        loc.put("time", Store.now());
        server().userByName(username).put("location", loc);
    }

    /** 以设备位置请求附近的人：列出留有位置的人，服务器记下我的位置；筛选女生后只剩女生 */
    @Test
    public void listsPeopleNearbyAndFiltersByGender() {
        login("xiaoming", "ming123456");
        deviceAt(30.25, 120.16);
        // The first user is 0.001 degree of latitude from the device, about 111 m, and the second
        // is 0.05 degree away, about 5.6 km. The ordering assertion below therefore expects the
        // first user's nickname earlier in the texts.
        serverLocation("xiaohong", 30.251, 120.16);
        serverLocation("admin", 30.30, 120.16);
        String hong = server().userByName("xiaohong").getString("nickname");
        String admin = server().userByName("admin").getString("nickname");

        NearbyActivity a = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(hong) && texts(a).contains(admin)));
        assertTrue(texts(a), texts(a).indexOf(hong) < texts(a).indexOf(admin));
        // The request stores the device position as the logged-in user's server location, checked
        // to within 1e-9.
        JSONObject mine = server().userByName("xiaoming").getJSONObject("location");
        assertEquals(30.25, mine.getDoubleValue("latitude"), 1e-9);
        assertEquals(120.16, mine.getDoubleValue("longitude"), 1e-9);

        a.findViewById(R.id.rl_select).performClick();
        // filterDialog is private, so it is read by reflection.
        Dialog filter = ReflectionHelpers.getField(a, "filterDialog");
        filter.findViewById(R.id.lin_female).performClick();
        filter.findViewById(R.id.lin_confirm).performClick();
        // the list empties at once and fills again with the filtered answer
        assertTrue(texts(a), waitUntil(() -> !texts(a).contains(admin) && texts(a).contains(hong)));
    }

    /** 定位不到（没有设置位置）时请用户检查定位权限 */
    @Test
    public void withoutALocationAsksToCheckThePermission() {
        login("xiaoming", "ming123456");
        NearbyActivity a = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The prompt is matched by its text. The server record must still have no location, which
        // shows no position was sent.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请检查是否打开定位权限"));
        assertFalse(server().userByName("xiaoming").containsKey("location"));
    }

    /** 改了筛选、新的定位还没到就关掉页面：定位到了以后不再去换已经没有的定位客户端，不崩溃 */
    @Test
    public void aLocationArrivingAfterTheScreenIsClosedIsIgnored() {
        login("xiaoming", "ming123456");
        deviceAt(30.25, 120.16);
        serverLocation("xiaohong", 30.251, 120.16);
        String hong = server().userByName("xiaohong").getString("nickname");
        ActivityController<NearbyActivity> controller = Robolectric.buildActivity(NearbyActivity.class).setup();
        NearbyActivity a = controller.get();
        assertTrue(waitUntil(() -> texts(a).contains(hong)));

        // the filter asks for the location again; the user leaves before it comes
        a.findViewById(R.id.rl_select).performClick();
        Dialog filter = ReflectionHelpers.getField(a, "filterDialog");
        filter.findViewById(R.id.lin_female).performClick();
        filter.findViewById(R.id.lin_confirm).performClick();
        // The screen is destroyed before the new location arrives. settle(1000) gives any late
        // callback time to run, and the test passes if nothing throws.
        controller.pause().stop().destroy();
        settle(1000);
    }
}
