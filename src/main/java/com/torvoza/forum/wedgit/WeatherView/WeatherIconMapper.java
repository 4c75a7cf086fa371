/*
 * Maps a weather code string to one of six background images by exact string match.
 */
package com.torvoza.forum.wedgit.WeatherView;

import com.torvoza.forum.R;

/**
 * 天气代码对应的图标
 */
public class WeatherIconMapper {

    public static int getIconRes(String weatherCode) {
        // Null gets the same image as "00" here, because a switch on a null string would throw.
        if (weatherCode == null) {
            return R.mipmap.bg_sunny;
        }
        switch (weatherCode) {
            case "00":
                return R.mipmap.bg_sunny;
            case "01":
                return R.mipmap.bg_cloud;
            case "02":
                return R.mipmap.bg_overcast;
            case "04":
            case "05":
                return R.mipmap.bg_thunder;
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "26":
            case "27":
            case "28":
            case "302":
                return R.mipmap.bg_snow;
            case "18":
            case "20":
            case "29":
            case "30":
            case "31":
            case "53":
                return R.mipmap.bg_fog;
            // Any code not listed falls back to bg_rain, including "1" written without its leading
            // zero.
            default:
                return R.mipmap.bg_rain;
        }
    }
}
