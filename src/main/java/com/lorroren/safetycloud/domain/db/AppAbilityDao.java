package com.lorroren.safetycloud.domain.db;

import com.lorroren.safetycloud.domain.AppAbility;
import com.orm.query.Select;

public class AppAbilityDao {

    private static class AppAbilityDaoHolder{
        private static final AppAbilityDao INSTANCE = new AppAbilityDao();
    }

    public static AppAbilityDao getInst(){
        return AppAbilityDaoHolder.INSTANCE;
    }

    /**
     * Returns the stored ability, or null when none has been saved yet.
     */
    public AppAbility get(){
        return Select.from(AppAbility.class).first();
    }

    /**
     * At most one row is kept: every stored ability is deleted before the save. A null argument
     * does nothing.
     */
    public void save(AppAbility ability){
        if(ability!=null){
            AppAbility.deleteAll(AppAbility.class);
            AppAbility.save(ability);
        }
    }
}
