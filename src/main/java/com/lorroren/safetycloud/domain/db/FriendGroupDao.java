package com.lorroren.safetycloud.domain.db;

import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.domain.param.EasemobGroupAccountResp;
import com.lorroren.safetycloud.domain.param.EasemobReq;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bolts.Continuation;
import bolts.Task;

/**
 * 本地群组表（GroupDetail）。群聊id（easemobId）只由 saveEasemobIds 写入。
 */
public class FriendGroupDao {

    /**
     * rescueType 为 2 表示群组处于紧急模式
     */
    private static final int RESCUE_TYPE_EMERGENCY = 2;

    private static class FriendGroupDaoHolder{
        private static final FriendGroupDao INSTANCE = new FriendGroupDao();
    }

    public static FriendGroupDao getInst(){
        return FriendGroupDaoHolder.INSTANCE;
    }

    /**
     * Never null; an empty table gives an empty list.
     */
    public List<GroupDetail> getAll(){
        return GroupDetail.listAll(GroupDetail.class);
    }

    /**
     * Returns the first row with this group_id, or null when the id is blank or nothing matches.
     */
    private GroupDetail get(String groupId){
        GroupDetail gd = null;
        if(!StringUtils.isBlank(groupId)){
            List<GroupDetail> list = GroupDetail.find(GroupDetail.class,"group_id=?",groupId);
            if(list!=null&&list.size()>0){
                gd = list.get(0);
            }
        }
        return gd;
    }

    /**
     * This replaces the whole table, so a null or empty list leaves it empty. A group handed in
     * without a chat id keeps the one stored for the same groupId, since the group list from the
     * server does not carry it.
     */
    public void saveAll(List<GroupDetail> groups){
        Map<String,String> easemobIds = new HashMap<>();
        for(GroupDetail stored:getAll()){
            if(!StringUtils.isBlank(stored.getEasemobId())){
                easemobIds.put(stored.getGroupId(),stored.getEasemobId());
            }
        }
        GroupDetail.deleteAll(GroupDetail.class);
        if(groups==null||groups.size()<=0){
            return;
        }
        for(GroupDetail gd:groups){
            if(StringUtils.isBlank(gd.getEasemobId())){
                gd.setEasemobId(easemobIds.get(gd.getGroupId()));
            }
        }
        GroupDetail.saveInTx(groups);
    }

    /**
     * Upsert by groupId. As in saveAll, a group without a chat id keeps the stored one. A null
     * group or a blank groupId does nothing.
     */
    public void update(GroupDetail gd){
        if(gd==null||StringUtils.isBlank(gd.getGroupId())){
            return;
        }
        GroupDetail stored = get(gd.getGroupId());
        if(stored!=null){
            if(StringUtils.isBlank(gd.getEasemobId())){
                gd.setEasemobId(stored.getEasemobId());
            }
            GroupDetail.deleteAll(GroupDetail.class,"group_id=?",gd.getGroupId());
        }
        GroupDetail.save(gd);
    }

    /**
     * A blank id does nothing.
     */
    public void delete(String groupId){
        if(!StringUtils.isBlank(groupId)){
            GroupDetail.deleteAll(GroupDetail.class,"group_id=?",groupId);
        }
    }

    /**
     * Writes each chat id onto the stored group with the same groupId. Groups that are not stored
     * are skipped. A null list does nothing.
     */
    public void saveEasemobIds(List<EasemobGroupAccountResp> resps){
        if(resps==null||resps.size()==0){
            return;
        }
        for(EasemobGroupAccountResp resp:resps){
            GroupDetail gd = get(resp.getGroupId());
            if(gd!=null){
                gd.setEasemobId(resp.getEasemobId());
                GroupDetail.save(gd);
            }
        }
    }

    /**
     * Returns the first group with this easemob_id, or null when the id is blank or nothing
     * matches.
     */
    public GroupDetail getByEasemobId(String easemobId){
        GroupDetail gd = null;
        if(!StringUtils.isBlank(easemobId)){
            List<GroupDetail> list = GroupDetail.find(GroupDetail.class,"easemob_id=?",easemobId);
            if(list!=null&&list.size()>0){
                gd = list.get(0);
            }
        }
        return gd;
    }

    /**
     * Null when the group is not stored or has no chat id yet.
     */
    public String getEasemobIdByGroupId(String groupId){
        GroupDetail gd = get(groupId);
        return gd==null?null:gd.getEasemobId();
    }

    /**
     * Null when no stored group has this chat id.
     */
    public String getGroupIdByEasemobId(String easemobId){
        GroupDetail gd = getByEasemobId(easemobId);
        return gd==null?null:gd.getGroupId();
    }

    /**
     * 该群组是否处于紧急模式；未保存的群组返回 false
     */
    public boolean isEmergencyMode(String groupId){
        GroupDetail gd = get(groupId);
        return gd!=null&&gd.getRescueType()==RESCUE_TYPE_EMERGENCY;
    }

    /**
     * 是否有任一群组处于紧急模式
     */
    public boolean haveEmergencyMode(){
        return GroupDetail.count(GroupDetail.class,"rescue_type=?",
                new String[]{String.valueOf(RESCUE_TYPE_EMERGENCY)})>0;
    }

    /**
     * Reloads my groups from the server, stores them, then looks up and stores their chat group
     * ids, as MainActivity's reload does. A step that gets nothing ends the chain.
     */
    public Task<Void> asyncRefreshGroupList(){
        return HttpLoader.getInstance().groupMyselfGroupsOfAsync("").onSuccessTask(new Continuation<List<GroupDetail>, Task<List<EasemobGroupAccountResp>>>() {
            @Override
            public Task<List<EasemobGroupAccountResp>> then(Task<List<GroupDetail>> task) throws Exception {
                List<GroupDetail> groups = task.getResult();
                if(groups!=null){
                    saveAll(groups);
                }
                if(groups==null||groups.size()==0){
                    return Task.forResult(null);
                }
                StringBuilder sb = new StringBuilder();
                for(GroupDetail gd:groups){
                    if(sb.length()>0){
                        sb.append("|");
                    }
                    sb.append(gd.getGroupId());
                }
                return HttpLoader.getInstance().easemobFindGroupsOfAsync("", new EasemobReq(sb.toString()));
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<List<EasemobGroupAccountResp>, Void>() {
            @Override
            public Void then(Task<List<EasemobGroupAccountResp>> task) throws Exception {
                saveEasemobIds(task.getResult());
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
}
