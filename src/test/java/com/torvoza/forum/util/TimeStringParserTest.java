/*
 * Checks TimeStringParser.parseTimeToSeconds on a time cut from a progress line and on a plain
 * value.
 */
package com.torvoza.forum.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UpLoadService 读 ffmpeg 进度行里 "time=" 后的 hh:mm:ss.xx 换成秒 */
@RunWith(RobolectricTestRunner.class)
public class TimeStringParserTest {

    @Test
    public void hoursMinutesAndSecondsMakeSeconds() {
        String line = "frame=  310 fps= 31 q=28.0 size=    1024kB time=01:02:05.50 bitrate= 812.3kbits/s";
        // The 11 characters after "time=" give "01:02:05.50", so the result is 3600 + 120 + 5.5 =
        // 3725.5 seconds.
        String time = line.substring(line.indexOf("time=") + 5, line.indexOf("time=") + 16);
        assertEquals(3600 + 2 * 60 + 5.5, TimeStringParser.parseTimeToSeconds(time), 1e-9);
        assertEquals(45.44, TimeStringParser.parseTimeToSeconds("00:00:45.44"), 1e-9);
    }
}
