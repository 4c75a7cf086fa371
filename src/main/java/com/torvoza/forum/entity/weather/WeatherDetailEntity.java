/*
 * Wraps one weather response: an integer status ret, a message text and the
 * WeatherDetailDataEntity payload data, each read and written through plain accessors.
 */
package com.torvoza.forum.entity.weather;

/** 天气信息 */
public class WeatherDetailEntity {

	private int ret;
	private String text;
	private WeatherDetailDataEntity data;
	private int hasaffair;

	public void setData(WeatherDetailDataEntity data) {
		this.data = data;
	}

	public WeatherDetailDataEntity getData() {
		return this.data;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public int getRet() {
		return this.ret;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

}
