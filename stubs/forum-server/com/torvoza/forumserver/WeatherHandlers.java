/*
 * 论坛服务器的替身 (stand-in for the forum server): weather of the seed's cities — detail
 * (WeatherDetailDataEntity, with the seed's 3-hourly "hours" from now on), the day-by-day forecast (Weather15DayEntity, as many days as the seed holds) and
 * the city search (CityInfoEntity). A city is named by its name ("杭州", "杭州市") or its city_id.
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forumserver.ForumServer.Call;
import com.torvoza.forumserver.ForumServer.Fail;
import com.torvoza.forumserver.ForumServer.Handler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

class WeatherHandlers {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    static void register(Map<String, Handler> h) {
        h.put("/weather/detail", WeatherHandlers::detail);
        h.put("/weather/days15", WeatherHandlers::days);
        h.put("/weather/citysearch", WeatherHandlers::citySearch);
    }

    static JSONObject city(Call c) throws Fail {
        String name = c.need("city", "城市");
        String plain = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (JSONObject city : c.store.cities) {
            if (plain.equals(city.getString("city_name")) || name.equals(city.getString("city_id"))) {
                return city;
            }
        }
        throw new Fail("没有" + name + "的天气");
    }

    private static Calendar day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return cal;
    }

    static Object detail(Call c) throws Fail {
        JSONObject city = city(c);
        JSONObject o = new JSONObject(true);
        o.put("area", city.getString("city_name"));
        for (String k : new String[]{"weather", "weather_code", "temperature", "wind_direction", "wind_power", "uv",
                "uv_power", "air", "air_quality"}) {
            o.put(k, UserHandlers.str(city, k));
        }
        o.put("weather_pic", "");
        o.put("season", "");
        o.put("lunar", "");
        JSONArray days = Store.list(city, "days");
        for (int i = 0; i < 3 && i < days.size(); i++) {
            JSONObject d = days.getJSONObject(i);
            JSONObject t = new JSONObject(true);
            t.put("date", new SimpleDateFormat("MM-dd").format(day(i).getTime()));
            t.put("weather", d.getString("weather"));
            t.put("weather_code", d.getString("weather_code"));
            t.put("temperature", d.getIntValue("temp_low") + "~" + d.getIntValue("temp_high") + "℃");
            t.put("air_quality", d.getString("air_quality"));
            o.put("t" + (i + 1), t);
        }
        // 未来24小时：种子里每3小时一个点，从当前整点起
        JSONArray hours = new JSONArray();
        Calendar hour = Calendar.getInstance();
        for (Object h : Store.list(city, "hours")) {
            JSONObject t = new JSONObject(true);
            t.put("time", new SimpleDateFormat("HH:00").format(hour.getTime()));
            t.put("temperature_int", ((JSONObject) h).getIntValue("temp"));
            t.put("temperature", ((JSONObject) h).getIntValue("temp") + "℃");
            t.put("weather_pic", "");
            t.put("weather_code", ((JSONObject) h).getString("weather_code"));
            hours.add(t);
            hour.add(Calendar.HOUR_OF_DAY, 3);
        }
        o.put("hourData", hours);
        o.put("advices", Store.list(city, "advices"));
        return o;
    }

    static Object days(Call c) throws Fail {
        JSONObject city = city(c);
        JSONArray data = new JSONArray();
        JSONArray days = Store.list(city, "days");
        for (int i = 0; i < days.size(); i++) {
            JSONObject d = days.getJSONObject(i);
            Calendar cal = day(i);
            JSONObject o = new JSONObject(true);
            o.put("date", new SimpleDateFormat("MM/dd").format(cal.getTime()));
            o.put("week", i == 0 ? "今天" : WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1]);
            o.put("weather", d.getString("weather"));
            o.put("weather_code", d.getString("weather_code"));
            o.put("temp_high", d.getIntValue("temp_high"));
            o.put("temp_low", d.getIntValue("temp_low"));
            data.add(o);
        }
        return data;
    }

    static Object citySearch(Call c) throws Fail {
        String keyword = c.need("keyword", "关键字");
        JSONArray data = new JSONArray();
        for (JSONObject city : c.store.cities) {
            if (city.getString("city_name").contains(keyword) || city.getString("province").contains(keyword)) {
                JSONObject o = new JSONObject(true);
                o.put("city_id", city.getString("city_id"));
                o.put("city_name", city.getString("city_name"));
                o.put("province", city.getString("province"));
                data.add(o);
            }
        }
        return data;
    }
}
