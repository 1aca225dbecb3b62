/*
 * Turns each connectivity broadcast into a command for the offline map service. A connected Wi-Fi
 * network sends status 1 (download or update the city's map), and anything else sends status 2
 * (pause). The service is started on every broadcast, so it gets a command whether or not it is
 * already running.
 */
package com.lorroren.safetycloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.service.OfflineMapService;

/**
 * 网络连接变化监听器
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        Intent service = new Intent(SCApplication.getContext(), OfflineMapService.class);

        // A null active network means no connection at all, and the null check must come first so
        // getType is never called on null.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected()) {
            Log.d("ConnChangeReceiver", "have active net, can download map....");
            service.putExtra(OfflineMapService.DOWNLOAD_STATUS, 1);
        } else {
            Log.d("ConnChangeReceiver", "not active net, need pause download map....");
            service.putExtra(OfflineMapService.DOWNLOAD_STATUS, 2);
        }
        // 启动服务
        SCApplication.getInstance().startService(service);

    }
}
