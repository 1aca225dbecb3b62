/*
 * Callback that receives the new MapLocation whenever the reported location changes.
 */
package com.lorroren.safetycloud.widget.map;

public interface MapLocationListener {

    void onLocationChanged(final MapLocation location);

}
