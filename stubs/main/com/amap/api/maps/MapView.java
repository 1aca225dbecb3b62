/**
 * Stand-in for the AMap map SDK's MapView: a plain view (usable in layouts) holding one AMap. onCreate makes
 * the map report itself loaded; onDestroy stops its own location; a touch the view gets goes to the map's
 * touch listener. Open info windows are shown as its children.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE6E2D6);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        map.load();
    }

    /** Nothing to resume: the stand-in draws no tiles. */
    public void onResume() {
    }

    /** Nothing to pause: the stand-in draws no tiles. */
    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    /** The map's state lives as long as this view, so nothing is saved. */
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touch(event);
        return true;
    }
}
