/*
 * Carries a version check result parsed from JSON: a version name, two integer version codes, a
 * description and an upgradeApp string, with the JSON keys mapped onto camelCase fields. It has no
 * table annotation and no base record class, so it only holds data.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class AppVersionCheckVO {

	@JSONField(name = "version")
	private String version;
	/**
	 * The lower-case key versioncode maps here; if the key is absent the int stays 0.
	 */
	@JSONField(name = "versioncode")
	private int versionCode;
	/**
	 * Same default of 0 when compatibleVersioncode is absent, so a missing value cannot be told
	 * apart from a real zero.
	 */
	@JSONField(name = "compatibleVersioncode")
	private int compatibleVersionCode;
	@JSONField(name = "description")
	private String description;
	@JSONField(name = "upgradeApp")
	private String upgradeApp;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getCompatibleVersionCode() {
		return compatibleVersionCode;
	}

	public void setCompatibleVersionCode(int compatibleVersionCode) {
		this.compatibleVersionCode = compatibleVersionCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUpgradeApp() {
		return upgradeApp;
	}

	public void setUpgradeApp(String upgradeApp) {
		this.upgradeApp = upgradeApp;
	}

}
