/*
 * Response listing the dates in a month that have data, as yyyy-MM-dd strings, for marking days on
 * a calendar.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

import java.util.List;

/**
 * 某月有数据的日期（足迹），日历用它标出有数据的日子。
 */
public class FootPrintResp extends BaseResp {

	// 有数据的日期，yyyy-MM-dd
	@JSONField(name = "dataList")
	private List<String> dataList;

	/**
	 * May be null when the key is absent, so check before iterating.
	 */
	public List<String> getDataList() {
		return dataList;
	}

	public void setDataList(List<String> dataList) {
		this.dataList = dataList;
	}
}
