/*
 * Opens the map screens directly with the extras their callers pass and checks what they draw,
 * return and start. Setup signs in with a watch bound to the account, waits until the login has
 * stored the watch's profile, and caches the phone's last position; teardown clears the location
 * client's position. Each test builds its activity with Robolectric and runs the main looper with
 * idle, so posted map and search work finishes before the asserts. The address test drives the
 * form-to-picker result round trip: the form is stopped while the picker runs and restarted to
 * receive what it returns.
 */
package com.lorroren.safetycloud.ui.map;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.group.AddGroupActivity;
import com.lorroren.safetycloud.ui.navigation.NavigationActivity;
import com.lorroren.safetycloud.ui.pickaddress.PickAddressActivity;
import com.lorroren.safetycloud.utils.LatLngUtils;
import com.lorroren.safetycloud.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * J38 show a position, J39 show an alarm, J40 navigation hand-off: a watch bound to the signed-in user, shown on the
 * map screens with the extras their callers give them (a message's alarm, a marker's "navigate"). J41 pick an
 * address: the place of a new group, picked on the map from the group's form.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensJobTest {

    /**
     * Id of the watch bound in setup; the extras below address it by this id.
     */
    private String watch;

    @Before
    public void signInWithABoundWatch() {
        watch = SignedIn.withABoundWatch().id;
        // the login goes on to store the profiles of the user's friends and watches
        waitFor("the watch's profile", () -> UserInfoDao.getInst().get(watch) != null);
        // where the phone is, as the home screen's map caches it
        AppCache.getInstance().setMyLastLocation(new SCLatLng(22.53, 114.04));
    }

    @After
    public void forgetThePhonesPosition() {
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void j38ThePositionShownAsTheWatchsMarker() {
        // Extras as a caller passes them: the watch's id, whose stored profile gives the marker
        // its name, the address for the snippet, and a WGS-84 place.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationDisplayActivity.class)
                .putExtra("ed_user_id", watch).putExtra("ed_location_address", "深圳市福田区福华路")
                .putExtra("ed_lat", 22.54).putExtra("ed_lng", 114.05);
        Activity shown = Robolectric.buildActivity(LocationDisplayActivity.class, intent).setup().get();
        // Runs the map work the activity posted during setup.
        idle();

        AMap map = ((MapView) shown.findViewById(R.id.map_amap)).getMap();
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("小宝", marker.getTitle());
        assertEquals("深圳市福田区福华路", marker.getSnippet());
        // the WGS-84 place, drawn on the (GCJ-02) map
        LatLng gcj = LatLngUtils.wgs84ToGcj02(new LatLng(22.54, 114.05));
        assertEquals(gcj.latitude, marker.getPosition().latitude, 1e-9);
        assertEquals(gcj.longitude, marker.getPosition().longitude, 1e-9);
        // The converted place differs only slightly from the raw one: within 0.01 degree, but not
        // within 1e-9, which shows a conversion happened.
        assertEquals(22.54, marker.getPosition().latitude, 0.01);
        assertEquals(114.05, marker.getPosition().longitude, 0.01);
        assertNotEquals(22.54, marker.getPosition().latitude, 1e-9);
        assertTrue(marker.isInfoWindowShown());
        List<String> texts = Screens.texts(shown);
        assertTrue(texts.toString(), texts.contains("小宝") && texts.contains("深圳市福田区福华路"));
        // The camera centres on the converted place too.
        assertEquals(gcj.latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(gcj.longitude, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void j39AnAlarmShowsItsTextAndPlace() {
        // Reporting returns the stored record; its dRcvTime gives the expected raise time below.
        Map<String, Object> reported = BackendStandIn.state().reportPosition(watch, 22.545, 114.055, 70, "深南大道", true);
        // as a message of the alarm opens it (EaseChatRowSOS)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmDisplayActivity.class)
                .putExtra("userId", watch).putExtra("alarmType", "400_3_1")
                .putExtra("alarmContent", "小宝发出求助").putExtra("alarmTitle", "紧急求助");
        Activity alarm = Robolectric.buildActivity(AlarmDisplayActivity.class, intent).setup().get();
        AMap map = ((MapView) alarm.findViewById(R.id.map_amap)).getMap();
        // Waits for two markers, then keeps the titled one as the alarm's place.
        waitFor("the alarm's marker", () -> map.getMarkers().size() == 2);

        assertEquals("小宝发出求助", ((TextView) alarm.findViewById(R.id.tv_alarm_detail)).getText().toString());
        Marker place = null;
        for (Marker m : map.getMarkers()) {
            if (m.getTitle() != null) {
                place = m;
            }
        }
        assertNotNull("no marker of the alarm", place);
        // The title joins the watch's name and the reported address with a colon.
        assertEquals("小宝:深南大道", place.getTitle());
        // The alarm marker takes the reported coordinates as they are, with no conversion, unlike
        // the position screen.
        assertEquals(22.545, place.getPosition().latitude, 1e-9);
        assertEquals(114.055, place.getPosition().longitude, 1e-9);
        assertTrue(place.isInfoWindowShown());
        assertTrue(Screens.texts(alarm).toString(), Screens.texts(alarm).contains("小宝:深南大道"));
        // when it was raised, in the phone's zone
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // The backend's time is read as UTC+8 and moved to the JVM's zone; 10:00:00 at UTC+8
        // becomes 02:00:00 in a UTC zone.
        String local = LocalDateTime.parse((String) reported.get("dRcvTime"), f).atOffset(ZoneOffset.ofHours(8))
                .atZoneSameInstant(ZoneId.systemDefault()).format(f);
        assertEquals(local, ((TextView) alarm.findViewById(R.id.tv_alarm_raise_time)).getText().toString());
    }

    @Test
    public void j40TheInstalledMapAppStartsWithTheDestination() {
        // Registers an installed package under this name so the navigation screen finds the map
        // app; no package for the other app exists, so its entry stays hidden.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.versionName = "8.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        // as the "navigate" of a member's marker on the home map opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("extra_dest_lng", 114.06).putExtra("extra_dest_lat", 22.55)
                .putExtra("extra_destination_name", "小宝");
        Activity choice = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        idle();
        assertEquals(View.VISIBLE, choice.findViewById(R.id.ll_map_amap).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.ll_map_baidu).getVisibility());

        choice.findViewById(R.id.ll_map_amap).performClick();
        idle();
        Intent started = shadowOf(choice).getNextStartedActivity();
        assertNotNull("no map app started", started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The view intent names that package explicitly.
        assertEquals("com.autonavi.minimap", started.getPackage());
        String uri = started.getData().toString();
        assertTrue(uri, uri.startsWith("androidamap://navi?"));
        // The URI gives latitude before longitude, matching the extras 22.55 and 114.06.
        assertTrue(uri, uri.contains("lat=22.55&lon=114.06"));
        // The choice screen finishes once it has handed off.
        assertTrue(choice.isFinishing());

        // with Google Maps installed too, its entry starts its navigation to the same place
        PackageInfo google = new PackageInfo();
        google.packageName = "com.google.android.apps.maps";
        google.versionName = "10.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(google);
        // A new activity, since the first one finished; it now finds both apps installed.
        Activity again = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        again.findViewById(R.id.ll_map_google).performClick();
        idle();
        Intent googleNavigation = shadowOf(again).getNextStartedActivity();
        assertNotNull("Google Maps not started", googleNavigation);
        assertEquals("com.google.android.apps.maps", googleNavigation.getPackage());
        // The navigation query gives latitude first: q=22.55,114.06.
        assertEquals("google.navigation:q=22.55,114.06", googleNavigation.getData().toString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void j41AnAddressPickedOnTheMapGoesBackToTheForm() {
        // where the phone is, as its location client reports it (the POI search looks around it)
        AMapLocationClient.setLocation(new AMapLocation(22.53, 114.04));
        AppCache.getInstance().setMyLastLocation(new SCLatLng(22.53, 114.04));
        ActivityController<AddGroupActivity> form = Robolectric.buildActivity(AddGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddGroupActivity.class)).setup();
        // Tapping the place row starts the picker for a result.
        form.get().findViewById(R.id.rl_mark_tag).performClick();
        idle();
        ShadowActivity.IntentForResult asked = shadowOf(form.get()).getNextStartedActivityForResult();
        assertNotNull("the form opened no picker", asked);
        assertEquals(PickAddressActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The form is paused and stopped as it would be while the picker covers it, and restarted
        // before the result is delivered.
        form.pause().stop();
        // The picker is built from the very intent the form sent, so it sees the form's extras.
        Activity pick = Robolectric.buildActivity(PickAddressActivity.class, asked.intent).setup().get();
        idle();
        EditText detail = (EditText) pick.findViewById(R.id.edt_address_detail);
        // the map opens at the phone's place and names it
        assertEquals("22.5300°N 114.0400°E", detail.getText().toString());

        // the user drags the map elsewhere
        ((MapView) pick.findViewById(R.id.map_amap)).getMap()
                .moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.55, 114.06), 15));
        idle();
        // Moving the camera renames the place after the new centre, with four decimals and N and
        // E.
        assertEquals("22.5500°N 114.0600°E", detail.getText().toString());

        // and searches for a school
        EditText search = (EditText) pick.findViewById(R.id.et_search);
        search.setText("学校");
        // Sends the search action as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        XListView results = (XListView) pick.findViewById(R.id.lv_search);
        assertEquals(View.VISIBLE, results.getVisibility());
        ListAdapter rows = results.getAdapter();
        // Header rows shift adapter positions, so the row indexes below add the header count.
        int headers = results.getHeaderViewsCount();
        List<String> titles = new ArrayList<>();
        // Collects titles from the PoiItem rows only, skipping header and footer rows.
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItem(i);
            if (item instanceof PoiItem) {
                titles.add(((PoiItem) item).getTitle());
            }
        }
        // Ten results, numbered from 1 in order.
        assertEquals(10, titles.size());
        assertEquals("学校 1", titles.get(0));
        assertEquals("学校 2", titles.get(1));
        // headers + 1 is the second result, titled 学校 2.
        View row = rows.getView(headers + 1, null, results);
        assertEquals("学校 2", ((TextView) row.findViewById(R.id.txt_poi_name)).getText().toString());

        PoiItem school = (PoiItem) rows.getItem(headers + 1);
        results.performItemClick(row, headers + 1, rows.getItemId(headers + 1));
        // Picking a result fills the field with its snippet followed by its title and hides the
        // list.
        assertEquals(school.getSnippet() + "学校 2", detail.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        // Idling runs the map's move onto the school and the reverse geocode after it, which
        // replaces the field's text.
        idle();
        // the map moved onto the school, whose address the reverse geocode now names
        String name = detail.getText().toString();
        assertEquals(String.format(Locale.US, "%.4f°N %.4f°E", school.getLatLonPoint().getLatitude(),
                school.getLatLonPoint().getLongitude()), name);

        pick.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent picked = shadowOf(pick).getResultIntent();
        assertEquals(school.getLatLonPoint().getLatitude(), picked.getDoubleExtra("ed_lat", 0), 1e-9);
        assertEquals(school.getLatLonPoint().getLongitude(), picked.getDoubleExtra("ed_lng", 0), 1e-9);
        // The name returned is the reverse-geocoded text shown just before confirming.
        assertEquals(name, picked.getStringExtra("ed_obj_name"));
        // The formatted address begins with 22.53 and 114.04 written to zero, one and two
        // decimals: 22 and 114, then 22.5 and 114.0, then 22.53 and 114.04.
        assertTrue(picked.getStringExtra(PickAddressActivity.EXTRA_FORMAT_ADDRESS),
                picked.getStringExtra(PickAddressActivity.EXTRA_FORMAT_ADDRESS).startsWith("22°N 114°E,22.5°N 114.0°E,22.53°N 114.04°E,"));

        form.restart().resume();
        // The result is handed back against the same request intent the form sent.
        shadowOf(form.get()).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        idle();
        // The form's place row now shows the picked place's name.
        assertEquals(name, ((TextView) form.get().findViewById(R.id.txt_tag_addr)).getText().toString());
    }

    private static void idle() {
        // Runs the tasks queued and due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
