/**
 * Stand-in for Google Maps' GoogleMap: the map of a MapView. It keeps the camera, markers, lines, polygons and
 * circles it is given. With my location on, its position is the device's last known one from the platform's
 * LocationManager (GPS, else network).
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private int markerCount;
    private Marker infoWindowMarker;
    private boolean myLocationEnabled;

    GoogleMap(MapView view) {
        this.view = view;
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

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight(), MIN_ZOOM, MAX_ZOOM);
    }

    /** The stand-in does not animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The camera moves at once; the callback then hears onFinish on the main thread. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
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
        Marker marker = new Marker(this, "m" + (markerCount++), options);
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
        infoWindowMarker = null;
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
    }

    /** The markers on the map (for a test to see what was drawn). */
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

    /** Used by Marker.remove. */
    public void removeMarker(Marker marker) {
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
        }
        markers.remove(marker);
    }

    /** Used by Polyline.remove. */
    public void removeOverlay(Polyline polyline) {
        polylines.remove(polyline);
    }

    /** Used by Marker.showInfoWindow: only one info window is open at a time, and only for a marker on the map. */
    public void showInfoWindow(Marker marker) {
        if (markers.contains(marker) && marker.isVisible()) {
            infoWindowMarker = marker;
        }
    }

    /** Used by Marker.hideInfoWindow. */
    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
        }
    }

    /** Used by Marker.isInfoWindowShown. */
    public boolean isInfoWindowShown(Marker marker) {
        return infoWindowMarker == marker;
    }

    // ---- the device's own position ----

    /** The caller checks the location permission first, as the real map demands. */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /** The device's last known position, or null while my location is off or none is known. */
    public Location getMyLocation() {
        if (!myLocationEnabled) {
            return null;
        }
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
