/*
 * Response carrying the positioning options as raw strings. values is a JSON array text that
 * callers must parse themselves; defaultValue is kept as given.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 设备的定位方式：可选项（PositionStatus 的 JSON 数组）和默认值。
 */
public class DeviceStatusPositionResp extends BaseResp {

	// 可选项
	@JSONField(name = "values")
	private String values;

	// 默认值
	@JSONField(name = "defaultValue")
	private String defaultValue;

	/**
	 * Returns the unparsed JSON array text, or null if the key was absent.
	 */
	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
