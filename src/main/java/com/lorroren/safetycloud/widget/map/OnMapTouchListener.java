/*
 * Receives each MotionEvent from touches on the map.
 */
package com.lorroren.safetycloud.widget.map;

import android.view.MotionEvent;

public interface OnMapTouchListener {
    void onTouch(MotionEvent event);
}
