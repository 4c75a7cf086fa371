/*
 * 论坛服务器的替身 (stand-in for the forum server): the home tab — the home feed (HomeEntity: top = pinned
 * threads, list = the other threads newest first, paged by last_sort_id), its weather line (weather/index,
 * HomeWeatherEntity), the hot threads (HomeHotEntity), the dynamic feed of threads and Pai posts
 * (HomeDynamicEntity), activities ("activities" in the seed's settings), the meet likes (MyLikeEntity), and
 * the info-flow modules (ModuleDataEntity): home/column (column_id = a board's fid: its threads) and
 * pai/module (Pai posts); feed items have type 1 (thread) or 2 (Pai post), paged by cursor = last item's id.
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forumserver.ForumServer.Call;
import com.torvoza.forumserver.ForumServer.Fail;
import com.torvoza.forumserver.ForumServer.Handler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HomeHandlers {

    /** 首页条目的类型：帖子 */
    static final int TYPE_THREAD = 1;
    /** 信息流条目的类型：本地圈动态 */
    static final int TYPE_SIDE = 2;

    static void register(Map<String, Handler> h) {
        h.put("/home/index", HomeHandlers::index);
        h.put("/weather/index", HomeHandlers::weather);
        h.put("/home/hot", HomeHandlers::hot);
        h.put("/home/dynamic", HomeHandlers::dynamic);
        h.put("/home/activities", HomeHandlers::activities);
        h.put("/home/mylike", HomeHandlers::myLike);
        h.put("/home/column", HomeHandlers::column);
        h.put("/pai/module", HomeHandlers::paiModule);
    }

    static String threadUrl(Store store, int tid) {
        return store.baseUrl + "wap/thread?tid=" + tid;
    }

    private static JSONObject item(Call c, JSONObject p, int sort) {
        JSONObject forum = c.store.forum(p.getIntValue("fid"));
        List<String> images = ForumHandlers.imageUrls(c.store, p);
        JSONObject o = new JSONObject(true);
        o.put("id", p.getIntValue("tid"));
        o.put("type", TYPE_THREAD);
        o.put("title", p.getString("subject"));
        o.put("source", forum == null ? "" : forum.getString("name"));
        o.put("cover", images.isEmpty() ? "" : images.get(0));
        o.put("images", images);
        o.put("view_num", String.valueOf(p.getIntValue("views")));
        o.put("video_time", "");
        o.put("url", threadUrl(c.store, p.getIntValue("tid")));
        o.put("tid", p.getIntValue("tid"));
        o.put("is_ad", 0);
        o.put("sort", sort);
        return o;
    }

    /** 首页：sort 为帖子按时间倒序的序号（从 1 起），下一页从 last_sort_id 之后 */
    static Object index(Call c) {
        List<JSONObject> threads = new ArrayList<>();
        JSONArray top = new JSONArray();
        for (JSONObject p : c.store.posts) {
            if (p.getIntValue("top") == 1) {
                top.add(item(c, p, 0));
            } else {
                threads.add(p);
            }
        }
        threads.sort(Comparator.comparingLong((JSONObject p) -> -p.getLongValue("dateline")));
        int last = c.integer("last_sort_id", 0);
        JSONArray list = new JSONArray();
        for (int i = last; i < threads.size() && list.size() < 10; i++) {
            list.add(item(c, threads.get(i), i + 1));
        }
        JSONObject data = new JSONObject(true);
        data.put("top", last == 0 ? top : new JSONArray());
        data.put("list", list);
        data.put("weather", null);
        data.put("weather_open", c.store.settings.getIntValue("weather_open"));
        return data;
    }

    /** 首页天气：城市名（定位所得）对应的当前天气 */
    static Object weather(Call c) throws Fail {
        JSONObject city = WeatherHandlers.city(c);
        JSONObject w = new JSONObject(true);
        w.put("weather", city.getString("weather"));
        w.put("weather_type", city.getIntValue("weather_code"));
        w.put("temperature", city.getString("temperature") + "℃");
        w.put("city", city.getString("city_name"));
        JSONObject data = new JSONObject();
        data.put("weather", w);
        return data;
    }

    /** 热帖：按浏览数 */
    static Object hot(Call c) {
        List<JSONObject> threads = new ArrayList<>(c.store.posts);
        threads.sort(Comparator.comparingInt((JSONObject p) -> -p.getIntValue("views")));
        JSONArray data = new JSONArray();
        for (JSONObject p : Store.page(threads, c.page(), 20)) {
            JSONObject u = c.store.user(p.getIntValue("uid"));
            List<String> images = ForumHandlers.imageUrls(c.store, p);
            JSONObject o = new JSONObject(true);
            o.put("tid", p.getIntValue("tid"));
            o.put("title", p.getString("subject"));
            o.put("cover", images.isEmpty() ? "" : images.get(0));
            o.put("username", u == null ? "" : UserHandlers.nick(u));
            o.put("hits", String.valueOf(p.getIntValue("views")));
            o.put("url", threadUrl(c.store, p.getIntValue("tid")));
            data.add(o);
        }
        return data;
    }

    /** 动态：帖子（type "post"）与本地圈（type "side"）按时间倒序，last_post_id / last_side_id 之前的 */
    static Object dynamic(Call c) {
        int lastPost = c.integer("last_post_id", 0);
        int lastSide = c.integer("last_side_id", 0);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject p : c.store.posts) {
            if (lastPost == 0 || p.getIntValue("tid") < lastPost) {
                JSONObject u = c.store.user(p.getIntValue("uid"));
                List<String> images = ForumHandlers.imageUrls(c.store, p);
                JSONObject o = new JSONObject(true);
                o.put("type", "post");
                o.put("sort", String.valueOf(p.getLongValue("dateline")));
                o.put("id", p.getIntValue("tid"));
                o.put("username", u == null ? "" : UserHandlers.nick(u));
                o.put("avatar", u == null ? "" : UserHandlers.str(u, "faceurl"));
                o.put("content", p.getString("subject"));
                o.put("cover", images.isEmpty() ? "" : images.get(0));
                o.put("url", threadUrl(c.store, p.getIntValue("tid")));
                all.add(o);
            }
        }
        for (JSONObject p : c.store.pai) {
            if (lastSide == 0 || p.getIntValue("id") < lastSide) {
                JSONObject s = PaiHandlers.side(c, p);
                JSONArray att = s.getJSONArray("attaches");
                JSONObject o = new JSONObject(true);
                o.put("type", "side");
                o.put("sort", String.valueOf(p.getLongValue("dateline")));
                o.put("id", p.getIntValue("id"));
                o.put("username", s.getString("nickname"));
                o.put("avatar", s.getString("avatar"));
                o.put("content", p.getString("content"));
                o.put("cover", att.isEmpty() ? "" : att.getJSONObject(0).getString("url"));
                o.put("url", "");
                all.add(o);
            }
        }
        all.sort(Comparator.comparingLong((JSONObject o) -> -Long.parseLong(o.getString("sort"))));
        List<JSONObject> page = Store.page(all, 1, 10);
        int minPost = lastPost;
        int minSide = lastSide;
        for (JSONObject o : page) {
            if ("post".equals(o.getString("type"))) {
                minPost = o.getIntValue("id");
            } else {
                minSide = o.getIntValue("id");
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("last_post_id", minPost);
        data.put("last_side_id", minSide);
        data.put("list", page);
        return data;
    }

    static Object activities(Call c) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray acts = Store.list(c.store.settings, "activities");
        for (int i = 0; i < acts.size(); i++) {
            list.add(acts.getJSONObject(i));
        }
        return Store.page(list, c.page(), 20);
    }

    /** 交友的喜欢：type 0 喜欢我的，1 我喜欢的，2 互相喜欢 */
    static Object myLike(Call c) throws Fail {
        JSONObject me = c.requireUser();
        int type = c.integer("type", 1);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : c.store.users) {
            int uid = u.getIntValue("uid");
            boolean iLike = Store.ids(me, "meet_likes").contains(uid);
            boolean likesMe = Store.ids(u, "meet_likes").contains(c.uid());
            if ((type == 0 && likesMe) || (type == 1 && iLike) || (type == 2 && iLike && likesMe)) {
                JSONObject o = new JSONObject(true);
                o.put("user_id", uid);
                o.put("user_name", UserHandlers.nick(u));
                o.put("avatar", UserHandlers.str(u, "faceurl"));
                o.put("gender", u.getIntValue("gender"));
                o.put("age", String.valueOf(u.getIntValue("age")));
                o.put("distance", "");
                int times = 0;
                for (JSONObject other : c.store.users) {
                    if (Store.ids(other, "meet_likes").contains(uid)) {
                        times++;
                    }
                }
                o.put("liked_times", times);
                list.add(o);
            }
        }
        return Store.page(list, c.page(), 20);
    }

    private static JSONObject module(int tabId, List<JSONObject> feed) {
        JSONObject ext = new JSONObject(true);
        ext.put("tabid", tabId);
        ext.put("weather", 0);
        JSONObject data = new JSONObject(true);
        data.put("cursor", feed.isEmpty() ? 0 : feed.get(feed.size() - 1).getIntValue("id"));
        data.put("ext", ext);
        data.put("head", new JSONArray());
        data.put("top", new JSONArray());
        data.put("feed", feed);
        return data;
    }

    /** 首页栏目：版块（column_id 为 fid，含子版块）的帖子，新的在前 */
    static Object column(Call c) throws Fail {
        int fid = c.integer("column_id", 0);
        if (c.store.forum(fid) == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "栏目不存在");
        }
        int cursor = c.integer("cursor", 0);
        List<JSONObject> threads = new ArrayList<>();
        for (JSONObject p : c.store.posts) {
            JSONObject f = c.store.forum(p.getIntValue("fid"));
            boolean inColumn = p.getIntValue("fid") == fid || (f != null && f.getIntValue("parent_fid") == fid);
            if (inColumn && (cursor == 0 || p.getIntValue("tid") < cursor)) {
                threads.add(p);
            }
        }
        threads.sort(Comparator.comparingInt((JSONObject p) -> -p.getIntValue("tid")));
        List<JSONObject> feed = new ArrayList<>();
        for (JSONObject p : Store.page(threads, 1, 10)) {
            JSONObject u = c.store.user(p.getIntValue("uid"));
            List<String> images = ForumHandlers.imageUrls(c.store, p);
            JSONObject o = new JSONObject(true);
            o.put("id", p.getIntValue("tid"));
            o.put("type", TYPE_THREAD);
            o.put("title", p.getString("subject"));
            o.put("desc", p.getString("content"));
            o.put("cover", images.isEmpty() ? "" : images.get(0));
            o.put("url", threadUrl(c.store, p.getIntValue("tid")));
            o.put("tid", p.getIntValue("tid"));
            o.put("username", u == null ? "" : UserHandlers.nick(u));
            o.put("time", ForumHandlers.date(p.getLongValue("dateline")));
            feed.add(o);
        }
        return module(fid, feed);
    }

    /** 本地圈模块：动态，新的在前 */
    static Object paiModule(Call c) {
        int cursor = c.integer("cursor", 0);
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject p : c.store.pai) {
            if (cursor == 0 || p.getIntValue("id") < cursor) {
                posts.add(p);
            }
        }
        posts.sort(Comparator.comparingInt((JSONObject p) -> -p.getIntValue("id")));
        List<JSONObject> feed = new ArrayList<>();
        for (JSONObject p : Store.page(posts, 1, 10)) {
            JSONObject s = PaiHandlers.side(c, p);
            JSONArray att = s.getJSONArray("attaches");
            JSONObject o = new JSONObject(true);
            o.put("id", p.getIntValue("id"));
            o.put("type", TYPE_SIDE);
            o.put("title", "");
            o.put("desc", p.getString("content"));
            o.put("cover", att.isEmpty() ? "" : att.getJSONObject(0).getString("url"));
            o.put("url", "");
            o.put("tid", p.getIntValue("id"));
            o.put("username", s.getString("nickname"));
            o.put("time", s.getString("created_at"));
            feed.add(o);
        }
        return module(c.integer("tab_id", 0), feed);
    }
}
