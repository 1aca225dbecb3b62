/*
 * Caches UserInfo rows locally and refreshes them from the server through HttpLoader. Writes
 * delete before they insert: saveAll replaces the whole table, save and saveInTx replace rows by
 * user_id, and saveActiveInfo updates location fields on rows that are already stored. asyncData
 * serves one user from the cache when allowed and otherwise fetches and stores that user.
 * refreshLocalUserData fetches several users, hands them to the caller and rewrites their rows on
 * a background thread. The id queries build "user_id in (?,?,...)" with one placeholder per id.
 */
package com.lorroren.safetycloud.domain.db;

import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.TrackActiveVO;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.param.UserInfoReq;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoDao {

    private static class UserInfoDaoHolder{
        private static final UserInfoDao INSTANCE = new UserInfoDao();
    }

    public static UserInfoDao getInst(){
        return UserInfoDaoHolder.INSTANCE;
    }

    public void saveAll(List<UserInfo> users){
        // The table is emptied before the size check, so a null or empty list leaves no users
        // stored.
        UserInfo.deleteAll(UserInfo.class);
        if(users==null||users.size()<=0){
            return;
        }
        UserInfo.saveInTx(users);
    }

    public void save(UserInfo user) {
        if(user!=null){
            // The existing row for this user id is removed first; get returns only the first
            // match, so any further duplicates stay.
            UserInfo userInfo = get(user.getUserId());
            if(userInfo!=null){
                userInfo.delete();
            }
            UserInfo.save(user);
        }
    }

    public void saveInTx(List<UserInfo> users){
        if(users!=null&&users.size()>0){
            String[] ids = new String[users.size()];
            // For three users this builds "user_id in (?,?,?)" with ids holding their ids in the
            // same order. Only rows for the incoming users are deleted, and all other users are
            // kept.
            StringBuilder sb = new StringBuilder(users.size()*32);
            sb.append("user_id in (");
            int index = 0;
            for(UserInfo userInfo:users){
                ids[index] = userInfo.getUserId();
                if (index>0){
                    sb.append(",");
                }
                sb.append("?");
                ++index;
            }
            sb.append(")");
            UserInfo.deleteAll(UserInfo.class, sb.toString(), ids);
            UserInfo.saveInTx(users);
        }
    }

    public void saveActiveInfo(List<TrackActiveVO> trackActiveVOs){
        if(trackActiveVOs==null||trackActiveVOs.size()==0){
            return;
        }
        List<String> ids = new ArrayList<>(trackActiveVOs.size());
        // With a repeated user id, the later entry overwrites the earlier one in maps, so its
        // location wins.
        Map<String,TrackActiveVO> maps = new HashMap<>(trackActiveVOs.size());
        for (TrackActiveVO trackActiveVO:trackActiveVOs){
            ids.add(trackActiveVO.getUserId());
            maps.put(trackActiveVO.getUserId(),trackActiveVO);
        }

        // Only users already stored get updated; an entry for an unknown user id is dropped.
        List<UserInfo> users = findByIds(ids);
        if(users!=null){
            for(UserInfo userInfo:users){
                TrackActiveVO vo = maps.get(userInfo.getUserId());
                if(vo!=null){
                    userInfo.setCurRoad(vo.getRoad());
                    userInfo.setCurLat(vo.getLat());
                    userInfo.setCurLon(vo.getLon());
                    userInfo.setDeviceBattery(vo.getBattery());
                    userInfo.setRcvTime(vo.getRecvTime());
                }
            }
            // The changed rows are written back in one transaction.
            UserInfo.saveInTx(users);
        }
    }

    public UserInfo get(String uId){
        UserInfo info = null;
        if(!StringUtils.isBlank(uId)) {
            // If several rows share the id, the first is returned.
            List<UserInfo> vos = UserInfo.find(UserInfo.class, " user_id=?", uId);
            if (vos != null && vos.size() > 0) {
                info = vos.get(0);
            }
        }
        return info;
    }

    public List<UserInfo> findByIds(List<String> ids){
        List<UserInfo> vos = null;
        // A null or empty ids list returns null rather than an empty list, so callers must check
        // for null.
        if(ids!=null&&ids.size()!=0) {
            StringBuilder sb = new StringBuilder(ids.size()*32);
            String[] idArr = new String[ids.size()];
            sb.append("user_id in (");
            int index = 0;
            for (String id : ids) {
                if (index > 0) {
                    sb.append(",");
                }
                idArr[index] = id;
                sb.append("?");
                ++index;
            }
            sb.append(")");

            vos = UserInfo.find(UserInfo.class, sb.toString(), idArr);
        }
        return vos;
    }

    public void asyncData(String uId,boolean useLocalCache,final CallBack<UserInfo> callBack){
        // When the cache may be used and holds the user, callBack runs at once and no request is
        // sent.
        if(useLocalCache) {
            UserInfo userInfo = get(uId);
            if (userInfo != null) {
                if (callBack != null) {
                    callBack.onSuccess(userInfo);
                }
                return;
            }
        }
        // The id string is the user id followed by ",0", the same form refreshLocalUserData joins
        // with '|'.
        HttpLoader.getInstance().userFindInfo("", new UserInfoReq(uId+",0",1),
                new CallBack<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> data) {
                        // An empty response is reported as a failure carrying an MAException with
                        // an empty message.
                        if(data==null||data.size()<=0){
                            if(callBack!=null){
                                callBack.onFail(new MAException(""));
                            }
                        }else {
                            // The first returned user replaces any cached row before the caller is
                            // told.
                            UserInfoDao.this.save(data.get(0));
                            if (callBack != null) {
                                callBack.onSuccess(data.get(0));
                            }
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
     * This form always tries the local cache first.
     */
    public void asyncData(String uId,final CallBack<UserInfo> callBack){
        asyncData(uId,true,callBack);
    }

    public void refreshLocalUserData(final List<String> uIds, final CallBack<List<UserInfo>> callBack){
        // Unlike asyncData, this method calls callBack without a null check, so callBack must be
        // non-null; an empty id list fails with "is null".
        if(uIds==null||uIds.size()==0){
            callBack.onFail(new MAException("is null"));
            return;
        }

        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (String id:uIds){
            if(index>0){
                sb.append("|");
            }
            // For ids "a" and "b" the request string becomes "a,0|b,0".
            sb.append(id).append(",0");
            ++index;
        }
        HttpLoader.getInstance().userFindInfo("",new UserInfoReq(sb.toString(),1),
                new CallBack<List<UserInfo>>() {
                    @Override
                    public void onSuccess(final List<UserInfo> data) {
                        // The database rewrite runs on its own thread, so callBack.onSuccess can
                        // run before the local rows change, and a cache read made right after it
                        // may still return old data.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLocalData(uIds,data);
                            }
                        }).start();
                        callBack.onSuccess(data);
                    }
                    @Override
                    public void onFail(MAException e) {
                        callBack.onFail(e);
                    }
                });
    }

    /**
     * The rows deleted are those of the requested ids, not of the returned users, so a user who
     * was requested but is missing from the response is removed from the cache.
     */
    private void refreshLocalData(List<String> uIds, List<UserInfo> users){
        StringBuilder sb = new StringBuilder("user_id in (");
        int index = 0;
        String[] ids = new String[uIds.size()];
        for (String id:uIds){
            if(index>0){
                sb.append(",");
            }
            sb.append("?");
            ids[index] = id;
            ++index;
        }
        sb.append(")");
        UserInfo.deleteAll(UserInfo.class,sb.toString(),ids);
        UserInfo.saveInTx(users);
    }

    public UserInfo findByMd5(String md5){
        UserInfo info = null;
        if(!StringUtils.isBlank(md5)){
            // Users are matched on the device_md5 column, and the first match wins.
            List<UserInfo> list = UserInfo.find(UserInfo.class,"device_md5=?",md5);
            if(list!=null&&list.size()>0){
                info = list.get(0);
            }
        }
        return info;
    }
}
