/*
 * Carries one heart-rate record: the reading and its creation time, both kept as text, a type
 * code, and the id of the guardian the record belongs to.
 */
package com.lorroren.safetycloud.domain.vo;

public class HealthRate {

    /**
     * The reading stays a String, so callers must parse it before doing any arithmetic.
     */
    private String heart_rate;
    private String dCreated;
    private int iType;

    private String cGuardianId;


    public String getCGuardianId() {
        return cGuardianId;
    }

    public void setCGuardianId(String cGuardianId) {
        this.cGuardianId = cGuardianId;
    }

    public String getDCreated() {
        return dCreated;
    }

    public void setDCreated(String dCreated) {
        this.dCreated = dCreated;
    }

    public String getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(String heart_rate) {
        this.heart_rate = heart_rate;
    }

    public int getIType() {
        return iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }
}
