package com.lorroren.safetycloud.domain.db;

import com.lorroren.safetycloud.domain.FeatureFrequency;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能使用频度：按拥有者（设备id或用户id）和功能类型记录每个功能的使用次数
 */
public class FeatureFrequencyDao {

    private static class FeatureFrequencyDaoHolder{
        private static final FeatureFrequencyDao INSTANCE = new FeatureFrequencyDao();
    }

    public static FeatureFrequencyDao getInst(){
        return FeatureFrequencyDaoHolder.INSTANCE;
    }

    /**
     * Returns the owner's records of one feature type, most used first. A blank ownerId gives an
     * empty list.
     *
     * @param ownerId     设备id或用户id
     * @param featureType {@link FeatureFrequency#FEATURE_DEVICE} 或 {@link FeatureFrequency#FEATURE_APP}
     */
    public List<FeatureFrequency> getList(String ownerId,int featureType){
        if(StringUtils.isBlank(ownerId)){
            return new ArrayList<>();
        }
        return FeatureFrequency.find(FeatureFrequency.class,"app_owner_id=? and feature_type=?",
                new String[]{ownerId,String.valueOf(featureType)},null,"use_num desc",null);
    }

    /**
     * Adds one use of a feature for the owner, creating its record on first use. A blank ownerId
     * does nothing.
     */
    public void increaseVisit(String ownerId,int featureType,int featureId){
        if(StringUtils.isBlank(ownerId)){
            return;
        }
        FeatureFrequency ff = null;
        List<FeatureFrequency> list = FeatureFrequency.find(FeatureFrequency.class,
                "app_owner_id=? and feature_type=? and feature_id=?",
                ownerId,String.valueOf(featureType),String.valueOf(featureId));
        if(list!=null&&list.size()>0){
            ff = list.get(0);
        }else{
            ff = new FeatureFrequency();
            ff.setOwnerId(ownerId);
            ff.setFeatureType(featureType);
            ff.setFeatureId(featureId);
        }
        ff.setUseNum(ff.getUseNum()+1);
        FeatureFrequency.save(ff);
    }
}
