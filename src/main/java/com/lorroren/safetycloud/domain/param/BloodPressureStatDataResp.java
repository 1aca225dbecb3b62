/*
 * Holds blood pressure statistics for one device as read from JSON by fastjson, where each
 * JSONField name maps a short wire key such as smax or daverage onto a descriptive field. Systolic
 * and diastolic pressure each carry an average, a maximum and a minimum. All six start at 0.0f, so
 * a key absent from the JSON leaves zero rather than null. dataList holds the individual readings
 * behind those figures.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;
import com.lorroren.safetycloud.domain.vo.BloodPressureItem;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureStatDataResp extends BaseResp {

	@JSONField(name = "optId")
	private String deviceId;

	@JSONField(name = "saverage")
	private float systolicAvg = 0.0f; // 平均收缩压

	@JSONField(name = "smax")
	private float systolicMax = 0.0f; // 最大收缩压

	@JSONField(name = "smin")
	private float systolicMin = 0.0f; // 最小收缩压

	@JSONField(name = "daverage")
	private float diastolicAvg = 0.0f; // 平均舒张压

	@JSONField(name = "dmax")
	private float diastolicMax = 0.0f; // 最大舒张压

	@JSONField(name = "dmin")
	private float diastolicMin = 0.0f; // 最小舒张压

	/**
	 * Starts as an empty ArrayList, so a response without dataList yields an empty list;
	 * setDataList can still replace it with null.
	 */
	@JSONField(name = "dataList")
	private List<BloodPressureItem> dataList = new ArrayList<BloodPressureItem>();

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public float getSystolicAvg() {
		return systolicAvg;
	}

	public void setSystolicAvg(float systolicAvg) {
		this.systolicAvg = systolicAvg;
	}

	public float getSystolicMax() {
		return systolicMax;
	}

	public void setSystolicMax(float systolicMax) {
		this.systolicMax = systolicMax;
	}

	public float getSystolicMin() {
		return systolicMin;
	}

	public void setSystolicMin(float systolicMin) {
		this.systolicMin = systolicMin;
	}

	public float getDiastolicAvg() {
		return diastolicAvg;
	}

	public void setDiastolicAvg(float diastolicAvg) {
		this.diastolicAvg = diastolicAvg;
	}

	public float getDiastolicMax() {
		return diastolicMax;
	}

	public void setDiastolicMax(float diastolicMax) {
		this.diastolicMax = diastolicMax;
	}

	public float getDiastolicMin() {
		return diastolicMin;
	}

	public void setDiastolicMin(float diastolicMin) {
		this.diastolicMin = diastolicMin;
	}

	public List<BloodPressureItem> getDataList() {
		return dataList;
	}

	/**
	 * Stores the given list itself, so later changes by the caller show through getDataList.
	 */
	public void setDataList(List<BloodPressureItem> dataList) {
		this.dataList = dataList;
	}

}
