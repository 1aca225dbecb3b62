/*
 * Drives the device screens of a signed-in user who owns one bound watch, against BackendStandIn.
 * Each test builds a screen with the intent extras the app passes and steps through it with click
 * and confirm. Both idle the main looper after clicking, so posted work and newly started screens
 * are ready before the next step. waitFor polls for values that arrive after server calls.
 * Outcomes are read from CloudState inside synchronized blocks on the state, and checked against
 * what the screens show.
 */
package com.lorroren.safetycloud.ui.device;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.friend.FriendInfoActivity;
import com.lorroren.safetycloud.ui.friend.FriendListActivity;
import com.lorroren.safetycloud.ui.group.GroupSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;


/**
 * Devices of the signed-in user: J18 adding a watch that has come online, from the friend list's "add a device" on
 * (its code typed, then its kind, name and number): the server binds it to the user; J19 the detail of a bound watch,
 * opened as the friend list opens it, shows what the watch last reported and its steps today, and takes a new name to
 * the server; there its owner unbinds it or, from its settings, hands it to a friend, and a friend's watch saves
 * without changing it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobTest {

    private CloudState.User me;
    private String watch;

    @Before
    public void signInWithABoundWatch() {
        // The watch id is what every J19 test opens, and me is the account later checked as
        // guardian, friend and unchanged profile.
        watch = SignedIn.withABoundWatch().id;
        me = BackendStandIn.state().userByLoginName("13700000001");
    }

    @Test
    public void j18TypedDeviceCodeBindsTheWatch() {
        // The watch is registered upper-case but its code is typed lower-case below, so binding
        // must find it regardless of letter case.
        CloudState.User newWatch = BackendStandIn.state().deviceOnline("0A1B2C3D4E5F6A7B", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceMd5Activity.class).putExtra("ed_bind_type", 3);
        Activity code = Robolectric.buildActivity(AddDeviceMd5Activity.class, intent).setup().get();
        ((EditText) code.findViewById(R.id.edt_device_num)).setText("0a1b2c3d4e5f6a7b");
        click(code, R.id.right_layout);
        Activity info = Screens.next();
        assertTrue(info instanceof AddDeviceInfoActivity);
        // The code screen finishes once it hands over to the info screen.
        assertTrue(code.isFinishing());
        // With this bind type the info screen shows the phone-number row, which the typed number
        // below needs.
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_device_tel).getVisibility());
        // Picking this kind leads the server to record IRegType 2, checked in the joined string
        // below.
        click(info, R.id.rl_child_device);
        ((EditText) info.findViewById(R.id.edt_device_name)).setText("豆豆");
        ((EditText) info.findViewById(R.id.edt_device_tel)).setText("13800000009");
        click(info, R.id.right_layout);
        Activity groups = Screens.next();
        assertTrue(groups.getClass().getSimpleName(), groups instanceof GroupSelectActivity);
        // The group picker receives the new watch's id, so the groups it offers apply to that
        // watch.
        assertEquals(newWatch.id, groups.getIntent().getStringExtra("extra_device_id"));

        CloudState state = BackendStandIn.state();
        synchronized (state) {
            assertEquals(me.id, newWatch.info.get("cGuardianId"));
            // Joining name, kind and number into one string makes a failure show all three values
            // at once.
            assertEquals("豆豆|2|13800000009", newWatch.info.get("cName") + "|" + newWatch.info.get("IRegType") + "|" + newWatch.info.get("cTel"));
            // The owner's friendship entry for the new watch holds 1, the same value the handover
            // test expects for the new guardian.
            assertEquals(Integer.valueOf(1), state.friendships.get(me.id).get(newWatch.id));
        }
    }

    @Test
    public void j19DetailShowsTheWatchAndItsNewNameIsSaved() {
        CloudState state = BackendStandIn.state();
        state.reportPosition(watch, 22.54, 114.05, 85, "深南大道", true);
        // a watch that counts steps, and has walked today (its server's day)
        String today = LocalDate.now(ZoneOffset.ofHours(8)).toString();
        // The two walks of the day add up to the steps shown: 3000 + 1234 = 4234.
        state.reportWalk(watch, today + " 07:00:00", today + " 07:40:00", 3000, 2100, 120);
        state.reportWalk(watch, today + " 17:00:00", today + " 17:30:00", 1234, 900, 60);
        synchronized (state) {
            state.users.get(watch).info.put("cSensorV2", "1111111111111111111");
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("ed_device_id", watch);
        Activity detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        // The battery level 85 reported above is shown as "85%", and the address carries the
        // reported street.
        waitFor("the watch's status", () -> "85%".equals(text(detail, R.id.tv_device_battery)));
        assertTrue(text(detail, R.id.tv_location_addr), text(detail, R.id.tv_location_addr).contains("深南大道"));
        waitFor("the watch's profile", () -> "小宝".equals(text(detail, R.id.edt_user_name)));
        // The serial number and phone number come from the watch that withABoundWatch set up;
        // nothing here types them.
        assertEquals("0F1E2D3C4B5A", text(detail, R.id.tv_device_serial_num));
        assertEquals("13800000001", text(detail, R.id.edt_device_phone_num));
        waitFor("today's steps", () -> "4234".equals(text(detail, R.id.tv_steps)));

        ((EditText) detail.findViewById(R.id.edt_user_name)).setText("小宝贝");
        click(detail, R.id.right_layout);
        // Saving first asks for confirmation; the new name reaches the server only after OK.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_confirm).performClick();
        waitFor("the name saved", detail::isFinishing);
        synchronized (state) {
            assertEquals("小宝贝", state.users.get(watch).info.get("cName"));
            // Renaming the watch must leave the owner's own name untouched.
            assertEquals("测试用户", me.info.get("cName"));
        }
    }

    @Test
    public void j19TheOwnerUnbindsTheWatch() {
        Activity detail = detail(watch);
        // The owner's detail page labels this button 解绑设备, and the test waits for it before
        // clicking.
        waitFor("the unbind button", () -> "解绑设备".equals(text(detail, R.id.tv_device_opt)));
        click(detail, R.id.tv_device_opt);
        confirm();
        waitFor("the watch unbound", detail::isFinishing);
        CloudState state = BackendStandIn.state();
        synchronized (state) {
            // Unbinding clears the guardian and removes the friendship from both sides.
            assertNull(state.users.get(watch).info.get("cGuardianId"));
            assertFalse(state.friendships.get(me.id).containsKey(watch));
            assertTrue(state.friendships.get(watch).isEmpty());
        }
    }

    @Test
    public void j19TheWatchIsHandedToAFriendFromItsSettings() {
        CloudState state = BackendStandIn.state();
        CloudState.User mum = state.addAccount("13900000001", "secret2", "妈妈");
        // befriend makes mum the only friend, so the friend list below shows exactly one row.
        state.befriend(me.id, mum.id, 0);
        synchronized (state) {
            // what the watch can do, as it reports itself: every function
            state.users.get(watch).info.put("cSensorV2", "111111111111111111111111111111111111");
        }
        Activity detail = detail(watch);
        waitFor("the watch's profile", () -> "小宝".equals(text(detail, R.id.edt_user_name)));
        click(detail, R.id.rl_setting);
        Activity settings = Screens.next();
        assertTrue(settings instanceof FuncListActivity);
        ListView funcs = (ListView) settings.findViewById(R.id.lv_funcs);
        // This scans rows built by the adapter until one is named 转让管理员; the loop has no bound and
        // assumes that row exists.
        int transfer = 0;
        while (!"转让管理员".equals(text(funcs.getAdapter().getView(transfer, null, funcs), R.id.tv_func_name))) {
            transfer++;
        }
        // The row's position is also passed as its id.
        assertTrue(funcs.performItemClick(funcs.getAdapter().getView(transfer, null, funcs), transfer, transfer));
        Activity friends = Screens.next();
        assertTrue(friends instanceof FriendListActivity);
        AbsListView rows = (AbsListView) friends.findViewById(R.id.list_view);
        waitFor("the friends listed", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // A null view is passed; the item click is expected to need only the position.
        assertTrue(rows.performItemClick(null, 0, 0));
        Activity mumsInfo = Screens.next();
        assertTrue(mumsInfo instanceof FriendInfoActivity);
        waitFor("her name shown", () -> "妈妈".equals(text(mumsInfo, R.id.tv_user_name)));
        // Confirming on the friend's info page hands the watch over; the page finishes once the
        // server has done it.
        click(mumsInfo, R.id.btn_ensure);
        waitFor("the watch handed over", mumsInfo::isFinishing);
        synchronized (state) {
            // After the handover mum is the guardian with friendship 1, and the former owner no
            // longer lists the watch.
            assertEquals(mum.id, state.users.get(watch).info.get("cGuardianId"));
            assertEquals(Integer.valueOf(1), state.friendships.get(mum.id).get(watch));
            assertFalse(state.friendships.get(me.id).containsKey(watch));
        }
    }

    @Test
    public void j19AFriendsWatchIsSavedWithoutChangingItsProfile() {
        CloudState state = BackendStandIn.state();
        CloudState.User grandpa = state.addAccount("13600000001", "secret3", "爷爷");
        String hisWatch = state.addDevice(grandpa, "0F1E2D3C4B5B", 1, "老人表", "13800000002").id;
        // Only a friendship links me to grandpa's watch, so the detail page opens it as a friend's
        // watch rather than an owned one.
        state.befriend(me.id, hisWatch, 0);
        Activity detail = detail(hisWatch);
        waitFor("the watch's profile", () -> "老人表".equals(text(detail, R.id.edt_user_name)));
        assertEquals("女", text(detail, R.id.tv_user_gender));

        // only the sex can be picked on a friend's watch; saving it keeps no profile change
        click(detail, R.id.tv_user_gender);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((AbstractWheelPicker) picker.getContentView().findViewById(R.id.main_wheel_curved)).setItemIndex(0);
        picker.getContentView().findViewById(R.id.tv_pop_confirm).performClick();
        idle();
        click(detail, R.id.right_layout);
        confirm();
        waitFor("saved", detail::isFinishing);
        // The success toast shows even though the rest of the profile is unchanged.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        synchronized (state) {
            assertEquals(0, state.users.get(hisWatch).info.get("guaGender"));
        }
    }

    // ---- helpers ----

    /** The watch's detail page, as the friend list opens it. */
    private static Activity detail(String deviceId) {
        // ed_device_id is the extra the detail page reads the watch id from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("ed_device_id", deviceId);
        return Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
    }

    private static void confirm() {
        // This assumes the latest dialog is the one just opened; with no dialog at all, the next
        // line fails with a NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_confirm).performClick();
        idle();
    }

    private static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Unlike the other tests' tap, the click's result is not asserted here.
        view.performClick();
        idle();
    }

    private static String text(Object screenOrRow, int id) {
        // Accepts either a whole screen or a single row view, so the same lookup serves activities
        // and adapter rows.
        View view = screenOrRow instanceof Activity ? ((Activity) screenOrRow).findViewById(id) : ((View) screenOrRow).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
