/*
 * Builds request signatures by joining nonce, the JSON text of data, an optional uid, the
 * timestamp and SIGN_SECRET, then hashing that string as UTF-8 with MD5 into 32 lowercase hex
 * characters.
 */
package com.torvoza.forum.util;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;

/**
 * 请求签名：MD5( nonce + data + [uid] + timestamp + 密钥 ) 的小写十六进制，data 为提交的 JSON 字符串
 */
public class SignatureUtil {

    public static final String SIGN_SECRET = "torvoza_forum_2017";

    public static String sign(String nonce, JSONObject data, long timestamp) {
        // Any change in how data serializes, such as key order, changes the signature; the
        // timestamp is appended as its decimal digits.
        return md5(nonce + data.toString() + timestamp + SIGN_SECRET);
    }

    public static String signWithUser(String nonce, JSONObject data, String uid, long timestamp) {
        return md5(nonce + data.toString() + uid + timestamp + SIGN_SECRET);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so byte -1 gives "ff", and %02x
                // pads small values, so 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Java requires MD5 and UTF-8 on every platform, so this only turns the checked
            // exceptions into an unchecked one.
            throw new RuntimeException(e);
        }
    }
}
