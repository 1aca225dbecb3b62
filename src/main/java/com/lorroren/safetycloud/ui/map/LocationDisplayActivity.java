/*
 * Shows one user's position on a map. initData reads a WGS-84 coordinate and an address from the
 * intent, converts the coordinate with wgs84ToGcj02, and calls showLocation. showLocation places a
 * pin titled with the locally stored user name and with the address as its snippet. The pin starts
 * with a red marker drawable and switches to the user's avatar once Picasso loads it. onMapReady
 * centres on the converted point at zoom 18, map touches re-open the pin's info window, and
 * lifecycle calls are forwarded to the map view.
 */
package com.lorroren.safetycloud.ui.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.LatLngUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.AvatarTransformer;
import com.lorroren.safetycloud.widget.GetMarkerIcon;
import com.lorroren.safetycloud.widget.map.InfoWindowAdapter;
import com.lorroren.safetycloud.widget.map.MapCamera;
import com.lorroren.safetycloud.widget.map.Marker;
import com.lorroren.safetycloud.widget.map.MarkerOptions;
import com.lorroren.safetycloud.widget.map.OnMapReadyCallBack;
import com.lorroren.safetycloud.widget.map.OnMapTouchListener;
import com.lorroren.safetycloud.widget.map.OnMarkerClickListener;
import com.lorroren.safetycloud.widget.map.SCMapView;
import com.squareup.picasso.Picasso;

public class LocationDisplayActivity extends BaseActivity implements OnMarkerClickListener,
        OnMapReadyCallBack,  InfoWindowAdapter {
    /**
     * The only pin; it stays null when no stored UserInfo matches the user id.
     */
    private Marker markerTargetPoint;
    /**
     * Held so the Picasso target is not garbage-collected before the avatar arrives.
     */
    private GetMarkerIcon avatarTarget;
    private String address;
    private String userId;

    /**
     * Converted position, set in initData and read by showLocation and onMapReady.
     */
    private SCLatLng gcjLatLng;

    private boolean isMapReady;


    @Bind(R.id.sc_map_view)
    SCMapView scMapView;

    /**
     * ButterKnife.bind must follow setContentView so the map view exists when it is looked up.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_display_location);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initMap(savedInstanceState);
    }

    @Override
    public void addListener() {
        setBannerTitle(getString(R.string.title_activity_amap_display_activity));
        setLeftBanner(R.drawable.back, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Missing ed_lat or ed_lng extras default to 0.0, so (0, 0) is what gets converted.
     */
    @Override
    protected void initData() {
        userId=getIntent().getStringExtra("ed_user_id");
        address = getIntent().getStringExtra("ed_location_address");

        double lat = getIntent().getDoubleExtra("ed_lat",0.0);
        double lng = getIntent().getDoubleExtra("ed_lng",0.0);

        LatLng wgsLatLng = LatLngUtils.wgs84ToGcj02(new LatLng(lat, lng));
        gcjLatLng = new SCLatLng(wgsLatLng.latitude, wgsLatLng.longitude);

        // showLocation must run after gcjLatLng is assigned, because the marker position and
        // camera both read it.
        showLocation();
        if(markerTargetPoint!=null){
            markerTargetPoint.showInfoWindow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scMapView.onSaveInstanceState(outState);
    }

    /**
     * Centres at zoom 18 when initData has already set the converted point.
     */
    @Override
    public void onMapReady() {
        isMapReady = true;
        if (gcjLatLng != null) {
            scMapView.moveCamera(new MapCamera(gcjLatLng, 18f));
        }
    }


    /**
     * Map touches re-open the pin's info window. this is passed to onCreate as the ready callback.
     */
    private void initMap(Bundle savedInstanceState) {
        scMapView.setOnMarkerClickListener(this);
        scMapView.setInfoWindowAdapter(this);
        scMapView.setOnMapTouchListener(new OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent me) {
                if (markerTargetPoint != null) {
                    markerTargetPoint.showInfoWindow();
                }
            }
        });

        scMapView.setScrollGesturesEnabled(true);
        scMapView.setZoomGesturesEnabled(true);

        scMapView.onCreate(savedInstanceState, this);
    }

    /**
     * Looks up the user in UserInfoDao by the id from ToolUtils.toMAUserId; with no record,
     * nothing is drawn. Otherwise it replaces any old pin with the red-marker bitmap and moves the
     * camera. If the user has an avatar, it loads it at width by width with registration type 5
     * and flag "A" passed to the transformer.
     */
    private void showLocation() {
        Drawable marker=getResources().getDrawable(R.drawable.marker_red_default);

        UserInfo userInfo = UserInfoDao.getInst().get(ToolUtils.toMAUserId(userId));

        // Clamped to 1 because getIntrinsicWidth/Height may be -1, and createBitmap rejects
        // non-positive sizes.
        int width = marker.getIntrinsicWidth();
        if (width <= 0) {
            width = 1;
        }
        int height = marker.getIntrinsicHeight();
        if (height <= 0) {
            height = 1;
        }

        // The open info window is hidden before the old pin is removed.
        if (markerTargetPoint != null) {
            if (markerTargetPoint.isInfoWindowShown()) {
                markerTargetPoint.hideInfoWindow();
            }

            markerTargetPoint.remove();
            markerTargetPoint = null;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        marker.draw(canvas);

        if (userInfo != null) {
            markerTargetPoint = scMapView.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .position(gcjLatLng)
                    .title(userInfo.getUserName())
                    .snippet(address)
                    .icon(bitmap)
                    .perspective(true)
                    .draggable(false));

            scMapView.moveCamera(new MapCamera(gcjLatLng, 18f));


            // A null or empty avatar skips the load, so the pin keeps the red marker drawable.
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                Picasso.with(mContext).load(
                        HttpLoader.getInstance().getImgFullUrl(userInfo.getAvatar(),width,width))
                        .transform(new AvatarTransformer(mContext,5,"A"))
                        .into(avatarTarget = new GetMarkerIcon(userInfo.getUserId(), markerTargetPoint){
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                super.onBitmapLoaded(bitmap, from);
                                markerTargetPoint.showInfoWindow();
                            }
                        });
            }
        }
    }



    /**
     * Returns false without acting, leaving the click to the map's default handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Uses the alarm popup layout, showing the title (user name) and snippet (address).
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.component_amap_alarm_popinfo, null);
        ((TextView)popView.findViewById(R.id.txt_user_name)).setText(marker.getTitle());
        ((TextView)popView.findViewById(R.id.txt_track_road_name)).setText(marker.getSnippet());

        return popView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
