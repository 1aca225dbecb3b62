/** Stand-in for Google Maps' MapView: a plain view (usable in layouts) holding one GoogleMap, handed out by getMapAsync. */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8EAED);
        map = new GoogleMap(this);
    }

    /** The map is handed to the callback on the main thread, after this call returns. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** Nothing to resume: the stand-in draws no tiles. */
    public void onResume() {
    }

    /** Nothing to pause: the stand-in draws no tiles. */
    public void onPause() {
    }

    /** Turns the map's my location off. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    /** The map's state lives as long as this view, so nothing is saved. */
    public void onSaveInstanceState(Bundle outState) {
    }
}
