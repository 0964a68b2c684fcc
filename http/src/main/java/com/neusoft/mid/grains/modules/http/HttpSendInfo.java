package com.neusoft.mid.grains.modules.http;

/**
 * HTTP发送组件的配置属性信息
 * 
 *
 */
public class HttpSendInfo {

	/**
	 * 发送的filterKeys
	 */
	private String[] filterKeys;

	/**
	 * 发送的mustFilterKeys
	 */
	private String[] mustFilterKeys;

	/**
	 * 发送的URL
	 */
	private String url;
	
	/**
	 * 取得发送的filterKeys
	 * @return
	 * 		  发送的filterKeys  
	 */
	public String[] getFilterKeys() {
		// The stored array is returned as is, so a caller writing into it changes this
		// configuration.
		return filterKeys;
	}

	/**
	 * 设置发送的filterKeys
	 * @param filterKeys
	 * 		  发送的filterKeys
	 */
	public void setFilterKeys(String[] filterKeys) {
		// The array is kept by reference, not copied. Later changes by the caller are visible
		// here.
		this.filterKeys = filterKeys;
	}

	/**
	 * 取得必选filterKeys
	 * @return
	 * 		  必选filterKeys
	 */
	public String[] getMustFilterKeys() {
		return mustFilterKeys;
	}

	/**
	 * 设置必选filterKeys
	 * @param mustFilterKeys
	 * 		  必选filterKeys
	 */
	public void setMustFilterKeys(String[] mustFilterKeys) {
		this.mustFilterKeys = mustFilterKeys;
	}

	/**
	 * 取得HTTP发送URL
	 * @return
	 * 		  HTTP发送URL
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置HTTP发送URL
	 * @param url
	 * 		  HTTP发送URL
	 */
	public void setUrl(String url) {
		this.url = url;
	}
}
