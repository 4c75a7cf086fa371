/*
 * 论坛服务器的替身 (stand-in for the forum server): users and login — password login, SMS code login (the code
 * is kept in the Store, tests read it with ForumServer.store().smsCode(phone)), the picture code (a PNG of a number
 * that SMS and mail code requests repeat while verify_code_open is on), third-party login, registration,
 * the logged-in user's status, data, follows and settings.
 * Answers use the field names of the app's entities (UserDataEntity, UserStatusEntity, VerifyCodeEntiry, ...).
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forumserver.ForumServer.Call;
import com.torvoza.forumserver.ForumServer.Fail;
import com.torvoza.forumserver.ForumServer.Handler;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserHandlers {

    /** 第三方账号未绑定手机（app 转去绑定手机页） */
    static final int RET_THIRD_UNBOUND = 1008;

    static void register(Map<String, Handler> h) {
        h.put("/user/login", UserHandlers::login);
        h.put("/user/quicklogin", UserHandlers::quickLogin);
        h.put("/user/thirdlogin", UserHandlers::thirdLogin);
        h.put("/user/sendsmscode", UserHandlers::sendSmsCode);
        h.put("/user/sendcode", UserHandlers::sendSmsCode);
        h.put("/user/checksmscode", UserHandlers::checkSmsCode);
        h.put("/user/checkcode", UserHandlers::checkSmsCode);
        h.put("/user/resetpassword", UserHandlers::resetPassword);
        h.put("/user/findpassword", UserHandlers::findPassword);
        h.put("/user/sendmailcode", UserHandlers::sendMailCode);
        h.put("/user/verifycodesetting", c -> open(c.store.settings.getIntValue("verify_code_open")));
        h.put("/user/checkusername", UserHandlers::checkUsername);
        h.put("/user/register", UserHandlers::registerUser);
        h.put("/user/bindaccount", UserHandlers::bindAccount);
        h.put("/user/bindphone", UserHandlers::bindPhone);
        h.put("/user/changepassword", UserHandlers::changePassword);
        h.put("/user/status", UserHandlers::status);
        h.put("/user/info", UserHandlers::info);
        h.put("/user/profile", UserHandlers::profile);
        h.put("/user/modify", UserHandlers::modify);
        h.put("/user/follow", UserHandlers::follow);
        h.put("/user/relation", UserHandlers::relation);
        h.put("/user/friends", UserHandlers::friends);
        h.put("/user/defaultavatar", UserHandlers::defaultAvatar);
        h.put("/user/uploadavatar", UserHandlers::uploadAvatar);
        h.put("/user/privacy", UserHandlers::privacy);
        h.put("/user/setprivacy", UserHandlers::setPrivacy);
        h.put("/user/goldlevel", UserHandlers::goldLevel);
        h.put("/user/joinmeet", UserHandlers::joinMeet);
        h.put("/user/chatsetting", UserHandlers::chatSetting);
        h.put("/user/rewardtext", c -> {
            c.requireUser().put("reward_text", c.need("text", "打赏语"));
            return null;
        });
        h.put("/user/changecover", c -> {
            JSONObject user = c.requireUser();
            int index = c.integer("index", -1);
            if (index < 0) {
                throw new Fail("请选择封面");
            }
            user.put("cover", index);
            return null;
        });
    }

    private static JSONObject open(int open) {
        JSONObject o = new JSONObject();
        o.put("open", open);
        return o;
    }

    // ---- 登录 ----

    /** 登录成功：发 login_token，答复 UserDataEntity */
    static JSONObject loginAs(Store store, JSONObject user) {
        JSONObject data = userData(user);
        data.put("login_token", store.newToken(user.getIntValue("uid")));
        return data;
    }

    /** UserDataEntity 的字段 */
    static JSONObject userData(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.getIntValue("uid"));
        o.put("username", u.getString("username"));
        o.put("nickname", u.getString("nickname") == null ? u.getString("username") : u.getString("nickname"));
        o.put("faceurl", str(u, "faceurl"));
        o.put("phone", str(u, "phone"));
        o.put("gender", u.getIntValue("gender"));
        o.put("sign", str(u, "sign"));
        o.put("birthday", str(u, "birthday"));
        o.put("cover", u.getIntValue("cover"));
        o.put("level", u.getIntValue("level"));
        o.put("vipid", 0);
        o.put("rename_card", str(u, "rename_card"));
        // 即时通讯（环信替身）登录密码
        o.put("easemob", ForumServer.md5("easemob" + u.getIntValue("uid")).substring(0, 16));
        o.put("bbstoken", "bbs" + u.getIntValue("uid"));
        o.put("bbscookievalue", "uid=" + u.getIntValue("uid"));
        o.put("has_received", u.getIntValue("has_received"));
        return o;
    }

    static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    static Object login(Call c) throws Fail {
        String username = c.need("username", "用户名");
        String password = c.need("password", "密码");
        JSONObject user = c.store.userByName(username);
        if (user == null) {
            throw new Fail("用户不存在");
        }
        if (!password.equals(user.getString("password"))) {
            throw new Fail("密码错误");
        }
        return loginAs(c.store, user);
    }

    static Object quickLogin(Call c) throws Fail {
        String phone = phone(c);
        String code = c.need("code", "验证码");
        JSONObject user = c.store.userByPhone(phone);
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        if (!c.store.useSmsCode(phone, code)) {
            throw new Fail("验证码错误");
        }
        return loginAs(c.store, user);
    }

    static Object thirdLogin(Call c) throws Fail {
        String openId = c.need("open_id", "open_id");
        String type = c.need("type", "登录类型");
        JSONObject user = byThird(c.store, type, openId);
        if (user == null) {
            throw new Fail(RET_THIRD_UNBOUND, "该账号未绑定手机号");
        }
        return loginAs(c.store, user);
    }

    private static JSONObject byThird(Store store, String type, String openId) {
        for (JSONObject u : store.users) {
            JSONObject third = u.getJSONObject("third");
            if (third != null && openId.equals(third.getString(type))) {
                return u;
            }
        }
        return null;
    }

    // ---- 短信验证码 ----

    private static String phone(Call c) throws Fail {
        String phone = c.need("phone", "手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        return phone;
    }

    /** 图片验证码（GET /user/captcha）：一张写着新的 4 位数的 PNG，数记在服务器 */
    static byte[] captcha(Store store) throws IOException {
        BufferedImage image = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 40);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(store.newCaptcha(), 14, 30);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** 打开了图片验证码（verify_code_open）时，check 须是最近一张图上的数 */
    private static void checkCaptcha(Call c) throws Fail {
        if (c.store.settings.getIntValue("verify_code_open") == 1 && !c.str("check").equals(c.store.captcha)) {
            throw new Fail("图片验证码错误");
        }
    }

    static Object sendSmsCode(Call c) throws Fail {
        String phone = c.str("phone");
        if (phone.isEmpty() && c.user != null) {
            phone = str(c.user, "phone");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(phone.isEmpty() ? "手机号不能为空" : "手机号格式不正确");
        }
        checkCaptcha(c);
        // type 4：绑定新手机，号码不能已被别人使用
        if (c.integer("type", 0) == 4) {
            JSONObject owner = c.store.userByPhone(phone);
            if (owner != null && owner != c.user) {
                throw new Fail("该手机号已被绑定");
            }
        }
        c.store.issueSmsCode(phone);
        return null;
    }

    static Object checkSmsCode(Call c) throws Fail {
        String phone = c.str("phone");
        if (phone.isEmpty() && c.user != null) {
            phone = str(c.user, "phone");
        }
        String code = c.need("code", "验证码");
        if (!code.equals(c.store.smsCode(phone))) {
            throw new Fail("验证码错误");
        }
        c.store.verifiedPhones.add(phone);
        return null;
    }

    /** 找回密码：手机号须先通过验证码校验 */
    static Object resetPassword(Call c) throws Fail {
        String phone = phone(c);
        String password = c.need("password", "密码");
        JSONObject user = c.store.userByPhone(phone);
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        if (!c.store.verifiedPhones.remove(phone)) {
            throw new Fail("请先验证手机号");
        }
        if (password.length() < 6) {
            throw new Fail("密码至少6位");
        }
        user.put("password", password);
        c.store.useSmsCode(phone, c.store.smsCode(phone));
        return null;
    }

    /** 找回密码（一步）：手机号、验证码和新密码一起提交 */
    static Object findPassword(Call c) throws Fail {
        String phone = c.need("phone", "手机号");
        String code = c.need("code", "验证码");
        String password = c.need("password", "密码");
        JSONObject user = c.store.userByPhone(phone);
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        if (!code.equals(c.store.smsCode(phone))) {
            throw new Fail("验证码错误");
        }
        if (password.length() < 6) {
            throw new Fail("密码至少6位");
        }
        user.put("password", password);
        c.store.useSmsCode(phone, code);
        return null;
    }

    /** 邮件验证码：发到邮箱（记在服务器，测试用 store().mailCode(email) 读出） */
    static Object sendMailCode(Call c) throws Fail {
        String email = c.need("email", "邮箱");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("邮箱格式不正确");
        }
        checkCaptcha(c);
        c.store.mailCodes.put(email, String.format("%06d", new java.util.Random().nextInt(1000000)));
        return null;
    }

    // ---- 注册、绑定 ----

    static Object checkUsername(Call c) throws Fail {
        String username = c.need("username", "用户名");
        if (c.store.userByName(username) != null) {
            throw new Fail("用户名已存在");
        }
        return null;
    }

    static Object registerUser(Call c) throws Fail {
        int type = c.integer("type", 0);
        String username = c.need("username", "用户名");
        String password = c.str("password");
        String phone = c.str("phone");
        if (username.length() < 2 || username.length() > 15) {
            throw new Fail("用户名长度应为2-15个字符");
        }
        if (c.store.userByName(username) != null) {
            throw new Fail("用户名已存在");
        }
        if (type == 0 && password.length() < 6) {
            throw new Fail("密码至少6位");
        }
        if (!phone.isEmpty()) {
            if (!phone.matches("1\\d{10}")) {
                throw new Fail("手机号格式不正确");
            }
            if (c.store.userByPhone(phone) != null) {
                throw new Fail("该手机号已被注册");
            }
        }
        JSONObject user = new JSONObject(true);
        user.put("uid", c.store.newId());
        user.put("username", username);
        user.put("nickname", username);
        user.put("password", password);
        user.put("phone", phone);
        user.put("gender", c.integer("gender", 0));
        user.put("faceurl", "");
        user.put("sign", "");
        if (type == 1) {
            String openId = c.need("open_id", "open_id");
            JSONObject third = new JSONObject();
            third.put(c.need("third_login_type", "登录类型"), openId);
            user.put("third", third);
        }
        c.store.users.add(user);
        return loginAs(c.store, user);
    }

    /** 第三方账号绑定已有账号（用户名密码） */
    static Object bindAccount(Call c) throws Fail {
        String openId = c.need("openId", "openId");
        String type = c.need("loginType", "登录类型");
        JSONObject user = c.store.userByName(c.need("username", "用户名"));
        if (user == null || !c.need("password", "密码").equals(user.getString("password"))) {
            throw new Fail("用户名或密码错误");
        }
        JSONObject third = user.getJSONObject("third");
        if (third == null) {
            third = new JSONObject();
            user.put("third", third);
        }
        third.put(type, openId);
        return loginAs(c.store, user);
    }

    static Object bindPhone(Call c) throws Fail {
        JSONObject user = c.requireUser();
        String phone = phone(c);
        JSONObject owner = c.store.userByPhone(phone);
        if (owner != null && owner != user) {
            throw new Fail("该手机号已被绑定");
        }
        if (!c.store.useSmsCode(phone, c.need("code", "验证码"))) {
            throw new Fail("验证码错误");
        }
        user.put("phone", phone);
        return null;
    }

    static Object changePassword(Call c) throws Fail {
        JSONObject user = c.requireUser();
        String old = c.str("old_password").isEmpty() ? c.str("oldPassword") : c.str("old_password");
        String pass = c.str("password").isEmpty() ? c.str("new_password") : c.str("password");
        if (!old.isEmpty() && !old.equals(user.getString("password"))) {
            throw new Fail("原密码错误");
        }
        if (pass.length() < 6) {
            throw new Fail("密码至少6位");
        }
        user.put("password", pass);
        return null;
    }

    // ---- 登录用户 ----

    /** UserStatusEntity：login_status 为 0 表示 token 已失效 */
    static Object status(Call c) {
        JSONObject o = new JSONObject(true);
        o.put("login_status", c.user != null ? 1 : 0);
        o.put("uid", c.uid());
        return o;
    }

    /** 用户资料（ResultUserInformationEntity），自己或他人 */
    static Object info(Call c) throws Fail {
        int uid = c.integer("uid", c.uid());
        if (uid == 0) {
            c.requireUser();
        }
        JSONObject u = c.store.user(uid);
        if (u == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "用户不存在");
        }
        JSONObject o = new JSONObject(true);
        o.put("uid", uid);
        o.put("username", nick(u));
        o.put("avatar", str(u, "faceurl"));
        o.put("faceurl", str(u, "faceurl"));
        o.put("cover", str(u, "cover"));
        o.put("gender", u.getIntValue("gender"));
        o.put("sign", str(u, "sign"));
        o.put("fans", followers(c.store, uid).size());
        o.put("follows", Store.ids(u, "follows").size());
        o.put("isattention", c.user != null && Store.ids(c.user, "follows").contains(uid) ? 1 : 0);
        o.put("in_blacklist", c.user != null && Store.ids(c.user, "blacklist").contains(uid) ? 1 : 0);
        o.put("in_her_blacklist", c.user != null && Store.ids(u, "blacklist").contains(c.uid()) ? 1 : 0);
        o.put("is_join", u.getIntValue("join_meet"));
        o.put("left_xin_times", c.user == null ? 0 : MeetHandlers.XIN_PER_DAY - MeetHandlers.xinUsedToday(c.user));
        int likes = 0;
        for (JSONObject p : c.store.pai) {
            if (p.getIntValue("uid") == uid) {
                likes += Store.ids(p, "likes").size();
            }
        }
        o.put("likes", likes);
        o.put("u_level_name", "Lv" + u.getIntValue("level"));
        o.put("u_level_num", String.valueOf(u.getIntValue("level")));
        o.put("vipid", 0);
        JSONObject group = new JSONObject(true);
        group.put("group_name", u.getIntValue("is_admin") == 1 ? "管理员" : "会员");
        group.put("color", "#999999");
        o.put("group", group);
        o.put("share_title", nick(u));
        o.put("share_content", str(u, "sign"));
        o.put("share_pic", str(u, "faceurl"));
        o.put("share_url", "");
        return o;
    }

    static String nick(JSONObject u) {
        return u.getString("nickname") == null ? u.getString("username") : u.getString("nickname");
    }

    private static int count(List<JSONObject> list, int uid) {
        int n = 0;
        for (JSONObject o : list) {
            if (o.getIntValue("uid") == uid) {
                n++;
            }
        }
        return n;
    }

    private static JSONArray followers(Store store, int uid) {
        JSONArray a = new JSONArray();
        for (JSONObject u : store.users) {
            if (Store.ids(u, "follows").contains(uid)) {
                a.add(u.getIntValue("uid"));
            }
        }
        return a;
    }

    /** 修改资料：type 1 手机号，2 性别，3 签名，4 生日，5 昵称，6-9 交友资料；答复资料完成度（ProfileEntity） */
    static Object modify(Call c) throws Fail {
        JSONObject user = c.requireUser();
        String value = c.str("value");
        switch (c.integer("type", 0)) {
            case 1:
                if (!value.matches("1\\d{10}")) {
                    throw new Fail("手机号格式不正确");
                }
                JSONObject owner = c.store.userByPhone(value);
                if (owner != null && owner != user) {
                    throw new Fail("该手机号已被绑定");
                }
                user.put("phone", value);
                break;
            case 2:
                if (!value.matches("[012]")) {
                    throw new Fail("性别不正确");
                }
                user.put("gender", Integer.parseInt(value));
                break;
            case 3:
                user.put("sign", value);
                break;
            case 4:
                user.put("birthday", value);
                break;
            case 5:
                if (value.isEmpty()) {
                    throw new Fail("昵称不能为空");
                }
                user.put("nickname", value);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                // 交友资料：6 宣言，7 职业，8 身高，9 体重（EditPersonInfoActivity）
                user.put(new String[]{"declaration", "job", "height", "weight"}[c.integer("type", 0) - 6], value);
                break;
            default:
                throw new Fail("不支持的修改类型");
        }
        return profileOf(user);
    }

    /** 资料完成度（ProfileEntity）；uid 为他人时同样算 */
    static Object profile(Call c) throws Fail {
        int uid = c.integer("uid", c.uid());
        JSONObject u = uid == 0 ? c.requireUser() : c.store.user(uid);
        if (u == null) {
            throw new Fail(ForumServer.RET_NOT_FOUND, "用户不存在");
        }
        return profileOf(u);
    }

    private static JSONObject profileOf(JSONObject u) {
        String[] fields = {"faceurl", "nickname", "sign", "birthday", "phone"};
        int done = 0;
        for (String f : fields) {
            if (!str(u, f).isEmpty()) {
                done++;
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("icon", str(u, "faceurl"));
        o.put("profile_done", done == fields.length ? 1 : 0);
        o.put("profile_percent", done * 100 / fields.length);
        o.put("profile_url", "");
        return o;
    }

    /** 关注：type 1 关注，0 取消 */
    static Object follow(Call c) throws Fail {
        JSONObject user = c.requireUser();
        int uid = c.integer("uid", 0);
        if (c.store.user(uid) == null) {
            throw new Fail("用户不存在");
        }
        if (uid == c.uid()) {
            throw new Fail("不能关注自己");
        }
        JSONArray follows = Store.ids(user, "follows");
        if (c.integer("type", 1) == 1) {
            if (!follows.contains(uid)) {
                follows.add(uid);
                JSONObject e = new JSONObject(true);
                e.put("id", c.store.newId());
                e.put("uid", c.uid());
                e.put("dateline", Store.now());
                Store.list(c.store.user(uid), "fan_events").add(e);
            }
        } else {
            follows.remove(Integer.valueOf(uid));
        }
        return null;
    }

    /** 与某人的关系：0 未关注，1 已关注，2 在我的黑名单 */
    static Object relation(Call c) throws Fail {
        JSONObject user = c.requireUser();
        int uid = c.integer("uid", 0);
        if (c.store.user(uid) == null) {
            throw new Fail("用户不存在");
        }
        if (Store.ids(user, "blacklist").contains(uid)) {
            return 2;
        }
        return Store.ids(user, "follows").contains(uid) ? 1 : 0;
    }

    /** 好友列表（FriendsEntity）：type 1 我关注的，0 我的粉丝 */
    static Object friends(Call c) throws Fail {
        JSONObject user = c.requireUser();
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = c.integer("type", 0) == 1 ? Store.ids(user, "follows") : followers(c.store, c.uid());
        for (Object id : ids) {
            JSONObject u = c.store.user((Integer) id);
            if (u == null) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("uid", String.valueOf(u.getIntValue("uid")));
            o.put("username", nick(u));
            o.put("face", str(u, "faceurl"));
            o.put("gender", String.valueOf(u.getIntValue("gender")));
            o.put("sign", str(u, "sign"));
            o.put("is_follow", Store.ids(user, "follows").contains(u.getIntValue("uid")) ? 1 : 0);
            o.put("u_level_name", "Lv" + u.getIntValue("level"));
            o.put("u_level_num", String.valueOf(u.getIntValue("level")));
            list.add(o);
        }
        return Store.page(list, c.page(), 20);
    }

    static Object defaultAvatar(Call c) {
        JSONObject o = new JSONObject();
        o.put("avatar_url", c.store.settings.getString("default_avatar"));
        return o;
    }

    /** 换头像（ResultUploadAvatarEntity）：avatar 为上传后的地址 */
    static Object uploadAvatar(Call c) throws Fail {
        JSONObject user = c.requireUser();
        user.put("faceurl", c.need("avatar", "头像"));
        JSONObject o = new JSONObject(true);
        o.put("avatar_url", user.getString("faceurl"));
        o.put("icon", user.getString("faceurl"));
        o.put("profile_done", 1);
        o.put("profile_percent", 100);
        o.put("profile_url", "");
        return o;
    }

    /** 隐私设置（PrivateStatusEntity） */
    static Object privacy(Call c) throws Fail {
        JSONObject user = c.requireUser();
        JSONObject o = new JSONObject(true);
        o.put("join_status_me", user.getIntValue("join_meet"));
        o.put("privacy_status", user.getIntValue("privacy"));
        return o;
    }

    static Object setPrivacy(Call c) throws Fail {
        c.requireUser().put("privacy", c.integer("status", 0));
        return null;
    }

    /** 金币与等级（ResultGoldLevelEntity.GoldLevelEntity） */
    static Object goldLevel(Call c) throws Fail {
        int uid = c.integer("uid", c.uid());
        JSONObject u = c.store.user(uid);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        String goldName = c.store.settings.getJSONObject("basesetting").getString("gold_name");
        JSONObject o = new JSONObject(true);
        o.put("gold_name", goldName);
        o.put("gold_num", String.valueOf(u.getIntValue("gold")));
        o.put("gold_url", c.store.baseUrl + "wap/gold?uid=" + uid);
        o.put("balance", WalletHandlers.cash(u).toPlainString());
        o.put("level_name", "等级");
        o.put("level_url", c.store.baseUrl + "wap/level?uid=" + uid);
        o.put("u_level_name", "Lv" + u.getIntValue("level"));
        o.put("u_level_num", String.valueOf(u.getIntValue("level")));
        boolean signed = WapPages.signedToday(u);
        int streak = WapPages.streak(u);
        o.put("is_assign", signed ? 1 : 0);
        o.put("assign_name", signed ? "已签到" : "签到");
        o.put("assign_str", streak == 0 ? "" : "连续" + streak + "天");
        o.put("assign_url", c.store.baseUrl + "wap/sign");
        o.put("reward_txt", str(u, "reward_text"));
        return o;
    }

    /** JoinMeetEntity：data 为 1 表示已加入交友 */
    static Object joinMeet(Call c) {
        JSONObject u = c.store.user(c.integer("uid", c.uid()));
        return u == null ? 0 : u.getIntValue("join_meet");
    }

    /**
     * 消息提醒设置：项目见种子 settings.chat_items；status 1 不提醒，0 提醒；id 不是已有项目时只列出。
     */
    static Object chatSetting(Call c) throws Fail {
        JSONObject user = c.requireUser();
        JSONArray items = Store.list(c.store.settings, "chat_items");
        JSONArray ignored = Store.ids(user, "chat_ignore");
        int id = c.integer("id", 0);
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getIntValue("item") == id) {
                ignored.remove(Integer.valueOf(id));
                if (c.integer("status", 0) == 1) {
                    ignored.add(id);
                }
            }
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject o = new JSONObject(true);
            o.put("item", item.getIntValue("item"));
            o.put("item_name", item.getString("item_name"));
            o.put("ignore_notice", ignored.contains(item.getIntValue("item")));
            data.add(o);
        }
        return data;
    }
}
