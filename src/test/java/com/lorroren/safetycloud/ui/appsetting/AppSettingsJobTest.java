/*
 * Drives the signed-in user's settings screen with Robolectric against BackendStandIn. Each test
 * starts from a reset backend with one account added and logged in, and the settings activity
 * built and set up. Steps go through tap(), which clicks and then idles the main looper.
 * Screens.next picks up the screen a tap opened, and Screens.until and waitFor poll for work the
 * app finishes later. Results are checked both on screen and in CloudState, whose feedback list is
 * read under the state's lock.
 */
package com.lorroren.safetycloud.ui.appsetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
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
import com.lorroren.safetycloud.ui.upgrade.UpgradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The app settings screen of a signed-in user: the map choice, feedback, logging out, and the upgrade check (J11). */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsJobTest {

    private CloudState.User me;
    private Activity settings;

    @Before
    public void openAppSettings() {
        // Resetting first means the account added next and the check that exactly one feedback was
        // sent see only this test's data.
        BackendStandIn.reset();
        AppServerSetting.write();
        me = BackendStandIn.state().addAccount("13400000007", "secret7", "姥姥");
        SignedIn.logIn("13400000007", "secret7");
        // setup() takes the activity through its creation and resume, so its views can be found
        // and clicked at once.
        settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
    }

    /** The map choice outlives a test's application (AppCache): back to the default. */
    @After
    public void backToTheDefaultMap() {
        AppCache.getInstance().setMapType(1);
    }

    @Test
    public void logOutOpensTheLoginScreenAndEndsTheSession() {
        // The AK that AppCache holds must resolve to this account on the server before logging
        // out, so that its disappearing afterwards proves the session ended.
        String ak = AppCache.getInstance().getCurrentUserAK();
        assertEquals(me, BackendStandIn.state().userByAk(ak));
        tap(settings.findViewById(R.id.txt_logout));
        // Logging out only proceeds once the confirmation dialog's OK is tapped.
        confirmDialog();

        assertEquals(LoginActivity.class, Screens.next().getClass());
        assertTrue(settings.isFinishing());
        assertFalse(AppCache.getInstance().getAutoLogin());
        // The server-side session ends after the screens have already switched, so this polls
        // until the AK no longer resolves.
        Screens.until(() -> BackendStandIn.state().userByAk(ak) == null);
        assertNull("the server session ended", BackendStandIn.state().userByAk(ak));
    }

    @Test
    public void googleMapIsChosen() {
        // The after-hook's reset to map type 1 makes this the starting choice in every test.
        assertTrue(AppCache.getInstance().isAMapSelected());
        tap(settings.findViewById(R.id.rl_select_map));
        // The picker is a PopupWindow rather than a dialog, so it is fetched from the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the map picker is showing", popup != null && popup.isShowing());
        ((AbstractWheelPicker) popup.getContentView().findViewById(R.id.main_wheel_curved)).setItemIndex(1);
        // Confirming wheel index 1 gives map type 2, the label 谷歌地图, and a hidden offline-map row,
        // as asserted below.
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
        // The type stored with the feedback for this radio button is 2, as the last assertion
        // checks.
        locatingFails.performClick();
        assertTrue(locatingFails.isChecked());
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("定位时常偏到隔壁小区");
        // The submit runs a server call and then finishes the screen, so the test waits for
        // finishing before reading the backend.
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

    /**
     * J11: about → check for updates finds the release the server offers; its apk is downloaded (the test plays the
     * phone's download manager, fetching what the app asked for) and handed to the installer.
     */
    @Test
    public void upgradeCheckFindsTheNewReleaseAndInstallsItsDownload() throws IOException {
        // The bytes are arbitrary; only the byte-for-byte match with the installed file matters.
        byte[] apk = "SC 1.0.3".getBytes(StandardCharsets.UTF_8);
        BackendStandIn.state().publishRelease("1.0.3", 363, "修复了定位偏移", apk);
        // The downloaded apk is written to a destination path, so storage is reported as mounted
        // first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the version check goes to a fixed address of the app's site: the JVM's proxy setting takes it to the stand-in
        URI standIn = URI.create(BackendStandIn.baseUrl());
        System.setProperty("http.proxyHost", standIn.getHost());
        System.setProperty("http.proxyPort", String.valueOf(standIn.getPort()));
        try {
            tap(settings.findViewById(R.id.rl_about_safe_cloud));
            Activity about = Screens.next();
            tap(about.findViewById(R.id.rl_check_update));
            Screens.waitFor("the new version offered", () -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // The proxy is cleared in finally, so it covers only the version check and cannot leak
            // into later tests even when the wait fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer dialog's body carries the release notes passed to publishRelease.
        assertEquals("修复了定位偏移", ((TextView) offer.findViewById(R.id.dialog_body)).getText().toString());
        tap(offer.findViewById(R.id.bt_confirm));
        Activity upgrade = Screens.next();
        assertEquals(UpgradeActivity.class, upgrade.getClass());

        // Robolectric's download manager records requests without fetching them, so the test takes
        // the first request, reads its URI itself, writes the bytes to the requested destination,
        // and marks it successful with matching sizes.
        DownloadManager.Request request = shadowOf((DownloadManager) upgrade.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        byte[] fetched;
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            fetched = in.readAllBytes();
        }
        Files.write(new File(download.getDestination().getPath()).toPath(), fetched);
        download.setTotalSize(fetched.length);
        download.setBytesSoFar(fetched.length);
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);

        AtomicReference<Intent> install = new AtomicReference<>();
        // Each poll takes the next started activity. A null result leaves the reference empty so
        // that polling goes on, and a found intent is kept so that later polls stop.
        Screens.waitFor("the apk handed to the installer",
                () -> install.get() != null || install.compareAndSet(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) && install.get() != null);
        assertEquals(Intent.ACTION_VIEW, install.get().getAction());
        File installed = new File(install.get().getData().getPath());
        // The apk's file name is built from the release version: "1.0.3" becomes SC_1.0.3.apk.
        assertEquals("SC_1.0.3.apk", installed.getName());
        assertArrayEquals(apk, Files.readAllBytes(installed.toPath()));
        Screens.waitFor("the upgrade screen closed", upgrade::isFinishing);
    }

    /** Waits for the app's dialog and taps its OK. */
    private static void confirmDialog() {
        // This waits until the dialog both exists and is showing; the assertion below repeats the
        // check with a readable message.
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing", dialog != null && dialog.isShowing());
        tap(dialog.findViewById(R.id.bt_confirm));
    }

    /** A user's tap, and the moment before the next one (the app's click guards let a tap through once the looper ran). */
    private static void tap(View view) {
        // performClick returns true only when a click listener ran, so a tap on a view without a
        // handler fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
