package com.lorroren.safetycloud.ui.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The app settings screen of a signed-in user: the map choice, feedback, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsJobTest {

    private CloudState.User me;
    private Activity settings;

    @Before
    public void openAppSettings() {
        BackendStandIn.reset();
        AppServerSetting.write();
        me = BackendStandIn.state().addAccount("13400000007", "secret7", "姥姥");
        SignedIn.logIn("13400000007", "secret7");
        settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
    }

    /** The map choice outlives a test's application (AppCache): back to the default. */
    @After
    public void backToTheDefaultMap() {
        AppCache.getInstance().setMapType(1);
    }

    @Test
    public void logOutOpensTheLoginScreenAndEndsTheSession() {
        String ak = AppCache.getInstance().getCurrentUserAK();
        assertEquals(me, BackendStandIn.state().userByAk(ak));
        tap(settings.findViewById(R.id.txt_logout));
        confirmDialog();

        assertEquals(LoginActivity.class, Screens.next().getClass());
        assertTrue(settings.isFinishing());
        assertFalse(AppCache.getInstance().getAutoLogin());
        Screens.until(() -> BackendStandIn.state().userByAk(ak) == null);
        assertNull("the server session ended", BackendStandIn.state().userByAk(ak));
    }

    @Test
    public void googleMapIsChosen() {
        assertTrue(AppCache.getInstance().isAMapSelected());
        tap(settings.findViewById(R.id.rl_select_map));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the map picker is showing", popup != null && popup.isShowing());
        ((AbstractWheelPicker) popup.getContentView().findViewById(R.id.main_wheel_curved)).setItemIndex(1);
        tap(popup.getContentView().findViewById(R.id.tv_pop_confirm));

        assertEquals("谷歌地图", ((TextView) settings.findViewById(R.id.tv_map_type)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.rl_offline_map).getVisibility());
        assertEquals(2, AppCache.getInstance().getMapType());
    }

    @Test
    public void feedbackIsSent() {
        tap(settings.findViewById(R.id.rl_feedback));
        Activity feedback = Screens.next();
        assertEquals(FeedbackActivity.class, feedback.getClass());
        RadioButton locatingFails = (RadioButton) feedback.findViewById(R.id.rbt_loc_fail);
        locatingFails.performClick();
        assertTrue(locatingFails.isChecked());
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("定位时常偏到隔壁小区");
        tap(feedback.findViewById(R.id.right_layout));
        Screens.until(feedback::isFinishing);

        assertTrue(feedback.isFinishing());
        synchronized (BackendStandIn.state()) {
            List<Map<String, Object>> sent = BackendStandIn.state().feedbacks;
            assertEquals(1, sent.size());
            assertEquals(me.id, sent.get(0).get("userId"));
            assertEquals("定位时常偏到隔壁小区", sent.get(0).get("content"));
            assertEquals(2, sent.get(0).get("type"));
        }
    }

    /** Waits for the app's dialog and taps its OK. */
    private static void confirmDialog() {
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing", dialog != null && dialog.isShowing());
        tap(dialog.findViewById(R.id.bt_confirm));
    }

    /** A user's tap, and the moment before the next one (the app's click guards let a tap through once the looper ran). */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
