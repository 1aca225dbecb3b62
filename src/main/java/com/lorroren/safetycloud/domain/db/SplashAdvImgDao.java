/*
 * Chooses the splash image to show now by scanning all stored rows in the order they come back and
 * returning the first one that has a local dir and whose start and end window contains the current
 * time, or null if none does.
 */
package com.lorroren.safetycloud.domain.db;

import com.lorroren.safetycloud.domain.SplashAdvImg;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.Date;
import java.util.Iterator;

public class SplashAdvImgDao {

    public SplashAdvImg getValidAdvImg(){
        Iterator<SplashAdvImg> iterator = SplashAdvImg.findAll(SplashAdvImg.class);

        if(iterator!=null){
            Date curDateTime = new Date();
            while (iterator.hasNext()){
                SplashAdvImg img = iterator.next();

                // A row with a blank local dir is never returned, even inside its time window.
                if(StringUtils.isBlank(img.getLocalDir())){
                    continue;
                }
                Date startTime = DateTimeUtils.strToDate(img.getStartDate(),"yyyy-MM-dd HH:mm:ss");
                Date endTime = DateTimeUtils.strToDate(img.getEndDate(),"yyyy-MM-dd HH:mm:ss");
                // Both bounds are exclusive, so a row starting exactly now is skipped, and a date
                // that parses to null rules the row out.
                if(startTime!=null&&endTime!=null&&
                        curDateTime.after(startTime)&&curDateTime.before(endTime)) {
                    return img;
                }
            }
        }
        return null;
    }
}
