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

public class Pai_NearDynamicActivityTest extends AppTestCase {

    /** 如 PaiRecommendAdapter 点动态的地址：extras side_id、address；列出这条动态附近的其他动态 */
    /** 设备的位置（百度定位替身读取的设置） */
    private static void at(String latitude, String longitude) {
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", 0).edit()
                .putString("latitude", latitude).putString("longitude", longitude).commit();
    }

    @Test
    public void showsPostsNearAPost() {
        at("30.25", "120.15");
        JSONObject post = server().paiPost(201);
        JSONObject near = server().paiPost(202);
        near.put("latitude", "30.26");
        near.put("longitude", "120.16");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pai_NearDynamicActivity.class);
        intent.putExtra("side_id", 201);
        intent.putExtra("address", post.getString("address"));
        Pai_NearDynamicActivity a = Robolectric.buildActivity(Pai_NearDynamicActivity.class, intent).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(near.getString("content").substring(0, 4))));
    }
}
