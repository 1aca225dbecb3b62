/*
 * Drives the smart-fence list and fence edit screens under Robolectric against the BackendStandIn
 * state, for a watch bound to the signed-in user. Setup waits until the app's friend store counts
 * the watch as the user's own. Each test builds the list through an ActivityController, stops it
 * while the edit screen is in front and restarts it to see the reload. It checks the fence maps
 * kept in state.fences under the state's lock. The helpers find views by id on an activity or a
 * view, click and idle, pick a radius, and find a swipe-menu button by its title.
 */
package com.lorroren.safetycloud.ui.smartfence;

import static com.lorroren.safetycloud.start.Screens.row;
import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * J42 smart fences: on the fence list of a watch bound to the signed-in user (as the watch's menu opens it), the
 * user adds a circular fence — a name, the map moved onto the place, a radius — and the server keeps it and the list
 * shows it; a fence is moved and resized from its row, renamed and deleted from its row's swipe menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceJobTest {

    /**
     * Id of the bound watch, passed to the fence screens as user_id and used as the key into
     * state.fences.
     */
    private String watch;

    @Before
    public void signInWithABoundWatch() {
        watch = SignedIn.withABoundWatch().id;
        // the login goes on to store the friend list; the fence list offers "add" only for a watch it holds as mine
        Screens.until(() -> FriendDao.getInst().isMineDevice(watch));
    }

    @Test
    public void j42CircularFenceCreatedIsKeptAndListed() {
        // viewType 1 and user_id match how the watch's menu opens the list, so the list shows this
        // watch's fences.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartFenceListActivity.class)
                .putExtra("user_id", watch).putExtra("viewType", 1);
        ActivityController<SmartFenceListActivity> fenceList = Robolectric.buildActivity(SmartFenceListActivity.class, intent).setup();
        AbsListView rows = (AbsListView) fenceList.get().findViewById(R.id.lv_fence);
        // Waiting for the no-data view means the initial load has finished before add is tapped.
        waitFor("the empty list", () -> fenceList.get().findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        click(fenceList.get(), R.id.right_layout);
        // Pausing and stopping the list mirrors it going behind the edit screen, so that restart
        // and resume later run its return-to-front path.
        fenceList.pause().stop();
        Activity fence = Screens.next();
        assertTrue(fence instanceof SmartFenceOptActivity);
        ((EditText) fence.findViewById(R.id.edt_fence_name)).setText("学校");
        // the user drags the map onto the school
        ((MapView) fence.findViewById(R.id.map_amap)).getMap()
                .moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.54, 114.05), 15));
        // 500 m is wheel item 2, from 500 / 100 - 3.
        pickRadius(fence, 500);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.radius_meter, 500), text(fence, R.id.txt_radius));
        click(fence, R.id.right_layout);
        waitFor("the fence saved", fence::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        CloudState state = BackendStandIn.state();
        synchronized (state) {
            // The watch's fence list must hold exactly one map; name and radius are joined into
            // one string so that a mismatch shows both.
            List<Map<String, Object>> kept = state.fences.get(watch);
            assertEquals(1, kept.size());
            Map<String, Object> f = kept.get(0);
            assertEquals("学校|500", f.get("cName") + "|" + f.get("iRadius"));
            // The coordinates are compared as doubles within 1e-6 of the camera target the map was
            // moved to.
            assertEquals(22.54, (Double) f.get("iLat"), 1e-6);
            assertEquals(114.05, (Double) f.get("iLon"), 1e-6);
        }

        // Bringing the list back to the front must reload it from the server; the row count
        // reaching 1 shows that it did.
        fenceList.restart().resume();
        waitFor("the fence listed", () -> rows.getAdapter().getCount() == 1);
        View row = row(rows, 0);
        assertEquals("学校", text(row, R.id.tv_fence_name));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.radius_meter, 500), text(row, R.id.tv_fence_radius));
        assertEquals(View.GONE, fenceList.get().findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void j42FenceMovedRenamedAndDeleted() {
        CloudState state = BackendStandIn.state();
        // The fence is added straight to the server state; the test keeps the returned map and
        // reads the app's later edits from it.
        Map<String, Object> kept = state.addFence(watch, "学校", 22.54, 114.05, 500, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartFenceListActivity.class)
                .putExtra("user_id", watch).putExtra("viewType", 1);
        ActivityController<SmartFenceListActivity> fenceList = Robolectric.buildActivity(SmartFenceListActivity.class, intent).setup();
        AbsListView rows = (AbsListView) fenceList.get().findViewById(R.id.lv_fence);
        waitFor("the fence listed", () -> rows.getAdapter().getCount() == 1);

        // the fence opened from its row: moved onto the new school, made larger
        assertTrue(rows.performItemClick(row(rows, 0), 0, 0));
        fenceList.pause().stop();
        Activity fence = Screens.next();
        assertTrue(fence instanceof SmartFenceOptActivity);
        assertEquals("学校", text(fence, R.id.edt_fence_name));
        ((MapView) fence.findViewById(R.id.map_amap)).getMap()
                .moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.55, 114.06), 15));
        // 1000 m is wheel item 7, from 1000 / 100 - 3.
        pickRadius(fence, 1000);
        click(fence, R.id.right_layout);
        waitFor("the fence saved", fence::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        synchronized (state) {
            assertEquals("学校|1000", kept.get("cName") + "|" + kept.get("iRadius"));
            assertEquals(22.55, (Double) kept.get("iLat"), 1e-6);
            assertEquals(114.06, (Double) kept.get("iLon"), 1e-6);
        }
        fenceList.restart().resume();
        // The radius text is awaited rather than the row count, because the row already existed
        // before the edit.
        waitFor("the fence listed again", () -> RuntimeEnvironment.getApplication().getString(R.string.radius_meter, 1000)
                .equals(text(row(rows, 0), R.id.tv_fence_radius)));

        // its row swiped open: renamed
        ((SwipeMenuListView) rows).openMenu(0);
        // The rename button is found by its title inside the swiped row, and idling lets the input
        // popup appear.
        menuButton(row(rows, 0), "重命名").performClick();
        idle();
        // The name input is the latest popup window the app has shown.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.et_input)).setText("新学校");
        click(input, R.id.tv_pop_confirm);
        waitFor("the new name", () -> "新学校".equals(text(row(rows, 0), R.id.tv_fence_name)));
        synchronized (state) {
            assertEquals("新学校", kept.get("cName"));
        }

        // and deleted
        ((SwipeMenuListView) rows).openMenu(0);
        menuButton(row(rows, 0), "删除").performClick();
        idle();
        // Deletion asks for confirmation. The no-data view must show right after the OK, while the
        // removal on the server is awaited separately below.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        assertEquals(View.VISIBLE, fenceList.get().findViewById(R.id.rl_no_data).getVisibility());
        waitFor("the fence deleted", () -> {
            synchronized (state) {
                return state.fences.get(watch).isEmpty();
            }
        });
        // No request may be left unanswered at the end of the test.
        assertEquals("[]", BackendStandIn.unanswered().toString());
    }

    // ---- helpers ----

    /** Picks the radius on the wheel that the radius row opens: 300, 400, 500 ... 1000 metres. */
    private static void pickRadius(Activity fence, int metres) {
        // Maps metres to a wheel index with metres / 100 - 3: 300 gives item 0 and 1000 gives item
        // 7. Integer division rounds down, so 550 picks item 2, the same as 500.
        click(fence, R.id.txt_radius);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((AbstractWheelPicker) popup.findViewById(R.id.main_wheel_curved)).setItemIndex(metres / 100 - 3);
        click(popup, R.id.tv_pop_confirm);
    }

    /** The button of a swiped row's menu that has the title. */
    private static View menuButton(View view, String title) {
        // Searches depth-first; a TextView whose text equals the title yields its parent, the view
        // that callers click, not the label itself.
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        // The loop condition also covers leaf views, which have no children to visit; the method
        // returns null when no descendant matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = menuButton(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(Object screenOrView, int id) {
        // Accepts either an activity or a view, so the same helper serves screens, rows and popup
        // contents; any other object fails the cast to View.
        View view = screenOrView instanceof Activity ? ((Activity) screenOrView).findViewById(id) : ((View) screenOrView).findViewById(id);
        view.performClick();
        // Idles after the click so that posted work runs before the caller checks the result.
        idle();
    }

    private static String text(Object screenOrRow, int id) {
        View view = screenOrRow instanceof Activity ? ((Activity) screenOrRow).findViewById(id) : ((View) screenOrRow).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
