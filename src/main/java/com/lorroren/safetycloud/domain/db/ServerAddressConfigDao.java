/*
 * Reads the stored ServerAddressConfig by returning the first row found; it returns null when the
 * table is empty or the query throws, and logs the exception message at debug level.
 */
package com.lorroren.safetycloud.domain.db;

import android.util.Log;

import com.lorroren.safetycloud.domain.ServerAddressConfig;

import java.util.Iterator;

public class ServerAddressConfigDao {

    public ServerAddressConfig getConfig(){
        try {
            Iterator<ServerAddressConfig> iter = ServerAddressConfig.findAll(ServerAddressConfig.class);
            if(iter!=null && iter.hasNext()){
                return iter.next();
            }
        }catch (Exception e){
            Log.d("SACDao",e.getLocalizedMessage());
        }
        return null;
    }
}
