/*
 * Converts an "hh:mm:ss.xx" time string into a total number of seconds.
 */
package com.torvoza.forum.util;

public class TimeStringParser {
    /**
     * 解析时间字符串所代表的秒数
     * @param timeStr 形如："00:00:45.44"这样的字符串
     * @return 解析出来的时间（单位：秒）
     */
    public static double parseTimeToSeconds(String timeStr){
        // Fixed offsets need at least 11 characters; "01:02:03.50" gives 1*3600 + 2*60 + 3.5 =
        // 3723.5.
        String ssStr = timeStr.substring(6, 11);
        String mmStr = timeStr.substring(3, 5);
        String hhStr = timeStr.substring(0, 2);

        double ss = Double.parseDouble(ssStr);
        double mm = Double.parseDouble(mmStr);
        double hh = Double.parseDouble(hhStr);

        double result = 60* mm + ss +3600*hh;
        LogUtils.logInfo("ss===>"+result);
        return  60* mm + ss +3600*hh;
    }
}
