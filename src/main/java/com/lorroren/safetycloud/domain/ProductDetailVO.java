/*
 * Holds one product's id, name, iOff value, cUrl string, price, SKU count and a selection flag,
 * with no annotations or logic.
 */
package com.lorroren.safetycloud.domain;

public class ProductDetailVO {
	private String id;
	private String cName;
	/**
	 * iOff is a float and iPrice and iSkuCount are ints, unlike the String prices in the product
	 * list class.
	 */
	private float iOff;
	private String cUrl;
	private int iPrice;
	private int iSkuCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public float getIOff() {
		return iOff;
	}

	public void setIOff(float iOff) {
		this.iOff = iOff;
	}

	public String getCUrl() {
		return cUrl;
	}

	public void setCUrl(String cUrl) {
		this.cUrl = cUrl;
	}

	public int getIPrice() {
		return iPrice;
	}

	public void setIPrice(int iPrice) {
		this.iPrice = iPrice;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * The boolean is read through isChecked() and set through setIsChecked(), and defaults to
	 * false.
	 */
	private boolean isChecked;

	public int getISkuCount() {
		return iSkuCount;
	}

	public void setISkuCount(int iSkuCount) {
		this.iSkuCount = iSkuCount;
	}
}
