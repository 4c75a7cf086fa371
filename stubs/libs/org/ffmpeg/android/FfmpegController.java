/* Stand-in for ffmpeg-android (org.ffmpeg.android, not served by any registry): runs an ffmpeg program when one is
 * present (an "ffmpeg" file in the folder given to the constructor, else "ffmpeg" on the PATH) and passes its
 * output lines and exit code to the callback; without one it reports the failure (exit code 127) through the
 * callback. Commands run on the calling thread. */
package org.ffmpeg.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FfmpegController {
    private final File fileDir;

    public FfmpegController(Context context, File fileDir) throws FileNotFoundException, IOException {
        this.fileDir = fileDir;
    }

    private String findFfmpeg() {
        File local = new File(fileDir, "ffmpeg");
        if (local.isFile() && local.canExecute()) {
            return local.getAbsolutePath();
        }
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File candidate = new File(dir, "ffmpeg");
                if (candidate.isFile() && candidate.canExecute()) {
                    return candidate.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /** 压缩视频到指定宽高（H.264 + AAC） */
    public void compressVideo(String inputPath, String outputPath, int width, int height,
                              ShellUtils.ShellCallback callback) {
        String ffmpeg = findFfmpeg();
        if (ffmpeg == null) {
            callback.shellOut("ffmpeg: program not found");
            callback.processComplete(127);
            return;
        }
        // 宽高取偶数，H.264要求
        int w = Math.max(2, width - width % 2);
        int h = Math.max(2, height - height % 2);
        List<String> cmd = new ArrayList<>(Arrays.asList(ffmpeg, "-y", "-i", inputPath,
                "-vf", "scale=" + w + ":" + h, "-c:v", "libx264", "-preset", "fast", "-crf", "28",
                "-c:a", "aac", "-b:a", "64k", outputPath));
        execute(cmd, callback);
    }

    private void execute(List<String> cmd, ShellUtils.ShellCallback callback) {
        int exit;
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                callback.shellOut(line);
            }
            exit = process.waitFor();
        } catch (IOException e) {
            callback.shellOut("ffmpeg: " + e.getMessage());
            exit = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exit = 1;
        }
        callback.processComplete(exit);
    }
}
