/*
 * 论坛服务器的替身 (stand-in for the forum server): uploads, kept in memory and served back at /files/<key>.
 * - POST /upload/qiniutoken (signed API call, logged in): an upload token in Qiniu's form
 *   "<access key>:<sign>:<url-safe base64 of {"scope","deadline","returnBody"}>", as the Qiniu SDK parses it.
 * - POST / (multipart: token, key, file[, crc32]): the Qiniu SDK's form upload, when the SDK's zone points at
 *   this server; answers the returnBody {"key","hash"} (and "w","h" for an image) with an X-Reqid header.
 * - POST /mkblk/<size>, /bput/<ctx>/<offset>, /mkfile/<size>[/mimeType/..][/fname/..]/key/<base64 key>
 *   (header "Authorization: UpToken <token>"): the SDK's resumable upload of files over 4 MB (videos).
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
        policy.put("returnBody", "{\"key\":$(key),\"hash\":$(etag),\"w\":$(imageInfo.width),\"h\":$(imageInfo.height)}");
        // The middle segment is a random hex string, whereas a Qiniu token carries there the
        // URL-safe base64 HMAC-SHA1 of the encoded policy. This server never checks it; it only
        // looks the whole token up in uploadTokens.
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
        // Qiniu rejects a token whose policy deadline has passed. Here any token once issued by
        // qiniuToken is accepted for as long as the server runs.
        if (token == null || !store.uploadTokens.containsKey(token.text())) {
            return qiniuError(401, "bad token");
        }
        if (file == null || file.data.length == 0) {
            return qiniuError(400, "file or data size is zero");
        }
        Part keyPart = parts.get("key");
        String key = keyPart == null || keyPart.text().isEmpty()
                ? UUID.randomUUID().toString().replace("-", "") : keyPart.text();
        // Qiniu accepts keys containing "/"; this stub answers 400 for them and for "..".
        if (key.contains("/") || key.contains("..")) {
            return qiniuError(400, "bad key");
        }
        store.files.put(key, file.data);
        JSONObject o = new JSONObject(true);
        o.put("key", key);
        // Qiniu's hash is its etag, a SHA-1 based digest; here it is ForumServer.md5 of the bytes
        // read as ISO-8859-1.
        o.put("hash", ForumServer.md5(new String(file.data, StandardCharsets.ISO_8859_1)));
        try {
            // 图片另答宽高（凭证的 returnBody 里的 $(imageInfo.width) / $(imageInfo.height)）
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file.data));
            if (image != null) {
                o.put("w", image.getWidth());
                o.put("h", image.getHeight());
            }
        } catch (java.io.IOException e) {
            // 不是图片
        }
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

    /** 七牛分片上传：mkblk 开块，bput 续传，mkfile 合成文件 */
    static Object[] qiniuResumable(Store store, String path, String auth, byte[] body) {
        String token = auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : "";
        if (!store.uploadTokens.containsKey(token)) {
            return qiniuError(401, "bad token");
        }
        String[] seg = path.substring(1).split("/");
        JSONObject o = new JSONObject(true);
        if ("mkblk".equals(seg[0]) || "bput".equals(seg[0])) {
            java.io.ByteArrayOutputStream block;
            if ("mkblk".equals(seg[0])) {
                block = new java.io.ByteArrayOutputStream();
                String ctx = UUID.randomUUID().toString().replace("-", "");
                store.blocks.put(ctx, block);
                o.put("ctx", ctx);
            } else {
                block = seg.length > 1 ? store.blocks.get(seg[1]) : null;
                if (block == null) {
                    return qiniuError(701, "block not found");
                }
                o.put("ctx", seg[1]);
            }
            // The offset in a bput path is ignored and the body is appended to the block; Qiniu
            // checks it against the block's current offset.
            block.write(body, 0, body.length);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(body);
            o.put("checksum", ForumServer.md5(new String(body, StandardCharsets.ISO_8859_1)));
            o.put("crc32", crc.getValue());
            o.put("offset", block.size());
            return new Object[]{200, o};
        }
        if ("mkfile".equals(seg[0])) {
            String key = null;
            for (int i = 2; i + 1 < seg.length; i += 2) {
                if ("key".equals(seg[i])) {
                    key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
                }
            }
            if (key == null) {
                key = UUID.randomUUID().toString().replace("-", "");
            }
            if (key.contains("/") || key.contains("..")) {
                return qiniuError(400, "bad key");
            }
            java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                java.io.ByteArrayOutputStream block = store.blocks.remove(ctx.trim());
                if (block == null) {
                    return qiniuError(701, "block not found");
                }
                file.write(block.toByteArray(), 0, block.size());
            }
            byte[] data = file.toByteArray();
            store.files.put(key, data);
            o.put("key", key);
            o.put("hash", ForumServer.md5(new String(data, StandardCharsets.ISO_8859_1)));
            return new Object[]{200, o};
        }
        return qiniuError(404, "no such path");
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
