package com.lorroren.safetycloud.ui.smartfence;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * J42 smart fences: on the fence list of a watch bound to the signed-in user (as the watch's menu opens it), the
 * user adds a circular fence — a name, the map moved onto the place, a radius — and the server keeps it and the list
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceJobTest {

    private String watch;

    @Before
    public void signInWithABoundWatch() {
        BackendStandIn.reset();
        AppServerSetting.write();
        CloudState state = BackendStandIn.state();
        CloudState.User me = state.addAccount("13700000001", "secret1", "测试用户");
        watch = state.addDevice(me, "0F1E2D3C4B5A", 2, "小宝", "13800000001").id;
        SignedIn.logIn("13700000001", "secret1");
        // the login goes on to store the friend list; the fence list offers "add" only for a watch it holds as mine
        Screens.until(() -> FriendDao.getInst().isMineDevice(watch));
    }

    @Test
    public void j42CircularFenceCreatedIsKeptAndListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartFenceListActivity.class)
                .putExtra("user_id", watch).putExtra("viewType", 1);
        ActivityController<SmartFenceListActivity> fenceList = Robolectric.buildActivity(SmartFenceListActivity.class, intent).setup();
        AbsListView rows = (AbsListView) fenceList.get().findViewById(R.id.lv_fence);
        waitFor("the empty list", () -> fenceList.get().findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        click(fenceList.get(), R.id.right_layout);
        fenceList.pause().stop();
        Activity fence = Screens.next();
        assertTrue(fence instanceof SmartFenceOptActivity);
        ((EditText) fence.findViewById(R.id.edt_fence_name)).setText("学校");
        // the user drags the map onto the school
        ((MapView) fence.findViewById(R.id.map_amap)).getMap()
                .moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.54, 114.05), 15));
        click(fence, R.id.txt_radius);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // 300, 400, 500 ...
        ((AbstractWheelPicker) popup.findViewById(R.id.main_wheel_curved)).setItemIndex(2);
        click(popup, R.id.tv_pop_confirm);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.radius_meter, 500), text(fence, R.id.txt_radius));
        click(fence, R.id.right_layout);
        waitFor("the fence saved", fence::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        CloudState state = BackendStandIn.state();
        synchronized (state) {
            List<Map<String, Object>> kept = state.fences.get(watch);
            assertEquals(1, kept.size());
            Map<String, Object> f = kept.get(0);
            assertEquals("学校|500", f.get("cName") + "|" + f.get("iRadius"));
            assertEquals(22.54, (Double) f.get("iLat"), 1e-6);
            assertEquals(114.05, (Double) f.get("iLon"), 1e-6);
        }

        fenceList.restart().resume();
        waitFor("the fence listed", () -> rows.getAdapter().getCount() == 1);
        View row = row(rows, 0);
        assertEquals("学校", text(row, R.id.tv_fence_name));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.radius_meter, 500), text(row, R.id.tv_fence_radius));
        assertEquals(View.GONE, fenceList.get().findViewById(R.id.rl_no_data).getVisibility());
    }

    // ---- helpers ----

    private static void click(Object screenOrView, int id) {
        View view = screenOrView instanceof Activity ? ((Activity) screenOrView).findViewById(id) : ((View) screenOrView).findViewById(id);
        view.performClick();
        idle();
    }

    private static View row(AbsListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("no row " + position, row != null);
        return row;
    }

    private static String text(Object screenOrRow, int id) {
        View view = screenOrRow instanceof Activity ? ((Activity) screenOrRow).findViewById(id) : ((View) screenOrRow).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
