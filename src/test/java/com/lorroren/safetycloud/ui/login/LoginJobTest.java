package com.lorroren.safetycloud.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in on the login screen with a phone and password, as a user who has an account does; and a user who has
 * forgotten the password resetting it from there with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private Activity login;

    @Before
    public void openTheLoginScreen() {
        BackendStandIn.reset();
        AppServerSetting.write();
        BackendStandIn.state().addAccount("13600000004", "secret9", "奶奶");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.edt_account)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        assertTrue(login.findViewById(R.id.sign_in_button).performClick());
    }

    @Test
    public void rightPasswordOpensTheHomeScreen() {
        logIn("13600000004", "secret9");
        assertEquals(MainActivity.class, Screens.next().getClass());
        assertEquals("13600000004", AppCache.getInstance().getLoginName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() throws InterruptedException {
        logIn("13600000004", "nope99");
        long deadline = System.currentTimeMillis() + 20000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        assertTrue(login.findViewById(R.id.txt_forget_pwd).performClick());
        Activity forget = Screens.next();
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        type(forget, R.id.edt_user_phone, "13600000004");
        assertTrue(forget.findViewById(R.id.tv_count_down).performClick());
        Screens.until(() -> BackendStandIn.state().lastVerifyCode("13600000004") != null);

        type(forget, R.id.edt_user_verify, BackendStandIn.state().lastVerifyCode("13600000004"));
        type(forget, R.id.edt_pwd, "fresh77");
        type(forget, R.id.edt_pwd2, "fresh77");
        assertTrue(forget.findViewById(R.id.btn_reset_pwd).performClick());
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("密码已重置，请用新密码登录", ((TextView) done.findViewById(R.id.dialog_body)).getText().toString());
        assertTrue(done.findViewById(R.id.bt_confirm).performClick());
        assertTrue(forget.isFinishing());
        assertEquals("fresh77", BackendStandIn.state().userByLoginName("13600000004").password);

        // back on the login screen
        logIn("13600000004", "fresh77");
        assertEquals(MainActivity.class, Screens.next().getClass());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
