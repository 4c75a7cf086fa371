/*
 * Compresses a Bitmap as JPEG at quality 100 and returns Base64 encoded with the DEFAULT flag,
 * which inserts line breaks.
 */
package com.torvoza.forum.scanner.codec;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 把图片压成jpeg后转成base64字符串
 */
public class BitmapBase64 {

    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
