/*
 * Sets up process-wide services when the app starts: the Sugar ORM context, the analytics
 * scenario, the HTTP request manager backed by OkHttp, EaseHelper and a dynamically registered
 * screen on/off receiver. It then exposes the single Application instance through static getters,
 * so every static helper here depends on onCreate having run. It also acts as a shared helper: it
 * reads manifest meta-data for the debug flag and server type, resolves a storage directory, and
 * shows toasts. Finally, it keeps a list of lost-monitor MAC addresses, cached in a static field
 * and mirrored to AppCache as JSON.
 */
package com.lorroren.safetycloud;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorroren.easeui.EaseHelper;
import com.lorroren.safetycloud.base.http.HttpRequestManager;
import com.lorroren.safetycloud.base.http.OkHttpStack;
import com.lorroren.safetycloud.domain.vo.LostMonitor;
import com.lorroren.safetycloud.service.LocationService;
import com.lorroren.safetycloud.service.sos.ScreenReceiver;
import com.lorroren.safetycloud.utils.ArrayUtils;
import com.lorroren.safetycloud.utils.Constants;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.orm.SugarContext;
import com.squareup.okhttp.OkHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SCApplication extends Application{
    /**
     * Assigned only in onCreate, so getInstance and getContext return null before the framework
     * has created the Application.
     */
    private static SCApplication mInstance;

    private boolean isDebug = false;
    private boolean isLoginOut = false;
    public static final int SOS_TYPE_BLE = 3;
    /**
     * Starts empty and is filled on the first getMachineCode call, then reused for the life of the
     * process.
     */
    private String machineCode = "";

    public static final String REAL_MD5_HEADER=":";
    public static final String DEFAULT_PRODUCT_CODE = "2";
    public static boolean isChatEnable = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化SugarORM框架的上下文。
        SugarContext.init(this);
        // Set before the analytics and EaseHelper calls below, because both receive mInstance.
        mInstance = this;
        //初始化统计的场景
        MobclickAgent.setScenarioType(mInstance, MobclickAgent.EScenarioType.E_UM_NORMAL);
        //init http request
        HttpRequestManager.init(this, new OkHttpStack(new OkHttpClient()));
        // Expects MA_LOG_DEBUG as an integer meta-data entry; only the value 1 turns debug on, and
        // any other integer leaves it off.
        isDebug = ((int)getMetaData("MA_LOG_DEBUG"))==1 ;
        EaseHelper.getInstance().init(mInstance);
        // 连续开关屏幕发出SOS；屏幕开关广播只送给动态注册的接收器
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(new ScreenReceiver(), screenFilter);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SugarContext.terminate();
    }

	@Override
	protected void attachBaseContext(Context base) {
	    super.attachBaseContext(base);
        // Runs in attachBaseContext so the secondary dex files are loaded before onCreate touches
        // classes that may live in them.
        MultiDex.install(this);
	}

    public static SCApplication getInstance() {
        return mInstance;
    }

    public static SCApplication getContext() {
        return mInstance;
    }

    /**
     * Returns the external-storage root plus "/lorroren/sc/", creating the directories if needed.
     * For example, a root of /storage/emulated/0 gives "/storage/emulated/0/lorroren/sc/". The
     * result is null when storage is not mounted or mkdirs fails.
     */
    public static String SDCardPath(){
        String sdCardPath = null;
        boolean sdCardExist = StringUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if(sdCardExist)
        {
            sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            sdCardPath = sdCardPath + "/lorroren/sc/";
            if(StringUtils.isNoneBlank(sdCardPath) ){
                File file = new File(sdCardPath);
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        sdCardPath = null;
                    }
                }
            }
        }
        return sdCardPath;
    }

    public static String getVoiceLocalUrl(String voiceUrl){
        // voiceUrl is appended directly after the trailing slash of the SDCardPath result.
        return SDCardPath()+voiceUrl;
    }

    /**
     * Falls back to 1 in three cases: the SERVER_TYPE meta-data is missing, it is not an Integer
     * (the cast throws and is caught), or its value is absent from
     * Constants.ServerType._ServerArray.
     */
    public int getServerType(){
        int serverType = 1;
        Object object  = getMetaData("SERVER_TYPE");
        if(object!=null){
            try
            {
                serverType = (int)object;
            }
            catch (Exception e)
            {
                return serverType;
            }
            if (!ArrayUtils
                    .contains(Constants.ServerType._ServerArray, serverType))
            {
                serverType = 1;
            }
        }
        return serverType;
    }

    public String getMachineCode(){
        if(StringUtils.isBlank(machineCode)){
            machineCode = ToolUtils.getDeviceMachineCode(mInstance);
        }
        return machineCode;
    }

    public boolean isLoginOut() {
        return isLoginOut;
    }

    public void setLoginOut(boolean isLoginOut) {
        this.isLoginOut = isLoginOut;
    }

    /**
     * Any failure, including an application with no meta-data bundle at all, is caught and turned
     * into a null result, the same as a missing key.
     */
    public Object getMetaData(String key) {
        ApplicationInfo appInfo;
        Object value = null;
        try {
            appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                value = appInfo.metaData.get(key);
            }
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isDebug() {
        return isDebug;
    }

    public static void toast( int resId){
        toast(resId,0);
    }

    public static void toast( int resId, int duration){
        toast(resId,null,duration);
    }

    public static void toast( String msg){
        toast(msg,0);
    }
    public static void toast( String msg, int duration){
        toast(0,msg,duration);
    }
    /**
     * Any duration of 0 or less becomes LENGTH_SHORT and any positive one LENGTH_LONG. A positive
     * resId wins over msg; the String overloads pass resId 0 so msg is used. With neither a resId
     * nor a msg, nothing is shown.
     */
    private static void toast( int resId, String msg, int duration){
        duration = duration<=0? Toast.LENGTH_SHORT: Toast.LENGTH_LONG;
        if(resId>0){
            Toast.makeText( SCApplication.getContext(), resId, duration).show();
        }else if(msg!=null){
            Toast.makeText( SCApplication.getContext(), msg, duration).show();
        }
    }

    private PendingIntent collectSender;

    /**
     * Built once with request code 0 and no flags, targeting LocationService, and cached so later
     * callers get the same PendingIntent object.
     */
    public PendingIntent getCollectSender(){
        if(collectSender==null){
            collectSender =  PendingIntent.getService(getApplicationContext(), 0,
                    new Intent(getApplicationContext(), LocationService.class), 0);
        }
        return collectSender;
    }

    /**
     * Process-wide cache of monitored MAC addresses; it stays null until getLostMonitor first
     * loads it from AppCache.
     */
    private static ArrayList<String> lostMonitor;
    private static final String LOST_MON = "lost_monitor";

    /**
     * Adds macAddr only when no equal entry exists, then writes the whole list back so AppCache
     * stays in step with the cache.
     */
    public static void addLostMonitor(String macAddr){
        boolean ifAdd = true;
        for(String string:getLostMonitor())
        {
            if(string.equals(macAddr))
            {
                ifAdd=false;
            }
        }
        if(ifAdd)
        {
            getLostMonitor().add(macAddr);
            setLostMonitor(getLostMonitor());
        }
    }
    /**
     * removeAll drops every element equal to the matched address, not just the first, before the
     * list is saved.
     */
    public static void delLostMonitor(@NonNull String macAddr){
        List<String> todel = new ArrayList<>();
        for(String string:getLostMonitor())
        {
            if(string.equals(macAddr))
            {
                todel.add(string);
                break;
            }
        }
        getLostMonitor().removeAll(todel);
        setLostMonitor(getLostMonitor());
    }
    public static boolean isLostMonitor(@NonNull String macAddr){
        for(String string:getLostMonitor())
        {
            if(string.equals(macAddr))
            {
               return true;
            }
        }
        return false;
    }
    /**
     * On first use it reads the JSON stored under LOST_MON. An empty or missing value gives a new
     * empty list; otherwise the list comes from the parsed LostMonitor object.
     */
    public static ArrayList<String> getLostMonitor()
    {
        if(lostMonitor==null)
        {
            String lostMonitorJson = AppCache.getInstance().getL2Value(LOST_MON,"");
            if(TextUtils.isEmpty(lostMonitorJson))
            {
                lostMonitor = new ArrayList<>();
            }
            else
            {
                LostMonitor lostMon = JSONObject.parseObject(lostMonitorJson, LostMonitor.class);
                lostMonitor = lostMon.getLostMonitor();
            }
        }
        return lostMonitor;
    }
    /**
     * Null clears both copies: the cache becomes an empty list and an empty string is stored,
     * which getLostMonitor later reads back as an empty list.
     */
    public static void setLostMonitor(ArrayList<String> lostMonitor)
    {
        if(lostMonitor!=null)
        {
            LostMonitor lostMonitorVO = new LostMonitor();
            lostMonitorVO.setLostMonitor(lostMonitor);
            SCApplication.lostMonitor = lostMonitor;
            AppCache.getInstance().saveL2Value(LOST_MON,JSON.toJSONString(lostMonitorVO));
        }
        else
        {
            SCApplication.lostMonitor =new ArrayList<>();
            AppCache.getInstance().saveL2Value(LOST_MON,"");
        }
    }

    private static final String LOST_HINT_SILENT = "lost_hint_silent";
    /**
     * Defaults to false when the flag was never saved.
     */
    public static boolean isLostHintSilent(){
        return AppCache.getInstance().getL2Value(LOST_HINT_SILENT,false);
    }
    public static void setLostHintSilent(boolean isSilent){
         AppCache.getInstance().saveL2Value(LOST_HINT_SILENT,isSilent);
    }
    //蓝牙设备专用
    //蓝牙的serice uuid
    public static final String serviceUUID = "0000a100-0000-1000-8000-00805f9b34fb";
    //蓝牙的定位jieshoucharacter
    public static final String characterLocUUID = "0000a101-0000-1000-8000-00805f9b34fb";
    //蓝牙的安全jieshoucharacter
    public static final String characterSecUUID = "0000a103-0000-1000-8000-00805f9b34fb";

    public static final String NEW_SELECTED_ID="newSelectedId";
}
