/*
 * Drives the side menu end to end under Robolectric. Setup resets the BackendStandIn state, writes
 * the server setting, creates an account with a befriended account and one device, logs in, builds
 * the home screen and taps its menu icon, keeping the opened menu in a field. The test reads the
 * name and number off the menu, then follows its two rows. Each tap idles the main looper so that
 * Screens.next() can return the activity the tap started. The device list must hold only the
 * user's own watch and not the befriended account.
 */
package com.lorroren.safetycloud.ui.menu;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.friend.FriendListActivity;
import com.lorroren.safetycloud.ui.main.MainActivity;
import com.lorroren.safetycloud.ui.personinfo.PersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The side menu, opened from the home screen: it shows the user's name and number and leads to the personal info
 * and to the list of the user's devices.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {

    /**
     * The signed-in account; its info map supplies the number the menu is expected to show.
     */
    private CloudState.User me;
    private Activity menu;

    @Before
    public void openTheMenuFromHome() {
        // The state is reset first, then the server setting is written, before any account or
        // screen is created.
        BackendStandIn.reset();
        AppServerSetting.write();
        CloudState state = BackendStandIn.state();
        me = state.addAccount("13700000013", "secret3", "爸爸");
        CloudState.User friend = state.addAccount("13900000013", "secret4", "妈妈");
        // Only the friendship is made here; the device goes to me alone, so the device list later
        // must show one row.
        state.befriend(me.id, friend.id, 0);
        state.addDevice(me, "0A0B0C0D0E13", 2, "小宝", "13800000013");
        // Logs in through the app before the home screen is built, so home opens as a signed-in
        // user.
        SignedIn.logIn("13700000013", "secret3");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.iv_system_menu));
        // The class check fails at once if the menu icon started some other screen.
        menu = Screens.next();
        assertEquals(MenuActivity.class, menu.getClass());
    }

    @Test
    public void j13MenuShowsTheUserAndLeadsToProfileAndDevices() {
        assertEquals("爸爸", text(menu, R.id.txt_user_name));
        // The number line is the fixed prefix followed by the account's cNo value as the server
        // state holds it.
        assertEquals("平安号：" + me.info.get("cNo"), text(menu, R.id.tv_sc_code));

        tap(menu.findViewById(R.id.rl_avatar));
        Activity info = Screens.next();
        assertEquals(PersonalInfoActivity.class, info.getClass());
        assertEquals("爸爸", ((TextView) info.findViewById(R.id.edt_user_name)).getText().toString());

        tap(menu.findViewById(R.id.rl_my_device));
        Activity devices = Screens.next();
        assertEquals(FriendListActivity.class, devices.getClass());
        AbsListView list = (AbsListView) devices.findViewById(R.id.list_view);
        // only the user's own watch, not the friend
        waitFor("the devices listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // waitFor only waits for a non-empty list; this asserts exactly one row, which rules out
        // an entry for the friend.
        assertEquals(1, list.getAdapter().getCount());
        // The list is measured and laid out at a phone-sized 1080x1920 so that it builds its row
        // views; without a layout pass getChildAt(0) has no row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("小宝", ((TextView) list.getChildAt(0).findViewById(R.id.txt_contact_name)).getText().toString());
    }

    /**
     * Reads a TextView's current text by id; the cast fails if the id names some other kind of
     * view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A user's tap, and the moment before the next one. */
    private static void tap(View view) {
        // performClick returns false when the view has no click listener, so the assert catches a
        // row that is wired to nothing; idling then runs whatever the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; wall-clock deadline. */}
