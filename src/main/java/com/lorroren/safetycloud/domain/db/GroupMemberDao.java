/*
 * Keeps the locally stored member rows of each group and answers lookups on them, always filtering
 * on the group_id column. saveAll replaces every row of one group, and the read methods return an
 * empty list, false or null on a blank id without querying. getByEasemobIdAndUserId first resolves
 * the group id through FriendGroupDao, then looks up the member row.
 */
package com.lorroren.safetycloud.domain.db;

import com.lorroren.safetycloud.domain.MemberSimple;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDao {

    /**
     * Class initialisation runs once, so every getInst call returns the same instance, created on
     * first use.
     */
    private static class GroupMemberDaoHolder{
        private static final GroupMemberDao INSTANCE = new GroupMemberDao();
    }

    public static GroupMemberDao getInst(){
        return GroupMemberDaoHolder.INSTANCE;
    }

    public void saveAll(List<MemberSimple> members,String groupId){
        if(StringUtils.isBlank(groupId)){
            return;
        }
        // The group's rows are deleted before the empty check, so a null or empty list clears the
        // group.
        MemberSimple.deleteAll(MemberSimple.class, "group_id=?",groupId);
        if(members==null||members.size()==0){
            return;
        }
        for(MemberSimple ms:members){
            // Each member is stamped with this groupId so that later group_id queries find it,
            // whatever group it carried before.
            ms.setGroupId(groupId);
        }
        MemberSimple.saveInTx(members);
    }

    public List<MemberSimple> getByGroupId(String groupId){
        return StringUtils.isBlank(groupId)? new ArrayList<MemberSimple>():
                MemberSimple.find(MemberSimple.class,"group_id=?",groupId);
    }

    public boolean isInTheGroup(String groupId,String uId){
        // If either id is blank, the method answers false without querying.
        if(!StringUtils.isNoneBlank(groupId,uId)){
            return false;
        }
        List<MemberSimple> members = MemberSimple.find(MemberSimple.class,"group_id=? and user_id=?",groupId,uId);
        return members!=null&&members.size()>0;
    }


    public MemberSimple getByEasemobIdAndUserId(String easemobId,String uId){
        MemberSimple ms = null;
        if(StringUtils.isNoneBlank(easemobId,uId)){
            String groupId = FriendGroupDao.getInst().getGroupIdByEasemobId(easemobId);
            if(!StringUtils.isBlank(groupId)){
                List<MemberSimple> msArray = MemberSimple.find(MemberSimple.class,"group_id=? and user_id=?",groupId,uId);
                if(msArray!=null&&msArray.size()>0){
                    // If several rows match, only the first one is returned.
                    ms = msArray.get(0);
                }
            }
        }
        return ms;
    }

}
