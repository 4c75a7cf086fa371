/*
 * 论坛服务器的替身 (stand-in for the forum server): "meet" (交友) — the cards of users who joined
 * (PaiFriendMeetEntity), liking or passing one (PaiFriendChooseEntity: like_yet when a like pairs the two,
 * is_like_both when they were paired before; a like from a person's page, type 0, counts its taps against the
 * day's XIN_PER_DAY that user/info answers as left_xin_times), the
 * greeting texts (PaiHiEntity, "hi_texts" in the seed's settings) and saying hi (PaiChatEntity; greetings are
 * kept on the receiver as "greetings"), the friend recommendations (users who joined, newest first), the
 * recommend ads ("friend_ads" in the seed's settings), the meet notice (how many liked me that I have not
 * answered) and a user's meet profile (MakeFriendsData, its photos those of the user's album).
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

class MeetHandlers {

    static void register(Map<String, Handler> h) {
        h.put("/pai/meetlist", MeetHandlers::meetList);
        h.put("/pai/meetmore", MeetHandlers::meetList);
        h.put("/pai/friendchoose", MeetHandlers::choose);
        h.put("/pai/hi", MeetHandlers::hiTexts);
        h.put("/pai/hilist", MeetHandlers::hiTexts);
        h.put("/pai/chat", MeetHandlers::chat);
        h.put("/pai/sayhi", MeetHandlers::sayHi);
        h.put("/pai/friendrecommend", MeetHandlers::recommend);
        h.put("/pai/friendad", c -> Store.list(c.store.settings, "friend_ads"));
        h.put("/pai/meetnotice", MeetHandlers::notice);
        h.put("/user/makefriends", MeetHandlers::makeFriends);
    }

    /** 还没选过的交友用户卡片；is_full 我的交友资料已填（身高），have_more 还有卡片，last_time 再等的秒数（无须等） */
    static Object meetList(Call c) throws Fail {
        JSONObject me = c.requireUser();
        JSONArray chosen = new JSONArray();
        chosen.addAll(Store.ids(me, "meet_likes"));
        chosen.addAll(Store.ids(me, "meet_passes"));
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject u : c.store.users) {
            int uid = u.getIntValue("uid");
            if (uid == c.uid() || u.getIntValue("join_meet") != 1 || chosen.contains(uid)) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("user_id", uid);
            o.put("user_name", UserHandlers.nick(u));
            o.put("user_avatar", UserHandlers.str(u, "faceurl"));
            o.put("age", u.getIntValue("age") + "岁");
            o.put("distance", "");
            o.put("height", UserHandlers.str(u, "height"));
            o.put("constellation", UserHandlers.str(u, "constellation"));
            o.put("like_times_total", String.valueOf(likesOf(c.store, uid)));
            cards.add(o);
        }
        List<JSONObject> page = Store.page(cards, c.page(), 10);
        JSONObject data = new JSONObject(true);
        data.put("meet_allow", me.getIntValue("join_meet"));
        data.put("is_full", UserHandlers.str(me, "height").isEmpty() ? 0 : 1);
        data.put("have_more", cards.isEmpty() ? 0 : 1);
        data.put("last_time", 0);
        data.put("list", page);
        return data;
    }

    private static int likesOf(Store store, int uid) {
        int n = 0;
        for (JSONObject u : store.users) {
            if (Store.ids(u, "meet_likes").contains(uid)) {
                n++;
            }
        }
        return n;
    }

    /** 个人主页上每天可以喜欢的次数 */
    static final int XIN_PER_DAY = 10;

    static int xinUsedToday(JSONObject me) {
        return me.getLongValue("xin_day") == java.time.LocalDate.now().toEpochDay() ? me.getIntValue("xin_used") : 0;
    }

    /** 喜欢（like 1）或跳过（like 0）一个交友用户 */
    static Object choose(Call c) throws Fail {
        JSONObject me = c.requireUser();
        int target = c.integer("target_id", 0);
        JSONObject u = c.store.user(target);
        if (u == null || target == c.uid()) {
            throw new Fail("用户不存在");
        }
        if (me.getIntValue("join_meet") != 1) {
            throw new Fail("请先加入交友");
        }
        // 遇见页（PaiFriendMeetActivity、PaiFriendMeetFragment）喜欢传 0，不喜欢传 1；个人主页（type 0）的喜欢连点 from 次，计入今天的次数
        boolean like = c.integer("like", 1) == 0 || c.integer("type", 1) == 0;
        if (c.integer("type", 1) == 0) {
            me.put("xin_used", xinUsedToday(me) + c.integer("from", 1));
            me.put("xin_day", java.time.LocalDate.now().toEpochDay());
        }
        JSONArray likes = Store.ids(me, "meet_likes");
        JSONArray passes = Store.ids(me, "meet_passes");
        boolean likedMe = Store.ids(u, "meet_likes").contains(c.uid());
        boolean pairedBefore = likedMe && likes.contains(target);
        likes.remove(Integer.valueOf(target));
        passes.remove(Integer.valueOf(target));
        (like ? likes : passes).add(target);
        JSONObject o = new JSONObject(true);
        o.put("uid", target);
        o.put("user_icon", UserHandlers.str(u, "faceurl"));
        o.put("is_join", u.getIntValue("join_meet"));
        o.put("age", u.getIntValue("age"));
        o.put("distance", "");
        o.put("height", UserHandlers.str(u, "height"));
        o.put("like_yet", like && likedMe ? 1 : 0);
        o.put("is_like_both", pairedBefore ? 1 : 0);
        o.put("like_name", UserHandlers.nick(u));
        return o;
    }

    static Object hiTexts(Call c) {
        JSONArray texts = Store.list(c.store.settings, "hi_texts");
        JSONArray data = new JSONArray();
        for (int i = 0; i < texts.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.put("id", i + 1);
            o.put("text", texts.getString(i));
            data.add(o);
        }
        return data;
    }

    private static Object greet(Call c, int toUid, String text) throws Fail {
        c.requireUser();
        JSONObject u = c.store.user(toUid);
        if (u == null || toUid == c.uid()) {
            throw new Fail("用户不存在");
        }
        JSONObject g = new JSONObject(true);
        g.put("uid", c.uid());
        g.put("text", text);
        g.put("dateline", Store.now());
        Store.list(u, "greetings").add(g);
        JSONObject o = new JSONObject(true);
        o.put("uid", toUid);
        o.put("nickname", UserHandlers.nick(u));
        o.put("avatar", UserHandlers.str(u, "faceurl"));
        o.put("text", text);
        return o;
    }

    /** 打招呼：type 为招呼语的 id */
    static Object chat(Call c) throws Fail {
        JSONArray texts = Store.list(c.store.settings, "hi_texts");
        int id = c.integer("type", 1);
        if (id < 1 || id > texts.size()) {
            throw new Fail("招呼语不存在");
        }
        return greet(c, c.integer("uid", 0), texts.getString(id - 1));
    }

    /** 打招呼：other_id 为招呼语的 id */
    static Object sayHi(Call c) throws Fail {
        JSONArray texts = Store.list(c.store.settings, "hi_texts");
        int id = c.integer("other_id", 0);
        if (id < 1 || id > texts.size()) {
            throw new Fail("招呼语不存在");
        }
        return greet(c, c.integer("uid", 0), texts.getString(id - 1));
    }

    /** 推荐交友用户：gender 0 不限；按加入时间倒序，cursor 为上一页最后一个的 updated_at */
    static Object recommend(Call c) throws Fail {
        c.requireUser();
        int gender = c.integer("gender", 0);
        long cursor = 0;
        try {
            cursor = Long.parseLong(c.str("cursor").isEmpty() ? "0" : c.str("cursor"));
        } catch (NumberFormatException e) {
            throw new Fail("cursor 不正确");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : c.store.users) {
            long joined = u.getLongValue("join_time");
            if (u.getIntValue("uid") == c.uid() || u.getIntValue("join_meet") != 1
                    || (gender != 0 && u.getIntValue("gender") != gender) || (cursor > 0 && joined >= cursor)) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("user_id", u.getIntValue("uid"));
            o.put("user_name", UserHandlers.nick(u));
            o.put("user_icon", UserHandlers.str(u, "faceurl"));
            o.put("gender", u.getIntValue("gender"));
            o.put("age", u.getIntValue("age"));
            o.put("distance", "");
            o.put("sign", UserHandlers.str(u, "sign"));
            o.put("updated_at", joined);
            list.add(o);
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("updated_at")));
        return Store.page(list, 1, 10);
    }

    /** 交友提醒：喜欢了我、我还没回应的人数 */
    static Object notice(Call c) throws Fail {
        JSONObject me = c.requireUser();
        int n = 0;
        for (JSONObject u : c.store.users) {
            int uid = u.getIntValue("uid");
            if (Store.ids(u, "meet_likes").contains(c.uid()) && !Store.ids(me, "meet_likes").contains(uid)
                    && !Store.ids(me, "meet_passes").contains(uid)) {
                n++;
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("number", n);
        o.put("txt", n == 0 ? "" : n + "人喜欢了你");
        return o;
    }

    /** 某人的交友资料 */
    static Object makeFriends(Call c) throws Fail {
        JSONObject me = c.requireUser();
        int uid = c.integer("uid", c.uid());
        JSONObject u = c.store.user(uid);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        boolean iLike = Store.ids(me, "meet_likes").contains(uid);
        boolean likesMe = Store.ids(u, "meet_likes").contains(c.uid());
        JSONArray likers = new JSONArray();
        for (JSONObject other : c.store.users) {
            if (Store.ids(other, "meet_likes").contains(uid)) {
                JSONObject l = new JSONObject(true);
                l.put("user_id", other.getIntValue("uid"));
                l.put("user_name", UserHandlers.nick(other));
                l.put("avatar", UserHandlers.str(other, "faceurl"));
                l.put("liked_times", String.valueOf(likesOf(c.store, other.getIntValue("uid"))));
                likers.add(l);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("age", u.getIntValue("age") + "岁");
        info.put("constellation", UserHandlers.str(u, "constellation"));
        info.put("gender", u.getIntValue("gender") == 2 ? "女" : u.getIntValue("gender") == 1 ? "男" : "保密");
        info.put("height", UserHandlers.str(u, "height"));
        for (String k : new String[]{"car", "education", "house", "income", "job", "marital_status", "weight"}) {
            info.put(k, UserHandlers.str(u, k));
        }
        JSONObject o = new JSONObject(true);
        JSONObject audio = u.getJSONObject("audio");
        if (audio == null) {
            audio = new JSONObject(true);
            audio.put("url", "");
            audio.put("attach_time", "");
        }
        o.put("audio", audio);
        o.put("declaration", UserHandlers.str(u, "declaration"));
        o.put("distance", "");
        o.put("is_friend", iLike && likesMe ? 1 : 0);
        o.put("join_status", u.getIntValue("join_meet"));
        o.put("join_status_me", me.getIntValue("join_meet"));
        o.put("liker_count", likers.size());
        o.put("liker_list", likers);
        o.put("list", info);
        o.put("once_like", iLike ? 1 : 0);
        // 照片：此人动态里的图片（相册 /user/album 的第一页），photos_num 为全部张数
        JSONObject albumParams = new JSONObject();
        albumParams.put("uid", uid);
        o.put("photos", PaiHandlers.album(new Call(c.path, c.form, albumParams, c.user, false, c.store)));
        int photos = 0;
        for (JSONObject p : c.store.pai) {
            photos += p.getIntValue("uid") == uid ? Store.list(p, "attaches").size() : 0;
        }
        o.put("photos_num", photos);
        o.put("privacy_status", u.getIntValue("privacy"));
        o.put("review_status_me", me.getIntValue("join_meet"));
        o.put("tags", new JSONArray());
        return o;
    }
}
