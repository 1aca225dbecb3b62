package com.lorroren.safetycloud.domain.db;

import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.Friend;
import com.lorroren.safetycloud.domain.param.FriendOptReq;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.List;

/**
 * 本地好友表。relationship 为 1 的好友是“我”的设备。
 */
public class FriendDao {

    private static class FriendDaoHolder{
        private static final FriendDao INSTANCE = new FriendDao();
    }

    public static FriendDao getInst(){
        return FriendDaoHolder.INSTANCE;
    }

    /**
     * This replaces the whole table, so a null or empty list leaves it empty.
     */
    public void saveAll(List<Friend> friends){
        Friend.deleteAll(Friend.class);
        if(friends==null||friends.size()<=0){
            return;
        }
        Friend.saveInTx(friends);
    }

    /**
     * Upsert by friendId: the stored row with the same friend_id is deleted before the save.
     */
    public void save(Friend friend){
        if(friend!=null){
            deleteById(friend.getFriendId());
            Friend.save(friend);
        }
    }

    /**
     * Returns the first row with this friend_id, or null when the id is blank or nothing matches.
     */
    public Friend get(String friendId){
        Friend friend = null;
        if(!StringUtils.isBlank(friendId)){
            List<Friend> list = Friend.find(Friend.class,"friend_id=?",friendId);
            if(list!=null&&list.size()>0){
                friend = list.get(0);
            }
        }
        return friend;
    }

    public boolean isFriend(String friendId){
        return get(friendId)!=null;
    }

    /**
     * True only for a stored friend whose relationship is 1, that is a device bound to me.
     */
    public boolean isMineDevice(String friendId){
        Friend friend = get(friendId);
        return friend!=null&&friend.getRelationship()==1;
    }

    /**
     * A blank id does nothing.
     */
    public void deleteById(String friendId){
        if(!StringUtils.isBlank(friendId)){
            Friend.deleteAll(Friend.class,"friend_id=?",friendId);
        }
    }

    /**
     * Reloads the whole friend list from the server and stores it in place of the local one.
     */
    public void asyncRefreshFriends(final CallBack<List<Friend>> callBack){
        HttpLoader.getInstance().friendList("", new FriendOptReq(), new CallBack<List<Friend>>() {
            @Override
            public void onSuccess(List<Friend> data) {
                saveAll(data);
                if(callBack!=null){
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFail(MAException e) {
                if(callBack!=null){
                    callBack.onFail(e);
                }
            }
        });
    }

    /**
     * Reloads the friend list and stores again the row of this friend: saved when the server
     * lists it, deleted when it does not. The callback gets that row, or null.
     */
    public void asyncData(final String friendId, final CallBack<Friend> callBack){
        HttpLoader.getInstance().friendList("", new FriendOptReq(), new CallBack<List<Friend>>() {
            @Override
            public void onSuccess(List<Friend> data) {
                Friend found = null;
                if(data!=null){
                    for(Friend friend:data){
                        if(StringUtils.equals(friend.getFriendId(), friendId)){
                            found = friend;
                        }
                    }
                }
                if(found!=null){
                    save(found);
                }else {
                    deleteById(friendId);
                }
                if(callBack!=null){
                    callBack.onSuccess(found);
                }
            }

            @Override
            public void onFail(MAException e) {
                if(callBack!=null){
                    callBack.onFail(e);
                }
            }
        });
    }
}
