/*
 * Shows a single alarm on a map. initData reads the alarm ids and text from the launching intent.
 * When the map reports ready, onMapReady centres on the cached own location, requests the fence
 * history (only if a fence id exists) and the track record, and draws both. Each response callback
 * widens the shared southWest/northEast box and calls showFenceAndMarkerTogether, so the camera
 * fits whatever has arrived, in either order. The activity lifecycle is forwarded to the map view,
 * and the alarm marker's info window is re-shown on touches, marker clicks and after the avatar
 * icon loads.
 */
package com.lorroren.safetycloud.ui.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.FenceVO;
import com.lorroren.safetycloud.domain.TrackHistoryVO;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.FenceHistoryReq;
import com.lorroren.safetycloud.domain.param.TrackHistoryReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.AvatarTransformer;
import com.lorroren.safetycloud.widget.GetMarkerIcon;
import com.lorroren.safetycloud.widget.map.CircleOptions;
import com.lorroren.safetycloud.widget.map.InfoWindowAdapter;
import com.lorroren.safetycloud.widget.map.MapCamera;
import com.lorroren.safetycloud.widget.map.Marker;
import com.lorroren.safetycloud.widget.map.MarkerOptions;
import com.lorroren.safetycloud.widget.map.OnMapReadyCallBack;
import com.lorroren.safetycloud.widget.map.OnMapTouchListener;
import com.lorroren.safetycloud.widget.map.OnMarkerClickListener;
import com.lorroren.safetycloud.widget.map.PolygonOptions;
import com.lorroren.safetycloud.widget.map.SCMapView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own map-ready callback, marker-click listener and info-window adapter; initAMap
 * registers all three.
 */
public class AlarmDisplayActivity extends BaseActivity implements OnMapReadyCallBack,
        OnMarkerClickListener, InfoWindowAdapter {

    @Bind(R.id.sc_map_view)
    SCMapView scMapView;

    @Bind(R.id.tv_alarm_detail)
    TextView txtAlarmDetail;

    @Bind(R.id.tv_alarm_raise_time)
    TextView txtAlarmTime;

    /**
     * Copied from intent extras in initData; any of them is null when its extra is absent.
     */
    String userId;
    String messageId;
    String targetId;
    String fenceId;
    String content;
    String contentEn;
    String alarmTitle;
    String alarmType;

    /**
     * The one alarm marker; displayAlarm replaces it on each response, and
     * showFenceAndMarkerTogether folds its position into the camera bounds.
     */
    private Marker alarmMarker;
    // Strong reference so the image loader's target is not collected before the avatar arrives.
    private GetMarkerIcon avatarTarget;
    /**
     * Bounding box shared by getFence and displayAlarm. It is null until one of them seeds it,
     * then widened point by point with min/max.
     */
    SCLatLng southWest;
    SCLatLng northEast;


    /**
     * ButterKnife.bind must follow setContentView so the bound views exist in the inflated
     * hierarchy.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_alarm_display);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAMap(savedInstanceState);
        setBannerTitle(getString(R.string.detail));
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Language type 1 shows content as-is. Any other language prefers contentEn and falls back to
     * content through defaultString.
     */
    @Override
    protected void initData() {
        userId=getIntent().getStringExtra("userId");
        messageId=getIntent().getStringExtra("messageId");
        fenceId=getIntent().getStringExtra("fenceId");
        alarmType=getIntent().getStringExtra("alarmType");
        content=getIntent().getStringExtra("alarmContent");
        contentEn=getIntent().getStringExtra("alarmContentEn");
        targetId=getIntent().getStringExtra("targetId");
        alarmTitle=getIntent().getStringExtra("alarmTitle");

        if(ToolUtils.getLanguageType(mContext)==1) {
            txtAlarmDetail.setText(content);
        }else{
            txtAlarmDetail.setText(StringUtils.defaultString(contentEn,content));
        }
    }

    /**
     * Each lifecycle callback below forwards to the map view, which needs them to pause, resume
     * and release its rendering.
     */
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

    /**
     * The map writes its state into the same bundle that initAMap later hands to
     * scMapView.onCreate when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scMapView.onSaveInstanceState(outState);
    }

    /**
     * Grows the box to include the alarm marker and the cached own location, then animates the
     * camera to it. Example: starting from sentinels (MAX, MAX) and (-MAX, -MAX), a marker at
     * (30.1, 120.2) makes both corners (30.1, 120.2), so a lone marker yields a zero-size box.
     */
    private void showFenceAndMarkerTogether(){
        if (alarmMarker != null) {
            SCLatLng latLng = alarmMarker.getPosition();

            // Sentinels are created only when no fence has set the box yet, so the first min/max
            // takes the marker's coordinates exactly.
            if(southWest==null){
                southWest=new SCLatLng(Double.MAX_VALUE, Double.MAX_VALUE);
            }
            southWest.setLng(Math.min(southWest.getLng(), latLng.getLng()));
            southWest.setLat(Math.min(southWest.getLat(), latLng.getLat()));

            if(northEast==null){
                northEast=new SCLatLng(-Double.MAX_VALUE, -Double.MAX_VALUE);
            }
            northEast.setLng(Math.max(northEast.getLng(), latLng.getLng()));
            northEast.setLat(Math.max(northEast.getLat(), latLng.getLat()));
        }

        // Adds the viewer's own last location so both the alarm and the viewer fit on screen.
        SCLatLng myLocation= AppCache.getInstance().getMyLastLocation();
        if (myLocation != null) {
            southWest.setLng(Math.min(southWest.getLng(), myLocation.getLng()));
            southWest.setLat(Math.min(southWest.getLat(), myLocation.getLat()));
            northEast.setLng(Math.max(northEast.getLng(), myLocation.getLng()));
            northEast.setLat(Math.max(northEast.getLat(), myLocation.getLat()));
        }

        scMapView.animateCamera(southWest, northEast, 200);
    }

    /**
     * Registers touch, click and info-window handling before onCreate, and passes this as the
     * callback that later triggers onMapReady.
     */
    private void initAMap(Bundle savedInstanceState) {
        scMapView.setScrollGesturesEnabled(true);
        scMapView.setZoomGesturesEnabled(true);
        scMapView.setOnMarkerClickListener(this);
        scMapView.setInfoWindowAdapter(this);

        // Re-shows the alarm info window on every map touch, so the popup stays up while the user
        // pans or zooms.
        scMapView.setOnMapTouchListener(new OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent me) {
                if (alarmMarker != null) {
                    alarmMarker.showInfoWindow();
                }
            }
        });
        scMapView.onCreate(savedInstanceState, this);
    }

    /**
     * Skipped when userId is blank. blankToDefaultValue turns a blank messageId or targetId into
     * null, so the request carries null rather than an empty string. Failures are reported as a
     * toast with the exception message.
     */
    private void geAlarmInfo(String userId) {
        if (!StringUtils.isBlank(userId)) {
            TrackHistoryReq req=new TrackHistoryReq();
            req.setHistoryId(userId);
            req.setMessageId(StringUtils.blankToDefaultValue(messageId,null));
            req.setTargetId(StringUtils.blankToDefaultValue(targetId, null));

            HttpLoader.getInstance().trackHistory(TAG, req, new CallBack<TrackHistoryVO>() {
                @Override
                public void onSuccess(TrackHistoryVO data) {
                    displayAlarm(data);
                }

                @Override
                public void onFail(MAException e) {
                    SCApplication.toast(e.getMessage());
                }
            });

        }
    }

    /**
     * Picks the pin drawable by registration type: 5 uses marker_red_default and every other type
     * uses marker_red_device. It rasterises the drawable as the initial icon and adds the marker.
     * GetMarkerIcon then swaps in the avatar asynchronously, the receive time is shown, and the
     * camera is fitted.
     */
    private void displayAlarm(TrackHistoryVO item) {
        Drawable marker;
        if(item.getiRegType().intValue()==5){
            marker=getResources().getDrawable(R.drawable.marker_red_default);
        }else {
            marker=getResources().getDrawable(R.drawable.marker_red_device);
        }

        // getIntrinsicWidth/Height return -1 for drawables with no intrinsic size. Clamping to 1
        // keeps Bitmap.createBitmap from throwing on a non-positive dimension.
        int width = marker.getIntrinsicWidth();
        if (width <= 0) {
            width = 1;
        }
        int height = marker.getIntrinsicHeight();
        if (height <= 0) {
            height = 1;
        }

        // Removes and destroys any previous alarm marker, so a repeated response still leaves
        // exactly one on the map.
        if (alarmMarker != null) {
            alarmMarker.remove();
            alarmMarker.destroy();
            alarmMarker = null;
        }

        // The drawable's bounds start empty, so setBounds to the canvas size is required or draw
        // paints nothing.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        marker.draw(canvas);

        SCLatLng location = new SCLatLng(item.getiLat(), item.getiLon());
        // Name and road are joined with a colon, e.g. "Tracker1:Ring Rd". A null part becomes the
        // text "null" through string concatenation.
        String title=item.getcName()+":"+item.getcRoad();
        // Anchor (0.5, 1) puts the icon's bottom centre on the coordinate, so the pin's tip marks
        // the spot.
        alarmMarker = scMapView.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(location)
                .title(title)
                .icon(bitmap)
                .draggable(false));
        alarmMarker.showInfoWindow();


        // The avatar is requested at width by width, the pin's width, and transformed using the
        // registration type and GPS flag. The override re-opens the info window once GetMarkerIcon
        // has applied the new icon.
        if(StringUtils.isNotBlank(item.getcAvatar())){
            Picasso.with(mContext).load(
                    HttpLoader.getInstance().getImgFullUrl(item.getcAvatar(), width, width))
                    .transform(new AvatarTransformer(mContext,item.getiRegType().intValue(),item.getCGpsFlag()))
                    .into(avatarTarget = new GetMarkerIcon(item.getId(), alarmMarker){
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            super.onBitmapLoaded(bitmap, from);
                            alarmMarker.showInfoWindow();
                        }
                    });
        }else{
            // Without an avatar URL, a default resource chosen by registration type goes through
            // the same transform and target.
            int resId=ToolUtils.deviceDefaultAvatar(item.getiRegType());
            Picasso.with(mContext).load(resId)
                    .transform(new AvatarTransformer(mContext,item.getiRegType().intValue(),item.getCGpsFlag()))
                    .into(avatarTarget = new GetMarkerIcon(item.getId(), alarmMarker){
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            super.onBitmapLoaded(bitmap, from);
                            alarmMarker.showInfoWindow();
                        }
                    });
        }

        // The receive time is converted to the default time zone for display.
        txtAlarmTime.setText(DateTimeUtils.transformToDefaultZone(item.getDRcvTime()));

        // Fits the camera now. If the fence arrives later, getFence calls
        // showFenceAndMarkerTogether again, which re-adds this marker.
        showFenceAndMarkerTogether();
    }

    /**
     * More than one point is drawn as a polygon fence; exactly one point is drawn as a circle with
     * that record's radius. A null or empty list, or a failed request, draws nothing and leaves
     * the camera alone.
     */
    private void getFence(String userId, String fenceId) {
        FenceHistoryReq req=new FenceHistoryReq(userId,fenceId);
        HttpLoader.getInstance().fenceFindHistory(TAG, req, new CallBack<List<FenceVO>>() {
            @Override
            public void onSuccess(List<FenceVO> data) {
                if (data != null && data.size() != 0) {
                    // Resetting discards any earlier box. showFenceAndMarkerTogether then re-adds
                    // the marker and own location on top of the fence points.
                    southWest=new SCLatLng(Double.MAX_VALUE, Double.MAX_VALUE);
                    northEast=new SCLatLng(-Double.MAX_VALUE, -Double.MAX_VALUE);
                    if (data.size() > 1) {
                        List<SCLatLng> pts = new ArrayList<>();
                        for (FenceVO wgsPoint : data) {
                            SCLatLng gcjLatLng = new SCLatLng(wgsPoint.getLatitude(), wgsPoint.getLongitude());
                            pts.add(gcjLatLng);

                            southWest.setLat(Math.min(southWest.getLat(), gcjLatLng.getLat()));
                            southWest.setLng(Math.min(southWest.getLng(), gcjLatLng.getLng()));

                            northEast.setLat(Math.max(northEast.getLat(), gcjLatLng.getLat()));
                            northEast.setLng(Math.max(northEast.getLng(), gcjLatLng.getLng()));
                        }


                        // Fill alpha 67 of 255 is about 26% opacity, so the map stays visible
                        // beneath the fence.
                        scMapView.addPolygon(new PolygonOptions()
                                .addAll(pts)
                                .strokeWidth(3)
                                .strokeColor(Color.rgb(0, 153, 102))
                                .fillColor(Color.argb(67, 0, 255, 153)));

                        showFenceAndMarkerTogether();
                    } else {
                        FenceVO circleFenceInfo = data.get(0);
                        SCLatLng circleCenter = new SCLatLng(circleFenceInfo.getLatitude(), circleFenceInfo.getLongitude());
                        scMapView.addCircle(new CircleOptions()
                                .center(circleCenter)
                                .radius(circleFenceInfo.getIRadius())
                                .strokeWidth(3f)
                                .strokeColor(Color.rgb(0, 153, 102))
                                .fillColor(Color.argb(67, 0, 255, 153)));


                        // A circle's box is a fixed ±0.008 degrees around the centre, regardless
                        // of radius. For example, centre (30.000, 120.000) gives (29.992, 119.992)
                        // to (30.008, 120.008).
                        southWest.setLat(circleCenter.getLat() - 0.008);
                        southWest.setLng(circleCenter.getLng() - 0.008);
                        northEast.setLat(circleCenter.getLat() + 0.008);
                        northEast.setLng(circleCenter.getLng() + 0.008);

                        showFenceAndMarkerTogether();
                    }

                }
            }

            @Override
            public void onFail(MAException e) {

            }
        });
    }



    /**
     * Opens the info window, then returns false so the click is not reported as consumed.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return false;
    }

    /**
     * Inflates a new popup on each call, filled with the marker's title and snippet. A null parent
     * is passed because the map, not a view group, hosts the returned view.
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

    /**
     * Moves to the own cached location at zoom 18 and marks it, when one is cached. It then starts
     * the fence request, keyed by targetId and fenceId, and the track request.
     */
    @Override
    public void onMapReady() {
        SCLatLng myLatLng= AppCache.getInstance().getMyLastLocation();
        if (myLatLng != null) {
            scMapView.moveCamera(new MapCamera(myLatLng, 18f));

            scMapView.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .position(myLatLng)
                    .iconResId(R.drawable.location_marker)
                    .draggable(false));
        }


        if(StringUtils.isNotBlank(fenceId)){
            getFence(targetId, fenceId);
        }

        geAlarmInfo(userId);
    }
}
