/*
 * Puts two map SDKs, AMap and Google Maps, behind one RelativeLayout, so callers work with app
 * types such as SCLatLng, Marker and CameraPosition whatever the provider. The provider is chosen
 * once at construction from AppCache. Every public method branches on it, then does nothing or
 * returns a default while the matching map object is still null. The host must forward onCreate,
 * onResume, onPause, onSaveInstanceState and onDestroy. On AMap, onCreate installs wrapper
 * listeners that read the listener fields at event time, but it reads the location listener,
 * location style and gesture flags only once, so those must be set before onCreate.
 */
package com.lorroren.safetycloud.widget.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class SCMapView extends RelativeLayout {
    /**
     * Passed to Logger.init each time a view is constructed.
     */
    private static final String TAG = "SCMapView";

    /**
     * Set once in init and never changed afterwards, so switching the provider in AppCache only
     * affects views created later.
     */
    private boolean isAMap;
    /**
     * Only the view for the selected provider is looked up; the other one stays null for the
     * lifetime of this object.
     */
    protected MapView aMapView;
    protected com.google.android.gms.maps.MapView gMapView;

    /**
     * aMap is assigned synchronously in onCreate and gMap later, when getMapAsync delivers it;
     * until then both are null and every public method quietly skips its work.
     */
    protected AMap aMap;
    protected GoogleMap gMap;

    /**
     * The SDK wrapper listeners in initAMap read these callback fields when an event arrives, so
     * they can be set or replaced after onCreate; a null field just drops the event.
     */
    protected InfoWindowAdapter infoWindowAdapter;
    protected OnMapClickListener mapClickListener;
    protected OnMarkerClickListener markerClickListener;
    protected MapLocationListener mapLocationListener;
    private OnCameraChangeListener cameraChangeListener;
    protected OnMapReadyCallBack mapReadyCallBack;
    protected LocationStyle locationStyle;
    /**
     * Both flags default to off and are applied only by the AMap setup branch that runs when no
     * mapLocationListener is set at onCreate time.
     */
    protected boolean scrollGesturesEnabled = false;
    protected boolean zoomGesturesEnabled = false;

    /**
     * These location objects are created only by initAMapLocation, so they stay null unless the
     * provider is AMap and mapLocationListener was set before onCreate; startLocation and
     * onDestroy check for that.
     */
    protected AMapLocationListener aMapLocationListener;
    protected AMapLocationClientOption aMapLocationOption;
    protected AMapLocationClient aMapLocationClient;

    protected LocationSource aMapLocationSource;
    protected LocationSource.OnLocationChangedListener aMapOnLocationChangedSaveListener;

    protected  OnMapTouchListener mapTouchListener;

    public SCMapView(Context context) {
        super(context);
        init(context,null);
    }

    public SCMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SCMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Delegates to the two-argument constructor; defStyleAttr is not passed to the superclass.
        this(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        Logger.init(TAG);
        // The inflated layout must contain both map views under the ids map_amap and map_gmap.
        // Only the one matching the provider is looked up and switched to VISIBLE.
        LayoutInflater.from(context).inflate(R.layout.item_sc_map, this);
        isAMap =  AppCache.getInstance().isAMapSelected();
        if(isAMap) {
            aMapView = ButterKnife.findById(this, R.id.map_amap);
            aMapView.setVisibility(View.VISIBLE);
        } else {
            gMapView = ButterKnife.findById(this, R.id.map_gmap);
            gMapView.setVisibility(View.VISIBLE);
        }

        // With the one-argument constructor attrs is null, and parseStyle then reads nothing.
        parseStyle(context, attrs);
    }

    /**
     * Obtains the SCMapView styled attributes and always recycles the TypedArray afterwards, which
     * is required after obtainStyledAttributes so the array can be reused.
     */
    private void parseStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.SCMapView);


            typedArray.recycle();
        }
    }

    /**
     * The AMap info-window wrapper asks this adapter each time a window is drawn, so it may be
     * swapped at any time.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    public void setOnMapTouchListener(OnMapTouchListener mapTouchListener) {
        this.mapTouchListener = mapTouchListener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener cameraChangeListener) {
        this.cameraChangeListener = cameraChangeListener;
    }

    public void setOnMapClickListener(OnMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

    /**
     * Must be set before onCreate, because initAMap checks it once to decide whether to enable the
     * my-location layer and create the location client. The location callback then calls it
     * without a null check, so it must not be cleared afterwards.
     */
    public void setMapLocationListener(MapLocationListener mapLocationListener) {
        this.mapLocationListener = mapLocationListener;
    }

    /**
     * Takes effect only if set before onCreate, on AMap, with no mapLocationListener; the Google
     * branch never applies it.
     */
    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        this.scrollGesturesEnabled = scrollGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        this.zoomGesturesEnabled = zoomGesturesEnabled;
    }

    /**
     * Call once from the host's onCreate before other map calls. On AMap the map is fetched
     * immediately, and setup runs only while aMap is null, so a repeated call neither re-registers
     * listeners nor creates a second location client. On Google the map arrives later through
     * getMapAsync, and calls made before then are dropped by the gMap null checks.
     */
    public void onCreate(Bundle savedInstanceState, OnMapReadyCallBack mapReadyCallBack) {
        // Stored before setup so that the AMap map-loaded listener, which may fire later, can
        // reach it.
        this.mapReadyCallBack = mapReadyCallBack;
        if (isAMap) {
            aMapView.onCreate(savedInstanceState);
            if (aMap == null) {
                aMap = aMapView.getMap();
                initAMap();
            }
        } else {
            gMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    gMap = googleMap;
                    initGMap();
                }
            });
        }
    }

    /**
     * Both SDK MapViews need these lifecycle calls forwarded from the host to render and release
     * resources; each forwarder is a no-op if the matching view is missing.
     */
    public void onResume() {
        if (isAMap) {
            if (aMapView != null) {
                aMapView.onResume();
            }
        } else {
            if (gMapView != null) {
                gMapView.onResume();
            }
        }
    }

    public void onPause() {
        if (isAMap) {
            if (aMapView != null) {
                aMapView.onPause();
                if (aMapLocationSource != null)
                    aMapLocationSource.deactivate();
            }
        } else {
            if (gMapView != null) {
                gMapView.onPause();
            }
        }
    }

    /**
     * The location client is stopped before it is destroyed so that no further fixes are
     * delivered. Only the AMap path handles it, because only that path creates it.
     */
    public void onDestroy() {
        if (isAMap) {
            if (aMapView != null) {
                aMapView.onDestroy();

                if(aMapLocationClient != null) {
                    aMapLocationClient.stopLocation();
                    aMapLocationClient.onDestroy();
                }
            }
        } else {
            if(gMapView != null) {
                gMapView.onDestroy();
            }
        }
    }

    /**
     * Lets the active SDK view write its state into outState; on recreation the host passes that
     * bundle back through onCreate to aMapView.onCreate.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (isAMap) {
            if (aMapView != null) {
                aMapView.onSaveInstanceState(outState);
            }
        } else {
            if(gMapView != null) {
                gMapView.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * Only stores the style. initAMapLocation reads it during onCreate, so it must be set
     * beforehand to change the location marker.
     */
    public void setMyLocationStyle(LocationStyle locationStyle) {
       this.locationStyle = locationStyle;
    }

    public void setMyLocationRotateAngle(float angle) {
    }

    /**
     * Jumps without animation; a null camera, a null latLng or a map not yet ready makes it a
     * no-op. For example, latLng (31.2, 121.5) with zoom 15 centres the map there at level 15.
     */
    public void moveCamera(MapCamera mapCamera) {
        if (mapCamera != null && mapCamera.latLng != null) {
            if (isAMap) {
                if (aMap != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapCamera.latLng.getLat(), mapCamera.latLng.getLng()), mapCamera.zoom));
                }
            } else {
                if (gMap != null) {
                    gMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(mapCamera.latLng.getLat(), mapCamera.latLng.getLng()), mapCamera.zoom));
                }
            }
        }
    }

    /**
     * Returns the SDK's current my-location fix as an Android Location, or null when no map is
     * ready yet.
     */
    public Location getMyLocation() {
        if (isAMap) {
            if (aMap != null) {
                return aMap.getMyLocation();
            }
        } else {
            if (gMap != null) {
                return gMap.getMyLocation();
            }
        }
        return null;
    }

    /**
     * Copies the SDK camera's target, zoom, tilt and bearing into the app's CameraPosition. When
     * no map is ready it returns a position at (0, 0) with zoom, tilt and bearing all 0 instead of
     * null, so a null check cannot tell "not ready" apart.
     */
    public CameraPosition getCameraPosition() {
        if (isAMap) {
            if (aMap != null) {
                return new com.lorroren.safetycloud.widget.map.CameraPosition(new SCLatLng(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude), aMap.getCameraPosition().zoom, aMap.getCameraPosition().tilt, aMap.getCameraPosition().bearing);
            }
        } else {
            if (gMap != null) {
                return new com.lorroren.safetycloud.widget.map.CameraPosition(new SCLatLng(gMap.getCameraPosition().target.latitude, gMap.getCameraPosition().target.longitude), gMap.getCameraPosition().zoom, gMap.getCameraPosition().tilt, gMap.getCameraPosition().bearing);
            }
        }

        return new com.lorroren.safetycloud.widget.map.CameraPosition(new SCLatLng(0, 0), 0, 0, 0);
    }

    /**
     * Returns 0.0f when no map is ready yet; getMinZoomLevel below follows the same rule.
     */
    public float getMaxZoomLevel() {
        if (isAMap) {
            if (aMap != null) {
                return aMap.getMaxZoomLevel();
            }
        } else {
            if (gMap != null) {
                return gMap.getMaxZoomLevel();
            }
        }

        return 0.0f;
    }

    public float getMinZoomLevel() {
        if (isAMap) {
            if (aMap != null) {
                return aMap.getMinZoomLevel();
            }
        } else {
            if (gMap != null) {
                return gMap.getMinZoomLevel();
            }
        }

        return 0.0f;
    }

    /**
     * Registers AMap listeners that convert SDK types into app types and forward them to the
     * current listener fields. Then it either sets up location or applies the fixed UI settings.
     * It runs only from onCreate, once per aMap.
     */
    private void initAMap() {
        // mapReadyCallBack fires when AMap reports that the map has loaded, not when onCreate
        // returns, and only this AMap path calls it.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (mapReadyCallBack != null)
                    mapReadyCallBack.onMapReady();
            }
        });

         // With no adapter set, both methods return null, which leaves the window to AMap's
         // default rendering. A new Marker wrapper is built on every call, so callers should not
         // rely on wrapper identity.
         aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

             @Override
             public View getInfoWindow(com.amap.api.maps.model.Marker marker) {
                 return infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(new Marker(marker)) : null;
             }

             @Override
             public View getInfoContents(com.amap.api.maps.model.Marker marker) {
                 return infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(new Marker(marker)) : null;
             }
         });


         // Converts AMap's LatLng to SCLatLng before forwarding.
         aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if(mapClickListener != null) {
                    mapClickListener.onMapClick(new SCLatLng(latLng.latitude, latLng.longitude));
                }
            }
         });

         aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
             @Override
             public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
                if(markerClickListener != null)
                {
                    markerClickListener.onMarkerClick(new Marker(marker));
                }
                 // Returning false does not consume the click, so AMap still runs its default
                 // marker handling after the app listener.
                 return false;
             }
         });

         aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if(mapTouchListener != null) {
                    mapTouchListener.onTouch(motionEvent);
                }
            }
         });

         // Both the in-progress and the final camera change are forwarded to onCameraChangeFinish,
         // so that listener can run many times during one gesture or animation.
         aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
             @Override
             public void onCameraChange(com.amap.api.maps.model.CameraPosition cameraPosition) {
                if(cameraChangeListener != null)
                {
                    cameraChangeListener.onCameraChangeFinish(new CameraPosition(new SCLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude),
                            cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing));
                }
             }

             @Override
             public void onCameraChangeFinish(com.amap.api.maps.model.CameraPosition cameraPosition) {
                if(cameraChangeListener != null)
                {
                    cameraChangeListener.onCameraChangeFinish(new CameraPosition(new SCLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude),
                            cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing));
                }
             }
         });
        // Only logs; the app-level location updates come from the location client built in
        // initAMapLocation.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                Logger.d("setOnMyLocationChangeListener:%s", location.toString());
            }
        });

        // Whether mapLocationListener is set at this moment chooses the setup. With it, the
        // my-location layer and the location client are configured. Without it, gestures follow
        // the two flags and the my-location layer is off.
        if (mapLocationListener != null) {
            initAMapLocation();
        } else {
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false); //隐藏缩放控件
            aMap.getUiSettings().setZoomGesturesEnabled(zoomGesturesEnabled); //地图缩放手势
            // This order matters: setAllGesturesEnabled applies the zoom flag to every gesture,
            // and then the scroll line overrides dragging alone. Rotate and tilt therefore follow
            // the zoom flag. For example, zoom=false and scroll=true leaves only dragging enabled.
            aMap.getUiSettings().setAllGesturesEnabled(zoomGesturesEnabled);
            aMap.getUiSettings().setScrollGesturesEnabled(scrollGesturesEnabled); // 地图拖动手势
            aMap.setMyLocationEnabled(false); // 不显示当前位置
        }
    }

    /**
     * Starts continuous fixes only on AMap, after onCreate, and only if initAMapLocation created
     * the client; in every other case it does nothing. Once started, fixes reach
     * mapLocationListener about every 15 seconds.
     */
    public void startLocation() {
        if (isAMap) {
            if (aMap != null) {
                if (aMapLocationClient != null)
                    aMapLocationClient.startLocation();
            }
        }
    }

    /**
     * Styles the location dot, enables the my-location layer and builds a location client without
     * starting it; startLocation starts it later.
     */
    private void initAMapLocation() {
        MyLocationStyle myLocStyle = new MyLocationStyle();
        // Without a locationStyle, the SDK's default MyLocationStyle is used. The getters supply
        // resource ids: a drawable for the icon, and color resources resolved through
        // getResources().getColor. The stroke width is passed as is.
        if(locationStyle != null ) {
            myLocStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(locationStyle.getLocationIcon()));// 设置小蓝点的图标
            myLocStyle.strokeColor(getResources().getColor(locationStyle.getStrokeColor()));// 设置圆形的边框颜色
            myLocStyle.radiusFillColor(getResources().getColor(locationStyle.getRadiusFillColor()));// 设置圆形的填充颜色
            myLocStyle.strokeWidth(locationStyle.getStrokeWidth());// 设置圆形的边框粗细
        }

        aMap.setMyLocationStyle(myLocStyle);// 设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false); //隐藏缩放控件
        // On this path, zoom and rotate gestures are on whatever the two gesture flags say.
        aMap.getUiSettings().setZoomGesturesEnabled(true); //地图缩放手势
        aMap.getUiSettings().setRotateGesturesEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE); // 定位一次，且将视角移动到地图中心点
        aMap.setMyLocationEnabled(true);


        aMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Null results are ignored. Error code 0 is AMap's success code, and only then is
                // the fix wrapped in MapLocation and delivered; any other code is logged and
                // dropped.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        mapLocationListener.onLocationChanged(new MapLocation(aMapLocation));
                    } else {
                        Logger.e("AMap Location fail!!, info:" + aMapLocation.toString());
                    }
                }
            }
        };

        aMapLocationOption = new AMapLocationClientOption();
        aMapLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //高精度模式
        aMapLocationOption.setNeedAddress(true);  //设置是否返回地址信息
        aMapLocationOption.setOnceLocation(false); //持续定位
        aMapLocationOption.setMockEnable(false); //不允许模拟位置
        // Together with setOnceLocation(false), the client keeps reporting, with 15000 ms between
        // fixes, that is about one every 15 seconds.
        aMapLocationOption.setInterval(15000); //设置定位间隔,单位毫秒

        // Built from SCApplication's context rather than this view's, and registered with the
        // listener and options before startLocation is allowed to run it.
        aMapLocationClient = new AMapLocationClient(SCApplication.getContext());
        aMapLocationClient.setLocationListener(this.aMapLocationListener);
        aMapLocationClient.setLocationOption(aMapLocationOption);
    }

    private void initGMap() {
    }

    /**
     * Animates over the SDK's default duration to the target at a whole-number zoom. A null target
     * or a map not yet ready does nothing.
     */
    public void animateCamera(SCLatLng target, int zoom) {
        if(target != null) {
            if (isAMap) {
                if (aMap != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(target.getLat(), target.getLng()), zoom));
                }
            } else {
                if (gMap != null) {
                    gMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(target.getLat(), target.getLng()), zoom));
                }
            }
        }
    }

    /**
     * Fits the rectangle formed by the two corners into the view, leaving padding pixels on each
     * side. The corners must really be the south-west and north-east ones; Google's LatLngBounds
     * rejects a south-west latitude above the north-east one. Google also needs the map to have
     * been laid out before newLatLngBounds with padding is applied.
     */
    public void animateCamera(SCLatLng southwest, SCLatLng northeast, int padding) {
        if(southwest != null && northeast != null) {
            if (isAMap) {
                if (aMap != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(southwest.getLat(), southwest.getLng()),
                            new LatLng(northeast.getLat(), northeast.getLng())), padding));
                }
            } else {
                if (gMap != null) {
                    gMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(new com.google.android.gms.maps.model.LatLngBounds(
                            new com.google.android.gms.maps.model.LatLng(southwest.getLat(), southwest.getLng()), new com.google.android.gms.maps.model.LatLng(northeast.getLat(), northeast.getLng())), padding));
                }
            }
        }
    }

    /**
     * Same fit as above, but with an explicit duration in milliseconds. The SDK's completion
     * callback is adapted to the app's CancelableCallback, and a null callback is skipped.
     */
    public void animateCamera(SCLatLng southwest, SCLatLng northeast, int padding, int durationMs, final CancelableCallback callback) {
        if(southwest != null && northeast != null) {
            if (isAMap) {
                if (aMap != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(southwest.getLat(), southwest.getLng()),
                            new LatLng(northeast.getLat(), northeast.getLng())), padding), durationMs, new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            if (callback != null)
                                callback.onFinish();
                        }
                        @Override
                        public void onCancel() {
                            if (callback != null)
                                callback.onCancel();
                        }
                    });
                }
            } else {
                if (gMap != null) {
                    gMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(new com.google.android.gms.maps.model.LatLngBounds(
                            new com.google.android.gms.maps.model.LatLng(southwest.getLat(), southwest.getLng()), new com.google.android.gms.maps.model.LatLng(northeast.getLat(), northeast.getLng())), padding), durationMs, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onCancel() {
                            if (callback != null)
                                callback.onCancel();
                        }

                        @Override
                        public void onFinish() {
                            if (callback != null)
                                callback.onFinish();
                        }
                    });
                }
            }
        }
    }

    /**
     * Takes a float zoom, so fractional levels such as 15.5 are possible, along with a duration
     * and an optional callback adapted as in the bounds version.
     */
    public void animateCamera(SCLatLng target, float zoom, int durationMs, final CancelableCallback callback) {
        if(target != null) {
            if (isAMap) {
                if (aMap != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(target.getLat(), target.getLng()), zoom), durationMs, new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            if (callback != null)
                                callback.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            if (callback != null)
                                callback.onCancel();
                        }
                    });
                }
            } else {
                if (gMap != null) {
                    gMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(target.getLat(), target.getLng()), zoom), durationMs, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onCancel() {
                            if (callback != null)
                                callback.onCancel();
                        }

                        @Override
                        public void onFinish() {
                            if (callback != null)
                                callback.onFinish();
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns a wrapper around the new SDK marker, or null when the options are null or no map is
     * ready, so callers must check for null. The options' position must not be null.
     */
    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = null;
        if(markerOptions != null) {
            if (isAMap) {
                if (aMap != null) {
                    // A non-null bitmap icon wins; otherwise the icon is loaded from getResId, so
                    // one of the two must be set.
                    com.amap.api.maps.model.Marker amarker = aMap.addMarker(new com.amap.api.maps.model.MarkerOptions().anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV())
                            .position(new LatLng(markerOptions.getPosition().getLat(), markerOptions.getPosition().getLng())).title(markerOptions.getTitle()).snippet(markerOptions.getSnippet())
                            .icon(markerOptions.getIcon() != null ? BitmapDescriptorFactory.fromBitmap(markerOptions.getIcon()) : BitmapDescriptorFactory.fromResource(markerOptions.getResId()))
                            .draggable(markerOptions.isDraggable()));
                    marker = new Marker(amarker);
                }
            } else {
                if (gMap != null) {
                    com.google.android.gms.maps.model.Marker gmarker =gMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV())
                            .position(new com.google.android.gms.maps.model.LatLng(markerOptions.getPosition().getLat(), markerOptions.getPosition().getLng())).title(markerOptions.getTitle()).snippet(markerOptions.getSnippet())
                            .icon(markerOptions.getIcon() != null ? com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(markerOptions.getIcon()) : com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(markerOptions.getResId()))
                            .draggable(markerOptions.isDraggable()));

                    marker = new Marker(gmarker);
                }
            }
        }
        return marker;
    }

    /**
     * Uses the provider-specific point list from PolygonOptions. No handle is returned, so through
     * this class the polygon can only be removed with clear or removeAllViews.
     */
    public void addPolygon(PolygonOptions polygonOptions) {
        if(polygonOptions != null) {
            if (isAMap) {
                if (aMap != null) {
                    aMap.addPolygon(new com.amap.api.maps.model.PolygonOptions().addAll(polygonOptions.getPointsOfAMap()).fillColor(polygonOptions.getFillColor())
                    .strokeColor(polygonOptions.getStrokeColor()).strokeWidth(polygonOptions.getStrokeWidth()));
                }
            } else {
                if (gMap != null) {
                    gMap.addPolygon(new com.google.android.gms.maps.model.PolygonOptions().addAll(polygonOptions.getPointsOfGMap()).fillColor(polygonOptions.getFillColor())
                            .strokeColor(polygonOptions.getStrokeColor()).strokeWidth(polygonOptions.getStrokeWidth()));
                }
            }
        }
    }

    /**
     * Returns a Polyline wrapper, or null when the options are null or no map is ready. Lines are
     * drawn straight rather than geodesic, and on AMap explicitly solid.
     */
    public Polyline addPolyline(PolylineOptions polylineOptions) {
        Polyline polyline = null;
        if(polylineOptions != null) {
            if (isAMap) {
                if (aMap != null) {
                    polyline = new Polyline(aMap.addPolyline(new com.amap.api.maps.model.PolylineOptions().addAll(polylineOptions.getPointsOfAMap()).width(polylineOptions.getWidth())
                            .setDottedLine(false).geodesic(false).color(polylineOptions.getColor())));
                }
            } else {
                if (gMap != null) {
                    polyline = new Polyline(gMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().addAll(polylineOptions.getPointsOfGMap()).width(polylineOptions.getWidth())
                            .geodesic(false).color(polylineOptions.getColor())));
                }
            }
        }

        return polyline;
    }

    /**
     * Both SDKs take the radius in metres. As with polygons, no handle is returned.
     */
    public void addCircle(CircleOptions circleOptions) {
        if(circleOptions != null) {
            if (isAMap) {
                if (aMap != null) {
                    aMap.addCircle(new com.amap.api.maps.model.CircleOptions().center(new LatLng(circleOptions.getCenter().getLat(), circleOptions.getCenter().getLng()))
                            .radius(circleOptions.getRadius()).fillColor(circleOptions.getFillColor()).strokeColor(circleOptions.getStrokeColor()).strokeWidth(circleOptions.getStrokeWidth()));
                }
            } else {
                if (gMap != null) {
                    gMap.addCircle(new com.google.android.gms.maps.model.CircleOptions().center(new com.google.android.gms.maps.model.LatLng(circleOptions.getCenter().getLat(), circleOptions.getCenter().getLng()))
                            .radius(circleOptions.getRadius()).fillColor(circleOptions.getFillColor()).strokeColor(circleOptions.getStrokeColor()).strokeWidth(circleOptions.getStrokeWidth()));
                }
            }
        }
    }

    /**
     * Removes every overlay added to the active map; Marker and Polyline wrappers returned earlier
     * then refer to removed objects.
     */
    public void clear() {
        if (isAMap) {
            if (aMap != null) {
                aMap.clear();
            }
        } else {
            if (gMap != null) {
                gMap.clear();
            }
        }
    }

    /**
     * Overridden so that it clears the map's overlays instead of detaching the child map views;
     * the superclass version is not called, so the layout keeps its children.
     */
    @Override
    public void removeAllViews() {
        if (isAMap) {
            if (aMap != null) {
                aMap.clear();
            }
        } else {
            if (gMap != null) {
                gMap.clear();
            }
        }
    }

    /**
     * On AMap it toggles the my-location layer directly. On Google it is applied only when fine or
     * coarse location permission is granted, which Google's call requires; without either, the
     * request is silently ignored.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (isAMap) {
            if (aMap != null) {
                aMap.setMyLocationEnabled(enabled);
            }
        } else {
            if (gMap != null) {
                if (ContextCompat.checkSelfPermission(SCApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(SCApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    gMap.setMyLocationEnabled(enabled);
                }
            }
        }
    }

    /**
     * On AMap it returns the SDK's getScalePerPixel value. On Google it returns 20 minus the
     * current zoom, so zoom 15.5 gives 4.5. It returns 1 when no map is ready.
     */
    public float getScalePerPixel() {
        if (isAMap) {
            if (aMap != null) {
                return aMap.getScalePerPixel();
            }
        } else {
            if (gMap != null) {
                return 20  - gMap.getCameraPosition().zoom;
            }
        }

        return 1;
    }

    /**
     * Lets callers handle animation completion without importing either SDK's callback type; the
     * animateCamera overloads adapt each SDK's CancelableCallback to it.
     */
    public interface CancelableCallback {
        /**
         * 动画完成后调用。
         */
        void onFinish();

        /**
         * 动画被取消后调用。
         */
        void onCancel();
    }
}
