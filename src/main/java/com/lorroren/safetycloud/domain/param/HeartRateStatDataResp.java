/*
 * Heart-rate statistics response. Average, max and min are floats, so absent keys read as 0.
 * dataList holds the individual readings, or is null when the key is absent.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;
import com.lorroren.safetycloud.domain.vo.HeartRateItem;

import java.util.List;

/**
 * 心率统计数据。
 */
public class HeartRateStatDataResp extends BaseResp {

	// 平均心率
	@JSONField(name = "average")
	private float average;

	// 最大心率
	@JSONField(name = "max")
	private float max;

	// 最小心率
	@JSONField(name = "min")
	private float min;

	/**
	 * The individual readings behind the summary values.
	 */
	@JSONField(name = "dataList")
	private List<HeartRateItem> dataList;

	/**
	 * Taken from the response as is; not computed from dataList.
	 */
	public float getAverage() {
		return average;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}

	public float getMin() {
		return min;
	}

	public void setMin(float min) {
		this.min = min;
	}

	public List<HeartRateItem> getDataList() {
		return dataList;
	}

	public void setDataList(List<HeartRateItem> dataList) {
		this.dataList = dataList;
	}
}
