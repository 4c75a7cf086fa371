/*
 * 论坛服务器的替身 (stand-in for the forum server): "Pai" (本地圈) posts and topics — publishing, the recommend
 * list, detail with replies, like (a toggle), reply, delete, collect, topic lists and following topics.
 * Field names follow the app's entity/pai classes (PaiRecommendEntity.ListEntity, PaiDetailsEntity, ...).
 * A topic is named in a post's content as #name#.
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forumserver.ForumServer.Call;
import com.torvoza.forumserver.ForumServer.Fail;
import com.torvoza.forumserver.ForumServer.Handler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PaiHandlers {

    private static final Pattern TOPIC = Pattern.compile("#([^#\\s]{1,20})#");

    static void register(Map<String, Handler> h) {
        h.put("/pai/publish", PaiHandlers::publish);
        h.put("/pai/recommend", PaiHandlers::recommend);
        h.put("/pai/detail", PaiHandlers::detail);
        h.put("/pai/like", PaiHandlers::like);
        h.put("/pai/likelist", PaiHandlers::likeList);
        h.put("/pai/reply", PaiHandlers::reply);
        h.put("/pai/deletereply", PaiHandlers::deleteReply);
        h.put("/pai/delete", PaiHandlers::delete);
        h.put("/pai/collect", PaiHandlers::collect);
        h.put("/pai/newtopics", PaiHandlers::newTopics);
        h.put("/pai/topicnew", PaiHandlers::topicNew);
        h.put("/pai/topichot", PaiHandlers::topicHot);
        h.put("/pai/followtopic", PaiHandlers::followTopic);
        h.put("/pai/mytopics", PaiHandlers::myTopics);
        h.put("/user/mypublishpai", PaiHandlers::myPublish);
        h.put("/user/myreplypai", PaiHandlers::myReplies);
        h.put("/user/album", PaiHandlers::album);
        h.put("/pai/forumsquare", PaiHandlers::forumSquare);
        h.put("/pai/activeusers", PaiHandlers::activeUsers);
        h.put("/pai/topicusers", PaiHandlers::topicUsers);
        h.put("/pai/neardynamic", PaiHandlers::nearDynamic);
        h.put("/user/dynamic", PaiHandlers::userDynamic);
    }

    // ---- 答复的形状 ----

    private static String nick(JSONObject u) {
        return u == null ? "" : (u.getString("nickname") == null ? u.getString("username") : u.getString("nickname"));
    }

    private static JSONObject replyItem(Call c, JSONObject r) {
        JSONObject u = c.store.user(r.getIntValue("uid"));
        JSONObject to = c.store.user(r.getIntValue("reply_user_id"));
        JSONObject o = new JSONObject(true);
        o.put("id", r.getIntValue("id"));
        o.put("user_id", r.getIntValue("uid"));
        o.put("nickname", nick(u));
        o.put("avatar", u == null ? "" : UserHandlers.str(u, "faceurl"));
        o.put("gender", u == null ? 0 : u.getIntValue("gender"));
        o.put("lv", u == null ? 0 : u.getIntValue("level"));
        o.put("lv_name", u == null ? "" : "Lv" + u.getIntValue("level"));
        o.put("content", r.getString("content"));
        o.put("created_at", ForumHandlers.date(r.getLongValue("dateline")));
        o.put("reply_user_id", to == null ? 0 : to.getIntValue("uid"));
        o.put("reply_nickname", to == null ? "" : nick(to));
        o.put("is_join_meet", u == null ? 0 : u.getIntValue("join_meet"));
        return o;
    }

    private static JSONArray tags(Call c, JSONObject p) {
        JSONArray tags = new JSONArray();
        for (Object id : Store.ids(p, "topic_ids")) {
            JSONObject t = c.store.topic((Integer) id);
            if (t != null) {
                tags.add(t.getString("name"));
            }
        }
        return tags;
    }

    private static JSONArray attaches(Store store, JSONObject p) {
        JSONArray a = new JSONArray();
        for (Object o : Store.list(p, "attaches")) {
            JSONObject in = (JSONObject) o;
            JSONObject att = new JSONObject(true);
            att.put("url", store.fileUrl(in.getString("url")));
            att.put("big_url", store.fileUrl(in.getString("url")));
            att.put("width", in.getIntValue("w"));
            att.put("height", in.getIntValue("h"));
            a.add(att);
        }
        return a;
    }

    /** 列表与详情中的动态（PaiRecommendEntity.ListEntity / PaiDetailsEntity.SideEntity） */
    static JSONObject side(Call c, JSONObject p) {
        JSONObject u = c.store.user(p.getIntValue("uid"));
        JSONObject o = new JSONObject(true);
        o.put("id", p.getIntValue("id"));
        o.put("user_id", p.getIntValue("uid"));
        o.put("avatar", u == null ? "" : UserHandlers.str(u, "faceurl"));
        o.put("nickname", nick(u));
        o.put("vip", 0);
        o.put("gender", u == null ? 0 : u.getIntValue("gender"));
        o.put("lv", u == null ? 0 : u.getIntValue("level"));
        o.put("lv_name", u == null ? "" : "Lv" + u.getIntValue("level"));
        o.put("is_join_meet", u == null ? 0 : u.getIntValue("join_meet"));
        JSONArray likes = Store.ids(p, "likes");
        o.put("is_liked", c.user != null && likes.contains(c.uid()) ? 1 : 0);
        o.put("like_num", likes.size());
        JSONArray likeUsers = new JSONArray();
        for (Object id : likes) {
            JSONObject lu = c.store.user((Integer) id);
            if (lu != null) {
                JSONObject l = new JSONObject(true);
                l.put("user_id", lu.getIntValue("uid"));
                l.put("user_name", nick(lu));
                l.put("avatar", UserHandlers.str(lu, "faceurl"));
                likeUsers.add(l);
            }
        }
        o.put("likes", likeUsers);
        JSONArray replies = Store.list(p, "replies");
        o.put("reply_num", replies.size());
        o.put("replies_count", replies.size());
        JSONArray firstReplies = new JSONArray();
        for (int i = 0; i < Math.min(3, replies.size()); i++) {
            firstReplies.add(replyItem(c, replies.getJSONObject(i)));
        }
        o.put("replies", firstReplies);
        o.put("content", p.getString("content"));
        o.put("created_at", ForumHandlers.date(p.getLongValue("dateline")));
        o.put("address", UserHandlers.str(p, "address"));
        o.put("near_distance", nearDistance(c, p));
        o.put("tags", tags(c, p));
        o.put("attaches", attaches(c.store, p));
        JSONObject v = p.getJSONObject("video");
        if (v != null && !UserHandlers.str(v, "url").isEmpty()) {
            JSONObject video = new JSONObject(true);
            video.put("url", c.store.fileUrl(v.getString("url")));
            video.put("width", v.getIntValue("w"));
            video.put("height", v.getIntValue("h"));
            video.put("time_length", v.getIntValue("time_length"));
            o.put("video", video);
        } else {
            o.put("video", null);
        }
        o.put("share_url", "");
        o.put("share_img", "");
        return o;
    }

    /** 看的人存下的位置（附近的人里记下的）到动态位置的距离；没有位置时为空 */
    private static String nearDistance(Call c, JSONObject p) {
        JSONObject l = c.user == null ? null : c.user.getJSONObject("location");
        try {
            if (l != null) {
                return ChatHandlers.distanceText(ChatHandlers.distance(l.getDoubleValue("latitude"), l.getDoubleValue("longitude"),
                        Double.parseDouble(p.getString("latitude")), Double.parseDouble(p.getString("longitude"))));
            }
        } catch (RuntimeException noPosition) {
            // 动态没带位置
        }
        return "";
    }

    private static JSONObject paiOrFail(Call c, String key) throws Fail {
        JSONObject p = c.store.paiPost(c.integer(key, 0));
        if (p == null) {
            throw new Fail(1202, "该内容不存在或已被删除");
        }
        return p;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparingLong((JSONObject p) -> -p.getLongValue("dateline")));
        return list;
    }

    // ---- 动态 ----

    /** 发布：存下动态，内容中的 #话题# 记为标签（没有的话题新建），从正文中去掉（App 把标签放在正文前显示） */
    static Object publish(Call c) throws Fail {
        JSONObject user = c.requireUser();
        String content = c.str("content");
        JSONArray attaches = ForumHandlers.attaches(c);
        JSONObject video = null;
        Object v = c.params.get("video");
        if (v instanceof JSONObject) {
            video = (JSONObject) v;
        } else if (v instanceof String && ((String) v).startsWith("{")) {
            video = JSON.parseObject((String) v);
        }
        if (video != null && UserHandlers.str(video, "url").isEmpty()) {
            video = null;
        }
        if (content.isEmpty() && attaches.isEmpty() && video == null) {
            throw new Fail("内容不能为空");
        }
        JSONArray topicIds = new JSONArray();
        Matcher m = TOPIC.matcher(content);
        while (m.find()) {
            JSONObject t = topicByName(c.store, m.group(1));
            if (t == null) {
                t = new JSONObject(true);
                t.put("id", c.store.newId());
                t.put("name", m.group(1));
                t.put("description", "");
                t.put("icon", "");
                t.put("owner", user.getIntValue("uid"));
                t.put("followers", new JSONArray());
                c.store.topics.add(t);
            }
            if (!topicIds.contains(t.getIntValue("id"))) {
                topicIds.add(t.getIntValue("id"));
            }
        }
        JSONObject p = new JSONObject(true);
        p.put("id", c.store.newId());
        p.put("uid", user.getIntValue("uid"));
        p.put("content", TOPIC.matcher(content).replaceAll("").trim());
        p.put("topic_ids", topicIds);
        p.put("attaches", attaches);
        p.put("video", video);
        p.put("address", c.str("address"));
        p.put("latitude", c.str("latitude"));
        p.put("longitude", c.str("longitude"));
        p.put("dateline", Store.now());
        p.put("likes", new JSONArray());
        p.put("collects", new JSONArray());
        p.put("replies", new JSONArray());
        c.store.pai.add(p);
        JSONObject data = new JSONObject(true);
        data.put("id", p.getIntValue("id"));
        data.put("share_url", "");
        data.put("share_img", "");
        return data;
    }

    private static JSONObject topicByName(Store store, String name) {
        for (JSONObject t : store.topics) {
            if (name.equals(t.getString("name"))) {
                return t;
            }
        }
        return null;
    }

    /** 推荐（最新）动态；last_id 之后的一页 */
    static Object recommend(Call c) {
        int lastId = c.integer("last_id", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : c.store.pai) {
            if (lastId == 0 || p.getIntValue("id") < lastId) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject p) -> -p.getIntValue("id")));
        JSONArray items = new JSONArray();
        for (JSONObject p : lastId == 0 ? Store.page(list, c.page(), 10) : Store.page(list, 1, 10)) {
            items.add(side(c, p));
        }
        // 页头只随第一页来：动态多的话题在前，看的人之外他还没关注的用户，热门版块（帖子多的在前），广告为存下的广告（friend_ads）
        JSONArray topics = new JSONArray();
        JSONArray users = new JSONArray();
        JSONArray bars = new JSONArray();
        if (c.page() == 1) {
            List<JSONObject> byPosts = new ArrayList<>(c.store.topics);
            byPosts.sort(Comparator.comparingInt((JSONObject t) -> -postsOfTopic(c.store, t.getIntValue("id")).size()));
            for (JSONObject t : Store.page(byPosts, 1, 5)) {
                JSONObject o = new JSONObject(true);
                o.put("id", t.getIntValue("id"));
                o.put("name", t.getString("name"));
                topics.add(o);
            }
            for (JSONObject u : c.store.users) {
                if (u.getIntValue("uid") != c.uid() && users.size() < 5
                        && (c.user == null || !Store.ids(c.user, "follows").contains(u.getIntValue("uid")))) {
                    JSONObject o = new JSONObject(true);
                    o.put("user_id", u.getIntValue("uid"));
                    o.put("user_name", nick(u));
                    users.add(o);
                }
            }
            for (Object f : (List<?>) ((JSONObject) ForumHandlers.hotPlates(c)).get("forums")) {
                JSONObject o = new JSONObject(true);
                o.put("fid", ((JSONObject) f).getIntValue("fid"));
                o.put("name", ((JSONObject) f).getString("name"));
                bars.add(o);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", items);
        data.put("hot_bar", bars.isEmpty() ? "" : "热门版块");
        data.put("top_ad", c.page() == 1 ? Store.list(c.store.settings, "friend_ads") : new JSONArray());
        data.put("topics", topics);
        data.put("users", users);
        data.put("bar", bars);
        return data;
    }

    /** 详情：浏览数加一，回复分页 */
    static Object detail(Call c) throws Fail {
        JSONObject p = paiOrFail(c, "side_id");
        p.put("view_num", p.getIntValue("view_num") + 1);
        JSONObject s = side(c, p);
        s.put("view_num", p.getIntValue("view_num"));
        s.put("is_followed", c.user != null && Store.ids(c.user, "follows").contains(p.getIntValue("uid")) ? 1 : 0);
        s.put("is_collected", c.user != null && Store.ids(p, "collects").contains(c.uid()) ? 1 : 0);
        JSONArray replies = new JSONArray();
        List<Object> all = new ArrayList<>(Store.list(p, "replies"));
        for (Object r : Store.page(all, c.page(), 20)) {
            replies.add(replyItem(c, (JSONObject) r));
        }
        JSONObject data = new JSONObject(true);
        data.put("side", s);
        data.put("replies", replies);
        data.put("replies_count", all.size());
        // 打赏区：基础设置 open_reward 开着就显示，档位取自设置，总额、人数与打赏的人取自这条动态存下的打赏
        JSONObject base = c.store.settings.getJSONObject("basesetting");
        JSONObject steps = c.store.settings.getJSONObject("reward_steps");
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        JSONArray rewarders = new JSONArray();
        List<Integer> who = new ArrayList<>();
        for (Object o : Store.list(p, "rewards")) {
            JSONObject r = (JSONObject) o;
            total = total.add(r.getBigDecimal("amount"));
            JSONObject ru = c.store.user(r.getIntValue("uid"));
            if (!who.contains(r.getIntValue("uid"))) {
                who.add(r.getIntValue("uid"));
                JSONObject rewarder = new JSONObject(true);
                rewarder.put("user_id", r.getIntValue("uid"));
                rewarder.put("avatar", ru == null ? "" : UserHandlers.str(ru, "faceurl"));
                rewarders.add(rewarder);
            }
        }
        JSONObject author = c.store.user(p.getIntValue("uid"));
        data.put("show_reward_block", base.getIntValue("open_reward"));
        JSONObject reward = new JSONObject(true);
        reward.put("open_reword_block", base.getIntValue("open_reward"));
        reward.put("show_mode", 0);
        reward.put("show_gold_block", steps.getJSONArray("gold").isEmpty() ? 0 : 1);
        reward.put("show_cash_block", steps.getJSONArray("cash").isEmpty() ? 0 : 1);
        reward.put("default_reply", author == null ? "" : UserHandlers.str(author, "reward_text"));
        reward.put("gold_total_num", total);
        reward.put("reward_total", who.isEmpty() ? "" : who.size() + "人打赏，共" + total.toPlainString() + base.getString("gold_name"));
        reward.put("reward_txt", author == null ? "" : UserHandlers.str(author, "reward_text"));
        reward.put("rewarder_total_num", who.size());
        reward.put("step", steps.getJSONArray("gold"));
        reward.put("step_cash", steps.getJSONArray("cash"));
        reward.put("user_list", rewarders);
        data.put("reward_block", reward);
        return data;
    }

    /** 点赞：再点一次取消 */
    static Object like(Call c) throws Fail {
        c.requireUser();
        JSONObject p = paiOrFail(c, "side_id");
        JSONArray likes = Store.ids(p, "likes");
        if (likes.contains(c.uid())) {
            likes.remove(Integer.valueOf(c.uid()));
        } else {
            likes.add(c.uid());
            NoticeHandlers.notify(c.store, p.getIntValue("uid"), c.uid(), "like", p.getIntValue("id"), p.getString("content"), "赞了你");
        }
        return null;
    }

    /** 点赞的人（PaiParticipateActivityEntity） */
    static Object likeList(Call c) throws Fail {
        JSONObject p = paiOrFail(c, "side_id");
        return participants(c, Store.ids(p, "likes"));
    }

    /** 参与话题的人：在话题下发过动态的 */
    static Object topicUsers(Call c) throws Fail {
        JSONObject t = topicOrFail(c);
        JSONArray uids = new JSONArray();
        for (JSONObject p : newestFirst(postsOfTopic(c.store, t.getIntValue("id")))) {
            if (!uids.contains(p.getIntValue("uid"))) {
                uids.add(p.getIntValue("uid"));
            }
        }
        return participants(c, uids);
    }

    private static Object participants(Call c, JSONArray uids) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : uids) {
            JSONObject u = c.store.user((Integer) id);
            if (u == null) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("user_id", u.getIntValue("uid"));
            o.put("user_name", nick(u));
            o.put("user_icon", UserHandlers.str(u, "faceurl"));
            o.put("user_vip", 0);
            o.put("user_gender", u.getIntValue("gender"));
            o.put("lv", u.getIntValue("level"));
            o.put("is_join_meet", u.getIntValue("join_meet"));
            o.put("is_followed", c.user != null && Store.ids(c.user, "follows").contains(u.getIntValue("uid")) ? 1 : 0);
            o.put("user_sign_message", UserHandlers.str(u, "sign"));
            list.add(o);
        }
        return Store.page(list, c.page(), 20);
    }

    /** 评论：reply_id 为所回复的评论；答复新评论 */
    static Object reply(Call c) throws Fail {
        JSONObject user = c.requireUser();
        JSONObject p = paiOrFail(c, "side_id");
        String content = c.need("content", "评论内容");
        int replyId = c.integer("reply_id", 0);
        int toUid = 0;
        if (replyId != 0) {
            JSONObject to = Store.find(listOf(Store.list(p, "replies")), "id", replyId);
            if (to == null) {
                throw new Fail("回复的评论不存在");
            }
            toUid = to.getIntValue("uid");
        }
        JSONObject r = new JSONObject(true);
        r.put("id", c.store.newId());
        r.put("uid", user.getIntValue("uid"));
        r.put("content", content);
        r.put("reply_id", replyId);
        r.put("reply_user_id", toUid);
        r.put("dateline", Store.now());
        Store.list(p, "replies").add(r);
        NoticeHandlers.notify(c.store, p.getIntValue("uid"), c.uid(), "pai", p.getIntValue("id"), p.getString("content"), content);
        if (toUid != p.getIntValue("uid")) {
            NoticeHandlers.notify(c.store, toUid, c.uid(), "pai", p.getIntValue("id"), p.getString("content"), content);
        }
        NoticeHandlers.notifyAt(c.store, "at", c.uid(), p.getIntValue("id"), p.getString("content"), content);
        c.text = "评论成功";
        return replyItem(c, r);
    }

    private static List<JSONObject> listOf(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    /** 删除评论：评论者本人、动态作者或管理员 */
    static Object deleteReply(Call c) throws Fail {
        JSONObject user = c.requireUser();
        int id = c.integer("id", 0);
        for (JSONObject p : c.store.pai) {
            JSONArray replies = Store.list(p, "replies");
            for (int i = 0; i < replies.size(); i++) {
                JSONObject r = replies.getJSONObject(i);
                if (r.getIntValue("id") == id) {
                    if (r.getIntValue("uid") != c.uid() && p.getIntValue("uid") != c.uid()
                            && user.getIntValue("is_admin") != 1) {
                        throw new Fail("没有权限删除这条评论");
                    }
                    replies.remove(i);
                    return null;
                }
            }
        }
        throw new Fail("评论不存在");
    }

    /** 删除动态：作者或管理员 */
    static Object delete(Call c) throws Fail {
        JSONObject user = c.requireUser();
        JSONObject p = paiOrFail(c, "id");
        if (p.getIntValue("uid") != c.uid() && user.getIntValue("is_admin") != 1) {
            throw new Fail("没有权限删除");
        }
        c.store.pai.remove(p);
        c.text = "删除成功";
        return null;
    }

    /** 收藏：再点一次取消 */
    static Object collect(Call c) throws Fail {
        c.requireUser();
        JSONObject p = paiOrFail(c, "side_id");
        JSONArray collects = Store.ids(p, "collects");
        if (collects.contains(c.uid())) {
            collects.remove(Integer.valueOf(c.uid()));
            c.text = "取消收藏成功";
        } else {
            collects.add(c.uid());
            c.text = "收藏成功";
        }
        return null;
    }

    // ---- 话题 ----

    private static List<JSONObject> postsOfTopic(Store store, int topicId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : store.pai) {
            if (Store.ids(p, "topic_ids").contains(topicId)) {
                list.add(p);
            }
        }
        return list;
    }

    private static JSONObject topicItem(Store store, JSONObject t, int type) {
        JSONObject o = new JSONObject(true);
        o.put("id", t.getIntValue("id"));
        o.put("name", t.getString("name"));
        o.put("icon", UserHandlers.str(t, "icon"));
        o.put("introduce", UserHandlers.str(t, "description"));
        o.put("num_str", postsOfTopic(store, t.getIntValue("id")).size() + "条内容");
        o.put("type", type);
        return o;
    }

    /** 新话题：新建的在前 */
    static Object newTopics(Call c) {
        List<JSONObject> topics = new ArrayList<>(c.store.topics);
        topics.sort(Comparator.comparingInt((JSONObject t) -> -t.getIntValue("id")));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : Store.page(topics, c.page(), 20)) {
            list.add(topicItem(c.store, t, 0));
        }
        return list;
    }

    private static JSONObject topicOrFail(Call c) throws Fail {
        JSONObject t = c.store.topic(c.integer("tag_id", 0));
        if (t == null && !c.str("tag_name").isEmpty()) {
            t = topicByName(c.store, c.str("tag_name"));
        }
        if (t == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "话题不存在");
        }
        return t;
    }

    /** 话题页（最新）：话题信息与其动态 */
    static Object topicNew(Call c) throws Fail {
        JSONObject t = topicOrFail(c);
        List<JSONObject> posts = newestFirst(postsOfTopic(c.store, t.getIntValue("id")));
        JSONObject topic = new JSONObject(true);
        topic.put("id", t.getIntValue("id"));
        topic.put("name", t.getString("name"));
        topic.put("banner", "");
        topic.put("introduce", UserHandlers.str(t, "description"));
        topic.put("share_introduce", UserHandlers.str(t, "description"));
        topic.put("share_url", "");
        topic.put("is_followed", c.user != null && Store.ids(t, "followers").contains(c.uid()) ? 1 : 0);
        JSONArray joinUsers = new JSONArray();
        List<Integer> seen = new ArrayList<>();
        for (JSONObject p : posts) {
            int uid = p.getIntValue("uid");
            if (!seen.contains(uid)) {
                seen.add(uid);
                JSONObject u = c.store.user(uid);
                JSONObject ju = new JSONObject(true);
                ju.put("user_id", uid);
                ju.put("avatar", u == null ? "" : UserHandlers.str(u, "faceurl"));
                joinUsers.add(ju);
            }
        }
        topic.put("join_user_count", seen.size());
        topic.put("join_img_numStr", posts.size() + "条内容");
        topic.put("join_user", joinUsers);
        JSONObject owner = new JSONObject(true);
        owner.put("id", t.getIntValue("owner"));
        JSONObject ou = c.store.user(t.getIntValue("owner"));
        owner.put("icon", ou == null ? "" : UserHandlers.str(ou, "faceurl"));
        topic.put("owner", owner);
        JSONArray list = new JSONArray();
        for (JSONObject p : Store.page(posts, c.page(), 10)) {
            list.add(side(c, p));
        }
        JSONObject data = new JSONObject(true);
        data.put("topic", topic);
        data.put("list", list);
        return data;
    }

    /** 话题页（最热）：按点赞数排 */
    static Object topicHot(Call c) throws Fail {
        JSONObject t = topicOrFail(c);
        List<JSONObject> posts = postsOfTopic(c.store, t.getIntValue("id"));
        posts.sort(Comparator.comparingInt((JSONObject p) -> -Store.ids(p, "likes").size()));
        JSONArray data = new JSONArray();
        for (JSONObject p : Store.page(posts, c.page(), 20)) {
            JSONObject s = side(c, p);
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "user_id", "avatar", "nickname", "is_liked", "like_num"}) {
                o.put(k, s.get(k));
            }
            o.put("side_type", p.getJSONObject("video") != null ? 2 : 1);
            JSONArray att = s.getJSONArray("attaches");
            JSONObject cover = new JSONObject(true);
            cover.put("url", att.isEmpty() ? "" : att.getJSONObject(0).getString("url"));
            cover.put("width", att.isEmpty() ? 0 : att.getJSONObject(0).getIntValue("width"));
            cover.put("height", att.isEmpty() ? 0 : att.getJSONObject(0).getIntValue("height"));
            o.put("cover", cover);
            data.add(o);
        }
        return data;
    }

    /** 关注话题：再点一次取消 */
    static Object followTopic(Call c) throws Fail {
        c.requireUser();
        JSONObject t = topicOrFail(c);
        JSONArray followers = Store.ids(t, "followers");
        if (followers.contains(c.uid())) {
            followers.remove(Integer.valueOf(c.uid()));
        } else {
            followers.add(c.uid());
        }
        return null;
    }

    /** 我创建的与我关注的话题 */
    static Object myTopics(Call c) throws Fail {
        c.requireUser();
        JSONArray created = new JSONArray();
        JSONArray followed = new JSONArray();
        for (JSONObject t : c.store.topics) {
            if (t.getIntValue("owner") == c.uid()) {
                created.add(topicItem(c.store, t, 1));
            }
            if (Store.ids(t, "followers").contains(c.uid())) {
                followed.add(topicItem(c.store, t, 2));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("my_created_topics", created);
        data.put("my_followed_topics", followed);
        return data;
    }

    /** 某人发布的动态（MyPublishPaiEntity） */
    static Object myPublish(Call c) throws Fail {
        int uid = c.integer("uid", c.uid());
        if (uid == 0) {
            c.requireUser();
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : c.store.pai) {
            if (p.getIntValue("uid") == uid) {
                list.add(p);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject p : Store.page(newestFirst(list), c.page(), 20)) {
            JSONObject o = new JSONObject(true);
            o.put("id", p.getIntValue("id"));
            o.put("content", p.getString("content"));
            o.put("dateline", ForumHandlers.date(p.getLongValue("dateline")));
            JSONArray images = new JSONArray();
            for (Object a : attaches(c.store, p)) {
                images.add(a);
            }
            o.put("images", images);
            data.add(o);
        }
        return data;
    }

    /** 我的评论（ResultMyReplyPaiEntity） */
    static Object myReplies(Call c) throws Fail {
        c.requireUser();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : c.store.pai) {
            JSONArray att = attaches(c.store, p);
            for (Object o : Store.list(p, "replies")) {
                JSONObject r = (JSONObject) o;
                if (r.getIntValue("uid") != c.uid()) {
                    continue;
                }
                JSONObject item = new JSONObject(true);
                item.put("id", r.getIntValue("id"));
                item.put("side_id", p.getIntValue("id"));
                item.put("content", r.getString("content"));
                item.put("dateline", ForumHandlers.date(r.getLongValue("dateline")));
                item.put("time", r.getLongValue("dateline"));
                item.put("side_content", p.getString("content"));
                item.put("side_image", att.isEmpty() ? "" : att.getJSONObject(0).getString("url"));
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("time")));
        for (JSONObject o : list) {
            o.remove("time");
        }
        return Store.page(list, c.page(), 20);
    }

    /** 相册：某人动态里的图片，新的在前 */
    static Object album(Call c) throws Fail {
        int uid = c.integer("uid", c.uid());
        if (c.store.user(uid) == null) {
            throw new Fail("用户不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : newestFirst(new ArrayList<>(c.store.pai))) {
            if (p.getIntValue("uid") != uid) {
                continue;
            }
            for (Object a : attaches(c.store, p)) {
                JSONObject att = (JSONObject) a;
                JSONObject o = new JSONObject(true);
                o.put("id", p.getIntValue("id"));
                o.put("url", att.getString("url"));
                o.put("big_url", att.getString("big_url"));
                o.put("width", att.getIntValue("width"));
                o.put("height", att.getIntValue("height"));
                list.add(o);
            }
        }
        return Store.page(list, c.page(), 30);
    }

    /** 广场：last_id 之前的最新动态 */
    static Object forumSquare(Call c) {
        int lastId = c.integer("last_id", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : c.store.pai) {
            if (lastId == 0 || p.getIntValue("id") < lastId) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject p) -> -p.getIntValue("id")));
        JSONArray data = new JSONArray();
        for (JSONObject p : Store.page(list, 1, 10)) {
            data.add(side(c, p));
        }
        return data;
    }

    /** 活跃用户（24 小时 / 总榜）：按这段时间发的动态数排 */
    static Object activeUsers(Call c) {
        long since = c.integer("type", 1) == 2 ? 0 : Store.now() - 24 * 3600; // type 2：总榜
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : c.store.users) {
            int n = 0;
            JSONArray img = new JSONArray();
            for (JSONObject p : c.store.pai) {
                if (p.getIntValue("uid") == u.getIntValue("uid") && p.getLongValue("dateline") >= since) {
                    n++;
                    for (Object a : attaches(c.store, p)) {
                        if (img.size() < 3) {
                            img.add(((JSONObject) a).getString("url"));
                        }
                    }
                }
            }
            if (n == 0) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("user_id", u.getIntValue("uid"));
            o.put("user_name", nick(u));
            o.put("user_icon", UserHandlers.str(u, "faceurl"));
            o.put("user_vip", 0);
            o.put("user_gender", u.getIntValue("gender"));
            o.put("lv", u.getIntValue("level"));
            o.put("is_join_meet", u.getIntValue("join_meet"));
            o.put("is_followed", c.user != null && Store.ids(c.user, "follows").contains(u.getIntValue("uid")) ? 1 : 0);
            o.put("num_str", n + "条动态");
            o.put("count", n);
            o.put("img", img);
            list.add(o);
        }
        list.sort(Comparator.comparingInt((JSONObject o) -> -o.getIntValue("count")));
        for (JSONObject o : list) {
            o.remove("count");
        }
        return Store.page(list, c.page(), 20);
    }

    /** 附近的动态：带位置的动态按与给定位置的距离排，side_id 为当前看的那条（排除） */
    static Object nearDynamic(Call c) throws Fail {
        double lat = ChatHandlers.number(c.need("latitude", "纬度"));
        double lng = ChatHandlers.number(c.need("longitude", "经度"));
        int sideId = c.integer("side_id", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : c.store.pai) {
            if (p.getIntValue("id") == sideId || UserHandlers.str(p, "latitude").isEmpty()
                    || UserHandlers.str(p, "longitude").isEmpty()) {
                continue;
            }
            double d;
            try {
                d = ChatHandlers.distance(lat, lng, Double.parseDouble(p.getString("latitude")),
                        Double.parseDouble(p.getString("longitude")));
            } catch (NumberFormatException e) {
                continue;
            }
            JSONObject o = side(c, p);
            o.put("near_distance", ChatHandlers.distanceText(d));
            o.put("meters", d);
            list.add(o);
        }
        list.sort(Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue("meters")));
        for (JSONObject o : list) {
            o.remove("meters");
        }
        return Store.page(list, c.page(), 10);
    }

    /** 个人动态：source 0 自己发的帖子（tid），1 自己发、赞过或评论过的拍拍动态（id）；各自从 last_tid_0 / last_tid_1 之前接着取；每页 20 条，DynamicFragment 不足 20 条即不再翻页 */
    static Object userDynamic(Call c) throws Fail {
        int uid = c.integer("uid", c.uid());
        if (c.store.user(uid) == null) {
            throw new Fail("用户不存在");
        }
        int last0 = c.integer("last_tid_0", 0);
        int last1 = c.integer("last_tid_1", 0);
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(c.store.pai);
        all.addAll(c.store.posts);
        for (JSONObject p : all) {
            boolean thread = p.containsKey("tid");
            int id = p.getIntValue(thread ? "tid" : "id");
            int last = thread ? last0 : last1;
            boolean his = p.getIntValue("uid") == uid
                    || !thread && (Store.ids(p, "likes").contains(uid) || repliedBy(p, uid));
            if (!his || last > 0 && id >= last) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            java.util.Date d = new java.util.Date(p.getLongValue("dateline") * 1000);
            o.put("date_day", new java.text.SimpleDateFormat("dd").format(d));
            o.put("date_month", new java.text.SimpleDateFormat("M").format(d));
            o.put("date_year", new java.text.SimpleDateFormat("yyyy").format(d));
            o.put("source", thread ? 0 : 1);
            o.put("tid", id);
            o.put("content", p.getString(thread ? "subject" : "content"));
            o.put("time", p.getLongValue("dateline"));
            list.add(o);
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("time")));
        for (JSONObject o : list) {
            o.remove("time");
        }
        return Store.page(list, 1, 20);
    }

    private static boolean repliedBy(JSONObject p, int uid) {
        for (Object r : Store.list(p, "replies")) {
            if (((JSONObject) r).getIntValue("uid") == uid) {
                return true;
            }
        }
        return false;
    }
}
