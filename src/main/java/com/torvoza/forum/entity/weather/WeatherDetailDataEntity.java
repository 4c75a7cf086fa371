/*
 * Carries the parsed weather report for one area: current conditions as strings, a lunar date,
 * three daily forecasts t1 to t3, an hourly list and a list of advice entries. The setters store
 * what they are given, and the getters hand the same objects back, so a caller and this entity
 * share each list. Two lookup methods turn a text key into an Android image resource id. They read
 * only their argument and never the fields, so a caller passes in a value such as
 * getWeather_code() itself.
 */
package com.torvoza.forum.entity.weather;

import com.torvoza.forum.R;

import java.util.List;

/**
 * 当地天气信息
 * 
 */
public class WeatherDetailDataEntity {

	private String area;
	private String weather;
	private String weather_code;
	private String weather_pic;
	private String temperature;
	private String wind_direction;
	private String wind_power;
	private String uv;
	private String uv_power;
	private String air;
	private String air_quality;
	private String season;
	private String lunar;// 农历
	private WeatherThreeDayEntity t1, t2, t3;// 分别对应：今天、明天、后天的预报信息
	private List<WeatherHourEntity> hourData;// 小时天气预报list
	private List<WeatherAdviseEntity> advices;// 生活建议

	public String getLunar() {
		return lunar;
	}

	public void setLunar(String lunar) {
		this.lunar = lunar;
	}

	public String getWeather_code() {
		return weather_code;
	}

	public void setWeather_code(String weather_code) {
		this.weather_code = weather_code;
	}

	public void setWeather_pic(String weather_pic) {
		this.weather_pic = weather_pic;
	}

	public String getWeather_pic() {
		return weather_pic;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea() {
		return this.area;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWeather() {
		return this.weather;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getTemperature() {
		return this.temperature;
	}

	public void setWind_direction(String wind_direction) {
		this.wind_direction = wind_direction;
	}

	public String getWind_direction() {
		return this.wind_direction;
	}

	public void setWind_power(String wind_power) {
		this.wind_power = wind_power;
	}

	public String getWind_power() {
		return this.wind_power;
	}

	public void setUv(String uv) {
		this.uv = uv;
	}

	public String getUv() {
		return this.uv;
	}

	public void setUv_power(String uv_power) {
		this.uv_power = uv_power;
	}

	public String getUv_power() {
		return this.uv_power;
	}

	public void setAir(String air) {
		this.air = air;
	}

	public String getAir() {
		return this.air;
	}

	public void setAir_quality(String air_quality) {
		this.air_quality = air_quality;
	}

	public String getAir_quality() {
		return this.air_quality;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getSeason() {
		return this.season;
	}

	public void setT1(WeatherThreeDayEntity t1) {
		this.t1 = t1;
	}

	public WeatherThreeDayEntity getT1() {
		return this.t1;
	}

	public void setT2(WeatherThreeDayEntity t2) {
		this.t2 = t2;
	}

	public WeatherThreeDayEntity getT2() {
		return this.t2;
	}

	public void setT3(WeatherThreeDayEntity t3) {
		this.t3 = t3;
	}

	public WeatherThreeDayEntity getT3() {
		return this.t3;
	}

	public void setHourData(List<WeatherHourEntity> hourData) {
		this.hourData = hourData;
	}

	public List<WeatherHourEntity> getHourData() {
		return this.hourData;
	}

	public void setAdvices(List<WeatherAdviseEntity> advices) {
		this.advices = advices;
	}

	public List<WeatherAdviseEntity> getAdvices() {
		return this.advices;
	}

	/**
	 * Maps a solar-term name to its text image. The 24 terms from 立春 to 大寒 map in order to
	 * text_weather_term_1 through text_weather_term_24, so 清明, the fifth case, yields
	 * text_weather_term_5. The argument must be a term name and is matched as an exact string.
	 */
	public int getWeatherTermImg(String weather_pic) {
		// Zero is returned for any string that matches no case. 0 is not a valid Android resource
		// id, so callers should test for it before setting an image.
		int term_img = 0;
		// A switch on a String throws NullPointerException when the argument is null, so callers
		// must check for null first.
		switch (weather_pic) {
		case "立春":
			term_img = R.mipmap.text_weather_term_1;
			break;
		case "雨水":
			term_img = R.mipmap.text_weather_term_2;
			break;
		case "惊蛰":
			term_img = R.mipmap.text_weather_term_3;
			break;
		case "春分":
			term_img = R.mipmap.text_weather_term_4;
			break;
		case "清明":
			term_img = R.mipmap.text_weather_term_5;
			break;
		case "谷雨":
			term_img = R.mipmap.text_weather_term_6;
			break;
		case "立夏":
			term_img = R.mipmap.text_weather_term_7;
			break;
		case "小满":
			term_img = R.mipmap.text_weather_term_8;
			break;
		case "芒种":
			term_img = R.mipmap.text_weather_term_9;
			break;
		case "夏至":
			term_img = R.mipmap.text_weather_term_10;
			break;
		case "小暑":
			term_img = R.mipmap.text_weather_term_11;
			break;
		case "大暑":
			term_img = R.mipmap.text_weather_term_12;
			break;
		case "立秋":
			term_img = R.mipmap.text_weather_term_13;
			break;
		case "处暑":
			term_img = R.mipmap.text_weather_term_14;
			break;
		case "白露":
			term_img = R.mipmap.text_weather_term_15;
			break;
		case "秋分":
			term_img = R.mipmap.text_weather_term_16;
			break;
		case "寒露":
			term_img = R.mipmap.text_weather_term_17;
			break;
		case "霜降":
			term_img = R.mipmap.text_weather_term_18;
			break;
		case "立冬":
			term_img = R.mipmap.text_weather_term_19;
			break;
		case "小雪":
			term_img = R.mipmap.text_weather_term_20;
			break;
		case "大雪":
			term_img = R.mipmap.text_weather_term_21;
			break;
		case "冬至":
			term_img = R.mipmap.text_weather_term_22;
			break;
		case "小寒":
			term_img = R.mipmap.text_weather_term_23;
			break;
		case "大寒":
			term_img = R.mipmap.text_weather_term_24;
			break;
		default:
			break;
		}
		return term_img;
	}

	/**
	 * Picks the header background for a weather code by exact string match on the code text, so
	 * leading zeros matter: "0" or " 00" fall through to the default. Codes in a group share one
	 * image; for example, "04" and "05" both yield bg_thunder, while "03" belongs to the rain
	 * group.
	 */
	public int getWeatherHeadBgImg(String weather_code) {
		// Stays 0 for any code not listed below. A null code throws NullPointerException at the
		// switch.
		int icon = 0;
		switch (weather_code) {
		case "00":
			icon = R.mipmap.bg_sunny;
			break;
		case "01":
			icon = R.mipmap.bg_cloud;
			break;
		case "02":
			icon = R.mipmap.bg_overcast;
			break;
		case "04":
		case "05":
			icon = R.mipmap.bg_thunder;
			break;
		case "03":
		case "06":
		case "07":
		case "08":
		case "09":
		case "10":
		case "11":
		case "12":
		case "19":
		case "21":
		case "22":
		case "23":
		case "24":
		case "25":
		// Three-digit codes are matched as whole strings next to the two-digit ones: "301" gives
		// bg_rain and "302" gives bg_snow.
		case "301":
			icon = R.mipmap.bg_rain;
			break;
		case "13":
		case "14":
		case "15":
		case "16":
		case "17":
		case "26":
		case "27":
		case "28":
		case "302":
			icon = R.mipmap.bg_snow;
			break;
		case "18":
		case "20":
		case "29":
		case "30":
		case "31":
		// The fog group also takes "53", which is the only listed code above 31 apart from 301 and
		// 302.
		case "53":
			icon = R.mipmap.bg_fog;
			break;
		default:
			break;
		}

		return icon;
	}

}
