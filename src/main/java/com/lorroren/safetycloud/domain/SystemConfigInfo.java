/*
 * Holds the system-wide configuration both as one ORM record of table tb_system_config_info and as
 * a fastjson bean whose upper-case JSON keys are set by @JSONField. Fields marked @Ignore stay out
 * of the table: the static defaults and the nested updateFlushTime and customerService objects,
 * which travel only in JSON. The flat updateTime, flushTime, baseUpdateTime and baseFlushTime
 * share their names with UpdateFlushTimeVO's fields but are stored columns. Nothing in this class
 * copies values between the nested object and the flat fields.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseRecord;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;

/**
 * The table name is fixed here, so changing this string changes which table the ORM reads and
 * writes.
 */
@Table(name = "tb_system_config_info")
public class SystemConfigInfo extends BaseRecord {

    /**
     * 系统默认远程拍照超时时间
     */
    @Ignore
    public static final int DEFAULT_REMOTE_PHOTO_TIMEOUT = 60;

    /**
     * 系统默认远程录音超时时间
     */
    @Ignore
    public static final int DEFAULT_REMOTE_RECORD_TIMEOUT = 60;

    /**
     * 白名单最大数量
     */
    @Ignore
    public static final int DEFAULT_WHITELIST_MAX_NUM = 3;

    /**
     * 爱心电话最大数量
     */
    @Ignore
    public static final int DEFAULT_LOVETELS_MAX_NUM = 20;

    /**
     * 好友分组范围
     */
    @JSONField(name = "FRIEND_GROUP_RANGE")
    private int friendGroupRange = 50;

    /**
     * Equals the friendGroupRange initializer of 50, but that field does not refer to this
     * constant, so changing one leaves the other as it is.
     */
    @Ignore
    public static final int DEFAULT_GROUP_MAX_NUM = 50;

    /**
     * 微动力超时时长
     */
    @JSONField(name = "MICRO_POWER_TIMEOUT")
    private int microPowerTimeout = 180;

    /**
     * 志愿者头像
     */
    @JSONField(name = "VOLUNTEER_AVATAR")
    private String volunteerAvatar;

    /**
     * 紧急报警
     */
    @JSONField(name = "EXIGENCY_ALARM")
    private String exigencyAlarm;

    /**
     * 系统默认更新频率
     */
    @Ignore
    @JSONField(name = "UPDATE_FLUSH_TIME")
    private UpdateFlushTimeVO updateFlushTime;

    /**
     * 远程录音超时时间
     */
    @JSONField(name = "REMOTE_RECORDING_TIME_OUT")
    private int remoteRecordingTimeout = DEFAULT_REMOTE_RECORD_TIMEOUT;
    /**
     * 白名单最大数量
     */
    @JSONField(name = "WHITELIST_MAX_NUM")
    private int whitelistMaxNum = DEFAULT_WHITELIST_MAX_NUM;
    /**
     * 爱心电话最大数量
     */
    @JSONField(name = "LOVETELS_MAX_NUM")
    private int lovetelsMaxNum = DEFAULT_LOVETELS_MAX_NUM;


    @Ignore
    @JSONField(name = "CUSTOMER_SERVICE")
    private CustomerServiceInfoVO customerService;

    /**
     * 远程拍照的超时时间
     */
    @JSONField(name = "REMOTE_PHOTO_TIME_OUT")
    private int remotePhotoTimeOut = DEFAULT_REMOTE_PHOTO_TIMEOUT;


    /**
     * 最大闹钟数量
     */
    @JSONField(name = "CLOCK_MAX_NUM")
    private int clockMaxNum = 5;

    /**
     * 闹钟的声音播放时长
     */
    @JSONField(name = "CLOCK_VOICE_TIMEOUT")
    private int clockVoiceTimeout = 10;

    private int updateTime = 15;

    private int flushTime = 15;

    private int baseUpdateTime = 300;

    private int baseFlushTime = 60;

    /**
     * Also stored as columns and serialized under plain names. Like customerPortrait below, it
     * stays null until set.
     */
    private String customerName;

    private String customerPortrait;


    public int getFriendGroupRange() {
        return friendGroupRange;
    }

    /**
     * No setter in this class checks its argument, so zero, negative or very large values are kept
     * exactly as given.
     */
    public void setFriendGroupRange(int friendGroupRange) {
        this.friendGroupRange = friendGroupRange;
    }

    public int getMicroPowerTimeout() {
        return microPowerTimeout;
    }

    public void setMicroPowerTimeout(int microPowerTimeout) {
        this.microPowerTimeout = microPowerTimeout;
    }

    public String getVolunteerAvatar() {
        return volunteerAvatar;
    }

    public void setVolunteerAvatar(String volunteerAvatar) {
        this.volunteerAvatar = volunteerAvatar;
    }

    public String getExigencyAlarm() {
        return exigencyAlarm;
    }

    public void setExigencyAlarm(String exigencyAlarm) {
        this.exigencyAlarm = exigencyAlarm;
    }

    /**
     * Returns null unless set by a caller or by JSON input, since the field has no initializer and
     * is never filled from the table.
     */
    public UpdateFlushTimeVO getUpdateFlushTime() {
        return updateFlushTime;
    }

    public void setUpdateFlushTime(UpdateFlushTimeVO updateFlushTime) {
        this.updateFlushTime = updateFlushTime;
    }

    /**
     * Defaults to DEFAULT_REMOTE_RECORD_TIMEOUT (60) when neither JSON nor a setter supplies a
     * value.
     */
    public int getRemoteRecordingTimeout() {
        return remoteRecordingTimeout;
    }

    public void setRemoteRecordingTimeout(int remoteRecordingTimeout) {
        this.remoteRecordingTimeout = remoteRecordingTimeout;
    }

    /**
     * Defaults to DEFAULT_WHITELIST_MAX_NUM, which is 3.
     */
    public int getWhitelistMaxNum() {
        return whitelistMaxNum;
    }

    public void setWhitelistMaxNum(int whitelistMaxNum) {
        this.whitelistMaxNum = whitelistMaxNum;
    }

    /**
     * Defaults to DEFAULT_LOVETELS_MAX_NUM, which is 20.
     */
    public int getLovetelsMaxNum() {
        return lovetelsMaxNum;
    }

    public void setLovetelsMaxNum(int lovetelsMaxNum) {
        this.lovetelsMaxNum = lovetelsMaxNum;
    }

    public CustomerServiceInfoVO getCustomerService() {
        return customerService;
    }

    public void setCustomerService(CustomerServiceInfoVO customerService) {
        this.customerService = customerService;
    }

    /**
     * Defaults to DEFAULT_REMOTE_PHOTO_TIMEOUT (60). The getter spelling TimeOut differs from
     * getRemoteRecordingTimeout, so search for both when renaming.
     */
    public int getRemotePhotoTimeOut() {
        return remotePhotoTimeOut;
    }

    public void setRemotePhotoTimeOut(int remotePhotoTimeOut) {
        this.remotePhotoTimeOut = remotePhotoTimeOut;
    }

    /**
     * Defaults to 5 and has no named constant, unlike the whitelist and love-tel limits.
     */
    public int getClockMaxNum() {
        return clockMaxNum;
    }

    public void setClockMaxNum(int clockMaxNum) {
        this.clockMaxNum = clockMaxNum;
    }

    public int getClockVoiceTimeout() {
        return clockVoiceTimeout;
    }

    public void setClockVoiceTimeout(int clockVoiceTimeout) {
        this.clockVoiceTimeout = clockVoiceTimeout;
    }

    /**
     * Reads the flat stored value, not updateFlushTime.getUpdateTime(), and the two can differ
     * because nothing here syncs them. The same holds for the three interval getters below.
     */
    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getFlushTime() {
        return flushTime;
    }

    public void setFlushTime(int flushTime) {
        this.flushTime = flushTime;
    }

    public int getBaseUpdateTime() {
        return baseUpdateTime;
    }

    public void setBaseUpdateTime(int baseUpdateTime) {
        this.baseUpdateTime = baseUpdateTime;
    }

    public int getBaseFlushTime() {
        return baseFlushTime;
    }

    public void setBaseFlushTime(int baseFlushTime) {
        this.baseFlushTime = baseFlushTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPortrait() {
        return customerPortrait;
    }

    public void setCustomerPortrait(String customerPortrait) {
        this.customerPortrait = customerPortrait;
    }
}
