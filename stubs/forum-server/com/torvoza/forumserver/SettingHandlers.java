/*
 * 论坛服务器的替身 (stand-in for the forum server): site settings — the base settings MainTabActivity and the
 * publish screens ask for (BaseSettingEntity), the start ad (StartAdEntity), the version check
 * (CheckVersionEntity), reports and the discover page (DiscoverItemEntity groups, "discover" in the seed).
 * Values come from "settings" in seed.json.
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forumserver.ForumServer.Call;
import com.torvoza.forumserver.ForumServer.Fail;
import com.torvoza.forumserver.ForumServer.Handler;

import java.util.Map;

class SettingHandlers {

    static void register(Map<String, Handler> h) {
        h.put("/site/basesetting", SettingHandlers::baseSetting);
        h.put("/site/startad", SettingHandlers::startAd);
        h.put("/site/checkversion", SettingHandlers::checkVersion);
        h.put("/site/report", SettingHandlers::report);
        h.put("/site/discover", c -> Store.list(c.store.settings, "discover"));
    }

    /** 基础设置；is_admin 按登录用户算 */
    static Object baseSetting(Call c) {
        JSONObject o = copy(c.store.settings.getJSONObject("basesetting"));
        o.put("is_admin", c.user != null && c.user.getIntValue("is_admin") == 1 ? 1 : 0);
        JSONObject admin = c.store.user(o.getIntValue("admin_uid"));
        o.put("admin_username", admin == null ? "" : UserHandlers.nick(admin));
        o.put("admin_icon", admin == null ? "" : UserHandlers.str(admin, "faceurl"));
        return o;
    }

    static Object startAd(Call c) throws Fail {
        JSONObject ad = c.store.settings.getJSONObject("startad");
        if (ad == null) {
            throw new Fail("暂无启动广告");
        }
        // end_time：到期时刻（秒），由种子的有效秒数算出
        JSONObject o = copy(ad);
        o.remove("valid_seconds");
        o.put("end_time", String.valueOf(Store.now() + ad.getLongValue("valid_seconds")));
        return o;
    }

    /** 有新版本时 ret 为 0 并答复新版本，否则 ret != 0 */
    static Object checkVersion(Call c) throws Fail {
        JSONObject latest = c.store.settings.getJSONObject("latest_version");
        int current = c.integer("version_code", 0);
        if (latest == null || current >= latest.getIntValue("version_code")) {
            throw new Fail("已是最新版本");
        }
        return copy(latest);
    }

    /** 举报：记下来 */
    static Object report(Call c) throws Fail {
        c.requireUser();
        String reason = c.need("reason", "举报理由");
        JSONObject r = new JSONObject(true);
        r.put("id", c.store.newId());
        r.put("uid", c.uid());
        r.put("reason", reason);
        r.put("type", c.integer("type", 0));
        r.put("belong_type", c.integer("belong_type", 0));
        r.put("belong_id", c.integer("belong_id", 0));
        r.put("extend_id", c.integer("extend_id", 0));
        Store.list(c.store.settings, "reports").add(r);
        return null;
    }

    static JSONObject copy(JSONObject o) {
        return o == null ? new JSONObject(true) : new JSONObject(new java.util.LinkedHashMap<>(o));
    }
}
