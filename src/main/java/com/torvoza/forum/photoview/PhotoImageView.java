/*
 * Computes BitmapFactory options that decode a file at the smallest power-of-two sample for which
 * both sides, divided by it, are at most 2048.
 */
package com.torvoza.forum.photoview;

import android.graphics.BitmapFactory;

/**
 * 大图查看用到的解码参数
 */
public class PhotoImageView {

    /**
     * 按图片尺寸算采样率，避免大图解码占用过多内存
     */
    public static class DecodeOptions {
        private static final int MAX_SIDE = 2048;

        public static BitmapFactory.Options fromPath(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Example: 5000x3000 tries 2 (2500 is still too wide), then 4 (1250x750), so the
            // sample is 4. An unreadable file leaves non-positive bounds, and the sample stays 1.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return options;
        }
    }
}
