/*
 * Checks the weather screens against the city records held by the test server: the detail screen
 * of a city, its 15-day view, an unknown city, and city search with the chosen city saved.
 * Expected values are read from server().cities through the city helper instead of being written
 * into the asserts, so the tests follow whatever data the server holds. The screens load their
 * data asynchronously, so each test waits on something visible, such as a non-empty header or a
 * list size, before it asserts.
 */
package com.torvoza.forum.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.weather.CityInfoEntity;

import com.activeandroid.query.Select;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

public class WeatherTest extends AppTestCase {

    /**
     * Returns the server record whose city_name equals name. If no record matches, the test fails
     * with an AssertionError carrying that name.
     */
    private static JSONObject city(String name) {
        for (JSONObject c : server().cities) {
            if (name.equals(c.getString("city_name"))) {
                return c;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Opens the detail screen for city and waits until the header city text is non-empty. The
     * wait's result is not asserted, so a timeout shows up only in the later asserts.
     */
    private static WeatherDetailActivity detail(String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class);
        intent.putExtra("city_name", city);
        WeatherDetailActivity a = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get();
        TextView header = (TextView) a.findViewById(R.id.tv_header_city);
        waitUntil(() -> header.getText().length() > 0);
        return a;
    }

    @Test
    public void detailShowsTodayTheHoursAndTheAdviceOfTheCity() {
        JSONObject hz = city("杭州");
        WeatherDetailActivity a = detail("杭州");
        String shown = texts(a);
        // The whole screen text is the assert message, so a failure prints what was shown.
        assertTrue(shown, shown.contains(hz.getString("wind_direction")));
        assertEquals(hz.getString("temperature"), ((TextView) a.findViewById(R.id.tv_header_temperature)).getText().toString());
        JSONObject day2 = hz.getJSONArray("days").getJSONObject(1);
        // days[1] is the second day. A low of 18 and a high of 25, for example, must render as
        // 18~25℃.
        assertEquals(day2.getIntValue("temp_low") + "~" + day2.getIntValue("temp_high") + "℃",
                ((TextView) a.findViewById(R.id.tv_second_day_temperature)).getText().toString());
        // The fourth advice entry is the one expected in the clothing advice detail.
        JSONObject advice = hz.getJSONArray("advices").getJSONObject(3);
        assertEquals(advice.getString("detail"), ((TextView) a.findViewById(R.id.tv_advise_clothes_detail)).getText().toString());
        // The 24-hour chart keeps its points in a private field named hours, read by reflection;
        // it must hold one entry per server hour.
        List<?> hours = ReflectionHelpers.getField(a.findViewById(R.id.weather24HourView), "hours");
        assertEquals(hz.getJSONArray("hours").size(), hours.size());

        // 另一个城市，另一份天气
        WeatherDetailActivity nb = detail("宁波");
        // A second city shows that the data follows city_name: its header weather matches Ningbo's
        // record, and its screen text differs from Hangzhou's.
        assertEquals(city("宁波").getString("weather"), ((TextView) nb.findViewById(R.id.tv_header_weather)).getText().toString());
        assertNotEquals(texts(a), texts(nb));

        // The 15-day link must pass on the current city's name.
        a.findViewById(R.id.tv_see_15_day).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Weather15DayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("杭州", next.getStringExtra("city_name"));
    }

    @Test
    public void fifteenDaysDrawsEveryDayTheServerKnows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Weather15DayActivity.class);
        intent.putExtra("city_name", "上海");
        Weather15DayActivity a = Robolectric.buildActivity(Weather15DayActivity.class, intent).setup().get();
        View view = a.findViewById(R.id.weather15DayView);
        // Waits for the private days list of the 15-day view to fill, then expects one entry per
        // day the server has for Shanghai.
        waitUntil(() -> !((List<?>) ReflectionHelpers.getField(view, "days")).isEmpty());
        List<?> days = ReflectionHelpers.getField(view, "days");
        assertEquals(city("上海").getJSONArray("days").size(), days.size());
    }

    @Test
    public void unknownCityShowsTheFailedView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class);
        intent.putExtra("city_name", "火星");
        WeatherDetailActivity a = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get();
        // The server has no record for this name, so after settle(1500) the header city must still
        // be empty.
        settle(1500);
        assertEquals("", ((TextView) a.findViewById(R.id.tv_header_city)).getText().toString());
    }

    @Test
    public void searchListsTheMatchingCitiesAndAPickIsSaved() {
        SearchCityActivity a = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_city);
        EditText input = (EditText) a.findViewById(R.id.et_input_city);
        // Typing the province name must list exactly three items. Among them are Hangzhou and
        // Ningbo, but not Shanghai.
        input.requestFocus();
        input.setText("浙江");
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // After the count is reached, settle(200) runs before the row text is read.
        settle(200);
        String shown = texts(list);
        assertTrue(shown, shown.contains("杭州") && shown.contains("宁波") && !shown.contains("上海"));

        // Tapping child 1, the Ningbo row, has three effects: it opens the detail screen, stores
        // the name under city_name in the settings preferences, and writes one CityInfoEntity with
        // Ningbo's city_id.
        list.getChildAt(1).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("宁波", next.getStringExtra("city_name"));
        assertEquals("宁波", RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getString("city_name", null));
        // The saved cities are read with ActiveAndroid's Select; exactly one row must exist.
        List<CityInfoEntity> saved = new Select().from(CityInfoEntity.class).execute();
        assertEquals(1, saved.size());
        assertEquals(city("宁波").getString("city_id"), saved.get(0).getCity_id());

        // 保存的城市出现在城市页
        SearchCityActivity again = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
        settle(200);
        assertTrue(texts(again.findViewById(R.id.rv_content)).contains("宁波"));
    }

    @Test
    public void searchWithoutMatchShowsNoCity() {
        SearchCityActivity a = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_city);
        EditText input = (EditText) a.findViewById(R.id.et_input_city);
        input.requestFocus();
        input.setText("火星");
        // With no match, the list still holds one item: the footer row, with its no-city text
        // visible.
        waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_footer_nocity).getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_footer_nocity).getVisibility());
    }
}
