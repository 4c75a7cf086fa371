/*
 * 论坛服务器的替身 (stand-in for the forum server): the plain web pages the app opens in WebviewActivity —
 * a user's gold (/wap/gold?uid=) and level (/wap/level?uid=), the daily sign-in (/wap/sign: the user is the one
 * of the page's cookies bbs_cookie and login_token, as js.CookieUtil writes them; a post records today in the
 * user's "sign_days", the page shows the streak) and finding a password (/wap/findpassword: a post with action
 * "send" sends the SMS code, else the code is checked and the password reset as the native reset does, through
 * the handlers of /user/checksmscode and /user/resetpassword), and the drawer's mall (/wap/mall, a plain stand-in
 * for the site's outside shop: no goods) and inviting friends (/wap/invite: the cookie's user invites, with the
 * address of the site).
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forumserver.ForumServer.Call;
import com.torvoza.forumserver.ForumServer.Fail;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class WapPages {

    static final Set<String> PATHS = Set.of("/wap/gold", "/wap/level", "/wap/sign", "/wap/findpassword", "/wap/mall", "/wap/invite");

    /** 页面的 HTML；form 为查询串与提交的表单，cookies 为请求头 Cookie */
    static String page(Store store, String path, boolean post, Map<String, String> form, String cookies) {
        Call call = new Call(path, form, new JSONObject(new HashMap<>(form)), null, false, store);
        switch (path) {
            case "/wap/gold":
            case "/wap/level": {
                JSONObject u = store.user(call.integer("uid", 0));
                if (u == null) {
                    return html("用户", "<p>用户不存在</p>");
                }
                if ("/wap/gold".equals(path)) {
                    String gold = store.settings.getJSONObject("basesetting").getString("gold_name");
                    return html(gold, "<p class=\"user\">" + ForumHandlers.esc(UserHandlers.nick(u)) + "</p><p class=\"gold\">"
                            + ForumHandlers.esc(gold) + " " + u.getIntValue("gold") + "</p>");
                }
                return html("等级", "<p class=\"user\">" + ForumHandlers.esc(UserHandlers.nick(u))
                        + "</p><p class=\"level\">等级 Lv" + u.getIntValue("level") + "</p>");
            }
            case "/wap/sign": {
                JSONObject u = cookieUser(store, cookies);
                if (u == null) {
                    return html("签到", "<p>请先登录</p>");
                }
                if (post && !signedToday(u)) {
                    Store.list(u, "sign_days").add(today());
                }
                return html("签到", "<p class=\"streak\">已连续签到 " + streak(u) + " 天</p>" + (signedToday(u)
                        ? "<p>今天已签到</p>" : "<form method=\"post\" action=\"/wap/sign\"><button type=\"submit\">签到</button></form>"));
            }
            case "/wap/mall":
                return html("商城", "<p>暂无商品</p>");
            case "/wap/invite": {
                JSONObject u = cookieUser(store, cookies);
                return html("邀请好友", u == null ? "<p>请先登录</p>" : "<p class=\"user\">" + ForumHandlers.esc(UserHandlers.nick(u))
                        + " 邀请你加入</p><p class=\"link\">" + store.baseUrl + "</p>");
            }
            default:
                return findPassword(call, post, form);
        }
    }

    private static String findPassword(Call call, boolean post, Map<String, String> form) {
        String message = "";
        if (post) {
            try {
                if ("send".equals(form.get("action"))) {
                    UserHandlers.sendSmsCode(call);
                    message = "验证码已发送";
                } else {
                    UserHandlers.checkSmsCode(call);
                    UserHandlers.resetPassword(call);
                    message = "密码已重置，请用新密码登录";
                }
            } catch (Fail f) {
                message = f.getMessage();
            }
        }
        String phone = form.get("phone") == null ? "" : form.get("phone");
        return html("找回密码", "<p class=\"message\">" + ForumHandlers.esc(message) + "</p>"
                + "<form method=\"post\" action=\"/wap/findpassword\">"
                + "<p><input name=\"phone\" placeholder=\"手机号\" value=\"" + ForumHandlers.esc(phone) + "\"/>"
                + "<button name=\"action\" value=\"send\">获取验证码</button></p>"
                + "<p><input name=\"code\" placeholder=\"短信验证码\"/></p>"
                + "<p><input name=\"password\" type=\"password\" placeholder=\"新密码\"/></p>"
                + "<p><button name=\"action\" value=\"reset\">重置密码</button></p></form>");
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + ForumHandlers.esc(title) + "</title></head><body><h1>"
                + ForumHandlers.esc(title) + "</h1>" + body + "</body></html>";
    }

    /** Cookie 中 bbs_cookie（uid=）与 login_token 相符的用户 */
    private static JSONObject cookieUser(Store store, String cookies) {
        Map<String, String> values = new HashMap<>();
        for (String part : (cookies == null ? "" : cookies).split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                values.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        String bbs = values.getOrDefault("bbs_cookie", "");
        return store.userByToken(bbs.startsWith("uid=") ? bbs.substring(4) : "", values.get("login_token"));
    }

    private static int today() {
        return (int) LocalDate.now().toEpochDay();
    }

    static boolean signedToday(JSONObject u) {
        return Store.list(u, "sign_days").contains(today());
    }

    /** 连续签到的天数：到今天（今天还没签时到昨天）为止 */
    static int streak(JSONObject u) {
        int day = today() - (signedToday(u) ? 0 : 1);
        int n = 0;
        while (Store.list(u, "sign_days").contains(day - n)) {
            n++;
        }
        return n;
    }
}
