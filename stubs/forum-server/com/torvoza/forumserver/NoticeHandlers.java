/*
 * 论坛服务器的替身 (stand-in for the forum server): notices. A reply to someone's thread or Pai post (or to
 * their reply) leaves a notice on them ("notices" on the user: kind "forum" or "pai"; a like on a Pai post kind
 * "like"; each "@nickname" in a reply leaves kind "at", "at_forum" in a thread's, on that user). They are listed as comment messages (chat/messages type 1, ChatMessageEntity; type 2 the
 * @ messages, type 0 the likes), as tips
 * (user/tips type 1 Pai, 2 forum, TipMessageEntity) and cleared or deleted; greetings received are the
 * private messages (user/privatemessages, PrivateMsgEntity).
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forumserver.ForumServer.Call;
import com.torvoza.forumserver.ForumServer.Fail;
import com.torvoza.forumserver.ForumServer.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NoticeHandlers {

    static void register(Map<String, Handler> h) {
        h.put("/chat/messages", NoticeHandlers::messages);
        h.put("/chat/deletemessages", NoticeHandlers::deleteMessage);
        h.put("/user/tips", NoticeHandlers::tips);
        h.put("/user/cleartips", NoticeHandlers::clearTips);
        h.put("/user/privatemessages", NoticeHandlers::privateMessages);
    }

    /** 给 toUid 留一条通知（自己回复自己不留） */
    static void notify(Store store, int toUid, int fromUid, String kind, int tid, String subject, String content) {
        JSONObject to = store.user(toUid);
        if (to == null || toUid == fromUid) {
            return;
        }
        JSONObject n = new JSONObject(true);
        n.put("id", store.newId());
        n.put("kind", kind);
        n.put("from", fromUid);
        n.put("tid", tid);
        n.put("subject", subject);
        n.put("content", content);
        n.put("dateline", Store.now());
        Store.list(to, "notices").add(n);
    }

    /** 内容里每个 @昵称 所指的用户留一条 @ 通知（kind 为 at，帖子里的为 at_forum） */
    static void notifyAt(Store store, String kind, int fromUid, int tid, String subject, String content) {
        for (JSONObject u : store.users) {
            if (content.contains("@" + UserHandlers.nick(u))) {
                notify(store, u.getIntValue("uid"), fromUid, kind, tid, subject, content);
            }
        }
    }

    /** 评论消息（type 1），@ 消息（type 2）；新的在前，last_id 之前的一页；帖子的带其页面 url，拍拍的 url 为空 */
    static Object messages(Call c) throws Fail {
        JSONObject me = c.requireUser();
        int type = c.integer("type", 1);
        int lastId = c.integer("last_id", 0);
        JSONArray notices = Store.list(me, "notices");
        List<JSONObject> list = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JSONObject n = notices.getJSONObject(i);
            if (!ofType(n, type) || (lastId > 0 && n.getIntValue("id") >= lastId)) {
                continue;
            }
            JSONObject from = c.store.user(n.getIntValue("from"));
            JSONObject o = new JSONObject(true);
            o.put("id", n.getIntValue("id"));
            o.put("user_id", n.getIntValue("from"));
            o.put("nickname", from == null ? "" : UserHandlers.nick(from));
            o.put("avatar", from == null ? "" : UserHandlers.str(from, "faceurl"));
            o.put("content", n.getString("content"));
            o.put("subject", n.getString("subject"));
            o.put("tid", n.getIntValue("tid"));
            o.put("url", n.getString("kind").endsWith("forum") ? c.store.baseUrl + "wap/thread?tid=" + n.getIntValue("tid") : "");
            o.put("time", ForumHandlers.date(n.getLongValue("dateline")));
            list.add(o);
        }
        return Store.page(list, 1, 20);
    }

    /** 消息类型：0 赞，1 评论（论坛、本地圈的回复），2 @ */
    static boolean ofType(JSONObject n, int type) {
        String kind = n.getString("kind");
        return type == 0 ? "like".equals(kind) : type == 2 ? kind.startsWith("at") : "forum".equals(kind) || "pai".equals(kind);
    }

    /** 清空该类消息（id 为客户端列表里的一条） */
    static Object deleteMessage(Call c) throws Fail {
        JSONObject me = c.requireUser();
        int type = c.integer("type", 1);
        int id = c.integer("id", 0);
        JSONArray notices = Store.list(me, "notices");
        if (!notices.stream().anyMatch(o -> ((JSONObject) o).getIntValue("id") == id && ofType((JSONObject) o, type))) {
            throw new Fail("消息不存在");
        }
        notices.removeIf(o -> ofType((JSONObject) o, type));
        return null;
    }

    private static String kind(Call c) {
        return c.integer("type", 1) == 1 ? "pai" : "forum";
    }

    /** 提醒：type 1 本地圈，2 论坛 */
    static Object tips(Call c) throws Fail {
        JSONObject me = c.requireUser();
        String kind = kind(c);
        JSONArray notices = Store.list(me, "notices");
        List<JSONObject> list = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JSONObject n = notices.getJSONObject(i);
            if (!kind.equals(n.getString("kind"))) {
                continue;
            }
            JSONObject from = c.store.user(n.getIntValue("from"));
            JSONObject o = new JSONObject(true);
            o.put("id", n.getIntValue("id"));
            o.put("mid", n.getIntValue("id"));
            o.put("tid", n.getIntValue("tid"));
            o.put("content", (from == null ? "" : UserHandlers.nick(from)) + "：" + n.getString("content"));
            o.put("dateline", ForumHandlers.date(n.getLongValue("dateline")));
            list.add(o);
        }
        return Store.page(list, c.page(), 20);
    }

    /** 清空提醒：该类中 id 不大于 mid 的 */
    static Object clearTips(Call c) throws Fail {
        JSONObject me = c.requireUser();
        String kind = kind(c);
        int mid = c.integer("mid", 0);
        JSONArray notices = Store.list(me, "notices");
        notices.removeIf(o -> {
            JSONObject n = (JSONObject) o;
            return kind.equals(n.getString("kind")) && n.getIntValue("id") <= mid;
        });
        return null;
    }

    /** 私信：收到的招呼 */
    static Object privateMessages(Call c) throws Fail {
        JSONObject me = c.requireUser();
        JSONArray greetings = Store.list(me, "greetings");
        List<JSONObject> list = new ArrayList<>();
        for (int i = greetings.size() - 1; i >= 0; i--) {
            JSONObject g = greetings.getJSONObject(i);
            JSONObject from = c.store.user(g.getIntValue("uid"));
            JSONObject o = new JSONObject(true);
            o.put("id", i + 1);
            o.put("user_id", g.getIntValue("uid"));
            o.put("nickname", from == null ? "" : UserHandlers.nick(from));
            o.put("avatar", from == null ? "" : UserHandlers.str(from, "faceurl"));
            o.put("content", g.getString("text"));
            o.put("time", ForumHandlers.date(g.getLongValue("dateline")));
            list.add(o);
        }
        return Store.page(list, c.page(), 20);
    }
}
