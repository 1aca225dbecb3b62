/*
 * Stores usage counters in table tb_feature_freq, with columns for feature id, feature type, use
 * count, owner and user. The class has no increment method, so callers read useNum, change it and
 * set it back through the plain accessors.
 */
package com.lorroren.safetycloud.domain;

import com.lorroren.safetycloud.domain.base.BaseRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

/**
 * 记录用户在各个功能上的使用频度
 */
@Table(name = "tb_feature_freq")
public class FeatureFrequency extends BaseRecord {

    /**
     * 设备功能的类型<p>
     *     FEATURE_DEVICE = 1; 设备<p>
     *     FEATURE_APP = 2;    应用
     */
    public static final int FEATURE_DEVICE = 1;
    /**
     * Only these two type values are defined; featureType is a plain int column, so any other
     * number is stored unchecked.
     */
    public static final int FEATURE_APP = 2;

    /**
     * 功能的id
     */
    @Column(name = "feature_id")
    private int featureId;

    /**
     * 功能的类型，见 {@value #FEATURE_DEVICE} 和 {@value #FEATURE_APP}
     */
    @Column(name = "feature_type")
    private int featureType;

    /** 记当前功能的使用次数 */
    @Column(name = "use_num")
    private int useNum;

    /** 拥有者的id，用来存放设备拥有者的id */
    @Column(name = "app_owner_id")
    private String appOwnerId;

    //使用的用户id
    @Column(name = "user_id")
    private String userId;

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    /**
     * The accessor pair named ownerId reads and writes the appOwnerId field, which is stored in
     * column app_owner_id.
     */
    public String getOwnerId() {
        return appOwnerId;
    }

    public void setOwnerId(String ownerId) {
        this.appOwnerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFeatureType() {
        return featureType;
    }

    public void setFeatureType(int featureType) {
        this.featureType = featureType;
    }
}
