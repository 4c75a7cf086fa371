/*
 * Holds four advice entries for one forecast. Each is a WeatherAdviseEntity stored under the key
 * wd, uv, pm or cy, and each is read and written through plain accessors. Any entry stays null
 * until it is set.
 */
package com.torvoza.forum.entity.weather;

/** 所有气象指数信息 */
public class WeatherAdviseAllEntity {

	private WeatherAdviseEntity wd;
	private WeatherAdviseEntity uv;
	private WeatherAdviseEntity pm;
	private WeatherAdviseEntity cy;

	public void setWd(WeatherAdviseEntity wd) {
		this.wd = wd;
	}

	public WeatherAdviseEntity getWd() {
		return this.wd;
	}

	public void setUv(WeatherAdviseEntity uv) {
		this.uv = uv;
	}

	public WeatherAdviseEntity getUv() {
		return this.uv;
	}

	public void setPm(WeatherAdviseEntity pm) {
		this.pm = pm;
	}

	public WeatherAdviseEntity getPm() {
		return this.pm;
	}

	public void setCy(WeatherAdviseEntity cy) {
		this.cy = cy;
	}

	public WeatherAdviseEntity getCy() {
		return this.cy;
	}
}
