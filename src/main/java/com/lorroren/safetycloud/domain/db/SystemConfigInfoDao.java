/*
 * Keeps a single SystemConfigInfo row, reached through a lazily created singleton. save clears the
 * table, copies the nested customer-service and flush-time values into the entity's own fields,
 * and then stores it. getConfig reads back the first row.
 */
package com.lorroren.safetycloud.domain.db;

import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.orm.query.Select;

public class SystemConfigInfoDao {

    static private final String TAG = SystemConfigInfoDao.class.getSimpleName();

    private static class SystemConfigInfoDaoHolder{
        private static final SystemConfigInfoDao INSTANCE = new SystemConfigInfoDao();
    }

    public static SystemConfigInfoDao getInst(){
        return SystemConfigInfoDaoHolder.INSTANCE;
    }

    public SystemConfigInfo getConfig(){
        return Select.from(SystemConfigInfo.class).first();
    }

    public void save(SystemConfigInfo sci){
        if(sci!=null) {
            // The whole table is cleared first, so first() in getConfig can only see the row saved
            // here.
            SystemConfigInfo.deleteAll(SystemConfigInfo.class);
            if (sci.getCustomerService() != null) {
                // The nested customer-service values are copied into the entity's own fields; if
                // the nested object is null, any flat values already on sci are kept unchanged.
                sci.setCustomerName(sci.getCustomerService().getName());
                sci.setCustomerPortrait(sci.getCustomerService().getPortrait());
            }

            if(sci.getUpdateFlushTime()!=null){
                // The same rule holds here: when getUpdateFlushTime is null, the four time fields
                // keep whatever sci already held.
                sci.setBaseFlushTime(sci.getUpdateFlushTime().getBaseFlushTime());
                sci.setBaseUpdateTime(sci.getUpdateFlushTime().getBaseUpdateTime());
                sci.setFlushTime(sci.getUpdateFlushTime().getFlushTime());
                sci.setUpdateTime(sci.getUpdateFlushTime().getUpdateTime());
            }

            SystemConfigInfo.save(sci);
        }
    }

}
