/*
 * 论坛服务器的替身 (stand-in for the forum server): chat side — the blacklist (Chat_BadManEntity) and the
 * contacts list (ResultContactsEntity: the users I follow, grouped by the initial letter the seed gives each
 * user as "letter"; is_friend when they follow me back), new fans (chat/friends: a follow leaves a "fan_events"
 * entry on the one followed), nearby users (chat/nearby records the caller's location and lists the others by
 * distance; chat/clearlocation removes it) and messages to the site admin (chat/adminmessage).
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
import java.util.TreeMap;

class ChatHandlers {

    static void register(Map<String, Handler> h) {
        h.put("/chat/blacklist", ChatHandlers::blacklist);
        h.put("/chat/contacts", ChatHandlers::contacts);
        h.put("/chat/friends", ChatHandlers::friends);
        h.put("/chat/clearfriends", ChatHandlers::clearFriends);
        h.put("/chat/nearby", ChatHandlers::nearby);
        h.put("/chat/clearlocation", ChatHandlers::clearLocation);
        h.put("/chat/adminmessage", ChatHandlers::adminMessage);
        h.put("/user/blacklist", ChatHandlers::blacklistPage);
    }

    /** 我的黑名单（BlackListEntity），每页 10 人 */
    static Object blacklistPage(Call c) throws Fail {
        JSONObject user = c.requireUser();
        List<JSONObject> list = new ArrayList<>();
        for (Object id : Store.ids(user, "blacklist")) {
            JSONObject u = c.store.user((Integer) id);
            if (u != null) {
                JSONObject o = new JSONObject(true);
                o.put("user_id", u.getIntValue("uid"));
                o.put("nickname", UserHandlers.nick(u));
                o.put("avatar", UserHandlers.str(u, "faceurl"));
                list.add(o);
            }
        }
        return Store.page(list, c.page(), 10);
    }

    /** 黑名单：type 0 拉黑（同时取消关注），1 移出（app 各处都这样传） */
    static Object blacklist(Call c) throws Fail {
        JSONObject user = c.requireUser();
        int uid = c.integer("uid", 0);
        if (c.store.user(uid) == null) {
            throw new Fail("用户不存在");
        }
        if (uid == c.uid()) {
            throw new Fail("不能拉黑自己");
        }
        JSONArray blacklist = Store.ids(user, "blacklist");
        if (c.integer("type", 0) == 0) {
            if (!blacklist.contains(uid)) {
                blacklist.add(uid);
            }
            Store.ids(user, "follows").remove(Integer.valueOf(uid));
        } else {
            blacklist.remove(Integer.valueOf(uid));
        }
        return null;
    }

    static Object contacts(Call c) throws Fail {
        JSONObject user = c.requireUser();
        TreeMap<String, JSONArray> groups = new TreeMap<>();
        for (Object id : Store.ids(user, "follows")) {
            JSONObject u = c.store.user((Integer) id);
            if (u == null) {
                continue;
            }
            String letter = UserHandlers.str(u, "letter");
            if (letter.isEmpty()) {
                char first = UserHandlers.nick(u).isEmpty() ? '#' : Character.toUpperCase(UserHandlers.nick(u).charAt(0));
                letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            }
            JSONObject o = new JSONObject(true);
            o.put("user_id", u.getIntValue("uid"));
            o.put("nickname", UserHandlers.nick(u));
            o.put("avatar", UserHandlers.str(u, "faceurl"));
            o.put("is_friend", Store.ids(u, "follows").contains(c.uid()) ? 1 : 0);
            groups.computeIfAbsent(letter, k -> new JSONArray()).add(o);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            JSONObject g = new JSONObject(true);
            g.put("letter", e.getKey());
            g.put("list", e.getValue());
            list.add(g);
        }
        JSONObject data = new JSONObject(true);
        // 列表顶上固定的两项：站点管理员、我的粉丝
        JSONArray fixed = new JSONArray();
        JSONObject admin = c.store.user(c.store.settings.getJSONObject("basesetting").getIntValue("admin_uid"));
        JSONObject a = new JSONObject(true);
        a.put("avatar", admin == null ? "" : UserHandlers.str(admin, "faceurl"));
        a.put("nickname", admin == null ? "管理员" : UserHandlers.nick(admin));
        a.put("target_val", admin == null ? 0 : admin.getIntValue("uid"));
        fixed.add(a);
        JSONObject fans = new JSONObject(true);
        fans.put("avatar", "");
        fans.put("nickname", "我的粉丝");
        fans.put("target_val", user.getIntValue("uid"));
        fixed.add(fans);
        data.put("fixed", fixed);
        data.put("list", list);
        return data;
    }

    /** 新粉丝：新的在前，last_id 之前的 */
    static Object friends(Call c) throws Fail {
        JSONObject me = c.requireUser();
        int lastId = c.integer("last_id", 0);
        JSONArray events = Store.list(me, "fan_events");
        JSONArray data = new JSONArray();
        for (int i = events.size() - 1; i >= 0 && data.size() < 20; i--) {
            JSONObject e = events.getJSONObject(i);
            JSONObject u = c.store.user(e.getIntValue("uid"));
            if (u == null || (lastId > 0 && e.getIntValue("id") >= lastId)) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", e.getIntValue("id"));
            o.put("user_id", u.getIntValue("uid"));
            o.put("nickname", UserHandlers.nick(u));
            o.put("avatar", UserHandlers.str(u, "faceurl"));
            o.put("content", "关注了你");
            o.put("time", ForumHandlers.date(e.getLongValue("dateline")));
            data.add(o);
        }
        return data;
    }

    /** 清空新粉丝：last_id 是列表里最早的一条，它和比它新的都已列出，全部清掉 */
    static Object clearFriends(Call c) throws Fail {
        JSONObject me = c.requireUser();
        Store.list(me, "fan_events").clear();
        return null;
    }

    /** 两点间的距离（米） */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String distanceText(double meters) {
        return meters < 1000 ? Math.round(meters) + "m" : String.format("%.1fkm", meters / 1000);
    }

    static double number(String s) throws Fail {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail("位置不正确");
        }
    }

    /** 附近的人：gender 0 不限；记下我的位置 */
    static Object nearby(Call c) throws Fail {
        JSONObject me = c.requireUser();
        double lat = number(c.need("latitude", "纬度"));
        double lng = number(c.need("longitude", "经度"));
        JSONObject loc = new JSONObject(true);
        loc.put("latitude", lat);
        loc.put("longitude", lng);
        loc.put("time", Store.now());
        me.put("location", loc);
        int gender = c.integer("gender", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : c.store.users) {
            JSONObject l = u.getJSONObject("location");
            if (u == me || l == null || (gender != 0 && u.getIntValue("gender") != gender)
                    || Store.ids(me, "blacklist").contains(u.getIntValue("uid"))) {
                continue;
            }
            double d = distance(lat, lng, l.getDoubleValue("latitude"), l.getDoubleValue("longitude"));
            JSONObject o = new JSONObject(true);
            o.put("user_id", u.getIntValue("uid"));
            o.put("user_name", UserHandlers.nick(u));
            o.put("user_icon", UserHandlers.str(u, "faceurl"));
            o.put("user_vip", 0);
            o.put("lv", u.getIntValue("level"));
            o.put("user_gender", u.getIntValue("gender"));
            o.put("is_join_meet", u.getIntValue("join_meet"));
            o.put("user_sign_message", UserHandlers.str(u, "sign"));
            o.put("near_last_time", ForumHandlers.date(l.getLongValue("time") > 0 ? l.getLongValue("time") : Store.now()));
            o.put("near_distance", distanceText(d));
            o.put("meters", d);
            list.add(o);
        }
        list.sort(Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue("meters")));
        for (JSONObject o : list) {
            o.remove("meters");
        }
        return Store.page(list, c.page(), 20);
    }

    static Object clearLocation(Call c) throws Fail {
        c.requireUser().remove("location");
        return new JSONArray();
    }

    /** 给管理员留言 */
    static Object adminMessage(Call c) throws Fail {
        c.requireUser();
        String message = c.need("message", "内容");
        JSONObject m = new JSONObject(true);
        m.put("uid", c.uid());
        m.put("admin_uid", c.str("admin_uid"));
        m.put("message", message);
        m.put("dateline", Store.now());
        Store.list(c.store.settings, "admin_messages").add(m);
        return null;
    }
}
