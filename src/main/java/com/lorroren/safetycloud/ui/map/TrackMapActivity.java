/*
 * Shows one user's track for a single day on a map, with a seek bar that replays it by time of
 * day. The day first comes from the launching intent; later, picking a day in the calendar popup
 * clears the drawn track and reloads it, while picking a month fetches that month's marks for the
 * calendar. getTrackList fetches the points and keeps only those on the selected day. It draws a
 * marker for each point and a line back to the previous one, then sets startValue and endValue as
 * minutes of the day. The seek bar's progress is an offset in minutes from startValue, and moving
 * it hides markers and lines later than that time, using marker snippets and polyline zIndex
 * values as time tags. Seek and zoom actions do nothing until the map reports ready.
 */
package com.lorroren.safetycloud.ui.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.TrackHistoryVO;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.param.FootPrintResp;
import com.lorroren.safetycloud.domain.param.TrackHistoryListReq;
import com.lorroren.safetycloud.domain.param.TrackMarkReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.popup.CalendarPopup;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.map.CameraPosition;
import com.lorroren.safetycloud.widget.map.InfoWindowAdapter;
import com.lorroren.safetycloud.widget.map.MapCamera;
import com.lorroren.safetycloud.widget.map.Marker;
import com.lorroren.safetycloud.widget.map.MarkerOptions;
import com.lorroren.safetycloud.widget.map.OnCameraChangeListener;
import com.lorroren.safetycloud.widget.map.OnMapClickListener;
import com.lorroren.safetycloud.widget.map.OnMapReadyCallBack;
import com.lorroren.safetycloud.widget.map.Polyline;
import com.lorroren.safetycloud.widget.map.PolylineOptions;
import com.lorroren.safetycloud.widget.map.SCMapView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class TrackMapActivity extends BaseActivity implements OnMapReadyCallBack, InfoWindowAdapter {

    /**
     * Keys for the launching intent: initView reads the user id and a day string that
     * DateTimeUtils.strToDate parses.
     */
    public final static String EXTRA_USER_ID = "extra_user_id";
    public final static String EXTRA_DATE = "extra_date";
    public final static String EXTRA_USER_NAME = "extra_user_name";

    private String userId;
    private UserInfo userInfo;

    /**
     * The selected day; getTrackList formats it as yyyy-MM-dd both for the request and for
     * filtering the returned points.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Markers and lines of the track now on screen, kept so the seek bar can toggle their
     * visibility and a new day can remove them.
     */
    List < Marker > mTrackMarkers = new ArrayList <>();
    List < Polyline > mTrackLines = new ArrayList <>();
    private CalendarPopup calendarPopup = null;
    /**
     * Scratch calendar for turning a Date into hour and minute, shared by the drawing loop in
     * getTrackList and by getMinutes; it is not the selected day.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Minute of the day of the first and last point; the seek bar range is endValue minus
     * startValue.
     */
    private int startValue;
    private int endValue;
    /**
     * Set by onMapReady; the seek and zoom handlers return early while it is false.
     */
    private boolean isMapLoaded;

    @Bind(R.id.seek_bar) DiscreteSeekBar seekBar;

    @Bind(R.id.sc_map_view) SCMapView scMapView;
    @Bind(R.id.img_zoom_in) ImageView imgZoomIn;
    @Bind(R.id.img_zoom_out) ImageView imgZoomOut;

    @Override public void setContentLayout() {
        setContentView(R.layout.activity_track_map);
        ButterKnife.bind(this);
    }

    @Override public void initView(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // May be null; it is used only for the user's name in the no-track popup.
        userInfo = UserInfoDao.getInst().get(userId);

        Date dt = DateTimeUtils.strToDate(getIntent().getStringExtra(EXTRA_DATE));

        mCalendar.setTime(dt);

        // Registers map listeners and calls scMapView.onCreate with the saved state, so the map is
        // set up before onResume requests the track.
        initAMap(savedInstanceState);

        calendarPopup = new CalendarPopup(mContext, new CalendarPopup.SelectedListener() {
            @Override
            public void onClickMonth(int year, int month, final CallBack < FootPrintResp > callBack) {
                // month is 1-based and zero-padded, so month 3 becomes "-03" after the year.
                TrackMarkReq trackMarkReq = new TrackMarkReq(userId, year + "-" + String.format("%02d", month));
                HttpLoader.getInstance().trackFindMark(TAG, trackMarkReq, callBack);
            }

            @Override public void onClickDay(int year, int month, int day) {
                setBannerCenterIcon(R.drawable.icon_drawer_triangle_down);
                String Date = String.format("%04d-%02d-%02d", year, month, day);
                Date date = new Date();
                // Rejects any day whose first second lies after the current time, which means
                // future days; today passes.
                if (date.getTime() < DateTimeUtils.strToDate(Date + " 00:00:01").getTime()) {
                    showInfoPopup(getString(R.string.pls_select_date_before_today), null);
                } else {
                    // Calendar months are 0-based, hence month - 1; only the date part of this
                    // time is used later, when getTrackList formats it.
                    mCalendar.set(year, month - 1, day, 1, 1, 1);
                    Date title = DateTimeUtils.strToDate(Date + " 00:00:01");

                    setBannerTitle(DateTimeUtils.getWeekOfDate(title)
                            + " "
                            + DateTimeUtils.formatDate("MM-dd", mCalendar.getTime()));
                    calendarPopup.setSelectedDay(title);

                    // The old track is removed from the map before reloading, so lines and markers
                    // of two days never mix.
                    for (Polyline line : mTrackLines) {
                        line.remove();
                    }
                    mTrackLines.clear();

                    for (Marker marker : mTrackMarkers) {
                        marker.remove();
                    }
                    mTrackMarkers.clear();

                    getTrackList();
                }
            }
        });
    }

    @Override public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The title starts from the intent's day: weekday text, a space, then "MM-dd".
        Date dt = mCalendar.getTime();

        setBannerTitle(DateTimeUtils.getWeekOfDate(dt)
                + " "
                + DateTimeUtils.formatDate("MM-dd", dt));
        setBannerCenterIcon(R.drawable.icon_drawer_triangle_down);
        setBannerCenterClick(new NoDoubleClickListener() {
            @Override public void onNoDoubleClick(View v) {
                // Opens the calendar under the top banner; the chosen day arrives later in
                // onClickDay.
                calendarPopup.showAsDropDown(topBanner);
                setBannerCenterIcon(R.drawable.icon_drawer_triangle_down);
            }
        });

        seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override public String transform(int value) {
                // Progress is minutes after startValue, so startValue 480 and value 75 give 555,
                // which prints as "09:15".
                value += startValue;
                int hour = value / 60;
                int minute = value - hour * 60;
                return String.format("%02d:%02d", hour, minute);
            }
        });
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (!isMapLoaded) {
                    return;
                }

                //显示对应时间节点的气泡及marker
                Marker showInfoMarker = null;
                Marker lastMarker = null;
                boolean isLastVisible = false;
                // Markers are walked in list order. A marker is shown when its start minute is at
                // most startValue + value. Each switch from a shown marker to a hidden one records
                // that shown marker, and if the final marker is shown it is chosen. Example:
                // markers at 480, 500 and 530 with a threshold of 510 show the first two and pick
                // the one at 500.
                for (Marker marker : mTrackMarkers) {
                    int timeTag = getMarkerMinutes(marker.getSnippet());
                    if (timeTag > startValue + value) {
                        marker.setVisible(false);
                        if (isLastVisible) {
                            isLastVisible = false;
                            showInfoMarker = lastMarker;
                        }
                    } else {
                        isLastVisible = true;
                        marker.setVisible(true);
                        lastMarker = marker;
                    }
                }
                if (isLastVisible) {
                    showInfoMarker = lastMarker;
                }
                if(showInfoMarker != null ) {
                    showInfoMarker.showInfoWindow();
                    // Centers the camera on the chosen marker and keeps the current zoom.
                    scMapView.moveCamera(new MapCamera(showInfoMarker.getPosition(), scMapView.getCameraPosition().zoom));
                }

                //显示对应时间节点的线段
                for (Polyline polyline : mTrackLines) {
                    // zIndex carries the minute of the day set in getTrackList, not a drawing
                    // order, so a line appears once the seek time reaches that minute.
                    int zIndex = (int) polyline.getZIndex();
                    polyline.setVisible(zIndex <= startValue + value);
                }
            }

        });
    }

    /**
     * Returns the start minute from a snippet, which is the text before "-" split on ":".
     * "08:05-08:40" gives 485 and "13:20" gives 800. Blank, malformed or non-numeric input gives
     * 0, so such markers count as midnight.
     */
    private int getMarkerMinutes(String timeSection) {
        int minutes = 0;
        if (!StringUtils.isBlank(timeSection)) {
            String[] arr = StringUtils.split(timeSection, "-");
            if (arr != null && arr.length > 0) {
                String[] time = StringUtils.split(arr[0], ":");
                if (time != null && time.length == 2) {
                    try {
                        int hour = Integer.parseInt(time[0]);
                        int minute = Integer.parseInt(time[1]);
                        minutes = hour * 60 + minute;
                    } catch (Exception e) {
                    }
                }
            }
        }
        return minutes;
    }

    @Override protected void initData() {
    }

    @Override protected void onResume() {
        super.onResume();
        scMapView.onResume();
        // Reloads the track on every resume, including the first one after initView.
        getTrackList();
    }

    @Override protected void onPause() {
        super.onPause();
        scMapView.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        scMapView.onDestroy();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scMapView.onSaveInstanceState(outState);
    }

    @Override public void onMapReady() {
        isMapLoaded = true;
    }

    private void initAMap(Bundle savedInstanceState) {
        // Tapping the map closes any open info bubble.
        scMapView.setOnMapClickListener(new OnMapClickListener() {
            @Override public void onMapClick(SCLatLng latLng) {
                //隐藏气泡
                for (Marker marker : mTrackMarkers) {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    }
                }
            }
        });
        scMapView.setOnCameraChangeListener(new OnCameraChangeListener() {
            @Override public void onCameraChange(CameraPosition cameraPosition) {

            }

            // The zoom buttons are disabled only when the zoom equals a limit exactly, since this
            // is a float equality test.
            @Override public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (cameraPosition.zoom == scMapView.getMaxZoomLevel()) {
                    imgZoomIn.setEnabled(false);
                    imgZoomOut.setEnabled(true);
                } else if (cameraPosition.zoom == scMapView.getMinZoomLevel()) {
                    imgZoomIn.setEnabled(true);
                    imgZoomOut.setEnabled(false);
                } else {
                    imgZoomIn.setEnabled(true);
                    imgZoomOut.setEnabled(true);
                }
            }
        });
        scMapView.setInfoWindowAdapter(this);
        scMapView.setScrollGesturesEnabled(true);
        scMapView.setZoomGesturesEnabled(true);
        // Passing this as the callback is what lets onMapReady set isMapLoaded.
        scMapView.onCreate(savedInstanceState, this);
    }

    @OnClick(R.id.img_zoom_in) public void onClickZoomIn() {
        if (!isMapLoaded) {
            return;
        }
        float currentZoom = scMapView.getCameraPosition().zoom;
        // Clamped to the maximum, then truncated: a zoom of 15.6 targets 16.6, which the int cast
        // turns into 16.
        float targetZoom = Math.min(currentZoom + 1, scMapView.getMaxZoomLevel());
        scMapView.animateCamera(scMapView.getCameraPosition().target, (int) targetZoom);
    }

    @OnClick(R.id.img_zoom_out) public void onClickZoomOut() {
        if (!isMapLoaded) {
            return;
        }
        // Clamped to the minimum; the int cast truncates, so 15.6 goes to 14.6 and then 14.
        float targetZoom = Math.max(scMapView.getCameraPosition().zoom - 1, scMapView.getMinZoomLevel());
        scMapView.animateCamera(scMapView.getCameraPosition().target, (int) targetZoom);
    }

    private void getTrackList() {
        // The same date string also filters the response in onSuccess.
        final String date = DateTimeUtils.formatDate("yyyy-MM-dd", mCalendar.getTime());
        TrackHistoryListReq req = new TrackHistoryListReq(userId, date);
        // The raw offset leaves out daylight saving; UTC+8 gives 28800 seconds.
        req.setSecondsFromGMT(TimeZone.getDefault().getRawOffset() / 1000);

        HttpLoader.getInstance().trackHistoryList(TAG, req, new CallBack < List < TrackHistoryVO >>() {
            @Override public void onSuccess(List < TrackHistoryVO > data) {
                // The lists and the map are emptied before every redraw, so a reload never stacks
                // on the previous track.
                mTrackLines.clear();
                mTrackMarkers.clear();
                scMapView.clear();

                //只保留当天的轨迹
                List < TrackHistoryVO > list = new ArrayList <>();
                // A point is kept only if its receive time, converted to the device zone, contains
                // the selected date. The converted value is stored back, so later code reads local
                // times.
                for(TrackHistoryVO item : data) {
                    if (DateTimeUtils.transformToDefaultZone(item.getDRcvTime()).contains(date)) {
                        item.setDRcvTime(DateTimeUtils.transformToDefaultZone(item.getDRcvTime()));
                        list.add(item);
                    }
                }

                // With no points, a popup names "you" for the logged-in user, or the other user's
                // name when it is known; otherwise nothing is shown.
                if(list.size() == 0) {
                    if(StringUtils.equals(userId, AppCache.getInstance().getCurUserInfo().getUserId())) {
                        showInfoPopup(getString(R.string.you_dont_have_track_this_day,
                                getString(R.string.you)), null);
                    }else {
                        if (userInfo != null && StringUtils.isNotBlank(userInfo.getUserName())) {
                            showInfoPopup(
                                    getString(R.string.you_dont_have_track_this_day, userInfo.getUserName()), null);
                        }
                    }
                } else {
                    // The previous point, used as the far end of each line once prevTrack is set.
                    SCLatLng lastLatLng = new SCLatLng(0, 0);
                    SCLatLng gcjStartLatLng = new SCLatLng(list.get(0).getILat(), list.get(0).getILon());
                    // The bounding box starts at the first point and grows from the second point
                    // onward, inside the prevTrack branch.
                    SCLatLng southWest =
                            new SCLatLng(gcjStartLatLng.getLat(), gcjStartLatLng.getLng());
                    SCLatLng northEast =
                            new SCLatLng(gcjStartLatLng.getLat(), gcjStartLatLng.getLng());
                    TrackHistoryVO prevTrack = null;
                    // time keeps its previous value when neither branch below sets it, and that
                    // value becomes the marker snippet.
                    String time = "";
                    for (TrackHistoryVO track : list) {
                        SCLatLng gcjLatLng = new SCLatLng(track.getILat(), track.getILon());
                        // With both start and end present, the snippet is "HH:mm-HH:mm" in the
                        // device zone; otherwise it is the already converted receive time as
                        // "HH:mm".
                        if(StringUtils.isNoneBlank(track.getStartTime(), track.getEndTime())) {
                            Date start = DateTimeUtils.strToDate(DateTimeUtils.transformToDefaultZone(track.getStartTime()), "yyyy-MM-dd HH:mm:ss");
                            Date end = DateTimeUtils.strToDate(DateTimeUtils.transformToDefaultZone(track.getEndTime()), "yyyy-MM-dd HH:mm:ss");
                            if(start != null && end != null) {
                                calendar.setTime(start);
                                int sHour = calendar.get(Calendar.HOUR_OF_DAY);
                                int sMinute = calendar.get(Calendar.MINUTE);
                                calendar.setTime(end);
                                int eHour = calendar.get(Calendar.HOUR_OF_DAY);
                                int eMinute = calendar.get(Calendar.MINUTE);
                                time = String.format("%02d:%02d-%02d:%02d", sHour, sMinute, eHour, eMinute);
                            }
                        } else {
                            Date rec = DateTimeUtils.strToDate(track.getdRcvTime(), "yyyy-MM-dd HH:mm:ss");
                            if(rec != null) {
                                calendar.setTime(rec);
                                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                int minute = calendar.get(Calendar.MINUTE);
                                time = String.format("%02d:%02d", hour, minute);
                            }
                        }
                        MarkerOptions options = new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .iconResId(R.drawable.track_point)
                                .title(StringUtils.defaultString(ToolUtils.getLocation(track.getCRoad(), gcjLatLng)))
                                .snippet(time)
                                .position(gcjLatLng)
                                .draggable(false);

                        // With no angle, the marker keeps track_point. The first angled point, or
                        // one after a point with no angle, gets the direct icon. Otherwise a
                        // heading change of 30 degrees or less, or 330 or more, gets the small
                        // icon; the second test covers wrap-around, so 350 against 10 gives 340.
                        if(track.getAngle() != null) {
                            if (prevTrack != null && prevTrack.getAngle() != null) {
                                double deltaAngle = Math.abs(Double.parseDouble(track.getAngle()) - Double.parseDouble(prevTrack.getAngle()));
                                if (deltaAngle <= 30 || deltaAngle >= 330) {
                                    //方向变化很小的点
                                    options.iconResId(R.drawable.small_blue_round);
                                } else {
                                    options.iconResId(R.drawable.track_point_direct);
                                }
                            } else {
                                options.iconResId(R.drawable.track_point_direct);
                            }
                        }

                        Marker marker = scMapView.addMarker(options);
                        // angle stays 0 when it is missing or not an integer. The rotation is 180
                        // - angle, so 90 gives 90 and 0 gives 180.
                        int angle = 0;
                        try {
                            angle = Integer.parseInt(track.getAngle());
                        }catch (Exception e) {}
                        marker.setRotateAngle(180 - angle);
                        mTrackMarkers.add(marker);

                        // The line runs from this point back to the previous one. Its zIndex is
                        // this point's receive minute, so 13:20:45 gives 800 and the line stays
                        // hidden until the seek time reaches 800.
                        if (prevTrack != null) {
                            Polyline polyline = scMapView.addPolyline(new PolylineOptions()
                                    .add(gcjLatLng, lastLatLng)
                                    .color(0xff11cffb)
                                    .width(25)
                                    .zIndex(getMinutes(track.getDRcvTime())));
                            mTrackLines.add(polyline);

                            southWest.setLat(Math.min(southWest.getLat(), gcjLatLng.getLat()));
                            southWest.setLng(Math.min(southWest.getLng(), gcjLatLng.getLng()));
                            northEast.setLat(Math.max(northEast.getLat(), gcjLatLng.getLat()));
                            northEast.setLng(Math.max(northEast.getLng(), gcjLatLng.getLng()));
                        }

                        // The camera is animated after every point. When the box has zero width or
                        // height, it centers on southWest at maximum zoom instead of fitting the
                        // bounds.
                        if(southWest.getLng() != northEast.getLng()
                                && southWest.getLat() != northEast.getLat()) {
                            scMapView.animateCamera(southWest, northEast,
                                    (int)scMapView.getMaxZoomLevel());
                        } else {
                            scMapView.animateCamera(southWest,
                                    (int)scMapView.getMaxZoomLevel());
                        }

                        // This point becomes the previous point for the next line.
                        lastLatLng = new SCLatLng(gcjLatLng.getLat(), gcjLatLng.getLng());
                        prevTrack = track;
                    }

                    TrackHistoryVO firstVo = list.get(0);
                    TrackHistoryVO endVo = list.get(list.size() - 1);

                    // The converted start time is used, falling back to the receive time when the
                    // conversion gives null. A start of 08:05 (485) and an end of 18:30 (1110)
                    // give a maximum of 625, and setting progress to the maximum shows the whole
                    // track.
                    startValue = getMinutes(StringUtils.defaultString(
                            DateTimeUtils.transformToDefaultZone(firstVo.getStartTime()), firstVo.getDRcvTime()));
                    endValue = getMinutes(StringUtils.defaultString(
                            DateTimeUtils.transformToDefaultZone(endVo.getEndTime()), endVo.getDRcvTime()));
                    seekBar.setMax(endValue - startValue);
                    seekBar.setProgress(seekBar.getMax());
                }
            }

            @Override public void onFail(MAException e) {

            }
        });
    }

    /**
     * Minute of the day from a "yyyy-MM-dd HH:mm:ss" string, parsed through the shared calendar
     * with seconds dropped; 13:20:45 gives 800. It gives 0 when the string is empty or does not
     * parse.
     */
    private int getMinutes(String dRcvTime) {
        int minutes = 0;
        if (!TextUtils.isEmpty(dRcvTime)) {
            String[] arr = StringUtils.split(dRcvTime, "-");
            if (arr != null && arr.length > 0) {
            }

            Date date = DateTimeUtils.strToDate(dRcvTime, "yyyy-MM-dd HH:mm:ss");
            if (date != null) {
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                minutes = hour * 60 + minute;
            }
        }

        return minutes;
    }

    /**
     * A new bubble is built for each marker: the title carries the location text made from the
     * road name and coordinates, and the snippet carries the time label.
     */
    @Override public View getInfoWindow(Marker marker) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.item_map_track_popinfo, null);
        ((TextView) popView.findViewById(R.id.txt_track_road_name)).setText(marker.getTitle());
        ((TextView) popView.findViewById(R.id.txt_track_road_time)).setText(marker.getSnippet());
        return popView;
    }

    @Override public View getInfoContents(Marker marker) {
        return null;
    }
}
