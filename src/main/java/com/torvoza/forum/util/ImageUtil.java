package com.torvoza.forum.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * 图片路径与截图
 */
public class ImageUtil {

    /**
     * 本地路径转为 file:// 形式
     */
    public static String getFileUri(String path) {
        if (path == null || path.startsWith("file://")) {
            return path;
        }
        return "file://" + path;
    }

    public static String toFileUrl(String path) {
        return getFileUri(path);
    }

    public static String toUriString(String path) {
        return getFileUri(path);
    }

    /**
     * 由 content:// 或 file:// 的 Uri 得到文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Any scheme other than file is queried through the ContentResolver; a null cursor or an
        // empty result gives null.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            // Closing in finally releases the cursor on every return path, including when
            // getColumnIndexOrThrow throws.
            cursor.close();
        }
    }

    /**
     * 把 View 当前的样子画成 Bitmap（分享缩略图用）
     */
    public static Bitmap captureView(View view) {
        return BitmapUtil.captureView(view);
    }
}
