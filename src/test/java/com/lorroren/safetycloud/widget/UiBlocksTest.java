/*
 * Robolectric tests that build four UI pieces inside a bare activity and check them through the
 * objects they produce: map shapes and marker clicks through the AMap behind SCMapView, list rows
 * after a forced measure and layout, the pair a wheel popup hands its listener, and the fields
 * parsed from a payment answer string.
 */
package com.lorroren.safetycloud.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.alipay.PayResult;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.param.WhitelistsResp;
import com.lorroren.safetycloud.ui.adapter.WhiteListAdapter;
import com.lorroren.safetycloud.ui.popup.WheelSelectDataPopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectListener;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;
import com.lorroren.safetycloud.widget.map.CircleOptions;
import com.lorroren.safetycloud.widget.map.Marker;
import com.lorroren.safetycloud.widget.map.MarkerOptions;
import com.lorroren.safetycloud.widget.map.PolylineOptions;
import com.lorroren.safetycloud.widget.map.SCMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The UI building blocks the screens rest on: the map view, a swipe-menu list with its adapter, a wheel popup, PayResult. */
@RunWith(RobolectricTestRunner.class)
public class UiBlocksTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void mapViewKeepsShapesAndReportsMarkerClicks() {
        activity.setTheme(R.style.AppTheme);
        SCMapView map = new SCMapView(activity);
        final AtomicReference<Marker> clicked = new AtomicReference<>();
        map.setOnMarkerClickListener(marker -> {
            clicked.set(marker);
            return true;
        });
        // Shapes are added only after onCreate has run on the map view.
        map.onCreate(null, null);
        Marker marker = map.addMarker(new MarkerOptions().position(new SCLatLng(22.54, 114.05)).title("手表"));
        map.addPolyline(new PolylineOptions().add(new SCLatLng(22.54, 114.05), new SCLatLng(22.55, 114.06)));
        map.addCircle(new CircleOptions().center(new SCLatLng(22.54, 114.05)).radius(300));

        // The checks read the inner AMap found by the map_amap id, not the wrapper, so they show
        // what SCMapView actually passed down to the map.
        AMap aMap = ((MapView) map.findViewById(R.id.map_amap)).getMap();
        assertEquals(1, aMap.getMarkers().size());
        // Both points went into one add call, so the single polyline holds exactly two points.
        assertEquals(2, aMap.getPolylines().get(0).getPoints().size());
        assertEquals(300, aMap.getCircles().get(0).getRadius(), 0);
        assertEquals(22.54, marker.getPosition().getLat(), 1e-9);

        // The click is fired on the AMap's own marker, yet the listener gets a wrapper Marker
        // whose title is the "手表" given earlier, so the click is traced back to the marker's
        // options.
        aMap.performMarkerClick(aMap.getMarkers().get(0));
        assertEquals("手表", clicked.get().getTitle());
    }

    @Test
    public void swipeMenuListShowsTheAdapterRows() {
        WhitelistsResp first = new WhitelistsResp();
        first.setName("妈妈");
        first.setTel("13800000001");
        SwipeMenuListView list = new SwipeMenuListView(activity, null);
        list.setAdapter(new WhiteListAdapter(activity, new ArrayList<>(Arrays.asList(first)), 5));
        activity.setContentView(list);
        // Without an exact measure and layout the list creates no child rows, and getChildAt would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        // One whitelist entry gives a count of 2: the adapter adds an extra row, which has no
        // edt_tel view.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("妈妈", ((TextView) row.findViewById(R.id.edt_name)).getText().toString());
        assertEquals("13800000001", ((TextView) row.findViewById(R.id.edt_tel)).getText().toString());
        assertNull(list.getChildAt(1).findViewById(R.id.edt_tel));
    }

    @Test
    public void wheelPopupHandsBackThePickedValue() {
        final AtomicReference<Pair> picked = new AtomicReference<>();
        List<Pair<String, String>> values = Arrays.asList(Pair.create("1", "一次"), Pair.create("2", "两次"));
        WheelSelectDataPopup popup = new WheelSelectDataPopup(activity, values, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair selectedPair) {
                picked.set(selectedPair);
            }

            @Override
            public void onCancel() {
            }
        });
        // Index 1 picks the second pair ("2", "两次").
        popup.selectedItem(1);
        popup.onClickConfirm();
        // assertSame needs the very pair object from the list, not an equal copy.
        assertSame(values.get(1), picked.get());
    }

    @Test
    public void payResultReadsAlipaysAnswer() {
        // Each value sits inside braces, so the empty braces after result give an empty string.
        PayResult result = new PayResult("resultStatus={6001};result={};memo={用户取消}");
        assertEquals("6001", result.getResultStatus());
        assertEquals("", result.getResult());
        assertEquals("用户取消", result.getMemo());
        // An empty answer must not read as status 9000.
        assertNotEquals("9000", new PayResult("").getResultStatus());
    }
}
