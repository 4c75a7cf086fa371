/*
 * Compresses a Bitmap as lossless PNG and returns single-line Base64, since the NO_WRAP flag
 * leaves out line breaks.
 */
package com.torvoza.forum.scanner.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 把图片转成base64字符串
 */
public class BitmapBase64 {

    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
