/*
 * Serializable map-marker value for a guardian. It is either filled field by field through setters
 * or built in one step from a TrackActiveVO. The second constructor copies the track's position,
 * fix source, base-station count and battery, and converts the receive time to the default zone.
 * It then sets the online flag from the raw receive time and resolves a display address from the
 * road text and the coordinates.
 */
package com.lorroren.safetycloud.domain.vo;

import com.lorroren.safetycloud.domain.TrackActiveVO;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.io.Serializable;

public class MarkerVO implements Serializable {
	private String userId;  			//守护者id
	private String userName;  			//守护者名称
	private String alarmType;		//（点报警时间是否允许）message->result，error
	private String avatar;			//头像
	private int regType;			//卫星地图还是普通地图
	private int baseStationNum;  			//基站数
	private String gpsFlag;  		//“P”-GPS定位（系统缺省值）“A”-基站定位
	private String recvTime;  		//服务器时间（注意与手机时间同步）
	private double lng;  			//经度
	private double lat;  			//纬度
	/**
	 * The default of 100 only holds for the no-arg constructor; the track constructor overwrites
	 * it with the reported value.
	 */
	private int battery = 100;  	//电池值
	private String road;			//地址  从服务器获取
	private String timeToTag;		//地址后面显示的时间（xxx前）
	private int markerType; //显示方式，1：到达指定地址显示多久；0：地标的显示；
	private boolean isAvatarLoaded;
	private String traitId;
	private String voiceTime;
	private String address;		//反地址编译结果
	private boolean isOnline; //是否在线
	/**
	 * Neither constructor sets it, so it starts false.
	 */
	private boolean showFlag;
	public MarkerVO(){}
	/**
	 * markerType is stored as given; userName, alarmType, avatar, road, timeToTag, traitId and
	 * voiceTime are left null.
	 */
	public MarkerVO(TrackActiveVO activeVO,int markerType){
		this.markerType = markerType;
		this.userId = activeVO.getUserId();
		this.baseStationNum = activeVO.getBaseStationNum();
		this.gpsFlag = activeVO.getGpsFlag();
		// Only the stored copy is converted to the default zone; the online check below reads the
		// raw time from activeVO, not this field.
		this.recvTime = DateTimeUtils.transformToDefaultZone(activeVO.getRecvTime());
		this.lng = activeVO.getLon();
		this.lat = activeVO.getLat();
		this.battery = activeVO.getBattery();
		// isWithin gets the raw receive time, its pattern and a window of 3600000 ms, which is one
		// hour.
		this.isOnline = DateTimeUtils.isWithin(activeVO.getRecvTime(), "yyyy-MM-dd HH:mm:ss", 3600000);

		// Must run after lat and lng are assigned: the SCLatLng is built from those fields, and
		// placed earlier it would get 0.0, 0.0.
		this.address = ToolUtils.getLocation(activeVO.getRoad(), new SCLatLng(lat, lng));
	}

	public int getBaseStationNum() {
		return baseStationNum;
	}

	public void setBaseStationNum(int baseStationNum) {
		this.baseStationNum = baseStationNum;
	}

	public String getGpsFlag() {
		return gpsFlag;
	}

	public void setGpsFlag(String gpsFlag) {
		this.gpsFlag = gpsFlag;
	}

	public String getRecvTime() {
		return recvTime;
	}

	public void setRecvTime(String recvTime) {
		this.recvTime = recvTime;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getAlarmType() {
		return alarmType;
	}
	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getRegType() {
		return regType;
	}

	public void setRegType(int regType) {
		this.regType = regType;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getTimeToTag() {
		return timeToTag;
	}

	public void setTimeToTag(String timeToTag) {
		this.timeToTag = timeToTag;
	}

	public int getMarkerType() {
		return markerType;
	}

	public void setMarkerType(int markerType) {
		this.markerType = markerType;
	}

	public boolean isAvatarLoaded() {
		return isAvatarLoaded;
	}

	public void setIsAvatarLoaded(boolean isAvatarLoaded) {
		this.isAvatarLoaded = isAvatarLoaded;
	}

	public String getTraitId() {
		return traitId;
	}

	public void setTraitId(String traitId) {
		this.traitId = traitId;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public boolean isShowFlag() {
		return showFlag;
	}

	public void setShowFlag(boolean showFlag) {
		this.showFlag = showFlag;
	}
}
