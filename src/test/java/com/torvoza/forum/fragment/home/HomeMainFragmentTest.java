/*
 * Opens MainTabActivity on a tall 360x1200dp screen and checks the home feed, the weather bar and
 * the fallback used when the server is down. feed() rebuilds the expected feed order from the
 * server's posts. A location is faked by writing the baidu_location shared preferences before the
 * activity is built. Without those preferences the home page asks the user to set a city, and the
 * chosen city drives the weather shown.
 */
package com.torvoza.forum.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.weather.SearchCityActivity;
import com.torvoza.forum.activity.weather.WeatherDetailActivity;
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

    /**
     * Keeps only posts whose top is 0 and sorts them newest dateline first; for example, datelines
     * 100 and 200 give the 200 post first. Long.compare avoids the overflow that subtracting long
     * timestamps could cause.
     */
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
        // The preferences are committed before open(), so the activity already has a located city
        // on its first load.
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("latitude", "30.27").putString("longitude", "120.15")
                .putString("city", city.getString("city_name") + "市").commit();
        MainTabActivity main = open();
        List<JSONObject> feed = feed();
        String first = feed.get(0).getString("subject");
        String weather = city.getString("weather");
        assertTrue(texts(main), waitUntil(() -> texts(main).contains(first) && texts(main).contains(weather)));
        String shown = texts(main);
        // In the window text, the newest subject must come before the second newest.
        assertTrue(shown, shown.indexOf(first) < shown.indexOf(feed.get(1).getString("subject")));

        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.home_recyclerview);
        // Only rows currently laid out are searched; the row whose text contains the newest
        // subject is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(first)) {
                list.getChildAt(i).performClick();
            }
        }
        Intent post = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(feed.get(0).getString("tid"), post.getStringExtra("tid"));
    }

    /** 没有定位：提示手动设置城市；点天气栏选一个城市，首页显示它的天气，再点看它的详情 */
    @Test
    public void noLocationAsksToSetTheCityWhoseWeatherHomeThenShows() {
        MainTabActivity main = open();
        // No location preferences are written in this test, so the home page must show the prompt
        // to set a city.
        assertTrue(texts(main), waitUntil(() -> texts(main).contains("定位失败，请手动设置城市")));
        main.findViewById(R.id.ll_weather).performClick();
        Intent pick = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SearchCityActivity.class.getName(), pick.getComponent().getClassName());
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, pick).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_input_city);
        input.requestFocus();
        input.setText("宁波");
        RecyclerView cities = (RecyclerView) search.findViewById(R.id.rv_city);
        assertTrue(waitUntil(() -> texts(cities).contains("宁波")));
        // Child 0 is the first result listed for the "宁波" query.
        cities.getChildAt(0).performClick();

        JSONObject city = server().cities.stream().filter(c -> "宁波".equals(c.getString("city_name"))).findFirst().get();
        // Expected weather text is the city name, the weather and the temperature followed by ℃,
        // separated by spaces. For example, weather 晴 with temperature 20 gives "宁波 晴 20℃".
        String weather = "宁波 " + city.getString("weather") + " " + city.getString("temperature") + "℃";
        assertTrue(texts(main), waitUntil(() -> texts(main).contains(weather)));
        main.findViewById(R.id.ll_weather).performClick();
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("宁波", detail.getStringExtra("city_name"));
    }

    /** 请求出错（onError）时用上次缓存的首页数据 */
    @Test
    public void serverDownShowsTheCachedFeed() {
        // The first activity loads the feed from the live server, which is what the second open
        // later relies on once the server is stopped.
        MainTabActivity first = open();
        String subject = feed().get(0).getString("subject");
        assertTrue(waitUntil(() -> texts(first).contains(subject)));
        ForumServer.stop();
        // This second activity is built after the server has stopped, so the subject it shows must
        // come from the earlier load rather than from a network request.
        MainTabActivity again = open();
        assertTrue(texts(again), waitUntil(() -> texts(again).contains(subject)));
    }
}
