/*
 * Renders a view into an ARGB_8888 bitmap, and compresses an image file into the app cache through
 * ImageUtils.
 */
package com.torvoza.forum.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvoza.forum.MyApplication;

import java.io.File;

/**
 * Bitmap 工具
 */
public class BitmapUtil {

    public static Bitmap captureView(View view) {
        // Clamped to at least 1 because Bitmap.createBitmap rejects a zero width or height, so a
        // view that has not been laid out gives a 1x1 bitmap.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 压缩图片到缓存目录，返回压缩后的路径（失败时为原路径）
     */
    public static String compress(String path) {
        // Each call writes a new file named by the current time in ms. Files are not removed here,
        // so they stay in the cache directory.
        File out = new File(MyApplication.getInstance().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        return ImageUtils.compressBitmapToFile(path, out.getAbsolutePath(), 80);
    }
}
