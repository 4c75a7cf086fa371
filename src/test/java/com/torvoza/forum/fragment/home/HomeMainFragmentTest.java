package com.torvoza.forum.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forumserver.ForumServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** 首页：服务器的帖子信息流与定位城市的天气；服务器不通时显示上次缓存的信息流 */
@Config(qualifiers = "w360dp-h1200dp")
public class HomeMainFragmentTest extends AppTestCase {

    private static MainTabActivity open() {
        return Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
    }

    private static List<JSONObject> feed() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : server().posts) {
            if (p.getIntValue("top") == 0) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("dateline"), a.getLongValue("dateline")));
        return list;
    }

    @Test
    public void feedAndWeatherOfTheLocatedCity() {
        JSONObject city = server().cities.get(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("latitude", "30.27").putString("longitude", "120.15")
                .putString("city", city.getString("city_name") + "市").commit();
        MainTabActivity main = open();
        List<JSONObject> feed = feed();
        String first = feed.get(0).getString("subject");
        String weather = city.getString("weather");
        assertTrue(texts(main), waitUntil(() -> texts(main).contains(first) && texts(main).contains(weather)));
        String shown = texts(main);
        assertTrue(shown, shown.indexOf(first) < shown.indexOf(feed.get(1).getString("subject")));

        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.home_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(first)) {
                list.getChildAt(i).performClick();
            }
        }
        Intent post = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(feed.get(0).getString("tid"), post.getStringExtra("tid"));
    }

    /** 没有定位：提示手动设置城市 */
    @Test
    public void noLocationAsksToSetTheCity() {
        MainTabActivity main = open();
        assertTrue(texts(main), waitUntil(() -> texts(main).contains("定位失败，请手动设置城市")));
    }

    /** 请求出错（onError）时用上次缓存的首页数据 */
    @Test
    public void serverDownShowsTheCachedFeed() {
        MainTabActivity first = open();
        String subject = feed().get(0).getString("subject");
        assertTrue(waitUntil(() -> texts(first).contains(subject)));
        ForumServer.stop();
        MainTabActivity again = open();
        assertTrue(texts(again), waitUntil(() -> texts(again).contains(subject)));
    }
}
