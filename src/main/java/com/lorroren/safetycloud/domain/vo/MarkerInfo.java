/*
 * Describes one guardian's marker on the map: identity, name and avatar, the last fix with its
 * coordinates, fix source and base-station count, the server receive time and derived address
 * text, battery level, and how the marker is drawn. Every member is a plain field with a getter
 * and a setter. No value is derived from another here; for example, timeToTag is not computed from
 * dRcvTime, so callers must set each one themselves.
 */
package com.lorroren.safetycloud.domain.vo;

public class MarkerInfo {
	
	private String id;
	
	private String cName;  			//守护者名称
	
	private String alarmType;		//（点报警时间是否允许）message->result，error
	
	private String avatar;			//头像
	
	private String cNickName;		//昵称
	
	private int regType;			//卫星地图还是普通地图
	
	private int btsNum;  			//基站数
	
	private String cGpsFlag;  		//“P”-GPS定位（系统缺省值）“A”-基站定位
	
	private String cRoad;			//地址  从服务器获取
	
	private String dRcvTime;  		//服务器时间（注意与手机时间同步）
	
	private String timeToTag;		//地址后面显示的时间（xxx前）
	
	/**
	 * Both coordinates default to 0.0, which is a real point, so a marker whose position was never
	 * set sits at latitude 0, longitude 0 rather than being flagged as missing.
	 */
	private double iLat;  			//纬度
	
	private double iLon;  			//经度
	
	/**
	 * Starts at 100, so a marker whose battery was never reported shows as full rather than empty.
	 */
	private int iBattery = 100;  	//电池值
	
	private int markerType; //显示方式，1：到达指定位置显示多久；0：地标的显示；2：地址按钮单击显示；3：头像下面显示电量
	
	private String address;		//反地址编译结果
	
	/**
	 * Starts false; the class never changes it by itself, only setIsAvatarLoaded does.
	 */
	private boolean isAvatarLoaded;
	
	private String traitId;
	
	private String voiceTime;
	
	
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public boolean isAvatarLoaded() {
		return isAvatarLoaded;
	}

	public void setIsAvatarLoaded(boolean isAvatarLoaded) {
		this.isAvatarLoaded = isAvatarLoaded;
	}

	public int getMarkerType() {
		return markerType;
	}

	public void setMarkerType(int markerType) {
		this.markerType = markerType;
	}

	public String getTimeToTag() {
		return timeToTag;
	}

	public void setTimeToTag(String timeToTag) {
		this.timeToTag = timeToTag;
	}

	public String getCNickName() {
		return cNickName;
	}

	public void setCNickName(String cNickName) {
		this.cNickName = cNickName;
	}

	public String getCRoad() {
		return cRoad;
	}

	public void setCRoad(String cRoad) {
		this.cRoad = cRoad;
	}

	public int getRegType() {
		return regType;
	}

	public void setRegType(int regType) {
		this.regType = regType;
	}

	
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getBtsNum() {
		return btsNum;
	}

	public void setBtsNum(int btsNum) {
		this.btsNum = btsNum;
	}

	public String getCGpsFlag() {
		return cGpsFlag;
	}

	public void setCGpsFlag(String cGpsFlag) {
		this.cGpsFlag = cGpsFlag;
	}

	public String getDRcvTime() {
		return dRcvTime;
	}

	public void setDRcvTime(String dRcvTime) {
		this.dRcvTime = dRcvTime;
	}

	public double getILon() {
		return iLon;
	}

	public void setILon(double iLon) {
		this.iLon = iLon;
	}

	public double getILat() {
		return iLat;
	}

	public void setILat(double iLat) {
		this.iLat = iLat;
	}

	public int getIBattery() {
		return iBattery;
	}

	public void setIBattery(int iBattery) {
		this.iBattery = iBattery;
	}
	

	
	

}
