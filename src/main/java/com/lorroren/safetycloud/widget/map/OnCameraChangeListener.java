/*
 * Receives the CameraPosition while the camera moves and again when the movement finishes.
 */
package com.lorroren.safetycloud.widget.map;

public interface OnCameraChangeListener {
    void onCameraChange(CameraPosition position);

    void onCameraChangeFinish(CameraPosition position);
}
