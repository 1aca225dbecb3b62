/*
 * Robolectric tests of pictures, web pages, a local switch and sharing, each started from the
 * screen a user would tap. Setup empties BackendStandIn, writes the server setting, creates one
 * account and logs it in. Teardown puts back the application-wide lost-audio flag, since that flag
 * outlives the test's application. Results between screens are handed on by hand with
 * receiveResult, because the tests drive each started activity themselves. The tap and flip
 * helpers idle the main looper after each click, so the next screen or state change exists before
 * it is checked.
 */
package com.lorroren.safetycloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.appsetting.AboutScActivity;
import com.lorroren.safetycloud.ui.appsetting.AppSetActivity;
import com.lorroren.safetycloud.ui.device.DeviceDetailActivity;
import com.lorroren.safetycloud.ui.function.LostAudioActivity;
import com.lorroren.safetycloud.ui.group.GroupDetailActivity;
import com.lorroren.safetycloud.ui.image.ImageCropActivity;
import com.lorroren.safetycloud.ui.image.ImageGalleryActivity;
import com.lorroren.safetycloud.ui.image.ImageViewActivity;
import com.lorroren.safetycloud.ui.personinfo.PersonalInfoActivity;
import com.lorroren.safetycloud.ui.popup.OneKeySharePopup;
import com.lorroren.safetycloud.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * Pictures, pages and sharing of a signed-in user: J49 a picture of the phone picked from the personal info screen's
 * gallery, cropped, uploaded and saved as the avatar, which the image view then shows; J50 the help page, opened
 * from the app settings' "about" (the health report and the protocol pages are fixed addresses that no setting
 * covers, so they are not opened here); J33 the lost-device audio switch, opened from a watch's bluetooth toolbox,
 * which the screen keeps on the phone only (it sends nothing to the server); J48 sharing a group from its detail screen: the share service (ShareSDK
 * stand-in) answers with an error, which the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /**
     * The account created in setup; later tests pass it as the owner of devices and groups and
     * read its info map for the avatar.
     */
    private CloudState.User me;

    @Before
    public void signIn() {
        // Emptying the state comes first, so the account added next is the only one and no earlier
        // test's data is seen.
        BackendStandIn.reset();
        AppServerSetting.write();
        me = BackendStandIn.state().addAccount("13300000005", "secret5", "外公");
        SignedIn.logIn("13300000005", "secret5");
    }

    /** The lost-device audio flag outlives a test's application (AppCache): back to its default. */
    @After
    public void audioBackToDefault() {
        // Sets the flag back to not silent, the default the lost-audio test starts from.
        SCApplication.setLostHintSilent(false);
    }

    @Test
    public void j49PickedPictureIsCroppedAndBecomesTheAvatarOnTheServer() throws IOException {
        // the phone's camera folder holds one picture, wider than high
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Passes if the folder is already there or can be created, so a leftover folder from an
        // earlier run does not fail the test.
        assertTrue(camera.isDirectory() || camera.mkdirs());
        File picture = new File(camera, "IMG_0001.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        Files.write(picture.toPath(), png.toByteArray());

        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        tap(info.findViewById(R.id.rl_avatar));
        Activity gallery = Screens.next();
        assertEquals(ImageGalleryActivity.class, gallery.getClass());
        GridView grid = (GridView) gallery.findViewById(R.id.gv_images);
        // Cell 0 is the camera entry, so the one picture sits at position 1, and its item is the
        // picture's file URI as a string.
        assertEquals("the camera cell and the picture", 2, grid.getAdapter().getCount());
        assertEquals(Uri.fromFile(picture).toString(), grid.getAdapter().getItem(1));
        // The cell view is built from the adapter, since the grid has not laid out any child views
        // that performItemClick could be given.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.isFinishing());
        // Robolectric does not pass results back between activities, so the gallery's result code
        // and intent are handed to the info screen by hand. That is what makes it start the crop.
        shadowOf(info).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        Activity crop = Screens.next();
        assertEquals(ImageCropActivity.class, crop.getClass());
        assertEquals(picture.getAbsolutePath(), crop.getIntent().getStringExtra("extra_image_path"));
        // The right button in the title bar confirms the crop; finishing is checked right after
        // because tap has already run the looper.
        tap(crop.findViewById(R.id.right_layout));
        assertTrue(crop.isFinishing());
        // The crop result goes back by hand in the same way, and this starts the upload and the
        // profile update.
        shadowOf(info).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        CloudState state = BackendStandIn.state();
        // String.valueOf turns a missing avatar into "null", which is never a stored file key, so
        // the wait keeps going until a real key appears.
        Screens.until(() -> {
            synchronized (state) {
                return state.files.containsKey(String.valueOf(me.info.get("cAvatar")));
            }
        });
        String avatar;
        synchronized (state) {
            avatar = (String) me.info.get("cAvatar");
            assertTrue("the avatar is saved: " + BackendStandIn.unanswered(), avatar != null && state.files.containsKey(avatar));
            // The 120 × 80 picture is cropped to a square on its shorter side, so the upload is 80
            // × 80.
            BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(state.files.get(avatar)));
            assertEquals("the cropped square", 80, uploaded.getWidth());
            assertEquals(80, uploaded.getHeight());
        }
        // The local user cache is updated separately from the server, so the test waits for it too
        // before comparing.
        Screens.until(() -> avatar.equals(AppCache.getInstance().getCurUserInfo().getAvatar()));
        assertEquals(avatar, AppCache.getInstance().getCurUserInfo().getAvatar());

        // tapping the avatar shows it
        tap(info.findViewById(R.id.iv_user_avatar));
        Activity view = Screens.next();
        assertEquals(ImageViewActivity.class, view.getClass());
        assertEquals(avatar, view.getIntent().getStringExtra("extra_image_path"));
        assertFalse(view.isFinishing());
    }

    @Test
    public void j50HelpPageIsLoadedFromTheWebServerUnderItsTitle() {
        Activity settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        tap(settings.findViewById(R.id.rl_about_safe_cloud));
        Activity about = Screens.next();
        assertEquals(AboutScActivity.class, about.getClass());
        // The help entry sits on the about screen, one step below the app settings.
        tap(about.findViewById(R.id.rl_help_center));
        Activity web = Screens.next();
        assertEquals(WebViewActivity.class, web.getClass());

        assertFalse(web.isFinishing());
        assertEquals("帮助中心", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // The WebView shadow records the last URL given to it, so the page is checked without any
        // network.
        String loaded = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(BackendStandIn.server("websafe")));
        // The URL must begin with the web server's base and contain the help page's path.
        assertTrue(loaded, loaded.contains("app_help/help.html"));
        // no share on the help page
        assertEquals(View.INVISIBLE, web.findViewById(R.id.right_layout).getVisibility());
    }

    @Test
    public void j33LostAudioSwitchIsKeptOnThePhone() {
        // A device of type 2 owned by this account, named so its profile can be waited for by that
        // name.
        CloudState.User watch = BackendStandIn.state().addDevice(me, "0A0B0C0D0E33", 2, "小宝", "13800000033");
        synchronized (BackendStandIn.state()) {
            // what the watch can do, as it reports itself: bluetooth anti-lost (the 24th function)
            watch.info.put("cSensorV2", "000000000000000000000001000000000000");
        }
        // Logs in again after the device and its capability string are in the state, so the
        // session starts with them.
        SignedIn.logIn("13300000005", "secret5");
        // the watch's bluetooth toolbox, from its detail page: "anti-lost" opens the switch
        Activity detail = Robolectric.buildActivity(DeviceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeviceDetailActivity.class).putExtra("ed_device_id", watch.id)).setup().get();
        // Waiting for the watch's name makes sure the profile has loaded before the toolbox is
        // opened.
        Screens.waitFor("the watch's profile", () -> Screens.texts(detail).contains("小宝"));
        tap(detail.findViewById(R.id.ll_ble_func));
        ListView funcs = (ListView) Screens.next().findViewById(R.id.lv_funcs);
        // The first function row is built from the adapter and must be the anti-lost entry.
        View antiLost = funcs.getAdapter().getView(0, null, funcs);
        assertEquals("防丢", ((TextView) antiLost.findViewById(R.id.tv_func_name)).getText().toString());
        funcs.performItemClick(antiLost, 0, 0);
        Activity lost = Screens.next();
        assertEquals(LostAudioActivity.class, lost.getClass());

        ToggleButton audio = (ToggleButton) lost.findViewById(R.id.toggle_audio);
        // Audio is on when the flag is at its default of not silent.
        assertTrue("audio is on at first", audio.isChecked());
        flip(audio);
        assertFalse(audio.isChecked());
        assertTrue("the phone keeps it silent", SCApplication.isLostHintSilent());

        // A second, fresh screen reads the flag again, which shows the choice is kept outside the
        // first screen.
        LostAudioActivity again = Robolectric.buildActivity(LostAudioActivity.class).setup().get();
        ToggleButton shown = (ToggleButton) again.findViewById(R.id.toggle_audio);
        assertFalse("shown as off when opened again", shown.isChecked());
        flip(shown);
        assertTrue(shown.isChecked());
        assertFalse(SCApplication.isLostHintSilent());
        // An empty list of unanswered requests shows the switch sent nothing to the server.
        assertTrue("nothing asked of the server", BackendStandIn.unanswered().isEmpty());
    }

    @Test
    public void j48GroupShareReachesTheShareServiceWhichAnswersAnError() {
        CloudState state = BackendStandIn.state();
        CloudState.Group group = state.addGroup(me, "一家人");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("ed_group_id", group.id);
        Activity detail = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        // The title check is asserted again after the wait, with the screen's texts as the message
        // for a failure.
        Screens.until(() -> Screens.texts(detail).contains("一家人"));
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("一家人"));
        View share = detail.findViewById(R.id.rl_share);
        assertEquals(View.VISIBLE, share.getVisibility());

        tap(share);
        // The share menu appears only after the group's share token is fetched, so the test waits
        // for the popup to be a OneKeySharePopup.
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof OneKeySharePopup);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the share menu shows: " + menu + ", unanswered " + BackendStandIn.unanswered(),
                menu instanceof OneKeySharePopup && menu.isShowing());
        synchronized (state) {
            // Exactly one share token exists and it points at this group, so the menu was opened
            // for this group only.
            assertEquals("a share token of the group", Collections.singletonList(group.id), new ArrayList<>(state.shareTokens.values()));
        }

        // Picking a target closes the menu at once, and the error from the share service then
        // comes back as a toast.
        tap(menu.getContentView().findViewById(R.id.rl_wechat));
        assertFalse(menu.isShowing());
        Screens.until(() -> "分享失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /** A user's tap on a switch (it has no click listener of its own, only its change listener). */
    private static void flip(ToggleButton toggle) {
        // performClick flips the checked state, and the change listener reacts to it.
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap, and the moment before the next one (the app's click guards let a tap through once the looper ran). */
    private static void tap(View view) {
        // The assertion requires performClick to return true, so a view without a click listener
        // fails here instead of silently doing nothing.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
