/**
 * Stand-in for the AMap map SDK's OfflineMapCity: a city whose offline map can be downloaded, with its download
 * state and percentage. States, as the app reads them: -1 failed, 0 downloading, 1 unzipping, 2 waiting,
 * 3 paused, 4 done, 5 stopped, 6 not downloaded (the stand-in never fails and never queues, so never -1 or 2).
 */
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private final String city;
    private final String code;
    private final long size;
    private int state = OfflineMapManager.STATE_NOT_DOWNLOADED;
    private int completeCode;

    /** A city given to the manager (OfflineMapManager.addOfflineMapCity): its name, city code and map size in bytes. */
    public OfflineMapCity(String city, String code, long size) {
        this.city = city;
        this.code = code;
        this.size = size;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    /** Size of the city's map, in bytes. */
    public long getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    /** How much of the map is downloaded, 0 to 100. */
    public int getcompleteCode() {
        return completeCode;
    }

    void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }
}
