/* Stand-in for ffmpeg-android (org.ffmpeg.android, not served by any registry): the callback of a command run. */
package org.ffmpeg.android;

public class ShellUtils {
    public interface ShellCallback {
        /** 命令输出的一行 */
        void shellOut(String shellLine);

        /** 命令结束，参数是退出码（0成功） */
        void processComplete(int exitValue);
    }
}
