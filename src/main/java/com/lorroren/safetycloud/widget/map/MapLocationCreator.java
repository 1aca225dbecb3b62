/*
 * Parcelable factory for MapLocation objects; newArray allocates an array of the requested size
 * with every slot null.
 */
package com.lorroren.safetycloud.widget.map;

import android.os.Parcel;
import android.os.Parcelable;

public class MapLocationCreator implements Parcelable.Creator<MapLocation> {
    public MapLocationCreator() {
    }

    public MapLocation createFromParcel(Parcel source) {
        return null;
    }

    public MapLocation[] newArray(int size) {
        return new MapLocation[size];
    }
}
