/*
 * Describes one trait type exchanged as JSON. @JSONField maps the keys id, cTraitName,
 * iDefaultFlag and cMicroPowerName onto the readable field names.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class TraitTypeVO {
    /**
     * The wire key is id, not traitId. Renaming the field keeps the JSON unchanged, but editing
     * the annotation changes the key.
     */
    @JSONField(name = "id")
    private String traitId;
    /**
     * 特征类型名称
     */
    @JSONField(name = "cTraitName")
    private String traitName;
    /**
     * 是否默认标识
     */
    @JSONField(name = "iDefaultFlag")
    private int defaultFlag;

    @JSONField(name = "cMicroPowerName")
    private String microPowerName;

    public String getTraitId() {
        return traitId;
    }

    public void setTraitId(String traitId) {
        this.traitId = traitId;
    }

    public String getTraitName() {
        return traitName;
    }

    public void setTraitName(String traitName) {
        this.traitName = traitName;
    }

    /**
     * Stays 0 when iDefaultFlag is absent, because an int field cannot be null.
     */
    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getMicroPowerName() {
        return microPowerName;
    }

    public void setMicroPowerName(String microPowerName) {
        this.microPowerName = microPowerName;
    }
}
