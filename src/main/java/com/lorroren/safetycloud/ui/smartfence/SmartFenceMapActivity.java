/*
 * Shows one geofence on a map along with its name, address and creation time from the intent.
 * initMap hooks camera changes to the zoom buttons and starts the map with this activity as its
 * ready callback. When the map is ready, onMapReady centres on the cached last location and
 * requests the fence's detail points, which displayOnMap draws as a polygon before moving the
 * camera to their bounds. The map view's lifecycle calls are forwarded from the activity's own,
 * and the zoom buttons step the camera by one level only after the map has loaded.
 */
package com.lorroren.safetycloud.ui.smartfence;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.FenceVO;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.FenceListReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.map.CameraPosition;
import com.lorroren.safetycloud.widget.map.MapCamera;
import com.lorroren.safetycloud.widget.map.OnCameraChangeListener;
import com.lorroren.safetycloud.widget.map.OnMapReadyCallBack;
import com.lorroren.safetycloud.widget.map.PolygonOptions;
import com.lorroren.safetycloud.widget.map.SCMapView;

import java.util.ArrayList;
import java.util.List;

public class SmartFenceMapActivity extends BaseActivity implements OnMapReadyCallBack {


    @Bind(R.id.txt_fence_name)
    TextView txtAddress;

    @Bind(R.id.txt_fence_create_time)
    TextView txtFenceCreateTime;

    @Bind(R.id.sc_map_view)
    SCMapView scMapView;

    @Bind(R.id.img_zoom_in)
    ImageView imgZoomIn;

    @Bind(R.id.img_zoom_out)
    ImageView imgZoomOut;


    public static final String EXTRA_FENCE_ID = "extra_fence_id";
    public static final String EXTRA_FENCE_NAME = "extra_fence_name";
    public static final String EXTRA_CREATE_TIME = "extra_create_time";
    public static final String EXTRA_ADDRESS = "extra_address";



    private String userId;
    private String fenceId;
    private String fenceName;
    private String createTime;
    private String address;

    /**
     * Set only in onMapReady. Until then both zoom clicks are ignored.
     */
    private boolean isMapLoaded;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_show_smart_fence);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Runs before the extras are read. onMapReady builds its request from userId and fenceId,
        // which are assigned on the lines below.
        initMap(savedInstanceState);
        userId = getIntent().getStringExtra("ed_user_id");
        fenceId = getIntent().getStringExtra(EXTRA_FENCE_ID);

        fenceName = getIntent().getStringExtra(EXTRA_FENCE_NAME);
        createTime = getIntent().getStringExtra(EXTRA_CREATE_TIME);

        address = getIntent().getStringExtra(EXTRA_ADDRESS);


        setBannerTitle(fenceName);

        txtAddress.setText(ToolUtils.getLocation(address));
        // The creation time from the intent is inserted into the created_at format string as
        // given.
        txtFenceCreateTime.setText(String.format(getString(R.string.created_at),createTime));

    }

    @Override
    public void addListener() {

        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onMapReady() {
        isMapLoaded = true;

        SCLatLng lastLatLng = AppCache.getInstance().getMyLastLocation();
        if(lastLatLng != null) {
            // Starts at the highest zoom level on the cached last location, if one exists.
            // displayOnMap later moves the camera to the fence bounds.
            scMapView.moveCamera(new MapCamera(lastLatLng, scMapView.getMaxZoomLevel()));
        }


        // The request carries both the owner id and the fence id. The result is a list of FenceVO
        // points, not a single fence.
        FenceListReq req = new FenceListReq(userId,fenceId);
        HttpLoader.getInstance().fenceFindDetail(TAG,req,new CallBack<List<FenceVO>>() {
            @Override
            public void onSuccess(List<FenceVO> result) {
                displayOnMap(result);
            }

            @Override
            public void onFail(MAException exception) {
                SCApplication.toast(exception.getMessage());
            }
        });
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

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Delegates to the single-argument super and saves the map into outState only. The
        // persistable bundle is not written.
        super.onSaveInstanceState(outState);
        scMapView.onSaveInstanceState(outState);
    }

    private void initMap(Bundle savedInstanceState){
        scMapView.setOnCameraChangeListener(new OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Disables the zoom button that has reached its limit. Equality on the float zoom
                // means a level between min and max enables both buttons.
                if(cameraPosition.zoom == scMapView.getMaxZoomLevel()) {
                    imgZoomIn.setEnabled(false);
                    imgZoomOut.setEnabled(true);
                } else if(cameraPosition.zoom == scMapView.getMinZoomLevel()) {
                    imgZoomIn.setEnabled(true);
                    imgZoomOut.setEnabled(false);
                } else {
                    imgZoomIn.setEnabled(true);
                    imgZoomOut.setEnabled(true);
                }
            }
        });

        scMapView.setScrollGesturesEnabled(true);
        scMapView.setZoomGesturesEnabled(true);
        // Registers this activity as the map's ready callback, which leads to onMapReady.
        scMapView.onCreate(savedInstanceState, this);
    }

    private void displayOnMap(List<FenceVO> list){
        if(list != null) {
            List<SCLatLng> pts = new ArrayList<>();
            // The corners start at the extremes so the first point replaces both. For points
            // (30.1, 120.2) and (30.3, 120.0), the bottom-left corner ends at (30.1, 120.0) and
            // the top-right at (30.3, 120.2).
            SCLatLng leftBottomPt = new SCLatLng(Double.MAX_VALUE, Double.MAX_VALUE);
            SCLatLng rightTopPt = new SCLatLng(-Double.MAX_VALUE, -Double.MAX_VALUE);
            for (FenceVO s : list) {
                SCLatLng trackPoint = new SCLatLng(s.getLatitude(), s.getLongitude());
                pts.add(trackPoint);
                leftBottomPt.setLat(Math.min(leftBottomPt.getLat(), trackPoint.getLat()));
                leftBottomPt.setLng(Math.min(leftBottomPt.getLng(), trackPoint.getLng()));
                rightTopPt.setLat(Math.max(rightTopPt.getLat(), trackPoint.getLat()));
                rightTopPt.setLng(Math.max(rightTopPt.getLng(), trackPoint.getLng()));
            }
            // Each FenceVO becomes one polygon vertex, in the order the server returned them. The
            // stroke is fully opaque and the fill has alpha 0x43.
            scMapView.addPolygon(new PolygonOptions()
                    .addAll(pts).strokeWidth(3).strokeColor(0xFF009966).fillColor(0x4300FF99));
            scMapView.animateCamera(leftBottomPt, rightTopPt, 10);
        }
    }


    @OnClick(R.id.img_zoom_in)
    protected void onClickZoomIn() {
        if(isMapLoaded) {
            float currentZoom = scMapView.getCameraPosition().zoom;
            // The new level is clamped to the maximum, then truncated by the int cast. For
            // example, 15.6 becomes 16.6 and is sent as 16, while 18.5 with a maximum of 19
            // becomes 19.
            float newZoom = Math.min(currentZoom + 1, scMapView.getMaxZoomLevel());
            scMapView.animateCamera(scMapView.getCameraPosition().target, (int) newZoom);
        }
    }

    @OnClick(R.id.img_zoom_out)
    protected void onClickZoomOut() {
        if(isMapLoaded) {
            float currentZoom = scMapView.getCameraPosition().zoom;
            // Clamped to the minimum, then truncated. For example, 15.6 becomes 14.6 and is sent
            // as 14, so a fractional zoom can drop more than one level.
            float newZoom = Math.max(currentZoom - 1, scMapView.getMinZoomLevel());
            scMapView.animateCamera(scMapView.getCameraPosition().target, (int) newZoom);
        }
    }
}
