/**
 * Stand-in for the AMap location SDK's AMapLocationClient: no positioning of its own; a started client
 * reports to its listener, on the main thread, the location handed in by setLocation (by a test or the
 * start command): once when started and again each time a new location is handed in.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final List<AMapLocationClient> STARTED = new ArrayList<>();
    private static AMapLocation location;

    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** Hands in the device's current location and reports it to every started client; null forgets it. */
    public static void setLocation(AMapLocation newLocation) {
        List<AMapLocationClient> clients;
        synchronized (STARTED) {
            location = newLocation;
            clients = new ArrayList<>(STARTED);
        }
        if (newLocation != null) {
            for (AMapLocationClient client : clients) {
                client.report(newLocation);
            }
        }
    }

    /** The location last handed in by setLocation, or null (the map SDK's POI search stand-in searches around it). */
    public static AMapLocation getLastLocation() {
        synchronized (STARTED) {
            return location;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        AMapLocation current;
        synchronized (STARTED) {
            started = true;
            if (!STARTED.contains(this)) {
                STARTED.add(this);
            }
            current = location;
        }
        if (current != null) {
            report(current);
        }
    }

    public void stopLocation() {
        synchronized (STARTED) {
            started = false;
            STARTED.remove(this);
        }
    }

    public boolean isStarted() {
        synchronized (STARTED) {
            return started;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(final AMapLocation fix) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener target = listener;
                if (!isStarted() || target == null) {
                    return;
                }
                if (option != null && option.isOnceLocation()) {
                    stopLocation();
                }
                target.onLocationChanged(fix);
            }
        });
    }
}
