/*
 * 论坛服务器的替身 (stand-in for the forum server): uploads, kept in memory and served back at /files/<key>.
 * - POST /upload/qiniutoken (signed API call, logged in): an upload token in Qiniu's form
 *   "<access key>:<sign>:<url-safe base64 of {"scope","deadline"}>", as the Qiniu SDK parses it.
 * - POST / (multipart: token, key, file[, crc32]): the Qiniu SDK's form upload, when the SDK's zone points at
 *   this server; answers {"key","hash"} with an X-Reqid header as Qiniu does.
 * - POST /upload/attachment (multipart: token = the user's bbstoken, action, fid, attachment_file): a forum
 *   attachment; answers ResultUploadImageEntity {"aid"}. A published thread's attaches name these aids.
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forumserver.ForumServer.Call;
import com.torvoza.forumserver.ForumServer.Fail;
import com.torvoza.forumserver.ForumServer.Handler;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class UploadHandlers {

    static void register(Map<String, Handler> h) {
        h.put("/upload/qiniutoken", UploadHandlers::qiniuToken);
    }

    /** multipart 表单的一部分 */
    static class Part {
        String name;
        String filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static Object qiniuToken(Call c) throws Fail {
        c.requireUser();
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "forum");
        policy.put("deadline", Store.now() + 3600);
        String token = "forumserver:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        c.store.uploadTokens.put(token, c.uid());
        JSONObject data = new JSONObject();
        data.put("upload_token", token);
        return data;
    }

    /** 七牛表单上传：答复七牛的 JSON（出错时 HTTP 状态与 error） */
    static Object[] qiniuUpload(Store store, Map<String, Part> parts) {
        Part token = parts.get("token");
        Part file = parts.get("file");
        if (token == null || !store.uploadTokens.containsKey(token.text())) {
            return qiniuError(401, "bad token");
        }
        if (file == null || file.data.length == 0) {
            return qiniuError(400, "file or data size is zero");
        }
        Part keyPart = parts.get("key");
        String key = keyPart == null || keyPart.text().isEmpty()
                ? UUID.randomUUID().toString().replace("-", "") : keyPart.text();
        if (key.contains("/") || key.contains("..")) {
            return qiniuError(400, "bad key");
        }
        store.files.put(key, file.data);
        JSONObject o = new JSONObject(true);
        o.put("key", key);
        o.put("hash", ForumServer.md5(new String(file.data, StandardCharsets.ISO_8859_1)));
        return new Object[]{200, o};
    }

    private static Object[] qiniuError(int status, String error) {
        JSONObject o = new JSONObject();
        o.put("error", error);
        return new Object[]{status, o};
    }

    /** 论坛附件上传：token 为登录用户的 bbstoken */
    static JSONObject attachment(Store store, Map<String, Part> parts) {
        Part token = parts.get("token");
        JSONObject user = null;
        if (token != null && token.text().startsWith("bbs")) {
            try {
                user = store.user(Integer.parseInt(token.text().substring(3)));
            } catch (NumberFormatException e) {
                user = null;
            }
        }
        if (user == null) {
            return ForumServer.reply(ForumServer.RET_NOT_LOGIN, "请先登录", null);
        }
        Part file = parts.get("attachment_file");
        if (file == null || file.data.length == 0) {
            return ForumServer.reply(ForumServer.RET_FAIL, "没有上传文件", null);
        }
        int aid = store.newId();
        String name = file.filename == null ? "" : file.filename;
        String key = "att_" + aid + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        store.files.put(key, file.data);
        JSONObject att = new JSONObject(true);
        att.put("aid", aid);
        att.put("uid", user.getIntValue("uid"));
        att.put("key", key);
        store.attachments.add(att);
        JSONObject data = new JSONObject();
        data.put("aid", aid);
        return ForumServer.reply(0, "ok", data);
    }

    /** 解析 multipart/form-data */
    static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // \r\n
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                }
            }
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // \r\n before the delimiter
            part.data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, part.data, 0, part.data.length);
            if (part.name != null) {
                parts.put(part.name, part);
            }
            pos = next;
        }
        return parts;
    }

    private static String attr(String line, String name) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
