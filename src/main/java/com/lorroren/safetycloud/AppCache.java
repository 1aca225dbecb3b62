/*
 * Keeps app-wide settings and session values in a two-level store: a concurrent in-memory map in
 * front of the preference store reached through PrefsUtils. Writers go through saveL2Value or
 * saveToCache_local, which update both levels under the instance lock. getL2Value reads memory
 * first and falls back to preferences, copying a non-blank hit back into memory. Most typed
 * accessors for login data, map type, location, region names and per-user or per-device flags
 * encode values as strings on top of these paths, while the visitor flag lives in memory only. One
 * instance exists per process, created lazily through the holder class.
 */
package com.lorroren.safetycloud;

import com.amap.api.maps.model.LatLng;
import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.SystemConfigInfoDao;
import com.lorroren.safetycloud.utils.ArrayUtils;
import com.lorroren.safetycloud.utils.Constants;
import com.lorroren.safetycloud.utils.PrefsUtils;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppCache {
    public static final String KEY_APP_FEATURE_LIST = "app_feature_list";
    public static final String MAP_TYPE = "map_type";//标识记录哪个地图,默认高德
    public static final String MY_LAST_LOCATION = "my_last_location";//标识记录上一次我的位置

    private boolean haveObtainBaseInfo = false;//是否已经获取过基本数据,如字典、业务配置等
    private SystemConfigInfo sysConfigInfo;//系统参数
    private UserInfo curUserInfo = new UserInfo();//当前登录用户的信息

    /**
     * ConcurrentHashMap accepts no nulls, so putKV's checks keep null values out and a null is
     * never cached.
     */
    private Map<String, String> values = new ConcurrentHashMap<>();// 内存缓存
    private static final String KEY_HEALTH_THRESHOLD = "key_health_threshold_";//首次设置健康阈值

    // 保存到内存中
    private void putKV(String key, String value) {
        // Blank keys and null values are skipped in memory only; the callers' saveLocal still
        // passes them to the preference store.
        if (!StringUtils.isBlank(key) && value != null) {
            values.put(key, value);
        }
    }

    // 保存到持久化
    private void saveLocal(String key, String value) {
        PrefsUtils.getInstance().put(key, value);
    }

    public void saveL2Value(String key, String value) {
        // The lock keeps the memory write and the preference write of one call together, so
        // concurrent saves of one key leave both levels holding the same last value.
        synchronized (this) {
            putKV(key, value);
            saveLocal(key, value);
        }
    }

    public void saveL2Value(String key, int value) {
        final String tmp = String.valueOf(value);
        synchronized (this) {
            putKV(key, tmp);
            saveLocal(key, tmp);
        }
    }

    public void saveL2Value(String key, boolean value) {
        // Booleans are stored as "1" or "0", the encoding that the boolean getter and the flag
        // readers compare against.
        final String tmp = value ? "1" : "0";
        synchronized (this) {
            putKV(key, tmp);
            saveLocal(key, tmp);
        }
    }

    private String getValue(String key) {
        return StringUtils.isBlank(key) ? null : values.get(key);
    }

    public String getL2Value(String key) {
        String value = getValue(key);
        if (value == null) {
            // On a memory miss, the preference value is returned even if blank, but only a
            // non-blank one is cached. Blank or absent entries are therefore looked up in
            // preferences again on every call.
            value = PrefsUtils.getInstance().getString(key);
            if (StringUtils.isNotBlank(value)) {
                putKV(key, value);
            }
        }
        return value;
    }

    public String getL2Value(String key, String defaultValue) {
        return StringUtils.defaultString(getL2Value(key), defaultValue);
    }

    public int getL2Value(String key, int defaultValue) {
        String tmp = getL2Value(key);
        if (tmp != null) {
            try {
                // A stored "3" returns 3; a non-numeric value such as "abc" throws, the exception
                // is caught, and the default comes back.
                defaultValue = Integer.parseInt(tmp);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public boolean getL2Value(String key, boolean defaultValue) {
        String tmp = getL2Value(key);
        if (tmp != null) {
            try {
                // Only "1" maps to true; any other stored string, "0" or "true" alike, gives
                // false. The default applies only when the lookup yields null.
                defaultValue = StringUtils.equals(tmp, "1");
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    private void saveToCache_local(String key, String value) {
        synchronized (this) {
            putKV(key, value);
            saveLocal(key, value);
        }
    }

    private static final String KEY_LAST_FRIEND_GROUP = "last_friend_group";
    private static final String KEY_POSTCODE = "last_postcode";
    private static final String KEY_CITY_CODE = "key_city_code";
    private static final String KEY_CITY = "key_city";//所在城市
    private static final String KEY_DISTRICT = "key_district";//所在区域
    private static final String KEY_PROVINCE = "key_province";//所在省份
    private static final String KEY_ADDRESS = "key_address";//所在具体位置
    private static final String KEY_IS_VISITOR = "key_is_visitor";//是否游客登录

    private static final String KEY_LOGIN_NAME = "login_name";//登录用户名
    private static final String KEY_USER_PWD = "user_pwd";//登录用户密码
    private static final String KEY_LOGIN_TYPE = "login_type";//登录用户类型

    private static final String KEY_AK = "ak";//用户Ak
    private static final String AUTO_LOGIN = "auto_login";//是否自动登录

    private static class AppCacheHolder {
        private static final AppCache INSTANCE = new AppCache();
    }

    public static final AppCache getInstance() {
        return AppCacheHolder.INSTANCE;
    }

    /**
     * Private so that the holder's INSTANCE is the only instance.
     */
    private AppCache() {
    }

    public void setObtainBaseInfo(boolean haveObtain) {
        haveObtainBaseInfo = haveObtain;
    }

    public boolean isObtainBaseInfo() {
        return haveObtainBaseInfo;
    }

    public String getLoginName() {
        return getL2Value(KEY_LOGIN_NAME);
    }

    public void saveLoginName(String loginName) {
        saveL2Value(KEY_LOGIN_NAME, loginName);
    }

    public String getLoginPwd() {
        return getL2Value(KEY_USER_PWD);
    }

    public void saveLoginPwd(String pwd) {
        saveL2Value(KEY_USER_PWD, pwd);
    }

    public Integer getLoginType() {
        String tmp = getL2Value(KEY_LOGIN_TYPE);
        try {
            // Integer.valueOf throws on null or non-numeric text, and values outside
            // Constants.AccountsType._Arr are rejected. Both cases return null, so callers must
            // handle a missing login type.
            final int type = Integer.valueOf(tmp);
            if (ArrayUtils.contains(Constants.AccountsType._Arr, type)) {
                return type;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void saveLoginInfo(String loginName, String pwd, int loginType) {
        // The login type is written as its decimal string so getLoginType can parse it back.
        saveToCache_local(KEY_LOGIN_TYPE, "" + loginType);
        saveToCache_local(KEY_LOGIN_NAME, loginName);
        saveToCache_local(KEY_USER_PWD, pwd);
    }

    /**
     * 设置自动登陆
     *
     * @param auto
     */
    public void setAutoLogin(boolean auto) {
        saveToCache_local(AUTO_LOGIN, auto ? "1" : "0");
    }

    /**
     * 获取自动登录标识
     *
     * @return
     */
    public boolean getAutoLogin() {
        return StringUtils.equals(getL2Value(AUTO_LOGIN), "1");
    }

    /**
     * 设置用户Ak
     *
     * @param userAk
     */
    public void setCurrentUserAk(String userAk) {
        saveL2Value(KEY_AK, StringUtils.trim(userAk));
    }

    /**
     * 获取当前登录的用户的Ak
     *
     * @return
     */
    public String getCurrentUserAK() {
        return getL2Value(KEY_AK);
    }

    public UserInfo getCurUserInfo() {
        return curUserInfo;
    }

    public void setCurUserInfo(UserInfo userInfo) {
        this.curUserInfo = userInfo;
    }

    public void setMyLastLocation(SCLatLng latLng) {
        if (latLng != null) {
            saveL2Value(MY_LAST_LOCATION, latLng.toString());
        }
    }

    public SCLatLng getMyLastLocation() {
        return SCLatLng.toObject(getL2Value(MY_LAST_LOCATION));
    }

    public int getMapType() {
        String tmp = getL2Value(MAP_TYPE);
        try {
            // Unparseable or unlisted values fall back to 1, the value isAMapSelected tests for.
            final int type = Integer.valueOf(tmp);
            if (ArrayUtils.contains(Constants.MapType._Arr, type)) {
                return type;
            }
        } catch (Exception e) {
        }
        return 1;
    }

    public boolean isAMapSelected() {
        return getMapType() == 1;
    }

    public void setMapType(int mapType) {
        // Values not in Constants.MapType._Arr are dropped without a write, so getMapType only
        // ever finds a listed value stored by this method.
        if (ArrayUtils.contains(Constants.MapType._Arr, mapType)) {
            saveL2Value(MAP_TYPE, "" + mapType);
        }
    }

    /**
     * 设置定位信息
     *
     * @param latLng
     */
    public void setLocationInfo(LatLng latLng, String postcode, String cityCode) {
        // Writes the same key as setMyLastLocation, as latitude and longitude joined by a slash,
        // e.g. 30.5/114.3. getMyLastLocation hands whatever was last written to SCLatLng.toObject.
        // latLng must be non-null.
        saveToCache_local(MY_LAST_LOCATION, latLng.latitude + "/" + latLng.longitude);
        saveToCache_local(KEY_POSTCODE, postcode);
        saveToCache_local(KEY_CITY_CODE, cityCode);
    }

    /**
     * 获取城市编码
     *
     * @return
     */
    public String getCityCode() {
        return getL2Value(KEY_CITY_CODE);
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    public String getUserId() {
        // Returns an empty string when no user object is set, and the per-user keys below then
        // embed that empty id, e.g. "last_friend_group_".
        return curUserInfo != null ? curUserInfo.getUserId() : "";
    }

    /**
     * 设置当前选中分组的ID
     *
     * @param groupId
     */
    public void setSelectedGroupId(String groupId) {
        // Group selection is keyed per user: user u1 stores under last_friend_group_u1, so
        // switching accounts reads a different entry. The current user must be set first.
        saveToCache_local(KEY_LAST_FRIEND_GROUP + "_" + getUserId(), groupId);
    }

    /**
     * 返回当前选中的分组ID
     *
     * @return
     */
    public String getSelectedGroupId() {
        return getL2Value(KEY_LAST_FRIEND_GROUP + "_" + getUserId());
    }

    /**
     * 设置游客登录标识
     *
     * @param isVisitor
     */
    public void setKeyIsVisitor(boolean isVisitor) {
        // Kept in memory only, and isVisitor reads memory only, so after a restart it reports
        // false until the flag is set again.
        putKV(KEY_IS_VISITOR, isVisitor ? "1" : "0");
    }

    /**
     * 返回是否游客登录
     *
     * @return
     */
    public boolean isVisitor() {
        return StringUtils.equals(getValue(KEY_IS_VISITOR), "1");
    }

    /**
     * 设置省
     *
     * @param province
     */
    public void setProvince(String province) {
        saveL2Value(KEY_PROVINCE, province);
    }

    /**
     * 返回省
     *
     * @return
     */
    public String getProvince() {
        return StringUtils.defaultString(getL2Value(KEY_PROVINCE));
    }

    /**
     * 设置市
     *
     * @param city
     */
    public void setCity(String city) {
        saveL2Value(KEY_CITY, city);
    }

    /**
     * 返回市
     *
     * @return
     */
    public String getCity() {
        return StringUtils.defaultString(getL2Value(KEY_CITY));
    }

    /**
     * 设置区
     *
     * @param district
     */
    public void setDistrict(String district) {
        saveL2Value(KEY_DISTRICT, district);
    }

    /**
     * 返回区
     *
     * @return
     */
    public String getDistrict() {
        return StringUtils.defaultString(getL2Value(KEY_DISTRICT));
    }

    /**
     * 设置定位的具体位置
     *
     * @param address
     */
    public void setAddress(String address) {
        saveL2Value(KEY_ADDRESS, address);
    }

    /**
     * 返回位置
     *
     * @return
     */
    public String getAddress() {
        return StringUtils.defaultString(getL2Value(KEY_ADDRESS));
    }

    public SystemConfigInfo getSysConfig() {
        // Uses the field when it is set; otherwise it asks the config DAO on each call without
        // caching the result.
        return sysConfigInfo == null ? SystemConfigInfoDao.getInst().getConfig() : sysConfigInfo;
    }

    /**
     * 判断是第一次设置阈值
     *
     * @return
     */
    public boolean firstSetHealthThreshold(String deviceNo) {
        // Requires both a device number and a user id; otherwise it reports false, meaning not a
        // first setting. User u1 with device d9 gives the key key_health_threshold_u1_d9, and any
        // stored value other than "1" counts as first.
        if (!StringUtils.isBlank(deviceNo) && !StringUtils.isBlank(getUserId())) {
            String keyIsFirst = KEY_HEALTH_THRESHOLD + getUserId() + "_" + deviceNo;
            return StringUtils.notEquals(getL2Value(keyIsFirst), "1");
        }
        return false;
    }

    /**
     * 标记已设置过阈值
     */
    public void setFirstHealthThreshold(String deviceNo) {
        if (!StringUtils.isBlank(deviceNo) && !StringUtils.isBlank(getUserId())) {
            // Uses the same key layout as firstSetHealthThreshold, so after this call that method
            // returns false for the same user and device.
            String keyIsFirst = KEY_HEALTH_THRESHOLD + getUserId() + "_" + deviceNo;
            saveL2Value(keyIsFirst, "1");
        }
    }
}
