/*
 * Receives the SCLatLng of the point where the map was clicked.
 */
package com.lorroren.safetycloud.widget.map;

import com.lorroren.safetycloud.domain.base.SCLatLng;

public interface OnMapClickListener {
    void onMapClick(SCLatLng latLng);
}
