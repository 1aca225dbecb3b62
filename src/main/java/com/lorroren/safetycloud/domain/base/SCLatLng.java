/*
 * Map-neutral coordinate pair whose toString and toObject form a text round trip. For example, lat
 * 31.2 and lng 121.5 become "31.2/121.5" and parse back to the same pair.
 */
package com.lorroren.safetycloud.domain.base;

import com.lorroren.safetycloud.utils.StringUtils;

/**
 * 与地图无关的经纬度，高德和谷歌地图都用它传递坐标。
 */
public class SCLatLng {

	private double lat;// 纬度
	private double lng;// 经度

	public SCLatLng(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * 保存用的文本形式 "纬度/经度"，与 AppCache.setLocationInfo 写入的格式相同。
	 */
	@Override
	public String toString() {
		return lat + "/" + lng;
	}

	/**
	 * 由 "纬度/经度" 文本还原，空白或格式不对时返回 null。
	 */
	public static SCLatLng toObject(String str) {
		if (StringUtils.isBlank(str)) {
			return null;
		}
		// A string with more or fewer than one slash gives a length other than 2, so null. "1/2/3"
		// gives 3, and "31.2/" gives 1 because split drops the trailing empty part.
		String[] arr = str.split("/");
		if (arr.length != 2) {
			return null;
		}
		try {
			// Surrounding spaces are trimmed, so "31.2 / 121.5" still parses.
			return new SCLatLng(Double.parseDouble(arr[0].trim()), Double.parseDouble(arr[1].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
