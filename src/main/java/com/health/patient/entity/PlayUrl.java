/*
 * A serializable play address with a title and a type code. All three are fixed in the constructor
 * and can only be read afterwards.
 */
package com.health.patient.entity;

import java.io.Serializable;

/**
 * 视频播放地址(FullScreenActivity 的 "urls" 参数)
 */
public class PlayUrl implements Serializable {

	/**
	 * Fixed explicitly, so serialized instances stay readable as long as the fields themselves do
	 * not change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 播放地址
	 */
	private String Url;
	/**
	 * 标题
	 */
	private String Title;
	/**
	 * 地址类型: FullScreenActivity.URL_TYPE_NET / URL_TYPE_SD_CARD / URL_TYPE_SOURCE
	 */
	private int UrlType;

	public PlayUrl(String url, String title, int urlType) {
		Url = url;
		Title = title;
		UrlType = urlType;
	}

	public String getUrl() {
		return Url;
	}

	public String getTitle() {
		return Title;
	}

	public int getUrlType() {
		return UrlType;
	}
}
