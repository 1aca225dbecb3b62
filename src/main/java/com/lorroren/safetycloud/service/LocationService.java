/*
 * Runs continuous high-accuracy AMap location updates and handles each successful fix in three
 * ways. It uploads the position when a user access key is present, caches it in AppCache and posts
 * it on EventBus while the user is logged in. onCreate starts the client with the stored interval,
 * onStartCommand restarts it when an intent brings a new interval in seconds or the SOS flag, and
 * onDestroy releases it. The interval is static, so a value set by one start command carries over
 * to later instances in the same process. Fixes arrive at MALocationListener, which calls
 * uploadCurPoi.
 */
package com.lorroren.safetycloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.UploadClientPositionReq;
import com.lorroren.safetycloud.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 定位后台服务
 */
public class LocationService extends Service {
    /**
     * Intent extra key for the number of seconds between fixes.
     */
    public static final String INTERVAL = "interval";
    /**
     * Intent extra key; when true, the client is restarted even if the interval is unchanged.
     */
    public static final String IS_SOS = "is_sos";

    /**
     * Seconds between fixes, shared by every instance of the service in the process; starts at 60.
     */
    private static int positionInterval = 60;

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new MALocationListener();




    @Override
    public void onCreate() {
        super.onCreate();
        // 启动
        startLocationClient(positionInterval);

    }

    /**
     * Relies on onCreate having created mLocationClient.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁定位客户端
        mLocationClient.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            int interval = intent.getIntExtra(INTERVAL, positionInterval);
            boolean isSos = intent.getBooleanExtra(IS_SOS, false);
            // An unchanged interval without the SOS flag leaves the running client alone. Example:
            // stored 60, an intent with IS_SOS true and no interval extra reads 60 but still
            // restarts.
            if(isSos || interval != positionInterval) {
                Log.d("LocationService", "==========Change Interval:" + interval);
                // The raw value is stored even when below 1; startLocationClient alone maps it to
                // 60. A stored 0 then matches later intents that carry no interval extra, so those
                // do not restart.
                positionInterval = interval;
                startLocationClient(positionInterval);
            }
        }

        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return Service.START_NOT_STICKY;
    }


    /**
     * Reuses one client and one option object across calls, creating them only on first use. It
     * stops a running client, reapplies every option with the new interval and starts again.
     * Intervals below 1 second fall back to 60.
     */
    private void startLocationClient(int interval) {
        if(interval < 1) {
            interval = 60;
        }

        //初始化定位
        if(mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }

        //初始化定位参数
        if(mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }

        //如果已在定位，先停止
        if(mLocationClient.isStarted()) {
            // Stopping before the options are reapplied makes the new interval take effect when
            // startLocation runs below.
            mLocationClient.stopLocation();
        }

        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置持续定位
        mLocationOption.setOnceLocation(false);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(interval * 1000);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 上传当前的位置信息
     * @param lon 经度
     * @param lat 纬度
     */
    private void uploadCurPoi(double lon, double lat) {
        // With no access key for the current user, nothing is uploaded.
        String ak = AppCache.getInstance().getCurrentUserAK();
        if(StringUtils.isBlank(ak)) {
            return;
        }

        // Math.max(x, 0.01) <= 0.01 holds exactly when x <= 0.01, so the upload is skipped only
        // when both coordinates are at most 0.01. That covers a 0,0 fix and also any point where
        // both values are negative.
        if(Math.max(lon, 0.01) <= 0.01 && Math.max(lat, 0.01) <= 0.01) {
            return;
        }

        UploadClientPositionReq req = new UploadClientPositionReq();
        req.setLat(lat);
        req.setLon(lon);
        // Result callbacks are empty, so a failed upload is not retried; the next fix uploads
        // again.
        HttpLoader.getInstance().trackUploadClientPosition("", req, new CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

            }

            @Override
            public void onFail(MAException e) {

            }
        });
    }

    /**
     * 定位服务的监听
     */
    public class MALocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // AMap reports a good fix with error code 0; anything else goes to the error log
                // below.
                if (aMapLocation.getErrorCode() == 0) {

                    // Uploading is gated only by uploadCurPoi's own key and coordinate checks, not
                    // by the login check that follows.
                    uploadCurPoi(aMapLocation.getLongitude(), aMapLocation.getLatitude());  //上传位置

                    // 设置地理信息
                    if(SCApplication.getInstance() != null && !SCApplication.getInstance().isLoginOut()) {
                        AppCache.getInstance().setLocationInfo(new LatLng(aMapLocation.getLatitude(),
                                aMapLocation.getLongitude()), aMapLocation.getAdCode(), aMapLocation.getCityCode());
                        //通知位置变化
                        EventBus.getDefault().post(aMapLocation);
                    }

                    // The long detail string is built only when debug logging is on, avoiding that
                    // work on every fix.
                    if (Logger.isDebugEnabled()) {
                        //调试时输出定位详情
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(aMapLocation.getTime());
                        String tmp = "aMap Location: getLocationType: " + aMapLocation.getLocationType()
                                + "\n, interval: " + mLocationOption.getInterval()
                                + ",getLatitude: " + aMapLocation.getLatitude()
                                + ",getLongitude: " + aMapLocation.getLongitude()
                                + ",getAccuracy: " + aMapLocation.getAccuracy()
                                + ",date: " + df.format(date)
                                + "\n,getAddress: " + aMapLocation.getAddress()
                                + ",getCountry: " + aMapLocation.getCountry()
                                + ",getProvince: " + aMapLocation.getProvince()
                                + ",getCity: " + aMapLocation.getCity()
                                + ",getDistrict: " + aMapLocation.getDistrict()
                                + "\n,getStreet: " + aMapLocation.getStreet()
                                + ",getStreetNum: " + aMapLocation.getStreetNum()
                                + ",getCityCode: " + aMapLocation.getCityCode()
                                + ",getAdCode: " + aMapLocation.getAdCode();

                        Logger.d(tmp);
                    }

                } else {
                    //定位失败
                    Log.e("AmapError","location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    }
}
