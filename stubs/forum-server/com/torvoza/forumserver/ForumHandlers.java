/*
 * 论坛服务器的替身 (stand-in for the forum server): boards and threads — all boards with sub-boards, favourite
 * boards, thread lists, 48-hour hot list, thread detail (an HTML page, as PostStringEntity carries it),
 * publishing threads and replies, collecting. Field names follow the app's entity/forum classes.
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forumserver.ForumServer.Call;
import com.torvoza.forumserver.ForumServer.Fail;
import com.torvoza.forumserver.ForumServer.Handler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class ForumHandlers {

    static void register(Map<String, Handler> h) {
        h.put("/forum/allforums", ForumHandlers::allForums);
        h.put("/forum/subforums", ForumHandlers::subForums);
        h.put("/forum/favor", ForumHandlers::favor);
        h.put("/forum/plates", ForumHandlers::plates);
        h.put("/forum/hotplates", ForumHandlers::hotPlates);
        h.put("/forum/foruminit", ForumHandlers::forumInit);
        h.put("/forum/threadlist", ForumHandlers::threadList);
        h.put("/forum/hot48", ForumHandlers::hot48);
        h.put("/forum/threaddetail", ForumHandlers::threadDetail);
        h.put("/forum/publish", ForumHandlers::publish);
        h.put("/forum/publishimagetext", ForumHandlers::publish);
        h.put("/forum/reply", ForumHandlers::reply);
        h.put("/forum/collect", ForumHandlers::collect);
        h.put("/user/mythreads", ForumHandlers::myThreads);
        h.put("/user/myreplyforum", ForumHandlers::myReplies);
        h.put("/user/deletecollection", ForumHandlers::deleteCollection);
        h.put("/user/collections", ForumHandlers::collections);
        h.put("/forum/ping", ForumHandlers::ping);
        h.put("/forum/rank", ForumHandlers::rank);
    }

    // ---- 版块 ----

    private static List<JSONObject> children(Store store, int parent) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : store.forums) {
            if (f.getIntValue("parent_fid") == parent) {
                list.add(f);
            }
        }
        return list;
    }

    private static JSONObject board(Call c, JSONObject f) {
        JSONObject o = new JSONObject(true);
        o.put("fid", f.getIntValue("fid"));
        o.put("name", f.getString("name"));
        o.put("logo", UserHandlers.str(f, "logo"));
        o.put("description", UserHandlers.str(f, "description"));
        JSONArray favors = Store.ids(f, "favors");
        o.put("isfavor", c.user != null && favors.contains(c.uid()) ? 1 : 0);
        o.put("favors", favors.size());
        o.put("threads", threadsOf(c.store, f.getIntValue("fid")).size());
        return o;
    }

    /** 全部版块：一级版块带子版块；type 1 只要我收藏的 */
    static Object allForums(Call c) throws Fail {
        boolean mine = c.integer("type", 0) == 1;
        if (mine) {
            c.requireUser();
        }
        JSONArray forums = new JSONArray();
        for (JSONObject top : children(c.store, 0)) {
            JSONObject o = board(c, top);
            JSONArray subs = new JSONArray();
            for (JSONObject sub : children(c.store, top.getIntValue("fid"))) {
                JSONObject s = board(c, sub);
                if (!mine || s.getIntValue("isfavor") == 1) {
                    subs.add(s);
                }
            }
            if (mine && subs.isEmpty()) {
                continue;
            }
            o.put("subforum", subs);
            forums.add(o);
        }
        JSONObject data = new JSONObject();
        data.put("forums", forums);
        return data;
    }

    static Object subForums(Call c) throws Fail {
        int fid = c.integer("fid", 0);
        if (c.store.forum(fid) == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "版块不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject sub : children(c.store, fid)) {
            list.add(board(c, sub));
        }
        return Store.page(list, c.page(), 20);
    }

    /** 收藏版块：type 1 收藏，0 取消 */
    static Object favor(Call c) throws Fail {
        c.requireUser();
        JSONObject f = c.store.forum(c.integer("fid", 0));
        if (f == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "版块不存在");
        }
        JSONArray favors = Store.ids(f, "favors");
        if (c.integer("type", 1) == 1) {
            if (!favors.contains(c.uid())) {
                favors.add(c.uid());
            }
        } else {
            favors.remove(Integer.valueOf(c.uid()));
        }
        return null;
    }

    /** 可发帖的版块（子版块） */
    static Object plates(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : c.store.forums) {
            if (f.getIntValue("parent_fid") != 0) {
                list.add(board(c, f));
            }
        }
        return Store.page(list, c.page(), 20);
    }

    /** 热门版块：按帖子数排 */
    static Object hotPlates(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : c.store.forums) {
            if (f.getIntValue("parent_fid") != 0) {
                list.add(board(c, f));
            }
        }
        list.sort(Comparator.comparingInt((JSONObject o) -> -o.getIntValue("threads")));
        JSONObject all = new JSONObject(true);
        all.put("fid", 0);
        all.put("name", "全部版块");
        JSONObject data = new JSONObject(true);
        data.put("forums", list);
        data.put("allforum", all);
        return data;
    }

    /** 发帖前的版块设置：分类信息（版块的 sorts，没有时只有普通帖一类）与主题分类 */
    static Object forumInit(Call c) throws Fail {
        JSONObject forum = c.store.forum(c.integer("fid", 0));
        if (forum == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "版块不存在");
        }
        JSONArray types = forum.getJSONArray("sorts");
        if (types == null || types.isEmpty()) {
            JSONObject plain = new JSONObject(true);
            plain.put("sortid", 0);
            plain.put("name", "普通帖");
            plain.put("data", new JSONArray());
            types = new JSONArray();
            types.add(plain);
        }
        JSONObject sort = new JSONObject();
        sort.put("types", types);
        JSONObject type = new JSONObject(true);
        type.put("required", 0);
        type.put("types", new JSONArray());
        JSONObject data = new JSONObject(true);
        data.put("sort", sort);
        data.put("type", type);
        return data;
    }

    // ---- 帖子 ----

    private static List<JSONObject> threadsOf(Store store, int fid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : store.posts) {
            if (p.getIntValue("fid") == fid) {
                list.add(p);
            }
        }
        return list;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** 列表里的帖子 */
    static JSONObject thread(Call c, JSONObject p) {
        JSONObject author = c.store.user(p.getIntValue("uid"));
        JSONObject forum = c.store.forum(p.getIntValue("fid"));
        JSONObject o = new JSONObject(true);
        o.put("tid", p.getIntValue("tid"));
        o.put("fid", p.getIntValue("fid"));
        o.put("subject", p.getString("subject"));
        o.put("content", p.getString("content"));
        o.put("authorid", p.getIntValue("uid"));
        o.put("author", author == null ? "" : author.getString("nickname"));
        o.put("authoricon", author == null ? "" : UserHandlers.str(author, "faceurl"));
        o.put("forumname", forum == null ? "" : forum.getString("name"));
        JSONObject fo = new JSONObject(true);
        fo.put("fid", p.getIntValue("fid"));
        fo.put("name", forum == null ? "" : forum.getString("name"));
        o.put("forum", fo);
        o.put("dateline", p.getLongValue("dateline"));
        o.put("postdate", date(p.getLongValue("dateline")));
        o.put("hits", p.getIntValue("views"));
        o.put("replies", Store.list(p, "replies").size());
        o.put("digest", p.getIntValue("digest"));
        o.put("top", p.getIntValue("top"));
        o.put("like_num", Store.ids(p, "likes").size());
        o.put("is_liked", c.user != null && Store.ids(p, "likes").contains(c.uid()) ? 1 : 0);
        JSONArray imgs = new JSONArray();
        for (String url : imageUrls(c.store, p)) {
            JSONObject img = new JSONObject();
            img.put("attachurl", url);
            imgs.add(img);
        }
        o.put("imgs", imgs);
        return o;
    }

    /**
     * 帖子列表，按最后回复排：sort_type 为版块的一种分类（sortid）时只要这一类，-1 全部；digest 1 只要精华；
     * keyword 搜标题与内容。第一页带上置顶帖（topped）。版块有分类（sorts）时 is_sort 为 1，types 是各分类；
     * forum 是版块（头部显示的名称、图标、关注数与我是否关注）。
     */
    static Object threadList(Call c) throws Fail {
        int fid = c.integer("fid", 0);
        JSONObject forum = c.store.forum(fid);
        if (forum == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "版块不存在");
        }
        boolean digest = c.integer("digest", 0) == 1;
        String keyword = c.str("keyword");
        int sortType = c.integer("sort_type", -1);
        List<JSONObject> list = new ArrayList<>();
        JSONArray topped = new JSONArray();
        for (JSONObject p : threadsOf(c.store, fid)) {
            if (p.getIntValue("top") == 1) {
                JSONObject t = new JSONObject(true);
                t.put("tid", p.getIntValue("tid"));
                t.put("subject", p.getString("subject"));
                topped.add(t);
                continue;
            }
            if (digest && p.getIntValue("digest") != 1 || sortType >= 0 && p.getIntValue("sortid") != sortType) {
                continue;
            }
            if (!keyword.isEmpty() && !(p.getString("subject") + p.getString("content")).contains(keyword)) {
                continue;
            }
            list.add(p);
        }
        list.sort(Comparator.comparingLong((JSONObject p) -> -lastActive(p)));
        JSONArray thread = new JSONArray();
        for (JSONObject p : Store.page(list, c.page(), 20)) {
            thread.add(thread(c, p));
        }
        JSONArray types = new JSONArray();
        for (Object o : array(forum, "sorts")) {
            JSONObject t = new JSONObject(true);
            t.put("sortid", ((JSONObject) o).getIntValue("sortid"));
            t.put("name", ((JSONObject) o).getString("name"));
            types.add(t);
        }
        JSONObject data = new JSONObject(true);
        data.put("type", sortType);
        data.put("is_sort", types.isEmpty() ? 0 : 1);
        data.put("types", types);
        data.put("forum", board(c, forum));
        data.put("topped", c.page() == 1 ? topped : new JSONArray());
        data.put("thread", thread);
        return data;
    }

    private static long lastActive(JSONObject p) {
        long t = p.getLongValue("dateline");
        for (Object r : Store.list(p, "replies")) {
            t = Math.max(t, ((JSONObject) r).getLongValue("dateline"));
        }
        return t;
    }

    /** 48 小时热帖：按回复数、浏览数排 */
    static Object hot48(Call c) {
        long since = Store.now() - 48 * 3600;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : c.store.posts) {
            if (lastActive(p) > since) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject p) -> -(Store.list(p, "replies").size() * 10 + p.getIntValue("views"))));
        JSONArray data = new JSONArray();
        for (JSONObject p : Store.page(list, c.page(), 20)) {
            data.add(thread(c, p));
        }
        return data;
    }

    /** 帖子详情：网页（PostStringEntity.data.data），浏览数加一；sort_type 1 回复倒序，filter_type 1 只看楼主；每页 10 条回复（PostActivity 按 10 条算页数） */
    static Object threadDetail(Call c) throws Fail {
        JSONObject p = c.store.post(c.integer("tid", 0));
        if (p == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "帖子不存在或已被删除");
        }
        p.put("views", p.getIntValue("views") + 1);
        JSONObject t = thread(c, p);
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta charset=\"utf-8\"><title>").append(esc(t.getString("subject")))
                .append("</title></head><body>");
        html.append("<h1 class=\"subject\">").append(esc(t.getString("subject"))).append("</h1>");
        html.append("<div class=\"thread\" data-tid=\"").append(t.getIntValue("tid")).append("\">");
        html.append("<p class=\"author\">").append(esc(t.getString("author"))).append(" · ")
                .append(t.getString("postdate")).append(" · ").append(esc(t.getString("forumname"))).append("</p>");
        html.append("<div class=\"content\">").append(esc(p.getString("content"))).append("</div>");
        for (Object o : array(p, "classify")) {
            JSONObject k = (JSONObject) o;
            html.append("<p class=\"classify\">").append(esc(k.getString("name"))).append("：")
                    .append(esc(k.getString("value"))).append("</p>");
        }
        for (String url : imageUrls(c.store, p)) {
            html.append("<img src=\"").append(esc(url)).append("\"/>");
        }
        html.append("<p class=\"stats\">浏览 ").append(t.getIntValue("hits")).append(" · 回复 ")
                .append(t.getIntValue("replies")).append("</p><p class=\"actions\">")
                .append(link("举报", "client_report(" + js("" + t.getIntValue("authorid")) + ",\"0\")"));
        if (c.store.settings.getJSONObject("basesetting").getIntValue("open_reward") == 1) {
            // 打赏与打赏榜，如 pai/detail 的打赏区：档位取自设置，说明与默认留言是作者的打赏语
            JSONObject steps = c.store.settings.getJSONObject("reward_steps");
            JSONObject author = c.store.user(t.getIntValue("authorid"));
            String text = js(author == null ? "" : UserHandlers.str(author, "reward_text"));
            html.append(link("打赏", "client_set_callback(function(){});QFWap.client_reward(" + t.getIntValue("authorid") + "," + js(t.getString("authoricon")) + "," + text
                    + "," + js(t.getString("author")) + "," + js(steps(steps, "gold")) + "," + js(steps(steps, "cash")) + "," + text
                    + "," + (steps.getJSONArray("gold").isEmpty() ? 0 : 1) + "," + (steps.getJSONArray("cash").isEmpty() ? 0 : 1) + ")"));
            if (!Store.list(p, "rewards").isEmpty()) {
                // 打赏榜只在有人打赏过时给出，如 pai/detail 的打赏区（RankListActivity 收到空榜时一直在加载）
                html.append(link("打赏榜", "client_reward_list(" + t.getIntValue("tid") + "," + Store.list(p, "rewards").size()
                        + "," + js(t.getString("authoricon")) + ")"));
            }
        }
        html.append("</p></div>");
        List<Object> replies = new ArrayList<>(Store.list(p, "replies"));
        if (c.integer("filter_type", 0) == 1) {
            replies.removeIf(r -> ((JSONObject) r).getIntValue("uid") != p.getIntValue("uid"));
        }
        if (c.integer("sort_type", 0) == 1) {
            java.util.Collections.reverse(replies);
        }
        int floor = 0;
        for (Object r : Store.page(replies, c.page(), 10)) {
            JSONObject reply = (JSONObject) r;
            JSONObject u = c.store.user(reply.getIntValue("uid"));
            floor++;
            String name = u == null ? "" : u.getString("nickname");
            html.append("<div class=\"reply\" data-pid=\"").append(reply.getIntValue("pid")).append("\">")
                    .append("<p class=\"author\">").append(esc(name))
                    .append(" · ").append(date(reply.getLongValue("dateline"))).append("</p>")
                    .append("<div class=\"content\">").append(esc(reply.getString("content"))).append("</div>")
                    .append(link("回复", "client_comment_reply(" + js("" + reply.getIntValue("pid")) + "," + js("" + reply.getIntValue("uid"))
                            + "," + js(name) + "," + js(name) + ")"))
                    .append(link("举报", "client_report(" + js("" + reply.getIntValue("uid")) + "," + js("" + reply.getIntValue("pid")) + ")"))
                    .append("</div>");
        }
        html.append(script(c, p, t)).append("</body></html>");
        JSONObject data = new JSONObject();
        data.put("data", html.toString());
        return data;
    }

    /**
     * 帖子页的脚本，按 app 的桥（QfWapJsScope 注入的 QFWap）：tell_client_params 把帖子的参数与页数交给客户端，
     * client_comment_user 把刚发的回复加到页上，client_view_reply 翻到回复，client_reward_jump 点打赏（打赏榜的“我也要打赏”），client_reward_success 把打赏记到帖子下（打赏前登记回调，app 才交回结果）
     */
    private static String script(Call c, JSONObject p, JSONObject t) {
        int replies = t.getIntValue("replies");
        List<String> images = imageUrls(c.store, p);
        String content = UserHandlers.str(p, "content");
        return "<script>function tell_client_params(){QFWap.client_get_params(" + t.getIntValue("tid") + "," + t.getIntValue("fid")
                + "," + t.getIntValue("authorid") + "," + js(t.getString("subject")) + "," + t.getIntValue("is_liked")
                + "," + (Store.ids(p, "collects").contains(c.uid()) ? 1 : 0) + "," + js(c.store.baseUrl + "wap/thread?tid=" + t.getIntValue("tid"))
                + "," + js(images.isEmpty() ? "" : images.get(0)) + "," + js(content.length() > 50 ? content.substring(0, 50) : content)
                + "," + js("" + replies) + ");QFWap.client_get_totalpage(" + Math.max(1, (replies + 9) / 10) + "," + t.getIntValue("like_num") + ");}"
                + "function client_view_reply(){var r=document.querySelector('.reply');if(r)r.scrollIntoView();}"
                + "function client_reward_jump(){var a=document.querySelector('a[onclick*=\"client_reward(\"]');if(a)a.click();}"
                + "function client_comment_user(pid,face,name,content){var d=document.createElement('div');d.className='reply';"
                + "d.innerHTML='<p class=\"author\"></p><div class=\"content\"></div>';d.firstChild.textContent=name;"
                + "d.lastChild.innerHTML=content;document.body.appendChild(d);d.scrollIntoView();}"
                + "function client_reward_success(uid,name,face,type,amount,content){var d=document.createElement('p');d.className='reward';"
                + "d.textContent=name+' 打赏了 '+amount+(type==2?' 元 ':' ')+content;document.querySelector('.thread').appendChild(d);}</script>";
    }

    /** 调用 app 的桥（QFWap）的链接 */
    private static String link(String label, String call) {
        return " <a href=\"javascript:void(0)\" onclick=\"" + esc("QFWap." + call) + "\">" + label + "</a>";
    }

    /** 设置里的打赏档位，以逗号分开（"1,5,10"） */
    private static String steps(JSONObject steps, String kind) {
        return steps.getJSONArray(kind).stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(","));
    }

    private static String js(String s) {
        return JSON.toJSONString(s == null ? "" : s).replace("</", "<\\/");
    }

    /** 搜索页：标题或内容含关键字的帖子，新的在前，各以应用的链接（torvoza://thread?tid=，PostActivity 接）打开帖子 */
    static String searchPage(Store store, String keyword) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(keyword)).append("</title></head><body>");
        int found = 0;
        for (int i = store.posts.size() - 1; i >= 0; i--) {
            JSONObject p = store.posts.get(i);
            if (!keyword.isEmpty() && (p.getString("subject") + "\n" + p.getString("content")).contains(keyword)) {
                html.append("<p class=\"result\"><a href=\"torvoza://thread?tid=")
                        .append(p.getIntValue("tid")).append("\">").append(esc(p.getString("subject"))).append("</a></p>");
                found++;
            }
        }
        html.append(found == 0 ? "<p>没有找到相关帖子</p>" : "").append("</body></html>");
        return html.toString();
    }

    /** 帖子附件的地址：附件为 {"aid"}（上传的附件）、{"url"} 或地址 */
    static List<String> imageUrls(Store store, JSONObject p) {
        List<String> urls = new ArrayList<>();
        for (Object a : Store.list(p, "attaches")) {
            if (a instanceof JSONObject) {
                JSONObject o = (JSONObject) a;
                urls.add(o.getIntValue("aid") > 0 ? store.attachmentUrl(o.getIntValue("aid")) : store.fileUrl(o.getString("url")));
            } else {
                urls.add(store.fileUrl(String.valueOf(a)));
            }
        }
        return urls;
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 附件：JSON 数组，元素为地址或带 url 的对象 */
    static JSONArray attaches(Call c) {
        Object a = c.params.get("attaches");
        if (a instanceof JSONArray) {
            return (JSONArray) a;
        }
        if (a instanceof String && ((String) a).startsWith("[")) {
            return JSON.parseArray((String) a);
        }
        return new JSONArray();
    }

    /** 发帖：存入版块，答复 tid */
    static Object publish(Call c) throws Fail {
        JSONObject user = c.requireUser();
        int fid = c.integer("fid", 0);
        JSONObject forum = c.store.forum(fid);
        if (forum == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "请选择版块");
        }
        String title = c.str("title");
        String content = c.str("content");
        JSONArray attaches = attaches(c);
        if (c.path.endsWith("/publishimagetext") && content.startsWith("[")) {
            // 图文帖：content 是各段（AddImgTextEntity）的 JSON，段里有文字和七牛图片
            StringBuilder text = new StringBuilder();
            for (Object o : JSON.parseArray(content)) {
                JSONObject part = (JSONObject) o;
                String t = UserHandlers.str(part, "inputContent");
                if (!t.isEmpty()) {
                    text.append(text.length() == 0 ? "" : "\n").append(t);
                }
                for (Object img : Store.list(part, "imagePath")) {
                    JSONObject a = new JSONObject();
                    a.put("url", ((JSONObject) img).getString("url"));
                    attaches.add(a);
                }
            }
            content = text.toString();
        }
        if (title.isEmpty() && c.store.settings.getJSONObject("basesetting").getIntValue("title_must") == 1) {
            throw new Fail("标题不能为空");
        }
        if (content.isEmpty() && attaches.isEmpty()) {
            throw new Fail("内容不能为空");
        }
        JSONObject p = new JSONObject(true);
        p.put("tid", c.store.newId());
        p.put("fid", fid);
        p.put("uid", user.getIntValue("uid"));
        p.put("subject", title);
        p.put("content", content);
        p.put("dateline", Store.now());
        p.put("views", 0);
        p.put("top", 0);
        p.put("digest", 0);
        p.put("attaches", attaches);
        p.put("sortid", c.integer("sortid", 0));
        p.put("classify", classify(c, forum));
        p.put("likes", new JSONArray());
        p.put("collects", new JSONArray());
        p.put("replies", new JSONArray());
        c.store.posts.add(p);
        JSONObject data = new JSONObject();
        data.put("tid", p.getIntValue("tid"));
        data.put("aid", 0);
        return data;
    }

    /** 发帖填的分类信息（app 的 ClassifyInfoEntity 列表 classify_info）：填了值的各项，选项的 id 换成版块分类里选项的文字 */
    private static JSONArray classify(Call c, JSONObject forum) {
        JSONArray kept = new JSONArray();
        String info = c.str("classify_info");
        if (!info.startsWith("[")) {
            return kept;
        }
        JSONArray fields = new JSONArray();
        for (Object sort : array(forum, "sorts")) {
            if (((JSONObject) sort).getIntValue("sortid") == c.integer("sortid", 0)) {
                fields = array((JSONObject) sort, "data");
            }
        }
        for (Object o : JSON.parseArray(info)) {
            JSONObject f = (JSONObject) o;
            String value = UserHandlers.str(f, "select");
            if (value.isEmpty()) {
                continue;
            }
            for (Object field : fields) {
                if (((JSONObject) field).getIntValue("kindid") == f.getIntValue("kindid")) {
                    value = optionText(array((JSONObject) field, "select"), value);
                }
            }
            JSONObject k = new JSONObject(true);
            k.put("name", f.getString("name"));
            k.put("value", value);
            kept.add(k);
        }
        return kept;
    }

    /** 选项（含下级 children）里 optionid 为 id 的文字，没有时就是 id 本身 */
    private static String optionText(JSONArray options, String id) {
        for (Object o : options) {
            JSONObject option = (JSONObject) o;
            String text = id.equals(option.getString("optionid")) ? option.getString("content") : optionText(array(option, "children"), id);
            if (!text.equals(id)) {
                return text;
            }
        }
        return id;
    }

    private static JSONArray array(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** 回复帖子：存入帖子的回复，答复 tid 与新回复的 pid */
    static Object reply(Call c) throws Fail {
        JSONObject user = c.requireUser();
        JSONObject p = c.store.post(c.integer("tid", 0));
        if (p == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "帖子不存在或已被删除");
        }
        String content = c.str("content");
        if (content.isEmpty() && attaches(c).isEmpty()) {
            throw new Fail("回复内容不能为空");
        }
        JSONObject r = new JSONObject(true);
        r.put("pid", c.store.newId());
        r.put("uid", user.getIntValue("uid"));
        r.put("content", content);
        r.put("dateline", Store.now());
        r.put("quote_pid", c.integer("pid", 0));
        r.put("touid", c.integer("touid", 0));
        r.put("attaches", attaches(c));
        Store.list(p, "replies").add(r);
        NoticeHandlers.notify(c.store, p.getIntValue("uid"), c.uid(), "forum", p.getIntValue("tid"), p.getString("subject"), content);
        if (r.getIntValue("touid") != p.getIntValue("uid")) {
            NoticeHandlers.notify(c.store, r.getIntValue("touid"), c.uid(), "forum", p.getIntValue("tid"), p.getString("subject"), content);
        }
        NoticeHandlers.notifyAt(c.store, "at_forum", c.uid(), p.getIntValue("tid"), p.getString("subject"), content);
        JSONObject data = new JSONObject();
        data.put("tid", p.getIntValue("tid"));
        data.put("aid", r.getIntValue("pid"));
        return data;
    }

    /** 收藏帖子：type 1 收藏，0 取消 */
    static Object collect(Call c) throws Fail {
        c.requireUser();
        JSONObject p = c.store.post(c.integer("tid", 0));
        if (p == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "帖子不存在或已被删除");
        }
        JSONArray collects = Store.ids(p, "collects");
        if (c.integer("type", 1) == 1) {
            if (collects.contains(c.uid())) {
                throw new Fail("已经收藏过了");
            }
            collects.add(c.uid());
        } else {
            collects.remove(Integer.valueOf(c.uid()));
        }
        return null;
    }

    /** 我的收藏（CollectionEntity）：source 0 帖子，1 拍拍动态；每页 10 条 */
    static Object collections(Call c) throws Fail {
        c.requireUser();
        List<JSONObject> list = new ArrayList<>();
        for (int source = 0; source < 2; source++) {
            for (JSONObject p : source == 0 ? c.store.posts : c.store.pai) {
                if (Store.ids(p, "collects").contains(c.uid())) {
                    JSONObject author = c.store.user(p.getIntValue("uid"));
                    JSONObject o = new JSONObject(true);
                    o.put("tid", p.getIntValue(source == 0 ? "tid" : "id"));
                    o.put("source", source);
                    o.put("subject", source == 0 ? p.getString("subject") : p.getString("content"));
                    o.put("author", author == null ? "" : UserHandlers.nick(author));
                    o.put("hits", String.valueOf(p.getIntValue("views")));
                    o.put("tags", new JSONArray());
                    list.add(o);
                }
            }
        }
        return Store.page(list, c.page(), 10);
    }

    static Object deleteCollection(Call c) throws Fail {
        c.requireUser();
        JSONObject p = c.integer("source", 0) == 1 ? c.store.paiPost(c.integer("tid", 0)) : c.store.post(c.integer("tid", 0));
        if (p == null || !Store.ids(p, "collects").remove(Integer.valueOf(c.uid()))) {
            throw new Fail("没有这条收藏");
        }
        return null;
    }

    /** 我的帖子 */
    static Object myThreads(Call c) throws Fail {
        c.requireUser();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : c.store.posts) {
            if (p.getIntValue("uid") == c.uid()) {
                list.add(thread(c, p));
            }
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("dateline")));
        return Store.page(list, c.page(), 20);
    }

    /** 我回复过的帖子 */
    static Object myReplies(Call c) throws Fail {
        c.requireUser();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : c.store.posts) {
            for (Object r : Store.list(p, "replies")) {
                if (((JSONObject) r).getIntValue("uid") == c.uid()) {
                    list.add(thread(c, p));
                    break;
                }
            }
        }
        return Store.page(list, c.page(), 20);
    }

    /** 给帖子点赞（type 3）：再点一次取消 */
    static Object ping(Call c) throws Fail {
        c.requireUser();
        JSONObject p = c.store.post(c.integer("tid", 0));
        if (p == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "帖子不存在或已被删除");
        }
        JSONArray likes = Store.ids(p, "likes");
        if (likes.contains(c.uid())) {
            likes.remove(Integer.valueOf(c.uid()));
        } else {
            likes.add(c.uid());
        }
        return null;
    }

    /** 帖子（type 2 为拍拍动态）的打赏榜（RankInfoEntity）：按打赏总额 */
    static Object rank(Call c) throws Fail {
        JSONObject p = c.integer("type", 1) == 2 ? c.store.paiPost(c.integer("tid", 0)) : c.store.post(c.integer("tid", 0));
        if (p == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "帖子不存在或已被删除");
        }
        Map<Integer, java.math.BigDecimal> sums = new java.util.LinkedHashMap<>();
        for (Object o : Store.list(p, "rewards")) {
            JSONObject r = (JSONObject) o;
            sums.merge(r.getIntValue("uid"), r.getBigDecimal("amount"), java.math.BigDecimal::add);
        }
        List<Map.Entry<Integer, java.math.BigDecimal>> entries = new ArrayList<>(sums.entrySet());
        entries.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, java.math.BigDecimal> e : Store.page(entries, c.page(), 20)) {
            JSONObject u = c.store.user(e.getKey());
            JSONObject o = new JSONObject(true);
            o.put("uid", e.getKey());
            o.put("username", u == null ? "" : UserHandlers.nick(u));
            o.put("avatar", u == null ? "" : UserHandlers.str(u, "faceurl"));
            o.put("amount", e.getValue().toPlainString());
            list.add(o);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }
}
