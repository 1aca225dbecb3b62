/**
 * Stand-in for the AMap map SDK's AMap: the map of a MapView. It keeps the camera, markers, lines, polygons and
 * circles it is given and calls the listeners set on it on the main thread: map loaded (once the MapView is
 * created), camera change (after every camera move), my location change, and, when driven by performMapClick /
 * performMarkerClick (what a tap on a real map does) or a touch on the MapView, map click, marker click and touch.
 * The info window of a marker is the view the InfoWindowAdapter gives for it, shown inside the MapView.
 * The device's own position comes from the location stand-in (AMapLocationClient.setLocation).
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    /** Locate once and move the camera to the position found. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;
    /** Metres per pixel on the equator at zoom 0 (256-pixel world). */
    private static final double METRES_PER_PIXEL_AT_ZOOM_0 = 156543.03392;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        /** True when the click was handled; otherwise the map opens the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private int markerCount;
    private Marker infoWindowMarker;
    private View infoWindowView;

    private boolean loaded;
    private OnMapLoadedListener mapLoadedListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private MyLocationStyle myLocationStyle;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private AMapLocationClient myLocationClient;
    private Location myLocation;

    AMap(MapView view) {
        this.view = view;
    }

    /** Called by MapView.onCreate: the map reports itself loaded once, on the main thread. */
    void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    return;
                }
                loaded = true;
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    /** Called by MapView.onDestroy: stops following the device's position. */
    void destroy() {
        setMyLocationEnabled(false);
    }

    /** Called by MapView for a touch that no child view took. */
    void touch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /** Metres shown by one pixel at the camera's latitude and zoom. */
    public float getScalePerPixel() {
        return (float) (METRES_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(camera.target.latitude))
                / Math.pow(2, camera.zoom));
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight(), MIN_ZOOM, MAX_ZOOM);
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /** The stand-in does not animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The camera moves at once; the callback hears onFinish after the camera change listener. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "Marker" + (++markerCount), options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /** Takes every marker, line, polygon and circle off the map. */
    public void clear() {
        if (infoWindowMarker != null) {
            hideInfoWindow(infoWindowMarker);
        }
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
    }

    /** The markers on the map, in drawing order (for a test to see what was drawn). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The lines on the map (for a test to see what was drawn). */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** The polygons on the map (for a test to see what was drawn). */
    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    /** The circles on the map (for a test to see what was drawn). */
    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    /** Used by Marker.remove / destroy. */
    public void removeMarker(Marker marker) {
        if (infoWindowMarker == marker) {
            hideInfoWindow(marker);
        }
        markers.remove(marker);
    }

    /** Used by Marker.setToTop: the marker is drawn last. */
    public void markerToTop(Marker marker) {
        if (markers.remove(marker)) {
            markers.add(marker);
        }
    }

    /** Used by Polyline.remove. */
    public void removeOverlay(Polyline polyline) {
        polylines.remove(polyline);
    }

    // ---- info window ----

    /**
     * Used by Marker.showInfoWindow: closes the open window and shows the adapter's window for the marker
     * (getInfoWindow, or else getInfoContents) inside the MapView. Nothing is shown when the adapter gives no
     * view or the marker is not on the map.
     */
    public void showInfoWindow(Marker marker) {
        if (infoWindowMarker != null) {
            hideInfoWindow(infoWindowMarker);
        }
        if (!markers.contains(marker) || !marker.isVisible() || infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        infoWindowMarker = marker;
        infoWindowView = window;
    }

    /** Used by Marker.hideInfoWindow. */
    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker != marker) {
            return;
        }
        view.removeView(infoWindowView);
        infoWindowMarker = null;
        infoWindowView = null;
    }

    /** Used by Marker.isInfoWindowShown. */
    public boolean isInfoWindowShown(Marker marker) {
        return infoWindowMarker == marker;
    }

    // ---- driving, as a tap on a real map would ----

    /** A tap on the map at this point: the map click listener hears it. */
    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** A tap on this marker: the marker click listener hears it; unless it handles it, the info window opens. */
    public void performMarkerClick(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled) {
            marker.showInfoWindow();
        }
    }

    // ---- the device's own position ----

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        this.myLocationType = type;
    }

    /**
     * On: the map follows the device's position from the location stand-in; with LOCATION_TYPE_LOCATE it takes
     * one fix and moves the camera there. Off: it stops and forgets the position.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (myLocationClient != null) {
            myLocationClient.onDestroy();
            myLocationClient = null;
        }
        myLocation = null;
        if (!enabled) {
            return;
        }
        myLocationClient = new AMapLocationClient(view.getContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(myLocationType == LOCATION_TYPE_LOCATE);
        myLocationClient.setLocationOption(option);
        myLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation fix) {
                if (fix.getErrorCode() != 0) {
                    return;
                }
                Location location = new Location("amap");
                location.setLatitude(fix.getLatitude());
                location.setLongitude(fix.getLongitude());
                location.setAccuracy(fix.getAccuracy());
                location.setTime(fix.getTime());
                myLocation = location;
                if (myLocationType == LOCATION_TYPE_LOCATE) {
                    moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fix.getLatitude(), fix.getLongitude()),
                            camera.zoom));
                }
                if (myLocationChangeListener != null) {
                    myLocationChangeListener.onMyLocationChange(location);
                }
            }
        });
        myLocationClient.startLocation();
    }

    /** The device's last position shown on the map, or null while my location is off or not yet found. */
    public Location getMyLocation() {
        return myLocation;
    }
}
