package com.lorroren.safetycloud.ui.device;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.group.GroupSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;


/**
 * Devices of the signed-in user: J18 adding a watch that has come online, from the friend list's "add a device" on
 * (its code typed, then its kind, name and number): the server binds it to the user; J19 the detail of a bound watch,
 * opened as the friend list opens it, shows what the watch last reported and its steps today, and takes a new name to
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobTest {

    private CloudState.User me;
    private String watch;

    @Before
    public void signInWithABoundWatch() {
        BackendStandIn.reset();
        AppServerSetting.write();
        CloudState state = BackendStandIn.state();
        me = state.addAccount("13700000001", "secret1", "测试用户");
        watch = state.addDevice(me, "0F1E2D3C4B5A", 2, "小宝", "13800000001").id;
        SignedIn.logIn("13700000001", "secret1");
    }

    @Test
    public void j18TypedDeviceCodeBindsTheWatch() {
        CloudState.User newWatch = BackendStandIn.state().deviceOnline("0A1B2C3D4E5F6A7B", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceMd5Activity.class).putExtra("ed_bind_type", 3);
        Activity code = Robolectric.buildActivity(AddDeviceMd5Activity.class, intent).setup().get();
        ((EditText) code.findViewById(R.id.edt_device_num)).setText("0a1b2c3d4e5f6a7b");
        click(code, R.id.right_layout);
        Activity info = Screens.next();
        assertTrue(info instanceof AddDeviceInfoActivity);
        assertTrue(code.isFinishing());
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_device_tel).getVisibility());
        click(info, R.id.rl_child_device);
        ((EditText) info.findViewById(R.id.edt_device_name)).setText("豆豆");
        ((EditText) info.findViewById(R.id.edt_device_tel)).setText("13800000009");
        click(info, R.id.right_layout);
        Activity groups = Screens.next();
        assertTrue(groups.getClass().getSimpleName(), groups instanceof GroupSelectActivity);
        assertEquals(newWatch.id, groups.getIntent().getStringExtra("extra_device_id"));

        CloudState state = BackendStandIn.state();
        synchronized (state) {
            assertEquals(me.id, newWatch.info.get("cGuardianId"));
            assertEquals("豆豆|2|13800000009", newWatch.info.get("cName") + "|" + newWatch.info.get("IRegType") + "|" + newWatch.info.get("cTel"));
            assertEquals(Integer.valueOf(1), state.friendships.get(me.id).get(newWatch.id));
        }
    }

    @Test
    public void j19DetailShowsTheWatchAndItsNewNameIsSaved() {
        CloudState state = BackendStandIn.state();
        state.reportPosition(watch, 22.54, 114.05, 85, "深南大道", true);
        // a watch that counts steps, and has walked today (its server's day)
        String today = LocalDate.now(ZoneOffset.ofHours(8)).toString();
        state.reportWalk(watch, today + " 07:00:00", today + " 07:40:00", 3000, 2100, 120);
        state.reportWalk(watch, today + " 17:00:00", today + " 17:30:00", 1234, 900, 60);
        synchronized (state) {
            state.users.get(watch).info.put("cSensorV2", "1111111111111111111");
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("ed_device_id", watch);
        Activity detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        waitFor("the watch's status", () -> "85%".equals(text(detail, R.id.tv_device_battery)));
        assertTrue(text(detail, R.id.tv_location_addr), text(detail, R.id.tv_location_addr).contains("深南大道"));
        waitFor("the watch's profile", () -> "小宝".equals(text(detail, R.id.edt_user_name)));
        assertEquals("0F1E2D3C4B5A", text(detail, R.id.tv_device_serial_num));
        assertEquals("13800000001", text(detail, R.id.edt_device_phone_num));
        waitFor("today's steps", () -> "4234".equals(text(detail, R.id.tv_steps)));

        ((EditText) detail.findViewById(R.id.edt_user_name)).setText("小宝贝");
        click(detail, R.id.right_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_confirm).performClick();
        waitFor("the name saved", detail::isFinishing);
        synchronized (state) {
            assertEquals("小宝贝", state.users.get(watch).info.get("cName"));
            assertEquals("测试用户", me.info.get("cName"));
        }
    }

    // ---- helpers ----

    private static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
