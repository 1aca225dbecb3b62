/*
 * Holds one user's profile, device, SIM, emergency-contact, medical and last-position data, both
 * as a row in the tb_user_info table and as a fastjson object whose keys differ from the field
 * names. Each persisted field has a @Column name for the table and a @JSONField name for JSON, so
 * one instance can be parsed from a JSON payload and saved without conversion. The @Ignore fields
 * hold session and alarm values that live only in memory and in JSON. The LoginResp constructor
 * seeds a new instance from a login reply and records the login time.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseRecord;
import com.lorroren.safetycloud.domain.param.LoginResp;
import com.orm.dsl.Column;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;

/**
 * Every column and JSON key is fixed by its annotation, not by the field name. Renaming a field
 * changes neither, but editing an annotation value changes the table schema or the JSON contract.
 */
@Table(name = "tb_user_info")
public class UserInfo extends BaseRecord {
    @Column(name = "tel")
    @JSONField(name = "cTel")
    private String tel;
    @Column(name = "sensor_code")
    @JSONField(name = "cSensorV2")
    private String sensorCode;
    @Column(name = "help_flag")
    @JSONField(name = "iHelpMeFlag")
    private int helpFlag;
    /**
     * Starts at 1. The no-arg and id constructors, and any JSON parse that omits iShowFlag,
     * therefore leave it at 1 rather than 0.
     */
    @Column(name = "show_flag")
    @JSONField(name = "iShowFlag")
    private int showFlag = 1;
    @Column(name = "id_code")
    @JSONField(name = "cIdCode")
    private String idCode;
    @Column(name = "pinan_code")
    @JSONField(name = "cNo")
    private String pinanCode;
    @Column(name = "micro_power_flag")
    @JSONField(name = "iMicroPowerFlag")
    private int microPowerFlag;
    @Column(name = "device_model")
    @JSONField(name = "deviceModel")
    private String deviceModel;
    /**
     * The only column declared unique. Both the id constructor and the LoginResp constructor set
     * it, and its JSON key is simply "id".
     */
    @Column(name = "user_id", unique = true)
    @JSONField(name = "id")
    private String userId;
    @Column(name = "user_name")
    @JSONField(name = "cName")
    private String userName;
    @Column(name = "avatar")
    @JSONField(name = "cAvatar")
    private String avatar;
    @Column(name = "gender")
    @JSONField(name = "guaGender")
    private int gender;
    /**
     * This JSON key starts with a capital I, unlike the lower-case i prefix on the other int keys;
     * it is matched exactly as written here.
     */
    @Column(name = "reg_type")
    @JSONField(name = "IRegType")
    private int regType;
    @Column(name = "address")
    @JSONField(name = "cAdMc")
    private String address;
    @Column(name = "address_code")
    @JSONField(name = "cAd")
    private String addressCode;
    @Column(name = "detail_address")
    @JSONField(name = "cAddr")
    private String detailAddress;
    @Column(name = "emergency_contact_name_1")
    @JSONField(name = "cFirstConName")
    private String emergencyContactName1;
    @Column(name = "emergency_contact_tel_1")
    @JSONField(name = "cFirstConTel")
    private String emergencyContactTel1;
    @Column(name = "emergency_contact_name_2")
    @JSONField(name = "cSecondConName")
    private String emergencyContactName2;
    @Column(name = "emergency_contact_tel_2")
    @JSONField(name = "cSecondConTel")
    private String emergencyContactTel2;
    @Column(name = "escort_days")
    @JSONField(name = "iEscortDays")
    private int escortDays;
    /**
     * Kept as a String even though its key iState uses the i prefix of the int keys, so a numeric
     * JSON value is read into text.
     */
    @Column(name = "sim_state")
    @JSONField(name = "iState")
    private String simState;
    @Column(name = "sim_validity")
    @JSONField(name = "dValidity")
    private String simValidity;
    @Column(name = "device_md5")
    @JSONField(name = "cMd5")
    private String deviceMd5;
    @Column(name = "device_ver")
    @JSONField(name = "cVer")
    private String deviceVer;
    /**
     * Defaults to 1 like showFlag, so a fresh instance reports 1 until a value is set or parsed.
     */
    @Column(name = "sim_change")
    @JSONField(name = "iChangeSim")
    private int simChange = 1;
    @Column(name = "default_sensor")
    @JSONField(name = "defaultSensor")
    private String defaultSensor;
    @Column(name = "blood_type")
    @JSONField(name = "cBloodType")
    private String bloodType;
    @Column(name = "birthday")
    @JSONField(name = "dBirthday")
    private String birthday;
    @Column(name = "medical_history")
    @JSONField(name = "cMedicalHistory")
    private String medicalHistory;
    @Column(name = "guardian_id")
    @JSONField(name = "cGuardianId")
    private String guardianId;
    @Column(name = "volunteer_state")
    @JSONField(name = "iVolApproveState")
    private int volunteerState;
    /**
     * Stored as doubles although their keys start with i, so a value such as 31.23 keeps its
     * fraction instead of being truncated.
     */
    @Column(name = "cur_lat")
    @JSONField(name = "iLat")
    private double curLat;
    @Column(name = "cur_lon")
    @JSONField(name = "iLon")
    private double curLon;
    @Column(name = "cur_road")
    @JSONField(name = "cRoad")
    private String curRoad;
    @Column(name = "device_battery")
    @JSONField(name = "iBattery")
    private int deviceBattery;
    /**
     * One value under three names: rcvTime in code, rec_time in the table and dRcvTime in JSON. It
     * stays a String, so no date parsing happens here.
     */
    @Column(name = "rec_time")
    @JSONField(name = "dRcvTime")
    private String rcvTime;
    @Ignore
    private String gpsFlag;
    @Ignore
    private String dataVer;
    @Ignore
    private String groupNickname;
    @Ignore
    private String friendNickname;
    @Ignore
    private String alarmType;
    @Ignore
    private String alarmOptId;
    @Ignore
    private String alarmInfo;
    @Ignore
    private String alarmMessageId;
    @Ignore
    private String firstLetter;
    @Ignore
    private String ak;
    @Ignore
    private String isSuper;
    @Ignore
    private String hasFinished;
    @Ignore
    private int interval;
    @Ignore
    private int isRegister;
    /**
     * Milliseconds since the epoch, set only by the LoginResp constructor or setLoginTime; the
     * other constructors leave it at 0.
     */
    @Ignore
    private long loginTime;

    /**
     * The constructor the ORM and fastjson can call before filling fields. Only the field
     * initializers run, so showFlag and simChange are 1 and everything else is null or 0.
     */
    public UserInfo() {
    }

    /**
     * Copies the identity and session values of a login reply, while the profile, device and
     * address fields keep their defaults. A null loginResp throws NullPointerException on the
     * first getter call.
     */
    public UserInfo(LoginResp loginResp) {
        this.userId = loginResp.getUserId();
        this.ak = loginResp.getAk();
        this.hasFinished = loginResp.getHasFinished();
        this.isSuper = loginResp.getIsSuper();
        this.tel = loginResp.getTel();
        this.userName = loginResp.getName();
        this.avatar = loginResp.getAvatar();
        this.interval = loginResp.getInterval();
        this.isRegister = loginResp.getIsRegister();
        // Taken from the local clock at construction, not from the reply.
        this.loginTime = System.currentTimeMillis();
    }

    /**
     * Sets only the unique userId. Every other field keeps its default, and loginTime stays 0.
     */
    public UserInfo(String id) {
        userId = id;
    }

    public String getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(String guardianId) {
        this.guardianId = guardianId;
    }

    public String getPinanCode() {
        return pinanCode;
    }

    public void setPinanCode(String pinanCode) {
        this.pinanCode = pinanCode;
    }

    public String getDefaultSensor() {
        return defaultSensor;
    }

    public void setDefaultSensor(String defaultSensor) {
        this.defaultSensor = defaultSensor;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSensorCode() {
        return sensorCode;
    }

    public void setSensorCode(String sensorCode) {
        this.sensorCode = sensorCode;
    }

    public int getSimChange() {
        return simChange;
    }

    public void setSimChange(int simChange) {
        this.simChange = simChange;
    }

    public int getHelpFlag() {
        return helpFlag;
    }

    public void setHelpFlag(int helpFlag) {
        this.helpFlag = helpFlag;
    }

    public int getVolunteerState() {
        return volunteerState;
    }

    public void setVolunteerState(int volunteerState) {
        this.volunteerState = volunteerState;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public int getMicroPowerFlag() {
        return microPowerFlag;
    }

    public void setMicroPowerFlag(int microPowerFlag) {
        this.microPowerFlag = microPowerFlag;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public String getAlarmMessageId() {
        return alarmMessageId;
    }

    public void setAlarmMessageId(String alarmMessageId) {
        this.alarmMessageId = alarmMessageId;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public String getAlarmOptId() {
        return alarmOptId;
    }

    public void setAlarmOptId(String alarmOptId) {
        this.alarmOptId = alarmOptId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getFriendNickname() {
        return friendNickname;
    }

    public void setFriendNickname(String friendNickname) {
        this.friendNickname = friendNickname;
    }

    public String getGroupNickname() {
        return groupNickname;
    }

    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getDeviceBattery() {
        return deviceBattery;
    }

    public void setDeviceBattery(int deviceBattery) {
        this.deviceBattery = deviceBattery;
    }

    public double getCurLon() {
        return curLon;
    }

    public void setCurLon(double curLon) {
        this.curLon = curLon;
    }

    public double getCurLat() {
        return curLat;
    }

    public void setCurLat(double curLat) {
        this.curLat = curLat;
    }

    public String getRcvTime() {
        return rcvTime;
    }

    public void setRcvTime(String rcvTime) {
        this.rcvTime = rcvTime;
    }

    public String getCurRoad() {
        return curRoad;
    }

    public void setCurRoad(String curRoad) {
        this.curRoad = curRoad;
    }

    public String getGpsFlag() {
        return gpsFlag;
    }

    public void setGpsFlag(String gpsFlag) {
        this.gpsFlag = gpsFlag;
    }

    public String getDataVer() {
        return dataVer;
    }

    public void setDataVer(String dataVer) {
        this.dataVer = dataVer;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * userId is the unique column, so saving two records with the same value conflicts with that
     * constraint.
     */
    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmergencyContactTel1() {
        return emergencyContactTel1;
    }

    public void setEmergencyContactTel1(String emergencyContactTel1) {
        this.emergencyContactTel1 = emergencyContactTel1;
    }

    public String getEmergencyContactName1() {
        return emergencyContactName1;
    }

    public void setEmergencyContactName1(String emergencyContactName1) {
        this.emergencyContactName1 = emergencyContactName1;
    }

    public String getEmergencyContactTel2() {
        return emergencyContactTel2;
    }

    public void setEmergencyContactTel2(String emergencyContactTel2) {
        this.emergencyContactTel2 = emergencyContactTel2;
    }

    public String getEmergencyContactName2() {
        return emergencyContactName2;
    }

    public void setEmergencyContactName2(String emergencyContactName2) {
        this.emergencyContactName2 = emergencyContactName2;
    }

    public int getEscortDays() {
        return escortDays;
    }

    public void setEscortDays(int escortDays) {
        this.escortDays = escortDays;
    }

    public String getDeviceMd5() {
        return deviceMd5;
    }

    public void setDeviceMd5(String deviceMd5) {
        this.deviceMd5 = deviceMd5;
    }

    public String getDeviceVer() {
        return deviceVer;
    }

    public void setDeviceVer(String deviceVer) {
        this.deviceVer = deviceVer;
    }

    public String getSimValidity() {
        return simValidity;
    }

    public void setSimValidity(String simValidity) {
        this.simValidity = simValidity;
    }

    public String getSimState() {
        return simState;
    }

    public void setSimState(String simState) {
        this.simState = simState;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(String hasFinished) {
        this.hasFinished = hasFinished;
    }

    public String getIsSuper() {
        return isSuper;
    }

    public void setIsSuper(String isSuper) {
        this.isSuper = isSuper;
    }

    /**
     * Copied from the login reply. Because it has no column, an instance rebuilt from the table
     * has 0 here until it is set again.
     */
    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    /**
     * Returns 0 for instances not built from a LoginResp and never given a time, which a caller
     * comparing it with the current time would read as a very old login.
     */
    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
