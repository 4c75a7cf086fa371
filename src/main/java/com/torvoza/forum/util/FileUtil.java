/*
 * Helpers for file checks and deletion, a timestamped temporary image path for the camera, the
 * video cache path, and an append-only text log in the app's files directory.
 */
package com.torvoza.forum.util;

import android.content.Context;
import android.os.Environment;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.common.AppConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean exists(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * 视频缓存目录
     */
    public static String getCachePath() {
        return AppConstants.VIDEO_CACHE_PATH;
    }

    /**
     * 拍照用的临时图片文件
     */
    public static File createTmpFile(Context context) {
        // Falls back to the internal cache directory when external storage is unavailable and
        // getExternalFilesDir returns null.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        // Only a File object is returned and no file is created on disk. Two calls within the same
        // second get the same name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    public static File createTempImageFile(Context context) {
        return createTmpFile(context);
    }

    /**
     * 追加一条日志到 files/log.txt
     */
    public static void writeLog(String content) {
        File file = new File(MyApplication.getInstance().getFilesDir(), "log.txt");
        // Opened in append mode, so each entry is added after earlier ones. A write failure is
        // logged and otherwise ignored.
        try (FileWriter writer = new FileWriter(file, true)) {
            // Each entry is a timestamp line, then the content, then a blank line.
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + "\n" + content + "\n\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
