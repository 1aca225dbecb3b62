/*
 * Represents one contact: a contact name alongside the registered name, avatar, phone number,
 * registration type, a pinyin name, and a state code compared against the STATE_ constants.
 */
package com.lorroren.safetycloud.domain;

public class UserContactVO {
    /**
     * 联系人状态标记
     */
    public static final int STATE_FRIEND = 1;
    public static final int STATE_REGISTER = 2;
    public static final int STATE_IDLE = 3;
    public static final int STATE_INVITED = 4;
    public static final int STATE_WAIT_CONFIRM = 5;

    /**
     * Shares the value 5 with STATE_WAIT_CONFIRM, so a state of 5 equals both constants and a
     * comparison cannot tell them apart.
     */
    public static final int STATE_UPDATE_OWNER = 5;

    /**
     * Kept apart from cName, so the stored contact name and the registered name can differ for the
     * same entry.
     */
    private String contactName;

    private String id;

    //名字
    private String cName;

    //头像
    private String cAvatar;

    //手机号码
    private String cTel;

    //注册类型
    private int iRegType;

    /**
     * Starts at 0, which equals none of the STATE_ constants, until setState is called.
     */
    private int state;

    /**
     * Nothing in this class derives it from the other names, so it stays null until setPinyinName
     * is called.
     */
    private String pinyinName;

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getCAvatar() {
        return cAvatar;
    }

    public void setCAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public String getCTel() {
        return cTel;
    }

    public void setCTel(String cTel) {
        this.cTel = cTel;
    }

    public int getIRegType() {
        return iRegType;
    }

    public void setIRegType(int iRegType) {
        this.iRegType = iRegType;
    }
}
