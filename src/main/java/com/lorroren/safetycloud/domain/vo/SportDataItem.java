/*
 * Maps one exercise record from JSON through fastjson: calories, start and end times, a date, an
 * interval, a step count and a distance. It holds data only, through getters and setters.
 */
package com.lorroren.safetycloud.domain.vo;

import com.alibaba.fastjson.annotation.JSONField;

public class SportDataItem {

	@JSONField(name = "calorie")
	private float calorie = 0;
	/**
	 * Here the JSON keys differ from the field names: dBeginTime, dEndTime, iInterval and iSteps
	 * fill beginTime, endTime, interval and steps, so changing the annotation, not the field name,
	 * is what changes the expected key.
	 */
	@JSONField(name = "dBeginTime")
	private String beginTime = "";
	@JSONField(name = "dEndTime")
	private String endTime = "";
	@JSONField(name = "dateTime")
	private String dateTime;
	@JSONField(name = "iInterval")
	private float interval = 0;
	/**
	 * steps has no initializer and dateTime is the only String without a default, so a record
	 * missing those keys leaves 0.0 and null, while missing begin and end times fall back to empty
	 * strings.
	 */
	@JSONField(name = "iSteps")
	private float steps;
	@JSONField(name = "meter")
	private float meter = 0;

	public float getCalorie() {
		return calorie;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public float getInterval() {
		return interval;
	}

	public void setInterval(float interval) {
		this.interval = interval;
	}

	public float getSteps() {
		return steps;
	}

	public void setSteps(float steps) {
		this.steps = steps;
	}

	public float getMeter() {
		return meter;
	}

	public void setMeter(float meter) {
		this.meter = meter;
	}

}
