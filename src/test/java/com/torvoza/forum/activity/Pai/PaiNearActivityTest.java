/*
 * Checks that the nearby-people screen, given a stored device position and a logged-in account,
 * ends up listing the nickname of server user 3.
 */
package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class PaiNearActivityTest extends AppTestCase {

    /** 设备的位置（百度定位替身读取的设置） */
    private static void at(String latitude, String longitude) {
        // commit writes synchronously, so the coordinates are already stored when the test builds
        // the activity on the next lines.
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", 0).edit()
                .putString("latitude", latitude).putString("longitude", longitude).commit();
    }

    @Test
    public void showsPeopleNearby() {
        // The position is written before the activity is built, because setup runs the activity's
        // creation at once.
        at("30.25", "120.15");
        login("xiaoming", "ming123456");
        PaiNearActivity a = Robolectric.buildActivity(PaiNearActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(server().user(3).getString("nickname"))));
    }
}
