package com.lorroren.safetycloud.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.ui.device.AddDeviceInfoActivity;
import com.lorroren.safetycloud.ui.main.MainActivity;
import com.lorroren.safetycloud.ui.scan.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Logging in on the login screen with a phone and password, as a user who has an account does; a user who has
 * forgotten the password resetting it from there with an SMS code; and a user without an account scanning a watch
 * there, which binds it and signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * This is the login screen built before each test; logIn and the result checks act on it.
     */
    private Activity login;

    @Before
    public void openTheLoginScreen() {
        BackendStandIn.reset();
        // Runs before the screen is built, so the screen starts with this setting in place.
        AppServerSetting.write();
        BackendStandIn.state().addAccount("13600000004", "secret9", "奶奶");
        // setup runs the screen through create, start and resume before any view is touched.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The home screen a test ends on still loads: its answers are not left to the next test. */
    @After
    public void letHomeLoad() {
        // Settles the screens so the home screen's pending answers finish here rather than in a
        // later test.
        Screens.settle();
    }

    /**
     * Fills both fields and presses sign-in. performClick returns true only when a click listener
     * ran, so the assert fails if the button has none.
     */
    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.edt_account)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        assertTrue(login.findViewById(R.id.sign_in_button).performClick());
    }

    @Test
    public void rightPasswordOpensTheHomeScreen() {
        logIn("13600000004", "secret9");
        assertEquals(MainActivity.class, Screens.next().getClass());
        // The phone number typed is what the app cached as its login name.
        assertEquals("13600000004", AppCache.getInstance().getLoginName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() throws InterruptedException {
        logIn("13600000004", "nope99");
        // The toast follows the server's answer, so the loop idles the main looper and sleeps 10
        // ms between checks, giving up after 20 seconds. A toast still null then fails the next
        // assertion.
        long deadline = System.currentTimeMillis() + 20000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the login screen open.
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

    @Test
    public void scannedWatchIsBoundToANewAccountThatIsSignedIn() throws ReflectiveOperationException, WriterException {
        // Puts a watch online under this id and number; the scanned text below carries the same id
        // in lower case.
        CloudState.User watch = BackendStandIn.state().deviceOnline("0A1B2C3D4E5F6A7B", "13800000011");

        assertTrue(login.findViewById(R.id.tv_short_binging).performClick());
        Activity scan = Screens.next();
        assertEquals(ScanActivity.class, scan.getClass());
        showToTheCamera(scan, "backey://0a1b2c3d4e5f6a7b");
        Activity info = Screens.next();
        assertEquals(AddDeviceInfoActivity.class, info.getClass());
        type(info, R.id.edt_device_name, "爷爷");
        assertTrue(info.findViewById(R.id.right_layout).performClick());
        assertEquals(MainActivity.class, Screens.next().getClass());

        CloudState state = BackendStandIn.state();
        CloudState.User me;
        synchronized (state) {
            me = state.users.get(AppCache.getInstance().getUserId());
            // The new account becomes the watch's guardian, and the watch keeps the name typed
            // with registration type 1.
            assertEquals(me.id, watch.info.get("cGuardianId"));
            assertEquals("爷爷|1", watch.info.get("cName") + "|" + watch.info.get("IRegType"));
            // The new user's friendship to the watch is recorded with the value 1.
            assertEquals(Integer.valueOf(1), state.friendships.get(me.id).get(watch.id));
        }
        // the next start signs in by the new account's user number
        Screens.waitFor("the account's user number kept", () -> me.info.get("cNo").equals(AppCache.getInstance().getLoginName()));
        // the bind's result closes the scan screen and the login screen
        shadowOf(scan).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), null);
        // The test passes each result on by hand: the info screen's result finishes the scan
        // screen, and the scan screen's result then finishes the login screen.
        assertTrue(scan.isFinishing());
        shadowOf(login).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals("[]", BackendStandIn.unanswered().toString());
    }

    /** Holds the QR code before the scan screen's camera: its preview starts, and its next frame shows the code. */
    private static void showToTheCamera(Activity scan, String text) throws ReflectiveOperationException, WriterException {
        // The fake surface never creates itself, so each holder callback's surfaceCreated is
        // called by hand.
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.sv_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // a 640x480 NV21 frame (the camera's preview size): the code dark on white, no colour
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // 640 × 480 = 307200 luminance bytes are followed by half as many chroma bytes, 460800 in
        // all; 128 is the neutral chroma value.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The 400 × 400 code sits with its top-left at (120, 40), centred because (640 −
                // 400) / 2 = 120 and (480 − 400) / 2 = 40; every pixel outside that square is
                // white.
                boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40);
                // Only the luminance plane, the first 307200 bytes, is written, so the chroma
                // bytes stay at 128.
                frame[y * 640 + x] = dark ? 0 : (byte) 255;
            }
        }
        // The scan screen's camera is a private field, read by reflection so its shadow can
        // deliver the frame to the preview callback the screen registered.
        Field camera = ScanActivity.class.getDeclaredField("camera");
        camera.setAccessible(true);
        shadowOf((Camera) camera.get(scan)).invokePreviewCallback(frame);
    }

    /**
     * setText replaces the field's text without any key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
