/*
 * Registers a new phone number through the register screen against a freshly reset BackendStandIn
 * state. The test taps for an SMS code and polls until the server state holds one for that number.
 * It then types the code, a name and the password twice, and taps register. The next started
 * activity must be the home screen, and the server must know the new login.
 */
package com.lorroren.safetycloud.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registering on the register screen: an SMS code for the phone, then name and password, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @Test
    public void registerWithTheSmsCodeOpensTheHomeScreen() throws InterruptedException {
        BackendStandIn.reset();
        AppServerSetting.write();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_user_phone, "13300000005");
        assertTrue(register.findViewById(R.id.tv_get_code).performClick());
        // Polls for up to 20 seconds, idling the main looper and sleeping 10 ms each round, until
        // a code exists for the number; at the deadline the loop ends either way.
        long deadline = System.currentTimeMillis() + 20000;
        while (BackendStandIn.state().lastVerifyCode("13300000005") == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        type(register, R.id.edt_user_verify, BackendStandIn.state().lastVerifyCode("13300000005"));
        type(register, R.id.edt_user_name, "外公");
        type(register, R.id.edt_pwd, "pass123");
        type(register, R.id.edt_pwd2, "pass123");
        assertTrue(register.findViewById(R.id.btn_register).performClick());

        // Screens.next returns the activity the register tap started.
        assertEquals(MainActivity.class, Screens.next().getClass());
        assertNotNull(BackendStandIn.state().userByLoginName("13300000005"));
        // home still loads: its answers are not left to the next test
        Screens.settle();
    }

    /**
     * Sets the field's text at once; the field's text watchers see it as typed input.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
