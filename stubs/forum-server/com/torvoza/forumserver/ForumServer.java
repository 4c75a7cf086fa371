/*
 * 论坛服务器的替身 (stand-in for the forum server the app talks to; not part of the app).
 *
 * JDK com.sun.net.httpserver on 127.0.0.1, data in memory, loaded at start from seed.json beside this code.
 * Every API call of the app is a form post (application/x-www-form-urlencoded) made by base/BaseApi: user_id,
 * login_token, nonce, codeSign, timestamp, data ({"params": {...}}) and device fields. Each answer is JSON
 * {"ret": 0, "text": "...", "data": ...}; a wrong input gets ret != 0 and a text saying why.
 *
 * Port: the app's base URL is the string resource base_url, http://127.0.0.1:8090/, so the server listens on
 * 8090 by default, and tests use 8090 too.
 *   As a process of its own:  java -cp <classpath> com.torvoza.forumserver.ForumServer [port] [seed file]
 *   In a test's JVM:          ForumServer.start();  ...  ForumServer.stop();
 *   Tests read the server's state (e.g. the SMS code it issued) through ForumServer.store().
 * Besides the signed API posts (one handler per path, in the *Handlers classes): GET /files/<key> serves
 * uploads, GET /user/captcha the picture code, GET /wap/thread?tid= a thread's page, GET /wap/search?keyword=
 * the search page, the pages of WapPages (gold, level, sign-in, find password), and multipart posts go to
 * UploadHandlers.
 * The seed file is found at the path given, else at stubs/forum-server/seed.json under the working directory
 * (the project root), else as the class path resource /seed.json.
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class ForumServer {

    public static final int DEFAULT_PORT = 8090;
    public static final String DEFAULT_SEED = "stubs/forum-server/seed.json";

    /** 与 app 的 util.SignatureUtil 相同的签名密钥 */
    static final String SIGN_SECRET = "torvoza_forum_2017";

    /** 出错时的 ret */
    public static final int RET_FAIL = 1;
    public static final int RET_SIGN = 2;
    public static final int RET_NOT_LOGIN = 3;
    public static final int RET_NOT_FOUND = 404;

    /** 一个接口：由请求算出 data，出错时抛 Fail */
    public interface Handler {
        Object handle(Call call) throws Fail;
    }

    /** 出错的答复：ret != 0，text 说明原因 */
    public static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int ret;

        public Fail(int ret, String text) {
            super(text);
            this.ret = ret;
        }

        public Fail(String text) {
            this(RET_FAIL, text);
        }
    }

    /** 一次请求：表单字段、data.params、登录的用户 */
    public static class Call {
        public final String path;
        public final Map<String, String> form;
        public final JSONObject params;
        public final JSONObject user;
        public final Store store;
        /** 带了 user_id 但 login_token 不对（已失效） */
        public final boolean tokenInvalid;
        /** 成功时答复的 text：app 把它当提示显示的接口在这里写上提示 */
        public String text = "ok";

        Call(String path, Map<String, String> form, JSONObject params, JSONObject user, boolean tokenInvalid, Store store) {
            this.path = path;
            this.form = form;
            this.params = params;
            this.user = user;
            this.tokenInvalid = tokenInvalid;
            this.store = store;
        }

        /** 要求已登录，返回登录的用户 */
        public JSONObject requireUser() throws Fail {
            if (user == null) {
                throw new Fail(RET_NOT_LOGIN, tokenInvalid ? "登录已失效，请重新登录" : "请先登录");
            }
            return user;
        }

        public int uid() {
            return user == null ? 0 : user.getIntValue("uid");
        }

        public String str(String key) {
            String v = params.getString(key);
            return v == null ? "" : v.trim();
        }

        /** 必填参数 */
        public String need(String key, String what) throws Fail {
            String v = str(key);
            if (v.isEmpty()) {
                throw new Fail(what + "不能为空");
            }
            return v;
        }

        public int integer(String key, int def) {
            String v = str(key);
            try {
                return v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public int page() {
            return Math.max(1, integer("page", 1));
        }
    }

    private static HttpServer server;
    private static Store store;
    private static final Map<String, Handler> handlers = new LinkedHashMap<>();

    static {
        UserHandlers.register(handlers);
        SettingHandlers.register(handlers);
        ForumHandlers.register(handlers);
        PaiHandlers.register(handlers);
        WeatherHandlers.register(handlers);
        UploadHandlers.register(handlers);
        MeetHandlers.register(handlers);
        NoticeHandlers.register(handlers);
        HomeHandlers.register(handlers);
        WalletHandlers.register(handlers);
        RewardHandlers.register(handlers);
        ChatHandlers.register(handlers);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String seed = args.length > 1 ? args[1] : null;
        start(port, seed);
        System.out.println("forum server stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /** 测试用：在 8090 上以种子数据启动 */
    public static Store start() throws IOException {
        return start(DEFAULT_PORT, null);
    }

    public static synchronized Store start(int port, String seedPath) throws IOException {
        stop();
        store = new Store(readSeed(seedPath));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", ForumServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "forum-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return store;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** 服务器的数据（测试读取验证码、检查状态用） */
    public static Store store() {
        return store;
    }

    public static int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** 测试用：所有接口路径 */
    public static Set<String> paths() {
        return handlers.keySet();
    }

    private static String readSeed(String seedPath) throws IOException {
        File file = new File(seedPath != null ? seedPath : DEFAULT_SEED);
        if (file.isFile()) {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        if (seedPath != null) {
            throw new IOException("seed file not found: " + seedPath);
        }
        try (InputStream in = ForumServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("seed file not found: " + file.getAbsolutePath());
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Store st = store;
        int status = 200;
        JSONObject answer;
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] data;
                synchronized (st) {
                    data = st.files.get(path.substring("/files/".length()));
                }
                send(exchange, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && "/user/captcha".equals(path)) {
                send(exchange, 200, "image/png", UserHandlers.captcha(st));
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && "/wap/thread".equals(path)) {
                // 帖子的网页（首页条目的 url）
                Map<String, String> query = parseForm(exchange);
                String html;
                synchronized (st) {
                    try {
                        JSONObject data = (JSONObject) ForumHandlers.threadDetail(
                                new Call(path, query, new JSONObject(new HashMap<>(query)), null, false, st));
                        html = data.getString("data");
                    } catch (Fail f) {
                        html = "<html><body>" + ForumHandlers.esc(f.getMessage()) + "</body></html>";
                    }
                }
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (WapPages.PATHS.contains(path)) {
                Map<String, String> form = parseForm(exchange);
                String html;
                synchronized (st) {
                    html = WapPages.page(st, path, "POST".equals(exchange.getRequestMethod()), form,
                            exchange.getRequestHeaders().getFirst("Cookie"));
                }
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && "/wap/search".equals(path)) {
                // 搜索页（基础设置的 search_url）：标题或内容含关键字的帖子
                String keyword = parseForm(exchange).getOrDefault("keyword", "");
                String html;
                synchronized (st) {
                    html = ForumHandlers.searchPage(st, keyword);
                }
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("POST".equals(exchange.getRequestMethod()) && (path.startsWith("/mkblk/")
                    || path.startsWith("/bput/") || path.startsWith("/mkfile/"))) {
                byte[] body = readAll(exchange.getRequestBody());
                Object[] r;
                synchronized (st) {
                    r = UploadHandlers.qiniuResumable(st, path, exchange.getRequestHeaders().getFirst("Authorization"), body);
                }
                exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
                send(exchange, (Integer) r[0], "application/json; charset=utf-8",
                        JSON.toJSONString(r[1]).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (type != null && type.startsWith("multipart/form-data")) {
                Map<String, UploadHandlers.Part> parts = UploadHandlers.parseMultipart(type, readAll(exchange.getRequestBody()));
                synchronized (st) {
                    if ("/upload/attachment".equals(path)) {
                        answer = UploadHandlers.attachment(st, parts);
                    } else {
                        Object[] r = UploadHandlers.qiniuUpload(st, parts);
                        status = (Integer) r[0];
                        answer = (JSONObject) r[1];
                        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
                    }
                }
            } else {
                answer = answer(path, parseForm(exchange));
            }
        } catch (Exception e) {
            answer = reply(RET_FAIL, "服务器错误: " + e, null);
        }
        byte[] body = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        send(exchange, status, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** 校验签名与登录后交给接口 */
    static JSONObject answer(String path, Map<String, String> form) {
        Handler handler = handlers.get(path);
        if (handler == null) {
            return reply(RET_NOT_FOUND, "接口不存在: " + path, null);
        }
        Store st = store;
        JSONObject params;
        JSONObject user = null;
        synchronized (st) {
            try {
                String uidText = form.get("user_id");
                params = checkSign(form, uidText);
                boolean tokenInvalid = false;
                if (uidText != null && !uidText.isEmpty() && !"0".equals(uidText)) {
                    user = st.userByToken(uidText, form.get("login_token"));
                    tokenInvalid = user == null;
                }
                Call call = new Call(path, form, params, user, tokenInvalid, st);
                Object data = handler.handle(call);
                return reply(0, call.text, data);
            } catch (Fail f) {
                return reply(f.ret, f.getMessage(), null);
            }
        }
    }

    /** 按 app 的 SignatureUtil 校验 codeSign，返回 data 中的 params */
    private static JSONObject checkSign(Map<String, String> form, String uidText) throws Fail {
        String data = form.get("data");
        String nonce = form.get("nonce");
        String timestamp = form.get("timestamp");
        String codeSign = form.get("codeSign");
        if (data == null || nonce == null || timestamp == null || codeSign == null) {
            throw new Fail(RET_SIGN, "缺少签名参数");
        }
        String expected = md5(nonce + data + (uidText == null ? "" : uidText) + timestamp + SIGN_SECRET);
        if (!expected.equals(codeSign)) {
            throw new Fail(RET_SIGN, "签名错误");
        }
        JSONObject wrapped;
        try {
            wrapped = JSON.parseObject(data);
        } catch (RuntimeException e) {
            throw new Fail(RET_SIGN, "data 不是 JSON");
        }
        if (wrapped != null && wrapped.getJSONObject("params") != null) {
            return wrapped.getJSONObject("params");
        }
        return new JSONObject();
    }

    static JSONObject reply(int ret, String text, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("ret", ret);
        o.put("text", text);
        o.put("data", data);
        return o;
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            decodeInto(query, form);
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0 && (contentType == null || contentType.startsWith("application/x-www-form-urlencoded"))) {
            decodeInto(new String(body, StandardCharsets.UTF_8), form);
        }
        return form;
    }

    private static void decodeInto(String text, Map<String, String> form) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
