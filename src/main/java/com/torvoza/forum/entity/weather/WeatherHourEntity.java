/*
 * Describes one entry of the hourly forecast list held by WeatherDetailDataEntity: a time label,
 * the temperature in two forms, and the weather icon and code strings.
 */
package com.torvoza.forum.entity.weather;

/** 具体小时天气 */
public class WeatherHourEntity {

	private String time;
	/**
	 * The numeric temperature is kept alongside the text form. The two are set independently, and
	 * nothing here keeps them in agreement.
	 */
	private int temperature_int;
	private String temperature;
	private String weather_pic;
	private String weather_code;

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return this.time;
	}

	public void setTemperature_int(int temperature_int) {
		this.temperature_int = temperature_int;
	}

	public int getTemperature_int() {
		return this.temperature_int;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getTemperature() {
		return this.temperature;
	}

	public void setWeather_pic(String weather_pic) {
		this.weather_pic = weather_pic;
	}

	public String getWeather_pic() {
		return this.weather_pic;
	}

	public void setWeather_code(String weather_code) {
		this.weather_code = weather_code;
	}

	public String getWeather_code() {
		return this.weather_code;
	}

}
