package com.lorroren.safetycloud.ui.map;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.utils.DateTimeUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * J37 track replay: the positions a watch bound to the signed-in user reported today become the day's track, a
 * line from each position to the next, on the map of the screen the watch's menu opens ("look at the track"), all
 * shown at the end of the replay's range, also on a phone outside the server's zone; its calendar marks the days
 * with a track.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackJobTest {

    private final TimeZone machineZone = TimeZone.getDefault();
    private String watch;

    @Before
    public void signInWithABoundWatch() {
        watch = SignedIn.withABoundWatch().id;
    }

    @After
    public void backToThisMachinesZone() {
        TimeZone.setDefault(machineZone);
    }

    @Test
    public void j37TheDaysPositionsReplayedOnAPhoneOutsideTheServersZone() {
        // the watch's positions of today 10:00, 10:30 and 11:00 on the phone (GMT), kept in the server's GMT+8
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        CloudState state = BackendStandIn.state();
        String[] times = {"18:00", "18:30", "19:00"};
        double[][] places = {{22.540, 114.050}, {22.545, 114.055}, {22.550, 114.060}};
        for (int i = 0; i < 3; i++) {
            Map<String, Object> p = state.reportPosition(watch, places[i][0], places[i][1], 90, "深南大道", true);
            synchronized (state) {
                p.put("dRcvTime", today + " " + times[i] + ":00");
            }
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackMapActivity.class)
                .putExtra("extra_user_id", watch)
                .putExtra("extra_user_name", "小宝")
                .putExtra("extra_date", DateTimeUtils.currentDateTime("yyyy-MM-dd HH:mm:ss"));
        Activity track = Robolectric.buildActivity(TrackMapActivity.class, intent).setup().get();
        AMap map = ((MapView) track.findViewById(R.id.map_amap)).getMap();
        waitFor("the track drawn", () -> map.getPolylines().size() == 2);

        List<String> segments = new ArrayList<>();
        for (Polyline line : map.getPolylines()) {
            StringBuilder sb = new StringBuilder();
            for (LatLng p : line.getPoints()) {
                sb.append(sb.length() > 0 ? "-" : "").append(p.latitude).append(',').append(p.longitude);
            }
            segments.add(sb.toString());
        }
        assertTrue(segments.toString(), segments.contains("22.545,114.055-22.54,114.05"));
        assertTrue(segments.toString(), segments.contains("22.55,114.06-22.545,114.055"));
        // the replay's range runs from 10:00 to 11:00, its end showing the whole day
        assertEquals(60, ((DiscreteSeekBar) track.findViewById(R.id.seek_bar)).getMax());
        List<String> shown = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.isVisible()) {
                shown.add(marker.getSnippet());
            }
        }
        assertEquals("[10:00, 10:30, 11:00]", shown.toString());

        // the calendar under the title marks the days with a track
        assertTrue(track.findViewById(R.id.rl_center_bar).performClick());
        GridView days = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_calendar_day);
        waitFor("today marked", () -> marked(days, today.getDayOfMonth()));
        assertFalse(marked(days, today.getDayOfMonth() == 1 ? 2 : 1));
    }

    private static boolean marked(GridView days, int day) {
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            if (Integer.valueOf(day).equals(days.getAdapter().getItem(i))) {
                return days.getAdapter().getView(i, null, days).findViewById(R.id.v_day_mark).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }
}
