/*
 * Shows a map centred on a location passed in the launching intent, marks it with the current
 * user's pin and avatar, and lets the user send a check-in message for that spot to a friend or
 * group. initView reads the extras and starts the map, and onResume rebuilds the marker each time
 * the screen comes to the foreground. The check-in button builds an upload request that the
 * presenter sends with a callback. The button is disabled while a request is in flight and
 * re-enabled on each early return or failure; on success the screen closes once the confirmation
 * dialog answers. Lifecycle calls are passed on to the map view.
 */
package com.lorroren.safetycloud.ui.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.UploadClientPositionReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.AvatarTransformer;
import com.lorroren.safetycloud.widget.GetMarkerIcon;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.lorroren.safetycloud.widget.map.InfoWindowAdapter;
import com.lorroren.safetycloud.widget.map.MapCamera;
import com.lorroren.safetycloud.widget.map.Marker;
import com.lorroren.safetycloud.widget.map.MarkerOptions;
import com.lorroren.safetycloud.widget.map.OnMapClickListener;
import com.lorroren.safetycloud.widget.map.OnMapReadyCallBack;
import com.lorroren.safetycloud.widget.map.OnMarkerClickListener;
import com.lorroren.safetycloud.widget.map.SCMapView;
import com.squareup.picasso.Picasso;

public class ReportSafeActivity extends BaseActivity implements OnMarkerClickListener, InfoWindowAdapter, OnMapReadyCallBack {

    /**
     * Intent extra keys read in initView; callers pass the target's id, the banner title, the
     * target kind, the address text and the SOS value under these keys.
     */
    public static final String EXTRA_OPT_ID = "extra_opt_id";
    public static final String EXTRA_OPT_NAME = "extra_opt_name";
    public static final String EXTRA_OPT_TYPE = "extra_opt_type";
    public static final String EXTRA_ADDRESS = "extra_address";
    public static final String EXTRA_SOS_TYPE = "extra_sos_type";
    /**
     * Values expected in EXTRA_OPT_TYPE; optType is passed unchanged as the request's type.
     */
    public static final int OPT_TYPE_FRIEND = 1;//好友
    public static final int OPT_TYPE_GROUP = 2;//群组

    @Bind(R.id.edt_address)
    EditText edtAddress;
    @Bind(R.id.txt_check_in)
    TextView txtCheckIn;

    @Bind(R.id.sc_map_view)
    SCMapView scMapView;

    private MainPresenter presenter;

    private String optId;
    private String optName;
    private int optType;
    private int sosType;
    private String address;
    /**
     * Point used by the marker, the camera and the upload; built from the "ed_lat" and "ed_lng"
     * extras, each defaulting to 0 when absent.
     */
    private SCLatLng gcjLatLng;

    /**
     * Current pin on the map; replaced on every onResume and read by the map-click handler to
     * close its info window.
     */
    private Marker markerTargetPoint;

    // Strong reference so the image loader's target is not collected before the avatar arrives.
    private GetMarkerIcon markerIconTarget;

    private boolean isMapReady;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_report_safe);
        // Binding must come after setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        optId = getIntent().getStringExtra(EXTRA_OPT_ID);
        optName = getIntent().getStringExtra(EXTRA_OPT_NAME);
        optType = getIntent().getIntExtra(EXTRA_OPT_TYPE, 0);
        address = getIntent().getStringExtra(EXTRA_ADDRESS);
        sosType = getIntent().getIntExtra(EXTRA_SOS_TYPE, 0);
        gcjLatLng = new SCLatLng(
                getIntent().getDoubleExtra("ed_lat", 0),
                getIntent().getDoubleExtra("ed_lng", 0));
        // gcjLatLng is already set here, so onMapReady can move the camera to it.
        initMap(savedInstanceState);
        // Prefills the editable message from the check_in template and the passed address; the
        // user may change it before sending.
        edtAddress.setText(getString(R.string.check_in, address));
        txtCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first blocks repeat taps; every path below that does not end in finish
                // turns the button back on.
                txtCheckIn.setEnabled(false);
                // Visitors are asked to complete their profile instead of sending anything.
                if (BaseActivity.isVisitor()) {
                    askCompleteVisitorInfo();
                    txtCheckIn.setEnabled(true);
                    return;
                }
                String addr = edtAddress.getText().toString();
                if (TextUtils.isEmpty(addr)) {
                    showInfoPopup(getString(R.string.pls_input_addr), null);
                    txtCheckIn.setEnabled(true);
                    return;
                }
                hideInput();
                showProgressPopup();
                // Request carries the intent's coordinates, SOS value, type and target id, plus
                // the edited message as content.
                UploadClientPositionReq uploadClientPositionReq = new UploadClientPositionReq();
                uploadClientPositionReq.setSos(sosType);
                uploadClientPositionReq.setLat(gcjLatLng.getLat());
                uploadClientPositionReq.setLon(gcjLatLng.getLng());
                uploadClientPositionReq.setContent(ToolUtils.getEditTextValue(edtAddress));
                uploadClientPositionReq.setType(optType);
                uploadClientPositionReq.setOptId(optId);
                presenter.uploadClientPosition(TAG, uploadClientPositionReq, new CallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // The dialog listener finishes the activity whatever button result it
                        // receives.
                        showInfoPopup(getString(R.string.send_succeed), false, new MAAlertDialog.AlertDialogListener() {
                            @Override
                            public void onResult(boolean buttonResult) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFail(MAException exception) {
                        // Shows the error text, drops the progress popup and re-enables the button
                        // so the user can retry.
                        SCApplication.toast(exception.getMessage());
                        hideProgressPopup();
                        txtCheckIn.setEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    public void addListener() {
        // The banner shows the friend or group name passed in EXTRA_OPT_NAME.
        setBannerTitle(optName);
        setLeftBanner(R.drawable.back, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Banner back reports RESULT_OK, the same result as the hardware back key in
                // onKeyUp.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new MainPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must receive each lifecycle call of the activity.
        scMapView.onResume();
        // Rebuilding the marker on each resume picks up the current user's name and avatar.
        showLocation();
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
    public void onMapReady() {
        // Zoom 18 matches the camera that showLocation sets.
        isMapReady = true;
        if (gcjLatLng != null) {
            scMapView.moveCamera(new MapCamera(gcjLatLng, 18f));
        }
    }

    private void initMap(Bundle savedInstanceState) {
        scMapView.setInfoWindowAdapter(this);
        scMapView.setOnMarkerClickListener(this);
        scMapView.setOnMapClickListener(new OnMapClickListener() {
            @Override
            public void onMapClick(SCLatLng latLng) {
                // Relies on showLocation having created the marker during onResume.
                markerTargetPoint.hideInfoWindow();
            }
        });
        scMapView.setScrollGesturesEnabled(true);
        scMapView.setZoomGesturesEnabled(true);
        // Passing this registers onMapReady as the callback for when the map is ready.
        scMapView.onCreate(savedInstanceState, this);
    }

    private void showLocation() {
        Drawable marker = getResources().getDrawable(R.drawable.marker_red_default);
        // 设置,否则不显示
        int width = marker.getIntrinsicWidth();
        // Bitmap.createBitmap rejects sizes of zero or less, so a drawable with no intrinsic size
        // (reported as -1) is drawn into a 1x1 bitmap instead.
        if (width <= 0) {
            width = 1;
        }
        int height = marker.getIntrinsicHeight();
        if (height <= 0) {
            height = 1;
        }

        // Removing the old pin first keeps repeated resumes from stacking duplicate markers.
        if (markerTargetPoint != null) {
            if (markerTargetPoint.isInfoWindowShown()) {
                markerTargetPoint.hideInfoWindow();
            }
            markerTargetPoint.remove();
            markerTargetPoint = null;
        }
        // Renders the default red drawable into a bitmap of its intrinsic size, which serves as
        // the marker icon until an avatar loads.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        marker.draw(canvas);
        // Anchor (0.5, 1) puts the icon's bottom centre on the position, so the pin's tip marks
        // the spot; title and snippet feed getInfoWindow.
        MarkerOptions op = new MarkerOptions().anchor(0.5f, 1f).position(gcjLatLng)
                .title(AppCache.getInstance().getCurUserInfo().getUserName())
                .snippet(address)
                .icon(bitmap)
                .draggable(false);
        markerTargetPoint = scMapView.addMarker(op);
        scMapView.moveCamera(new MapCamera(gcjLatLng, 18f));
        // The avatar is only requested when the user has one, at a width by width size taken from
        // the red marker's intrinsic width.
        if (StringUtils.isNotBlank(AppCache.getInstance().getCurUserInfo().getAvatar())) {
            // A new target is made for each call and bound to the marker that was just added.
            markerIconTarget = new GetMarkerIcon(AppCache.getInstance().getCurUserInfo().getUserId(), markerTargetPoint);
            Picasso.with(mContext)
                    .load(HttpLoader.getInstance().getImgFullUrl(AppCache.getInstance().getCurUserInfo().getAvatar(), width, width))
                    .transform(new AvatarTransformer(mContext, 5, "A"))
                    .into(markerIconTarget);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false, so this listener does not consume the click.
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflates a new view on each call; the name line shows the marker title and the road line
        // its snippet, which showLocation set to the user name and the passed address.
        View infoWindowView = LayoutInflater.from(mContext).inflate(R.layout.component_amap_alarm_popinfo, null);
        TextView txtUserName = (TextView) infoWindowView.findViewById(R.id.txt_user_name);
        txtUserName.setText(marker.getTitle());
        TextView txtTrackRoadName = (TextView) infoWindowView.findViewById(R.id.txt_track_road_name);
        txtTrackRoadName.setText(marker.getSnippet());
        return infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is handled on key up by setting RESULT_OK and finishing; other keys fall through to
        // the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(Activity.RESULT_OK);
            finish();
            handled = true;
        }
        return handled ? handled : super.onKeyUp(keyCode, event);
    }
}
