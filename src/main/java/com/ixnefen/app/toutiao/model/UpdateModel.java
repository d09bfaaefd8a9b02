/*
 * Plain holder for an update-check reply: an int update flag, a download URL, a version string,
 * update title and text, a service phone number, and three more link URLs. Each field has a getter
 * and setter that read or write it directly. Nothing is parsed or validated here.
 */
package com.ixnefen.app.toutiao.model;

public class UpdateModel {
	/**
	 * 0 until set; the values that mean an update is due are decided by the code that reads it.
	 */
	private int appIsUpdate;
	private String appUpdateUrl;
	private String utanServiceTel;
	/**
	 * Kept as a String; no parsing or comparison of versions happens here.
	 */
	private String appVersion;
	private String updateTitle;
	private String updateContent;
	/**
	 * Null until set, like every String field in this class.
	 */
	private String autoClickUrl;
	private String udouShop;//u豆商城链接
	private String yiyuangouUrl;//一元购链接.

	public String getYiyuangouUrl() {
		return yiyuangouUrl;
	}

	public void setYiyuangouUrl(String yiyuangouUrl) {
		this.yiyuangouUrl = yiyuangouUrl;
	}

	public String getUdouShop() {
		return udouShop;
	}

	public void setUdouShop(String udouShop) {
		this.udouShop = udouShop;
	}

	public int getAppIsUpdate() {
		return appIsUpdate;
	}

	public void setAppIsUpdate(int appIsUpdate) {
		this.appIsUpdate = appIsUpdate;
	}

	public String getAppUpdateUrl() {
		return appUpdateUrl;
	}

	public void setAppUpdateUrl(String appUpdateUrl) {
		this.appUpdateUrl = appUpdateUrl;
	}

	public String getUtanServiceTel() {
		return utanServiceTel;
	}

	public void setUtanServiceTel(String utanServiceTel) {
		this.utanServiceTel = utanServiceTel;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getUpdateTitle() {
		return updateTitle;
	}

	public void setUpdateTitle(String updateTitle) {
		this.updateTitle = updateTitle;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getAutoClickUrl() {
		return autoClickUrl;
	}

	public void setAutoClickUrl(String autoClickUrl) {
		this.autoClickUrl = autoClickUrl;
	}



}
