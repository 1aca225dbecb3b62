/*
 * Holds one product list entry with no annotations or logic; every field except iOptType is a
 * String.
 */
package com.lorroren.safetycloud.domain;

public class ProductListVO {
	private String cName;
	private String cUrl;
	/**
	 * Both prices are Strings here, so arithmetic or comparison needs parsing first, and a missing
	 * price is null rather than 0.
	 */
	private String iPriceOrg;
	private String iPrice;
	private String cSkuId;
	private String cOutUrl;
	/**
	 * iOptType is the only int field and reads 0 when absent.
	 */
	private int iOptType;

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getCOutUrl() {
		return cOutUrl;
	}

	public void setCOutUrl(String cOutUrl) {
		this.cOutUrl = cOutUrl;
	}

	public String getCSkuId() {
		return cSkuId;
	}

	public void setCSkuId(String cSkuId) {
		this.cSkuId = cSkuId;
	}

	public String getCUrl() {
		return cUrl;
	}

	public void setCUrl(String cUrl) {
		this.cUrl = cUrl;
	}

	public int getIOptType() {
		return iOptType;
	}

	public void setIOptType(int iOptType) {
		this.iOptType = iOptType;
	}

	public String getIPrice() {
		return iPrice;
	}

	public void setIPrice(String iPrice) {
		this.iPrice = iPrice;
	}

	public String getIPriceOrg() {
		return iPriceOrg;
	}

	public void setIPriceOrg(String iPriceOrg) {
		this.iPriceOrg = iPriceOrg;
	}
}
