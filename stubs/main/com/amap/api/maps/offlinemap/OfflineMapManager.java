/**
 * Stand-in for the AMap map SDK's OfflineMapManager. The cities it knows are the ones given to it
 * (addOfflineMapCity); their download state is shared by every manager in the process, as the real one keeps it
 * on disk. A download runs in steps of 10% every 100 ms on the main thread, reporting each step, then unzips and
 * is done; the manager that started it reports to its listener, on the main thread. pause and stop act on every
 * running download; a paused or stopped city continues from where it was when downloaded again. A destroyed
 * manager tells its listener nothing more; its downloads go on.
 */
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineMapManager {
    static final int STATE_DOWNLOADING = 0;
    static final int STATE_UNZIP = 1;
    static final int STATE_PAUSED = 3;
    static final int STATE_DONE = 4;
    static final int STATE_STOPPED = 5;
    static final int STATE_NOT_DOWNLOADED = 6;

    private static final int STEP_PERCENT = 10;
    private static final long STEP_MS = 100;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** Every city given, in the order given. Also the lock for all download state. */
    private static final List<OfflineMapCity> CITIES = new ArrayList<>();
    /** The number of the latest download run of each city; an older run (paused, then downloaded again) stops at its next step. */
    private static final Map<OfflineMapCity, Integer> RUNS = new HashMap<>();

    public interface OfflineMapDownloadListener {
        /** status is the city's new state, completeCode its percentage, name the city. */
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private final OfflineMapDownloadListener listener;
    private volatile boolean destroyed;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    /** Gives the manager a city it can download (for a test or the start command); a city's name is its key. */
    public static void addOfflineMapCity(OfflineMapCity city) {
        synchronized (CITIES) {
            CITIES.add(city);
        }
    }

    /** Every city given. */
    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        synchronized (CITIES) {
            return new ArrayList<>(CITIES);
        }
    }

    /** The cities whose download was started and is not done. */
    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> result = new ArrayList<>();
        synchronized (CITIES) {
            for (OfflineMapCity city : CITIES) {
                if (city.getState() != STATE_DONE && city.getState() != STATE_NOT_DOWNLOADED) {
                    result.add(city);
                }
            }
        }
        return result;
    }

    /** The cities whose map is downloaded. */
    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> result = new ArrayList<>();
        synchronized (CITIES) {
            for (OfflineMapCity city : CITIES) {
                if (city.getState() == STATE_DONE) {
                    result.add(city);
                }
            }
        }
        return result;
    }

    public void downloadByCityName(String name) throws AMapException {
        download(find(name, null));
    }

    public void downloadByCityCode(String code) throws AMapException {
        download(find(null, code));
    }

    /** Checks a downloaded city for a newer map. The given maps never change, so there is none. */
    public void updateOfflineCityByCode(String code) throws AMapException {
        final OfflineMapCity city = find(null, code);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCheckUpdate(false, city.getCity());
            }
        });
    }

    /** Pauses every running download. */
    public void pause() {
        halt(STATE_PAUSED);
    }

    /** Stops every running or paused download. */
    public void stop() {
        halt(STATE_STOPPED);
    }

    /** Deletes the city's map, done or partly downloaded, and ends its download. */
    public void remove(final String name) {
        final boolean known;
        synchronized (CITIES) {
            OfflineMapCity city = lookUp(name, null);
            known = city != null;
            if (known) {
                city.setState(STATE_NOT_DOWNLOADED);
                city.setCompleteCode(0);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRemove(known, name, known ? "" : "no such city");
            }
        });
    }

    private void halt(int state) {
        final List<OfflineMapCity> halted = new ArrayList<>();
        synchronized (CITIES) {
            for (OfflineMapCity city : CITIES) {
                if (city.getState() == STATE_DOWNLOADING
                        || (state == STATE_STOPPED && city.getState() == STATE_PAUSED)) {
                        city.setState(state);
                    halted.add(city);
                }
            }
        }
        for (OfflineMapCity city : halted) {
            report(city);
        }
    }

    private void download(final OfflineMapCity city) {
        final int run;
        synchronized (CITIES) {
            if (city.getState() == STATE_DOWNLOADING || city.getState() == STATE_DONE) {
                return;
            }
            city.setState(STATE_DOWNLOADING);
            run = RUNS.containsKey(city) ? RUNS.get(city) + 1 : 1;
            RUNS.put(city, run);
        }
        report(city);
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                int completeCode;
                synchronized (CITIES) {
                    Integer latest = RUNS.get(city);
                    if (latest != run || city.getState() != STATE_DOWNLOADING) {
                        return;
                    }
                    completeCode = Math.min(100, city.getcompleteCode() + STEP_PERCENT);
                    city.setCompleteCode(completeCode);
                    if (completeCode == 100) {
                                city.setState(STATE_DONE);
                    }
                }
                if (completeCode < 100) {
                    if (!destroyed) {
                        listener.onDownload(STATE_DOWNLOADING, completeCode, city.getCity());
                    }
                    HANDLER.postDelayed(this, STEP_MS);
                } else if (!destroyed) {
                    listener.onDownload(STATE_UNZIP, 100, city.getCity());
                    listener.onDownload(STATE_DONE, 100, city.getCity());
                }
            }
        }, STEP_MS);
    }

    /** Tells this manager's listener the city's state, on the main thread. */
    private void report(OfflineMapCity city) {
        final int state = city.getState();
        final int completeCode = city.getcompleteCode();
        final String name = city.getCity();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownload(state, completeCode, name);
            }
        });
    }

    private void post(final Runnable runnable) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    runnable.run();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    private static OfflineMapCity find(String name, String code) throws AMapException {
        synchronized (CITIES) {
            OfflineMapCity city = lookUp(name, code);
            if (city == null) {
                throw new AMapException("no offline map for city " + (name != null ? name : code));
            }
            return city;
        }
    }

    private static OfflineMapCity lookUp(String name, String code) {
        for (OfflineMapCity city : CITIES) {
            if (name != null ? name.equals(city.getCity()) : code != null && code.equals(city.getCode())) {
                return city;
            }
        }
        return null;
    }
}
