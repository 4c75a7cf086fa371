/*
 * Holds a parsed response with an integer return code, a text message and a nested data object
 * whose single field is an integer allow flag; it has only plain setters and getters and no logic.
 */
package com.torvoza.forum.entity.webview;

/** 域名信息 */
public class DomainEntity {

	private int ret;
	private String text;
	private DataEntity data;

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public int getRet() {
		return ret;
	}

	public String getText() {
		return text;
	}

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private int allow;

		/** 可信域名 */
		public void setAllow(int allow) {
			this.allow = allow;
		}

		/** 可信域名 */
		public int getAllow() {
			return allow;
		}
	}

}
