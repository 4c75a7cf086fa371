/*
 * Reads the duration and the first frame of a video path, using a fresh MediaMetadataRetriever for
 * each call. The retriever is released in finally, so its native resources are freed on both
 * success and failure. Any exception is printed and turned into a neutral result: 0 or null.
 */
package com.torvoza.forum.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * 视频信息
 */
public class VideoUtil {

    /**
     * 视频时长（毫秒）
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing duration metadata yields 0, the same as a failure, so callers cannot tell
            // the two apart.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 视频第一帧
     */
    public static Bitmap getFirstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The time is in microseconds, so 0 requests a frame at the very start of the video.
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
