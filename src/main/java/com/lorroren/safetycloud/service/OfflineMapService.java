/*
 * Carries out offline map commands for the city code held in AppCache, using one AMap
 * OfflineMapManager created in onCreate and destroyed in onDestroy. Each start intent carries a
 * DOWNLOAD_STATUS code: 1 downloads the city or updates it if already downloaded, 2 pauses, 3
 * stops and 4 removes the city's map. Every accepted start runs its command on a new thread, so
 * quick successive starts can reach the manager at the same time. The service is also the
 * manager's download listener and only logs completed downloads.
 */
package com.lorroren.safetycloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.List;

/**
 * 离线地图服务
 */
public class OfflineMapService extends Service implements OfflineMapManager.OfflineMapDownloadListener {
    private static final String TAG = "OfflineMapService";
    /**
     * Intent extra key for the command code 1 to 4; a missing extra reads as -1.
     */
    public static final String DOWNLOAD_STATUS = "download_status";

    private OfflineMapManager amapManager = null;

    public OfflineMapService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        amapManager = new OfflineMapManager(SCApplication.getContext(), this);

        Logger.init(TAG);
    }

    @Override
    public void onDestroy() {
        amapManager.destroy();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        final String cityCode = AppCache.getInstance().getCityCode();
        // A null intent gives -1, so nothing is done for it.
        final int downloadStatus = intent == null ? -1 : intent.getIntExtra(DOWNLOAD_STATUS, -1);

        // 如果不存在城市id，则不能下载
        if(StringUtils.isNotBlank(cityCode) && downloadStatus != -1) {
            Logger.d("start opt offline map:%s",  cityCode);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (downloadStatus) {
                            case 1: //下载城市
                                List<OfflineMapCity> offlinemaps = amapManager.getDownloadOfflineMapCityList();
                                boolean isContains = false;
                                // A matching code among the already downloaded cities decides
                                // between updating and a fresh download.
                                for(OfflineMapCity offlineMapCity : offlinemaps) {
                                    if(StringUtils.equals(cityCode, offlineMapCity.getCode())) {
                                        isContains =true;
                                        break;
                                    }
                                }

                                // 如果已经存在，则进行更新
                                if(isContains) {
                                    amapManager.updateOfflineCityByCode(cityCode);
                                } else {
                                    amapManager.downloadByCityCode(cityCode);
                                }
                                break;
                            case 2: //暂停下载
                                amapManager.pause();
                                break;
                            case 3: //停止下载
                                amapManager.stop();
                                break;
                            case 4: //删除城市离线地图
                                amapManager.remove(cityCode);
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                        Logger.e(e, "offline amap error!");
                    }
                }
            }).start();
        }

        // Returns Service's default start mode, under which the system may restart the service
        // with a null intent; the -1 check above covers that.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 离线地图下载回调
     */
    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // Only status 4 is logged; every other status is ignored.
        switch (status) {
            case 4: //下载成功
                Logger.d("download map %s success!", downName);
                break;
            default:
                break;
        }
    }
    @Override
    public void onCheckUpdate(boolean hasNew, String name) {

    }

    @Override
    public void onRemove(boolean success, String name, String describe) {

    }
}
