/*
 * 论坛服务器的替身 (stand-in for the forum server): its data, in memory, loaded from seed.json at start.
 * Records are fastjson JSONObjects keyed by the field names of the app's entities; callers hold the Store's lock
 * (ForumServer.answer synchronizes on it), tests may read it between calls.
 * Times in the seed ("dateline" of posts, Pai posts and replies, users' "join_time") are seconds relative to the
 * start (e.g. -3600 = an hour before), so "new" and "48 hours" lists stay meaningful whenever tests run.
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {

    public final List<JSONObject> users = new ArrayList<>();
    /** 版块，子版块的 parent_fid 指向父版块 */
    public final List<JSONObject> forums = new ArrayList<>();
    /** 帖子；每个帖子的 replies 为回复 */
    public final List<JSONObject> posts = new ArrayList<>();
    /** 拍拍动态；每条的 replies 为评论，likes 为点赞的 uid */
    public final List<JSONObject> pai = new ArrayList<>();
    public final List<JSONObject> topics = new ArrayList<>();
    public final List<JSONObject> cities = new ArrayList<>();
    /** 基础设置（StartActivity、MainTabActivity 请求的） */
    public final JSONObject settings;

    /** 上传的文件：key -> 内容（由 /files/<key> 取回） */
    public final Map<String, byte[]> files = new HashMap<>();
    /** 论坛附件：aid、uid、key */
    public final List<JSONObject> attachments = new ArrayList<>();
    /** 七牛分片上传中的块：ctx -> 已收到的内容 */
    final Map<String, java.io.ByteArrayOutputStream> blocks = new HashMap<>();
    /** 七牛上传凭证 -> uid */
    final Map<String, Integer> uploadTokens = new HashMap<>();
    /** 本服务器的地址，如 http://127.0.0.1:8090/ */
    String baseUrl = "http://127.0.0.1:" + ForumServer.DEFAULT_PORT + "/";

    /** login_token -> uid */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** 手机号 -> 发出的短信验证码 */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextId;

    Store(String seedText) {
        JSONObject seed = JSON.parseObject(seedText);
        addAll(users, seed.getJSONArray("users"));
        addAll(forums, seed.getJSONArray("forums"));
        addAll(posts, seed.getJSONArray("posts"));
        addAll(pai, seed.getJSONArray("pai"));
        addAll(topics, seed.getJSONArray("topics"));
        addAll(cities, seed.getJSONArray("cities"));
        JSONObject s = seed.getJSONObject("settings");
        settings = s == null ? new JSONObject() : s;
        nextId = seed.getIntValue("next_id") > 0 ? seed.getIntValue("next_id") : 1000;
        // 种子里的时间写成相对启动时刻的秒数（负数），这里换成绝对时间
        for (JSONObject u : users) {
            if (u.containsKey("join_time")) {
                u.put("join_time", now() + u.getLongValue("join_time"));
            }
        }
        for (List<JSONObject> list : java.util.Arrays.asList(posts, pai)) {
            for (JSONObject o : list) {
                fixTime(o);
                for (Object r : list(o, "replies")) {
                    fixTime((JSONObject) r);
                }
            }
        }
    }

    private static void fixTime(JSONObject o) {
        long t = o.getLongValue("dateline");
        if (t <= 0) {
            o.put("dateline", now() + t);
        }
    }

    private static void addAll(List<JSONObject> list, JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    /** 新记录的编号 */
    public synchronized int newId() {
        return nextId++;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- 用户 ----

    public synchronized JSONObject user(int uid) {
        return find(users, "uid", uid);
    }

    public synchronized JSONObject userByName(String name) {
        for (JSONObject u : users) {
            if (name.equals(u.getString("username")) || name.equals(u.getString("phone"))) {
                return u;
            }
        }
        return null;
    }

    public synchronized JSONObject userByPhone(String phone) {
        for (JSONObject u : users) {
            if (phone.equals(u.getString("phone"))) {
                return u;
            }
        }
        return null;
    }

    /** 发一个新的 login_token */
    public synchronized String newToken(int uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /** user_id 与 login_token 相符时的用户 */
    public synchronized JSONObject userByToken(String uidText, String token) {
        Integer uid = token == null ? null : tokens.get(token);
        if (uid == null || !uidText.equals(String.valueOf(uid))) {
            return null;
        }
        return user(uid);
    }

    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    /** 给手机号发一个 6 位验证码（测试用 smsCode 读出） */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** 最近发给该手机号的验证码，没有时为 null */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** 图片验证码：最近一张 /user/captcha 图上的 4 位数，发验证码时核对 */
    String captcha;

    synchronized String newCaptcha() {
        return captcha = String.format("%04d", random.nextInt(10000));
    }

    /** 验证码已校验过的手机号（找回密码用） */
    final java.util.Set<String> verifiedPhones = new java.util.HashSet<>();
    /** 邮箱 -> 发出的邮件验证码 */
    final Map<String, String> mailCodes = new HashMap<>();

    /** 最近发给该邮箱的验证码，没有时为 null */
    public synchronized String mailCode(String email) {
        return mailCodes.get(email);
    }

    /** 校验并用掉验证码 */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (code != null && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** 文件的地址：已是 http 地址的原样返回，否则视为上传的 key */
    public String fileUrl(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")) {
            return keyOrUrl == null ? "" : keyOrUrl;
        }
        return baseUrl + "files/" + keyOrUrl;
    }

    /** 附件 aid 的地址 */
    public String attachmentUrl(int aid) {
        JSONObject a = find(attachments, "aid", aid);
        return a == null ? "" : fileUrl(a.getString("key"));
    }

    // ---- 通用查找 ----

    public static JSONObject find(List<JSONObject> list, String key, int id) {
        for (JSONObject o : list) {
            if (o.getIntValue(key) == id) {
                return o;
            }
        }
        return null;
    }

    public synchronized JSONObject forum(int fid) {
        return find(forums, "fid", fid);
    }

    public synchronized JSONObject post(int tid) {
        return find(posts, "tid", tid);
    }

    public synchronized JSONObject paiPost(int id) {
        return find(pai, "id", id);
    }

    public synchronized JSONObject topic(int id) {
        return find(topics, "id", id);
    }

    /** 第 page 页（每页 size 条） */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** 记录里的 uid 列表（点赞、关注） */
    public static JSONArray ids(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    public static JSONArray list(JSONObject o, String key) {
        return ids(o, key);
    }
}
