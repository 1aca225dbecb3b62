/*
 * Exercises the personal info screen under Robolectric against the BackendStandIn state. Setup
 * resets that state, creates an account stored with sex code 1, logs in and builds
 * PersonalInfoActivity. Each test drives the screen through its pickers, dialogs and child
 * screens, then checks the server-side info map (read under the state's lock) and the app's
 * AppCache. The helpers build on one another: tap clicks and idles the main looper, popup finds
 * the latest popup window, turnAndConfirm and confirmDialog use both, and Screens.until waits for
 * a screen to finish.
 */
package com.lorroren.safetycloud.ui.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The personal info screen of a signed-in user: changing name, sex and birthday and saving them; hiding the user's
 * position; and, from there, changing the password and the login phone (with an SMS code).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoJobTest {

    /**
     * The account as the server state keeps it; tests read its info map to see what a save wrote.
     */
    private CloudState.User me;
    private Activity info;

    @Before
    public void openPersonalInfo() {
        BackendStandIn.reset();
        AppServerSetting.write();
        me = BackendStandIn.state().addAccount("13500000006", "secret6", "爷爷");
        // Sex code 1 is stored before login, so the screen opens showing it. In the picker, code 1
        // sits at item 0, and item 1 is saved as code 0.
        me.info.put("guaGender", 1);
        SignedIn.logIn("13500000006", "secret6");
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    @Test
    public void nameSexAndBirthdayAreSaved() {
        type(info, R.id.edt_user_name, "老爷子");
        tap(info.findViewById(R.id.tv_user_gender));
        // Item 1 shows the other sex and is saved as code 0.
        turnAndConfirm(listWheel(), 1);
        assertEquals("女", text(info, R.id.tv_user_gender));
        tap(info.findViewById(R.id.tv_user_birthday));
        ViewGroup dateWheel = (ViewGroup) popup().getContentView().findViewById(R.id.main_wheel_date);
        AbstractWheelPicker year = (AbstractWheelPicker) dateWheel.getChildAt(0);
        // Turns the year wheel back 30 items from where it opened; the expected string below
        // relies on the wheel opening on the current year with one year per item.
        year.setItemIndex(year.getItemIndex() - 30);
        ((AbstractWheelPicker) dateWheel.getChildAt(1)).setItemIndex(4);
        turnAndConfirm((AbstractWheelPicker) dateWheel.getChildAt(2), 11);
        // The current year minus 30, followed by -05-12, matching the three wheel positions set
        // above.
        String birthday = (Calendar.getInstance().get(Calendar.YEAR) - 30) + "-05-12";
        assertEquals(birthday, text(info, R.id.tv_user_birthday));

        View save = info.findViewById(R.id.right_layout);
        // Save becomes clickable only once a field differs from what was loaded, so this also
        // checks that the screen noticed the edits.
        assertTrue("save is enabled after the changes", save.isClickable());
        tap(save);
        // Saving asks for confirmation in a dialog, and the screen finishes only after its OK,
        // which Screens.until waits for.
        confirmDialog();
        Screens.until(info::isFinishing);

        assertTrue(info.isFinishing());
        // Reads the stored info under the state object's lock, the same lock the tests take
        // whenever they read or change that state.
        synchronized (BackendStandIn.state()) {
            assertEquals("老爷子", me.info.get("cName"));
            assertEquals(0, me.info.get("guaGender"));
            assertEquals(birthday, me.info.get("dBirthday"));
        }
        // The cached current user is checked as well: a save must update both the server and the
        // app's cache.
        UserInfo cached = AppCache.getInstance().getCurUserInfo();
        assertEquals("老爷子", cached.getUserName());
        assertEquals(0, cached.getGender());
        assertEquals(birthday, cached.getBirthday());
    }

    @Test
    public void sexAloneIsSaved() {
        // the picker confirmed as it opens gives its first item, the sex already stored
        tap(info.findViewById(R.id.tv_user_gender));
        tap(popup().getContentView().findViewById(R.id.tv_pop_confirm));
        assertEquals("男", text(info, R.id.tv_user_gender));
        View save = info.findViewById(R.id.right_layout);
        // Confirming the value that is already shown must leave save disabled.
        assertFalse("nothing changed", save.isClickable());

        tap(info.findViewById(R.id.tv_user_gender));
        turnAndConfirm(listWheel(), 1);
        assertTrue("save is enabled after the change", save.isClickable());
        tap(save);
        confirmDialog();
        Screens.until(info::isFinishing);
        synchronized (BackendStandIn.state()) {
            assertEquals(0, me.info.get("guaGender"));
        }
    }

    @Test
    public void passwordIsChanged() {
        // The password screen is a child activity opened from a row; Screens.next returns it.
        tap(info.findViewById(R.id.rl_modify_pwd));
        Activity modify = Screens.next();
        assertEquals(ModifyPwdActivity.class, modify.getClass());
        type(modify, R.id.edt_old_pwd, "secret6");
        type(modify, R.id.edt_pwd, "newpass8");
        type(modify, R.id.edt_pwd2, "newpass8");
        tap(modify.findViewById(R.id.right_layout));
        confirmDialog();

        assertTrue(modify.isFinishing());
        // The new password must be present in both the server account and AppCache.
        assertEquals("newpass8", BackendStandIn.state().userByLoginName("13500000006").password);
        assertEquals("newpass8", AppCache.getInstance().getLoginPwd());
    }

    @Test
    public void loginPhoneIsChangedWithTheSmsCode() {
        tap(info.findViewById(R.id.tv_user_tel));
        Activity modify = Screens.next();
        assertEquals(ModifyPhoneActivity.class, modify.getClass());
        type(modify, R.id.edt_user_phone, "13500000016");
        // Once a number is typed, the code button must be clickable; tapping it asks the server
        // for a code, which the test then polls for under the new number.
        assertTrue(modify.findViewById(R.id.tv_count_down).isClickable());
        tap(modify.findViewById(R.id.tv_count_down));
        Screens.until(() -> BackendStandIn.state().lastVerifyCode("13500000016") != null);
        // The code is read back from the server state, as the user would read it from the SMS.
        type(modify, R.id.edt_user_verify, BackendStandIn.state().lastVerifyCode("13500000016"));
        type(modify, R.id.edt_pwd, "secret6");
        tap(modify.findViewById(R.id.btn_confirm));
        Screens.until(modify::isFinishing);

        assertTrue(modify.isFinishing());
        // The screen must end with RESULT_OK; the result is delivered to the personal info screen
        // below.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // The same account is now found under the new login name, so the change renamed the
        // account rather than creating another.
        assertEquals(me, BackendStandIn.state().userByLoginName("13500000016"));
        assertEquals("13500000016", AppCache.getInstance().getLoginName());
        // back on the personal info screen, which started it for its result
        shadowOf(info).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        // The personal info screen shows the new number only after the result has been delivered
        // to it.
        assertEquals("13500000016", text(info, R.id.tv_user_tel));
    }

    @Test
    public void positionIsHiddenFromOthers() {
        ToggleButton hide = (ToggleButton) info.findViewById(R.id.tb_hide);
        assertFalse(hide.isChecked());
        // a switch: no click listener of its own, only its change listener
        hide.performClick();
        // Hiding is stored on the server as iShowFlag 2; waitFor polls because the change goes out
        // as a request after the click.
        Screens.waitFor("hidden on the server", () -> Integer.valueOf(2).equals(BackendStandIn.state().users.get(me.id).info.get("iShowFlag")));

        // the profile as friends' phones read it, and the screen opened again
        AtomicReference<UserInfo> read = new AtomicReference<>();
        // Reads the profile through UserInfoDao with false as the second argument. onFail is
        // empty, so a failed read leaves the reference null and the wait below does not succeed.
        UserInfoDao.getInst().asyncData(me.id, false, new CallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                read.set(data);
            }

            @Override
            public void onFail(MAException e) {
            }
        });
        Screens.waitFor("the profile read back", () -> read.get() != null);
        assertEquals(2, read.get().getShowFlag());
        // A freshly built screen must show the toggle on, which proves the hidden state is loaded
        // back and not only kept in the first screen's view.
        Activity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_hide)).isChecked());
    }

    /**
     * Returns the most recently shown popup window and asserts that it is still showing, so a
     * closed picker fails here rather than later.
     */
    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a picker is showing", popup != null && popup.isShowing());
        return popup;
    }

    /** The wheel of the list picker that is showing. */
    private static AbstractWheelPicker listWheel() {
        return (AbstractWheelPicker) popup().getContentView().findViewById(R.id.main_wheel_curved);
    }

    /** Turns the wheel to the item and taps the picker's confirm. */
    private static void turnAndConfirm(AbstractWheelPicker wheel, int item) {
        // The popup is fetched before the wheel turns, so the same window can be checked as closed
        // after confirm.
        PopupWindow popup = popup();
        wheel.setItemIndex(item);
        tap(popup.getContentView().findViewById(R.id.tv_pop_confirm));
        assertFalse("the picker closes", popup.isShowing());
    }

    /** Waits for the app's dialog and taps its OK. */
    private static void confirmDialog() {
        // Waits until a dialog exists and is showing, then asserts again, so a wait that runs out
        // fails with a message instead of a null dereference.
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing", dialog != null && dialog.isShowing());
        tap(dialog.findViewById(R.id.bt_confirm));
    }

    /**
     * Sets the text directly; an EditText's text watchers see the change as they would see typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A user's tap, and the moment before the next one (the app's click guards let a tap through once the looper ran). */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
