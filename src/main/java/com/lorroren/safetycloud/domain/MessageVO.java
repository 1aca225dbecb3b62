/*
 * Mutable bean for one message, with a getter and setter per field. The timestamp is a
 * java.util.Date, and every other field is a String.
 */
package com.lorroren.safetycloud.domain;

import java.util.Date;

/**
 * 消息中心的一条消息（也用于签到历史）。字段名即服务器返回的 JSON 键。
 */
public class MessageVO {
    /** 消息id，也是翻页时的游标 */
    private String id;
    /** 消息时间 */
    private Date dCreated;
    /** 发出消息的用户名称 */
    private String cName;
    /** 发出消息的用户id */
    private String cOptId;
    /** 消息（报警）类型 */
    private String cOptType;
    /** 消息标题 */
    private String cOptTitle;
    /** 消息内容 */
    private String cContent;
    /** 关联的业务id */
    private String applyId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing the returned object changes this
     * message.
     */
    public Date getDCreated() {
        return dCreated;
    }

    public void setDCreated(Date dCreated) {
        this.dCreated = dCreated;
    }

    /**
     * Unlike the other accessors here, this pair spells the c in lowercase (getcName/setcName).
     */
    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getCOptId() {
        return cOptId;
    }

    public void setCOptId(String cOptId) {
        this.cOptId = cOptId;
    }

    public String getCOptType() {
        return cOptType;
    }

    public void setCOptType(String cOptType) {
        this.cOptType = cOptType;
    }

    public String getCOptTitle() {
        return cOptTitle;
    }

    public void setCOptTitle(String cOptTitle) {
        this.cOptTitle = cOptTitle;
    }

    public String getCContent() {
        return cContent;
    }

    public void setCContent(String cContent) {
        this.cContent = cContent;
    }

    /**
     * Holds the id of a related record as text. It stays null when the message has none.
     */
    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }
}
