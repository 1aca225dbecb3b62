/*
 * Robolectric tests for jobs started from places other than a list: chat, the splash ad, the SOS
 * panel, background location, a recharge and the QR cards. Before each test, BackendStandIn is
 * emptied and the server setting written; state keeps the CloudState every test seeds and reads
 * under its lock. Most tests either log in through the real login screen or set up a signed-in
 * session, then drive screens and services directly and wait for the server's copy to change.
 * nextStart imitates a new process for the splash test. waitForPicture moves both the looper clock
 * and real time. After each test the fixed AMap location is cleared.
 */
package com.lorroren.safetycloud.ui;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCActivityManager;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.domain.SplashAdvImg;
import com.lorroren.safetycloud.service.DownloadAdvImgService;
import com.lorroren.safetycloud.service.LocationService;
import com.lorroren.safetycloud.service.sos.SOSActivity;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.conversation.ChatActivity;
import com.lorroren.safetycloud.ui.device.DeviceRechargeActivity;
import com.lorroren.safetycloud.ui.group.GroupDetailActivity;
import com.lorroren.safetycloud.ui.login.LoginActivity;
import com.lorroren.safetycloud.ui.main.MainActivity;
import com.lorroren.safetycloud.ui.menu.MenuActivity;
import com.lorroren.safetycloud.ui.qrcode.GroupQRCodeActivity;
import com.lorroren.safetycloud.ui.qrcode.UserQRCodeActivity;
import com.lorroren.safetycloud.ui.splash.SplashActivity;
import com.lorroren.safetycloud.ui.webview.WebViewActivity;
import com.lorroren.safetycloud.utils.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Jobs begun where the program starts a user on them: J47 chat with a friend, J2 the splash ad, J16 the SOS panel,
 * J17 the background location upload, J22 a recharge that ends unpaid, J25 the QR cards.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    /**
     * The shared CloudState of the current test. Tests read it only inside synchronized blocks or
     * through positions().
     */
    private CloudState state;

    @Before
    public void standIn() {
        // Emptying comes before writing the setting, so every test starts with no accounts, ads or
        // positions left over.
        BackendStandIn.reset();
        AppServerSetting.write();
        state = BackendStandIn.state();
    }

    @Test
    public void j47ChatWithAFriendSendsTheTypedText() {
        CloudState.User me = state.addAccount("13700000047", "secret4", "爸爸");
        CloudState.User friend = state.addAccount("13900000047", "secret5", "妈妈");
        // Makes the two accounts friends, which the chat screen needs to show the friend's name.
        state.befriend(me.id, friend.id, 0);
        logInToHome("13700000047", "secret4");
        // Chat only works once EMClient's current user is my chat id, which the login sets some
        // time after the home screen opens.
        waitFor("signed in to chat", () -> ToolUtils.toEasemobId(me.id).equals(EMClient.getInstance().getCurrentUser()));

        // as the home strip's chat item opens it
        String friendChat = ToolUtils.toEasemobId(friend.id);
        // Opened with the friend's chat id and chat type 1, the same extras the home strip passes.
        Activity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("ed_easemob_id", friendChat).putExtra("ed_chat_type", 1)).setup().get();
        waitFor("the friend's name in the banner", () -> Screens.texts(chat).contains("妈妈"));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("晚上回家吃饭");
        tap(chat.findViewById(R.id.btn_send));

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(friendChat);
        assertNotNull(conversation);
        assertEquals(1, conversation.getAllMessages().size());
        // The text travels in the message's "content" attribute and not in a text body, so that
        // attribute is what is checked.
        assertEquals("晚上回家吃饭", conversation.getLastMessage().getStringAttribute("content", null));
        ListView list = (ListView) chat.findViewById(R.id.lv_message);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("晚上回家吃饭", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
        // An empty input box shows the screen cleared it after sending.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

        // her reply, delivered while the chat is open, shows at once
        EMMessage reply = new EMMessage(EMMessage.Direct.RECEIVE, friendChat, false);
        reply.setAttribute("content", "好的");
        reply.setAttribute("contentEn", "好的");
        EMClient.getInstance().chatManager().receiveMessage(reply);
        // Lets the chat's message listener update the list before the row count is read.
        Screens.idle();
        assertEquals(2, list.getAdapter().getCount());
        View shown = list.getAdapter().getView(1, null, list);
        assertEquals("好的", ((TextView) shown.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    @Test
    public void j2SplashAdIsDownloadedThenShownAndOpensItsPage() throws IOException, InterruptedException {
        state.addAccount("13700000002", "secret2", "爸爸");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24L * 3600 * 1000;
        String adPage = BackendStandIn.server("img") + "ad_page.html";
        // The ad runs from one day before now to thirty days after, so the current clock falls
        // inside its window.
        state.addAd("新品上市", "ad_splash.png", png(), adPage, format.format(new Date(System.currentTimeMillis() - day)),
                format.format(new Date(System.currentTimeMillis() + 30 * day)));
        // External storage is marked mounted so the download can store the picture there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // the first start: guide, then the login screen, where the user logs in
        assertEquals(SplashActivity.class, Screens.launch().getClass());
        Activity guide = Screens.next();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
        // The start button is tapped on the last guide page, where it is meant to be reached.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        tap(guide.findViewById(R.id.tv_start));
        assertEquals(LoginActivity.class, Screens.next().getClass());
        logInToHome("13700000002", "secret2");

        // the next start logs in by itself and starts the ad download
        nextStart();
        assertEquals(SplashActivity.class, Screens.launch().getClass());
        assertEquals(MainActivity.class, Screens.next().getClass());
        Intent download = null;
        // Drains every service the launch started and keeps the last DownloadAdvImgService intent.
        // Other services started at the same time are skipped.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (DownloadAdvImgService.class.getName().equals(started.getComponent().getClassName())) {
                download = started;
            }
        }
        assertNotNull("the ad download was not started", download);
        // The service is built with the intent the app gave it, since Robolectric does not run
        // started services on its own.
        Robolectric.buildService(DownloadAdvImgService.class, download).create();
        // Waits until exactly one ad is stored and it has a local path, meaning the picture
        // download has finished.
        waitFor("the ad stored", () -> SplashAdvImg.count(SplashAdvImg.class) == 1
                && SplashAdvImg.first(SplashAdvImg.class).getLocalDir() != null);
        SplashAdvImg stored = SplashAdvImg.first(SplashAdvImg.class);
        assertEquals("新品上市", stored.getTitle());
        assertEquals(adPage, stored.getLinkUrl());
        // A non-empty file at the stored path proves the picture bytes were written.
        assertTrue(stored.getLocalDir(), new File(stored.getLocalDir()).length() > 0);

        // and the start after that shows it; tapping it opens its page
        nextStart();
        Activity splash = Screens.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        ImageView ad = (ImageView) splash.findViewById(R.id.iv_startup);
        // The click listener is set once the ad is shown, so it is waited for before the picture
        // and the tap.
        waitFor("the ad on the splash", ad::hasOnClickListeners);
        waitForPicture("the ad's picture", ad);
        tap(ad);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(adPage, page.getStringExtra("extra_load_url"));
        assertEquals("新品上市", page.getStringExtra("extra_title"));
    }

    /**
     * A later start of the app, as after its process ended: the earlier screens are gone and the state that lives
     * only in memory starts afresh (a request of the earlier session answered with code 100 would otherwise leave
     * the new one logged out).
     */
    private static void nextStart() {
        // Finishing every activity and then idling lets their destroy steps run before the flags
        // are reset.
        SCActivityManager.getInstance().finishAllActivity();
        shadowOf(Looper.getMainLooper()).idle();
        // These two in-memory flags would otherwise carry the earlier session's logged-out and
        // base-info state into the next launch.
        SCApplication.getInstance().setLoginOut(false);
        AppCache.getInstance().setObtainBaseInfo(false);
    }

    @Test
    public void j16FiveScreenTogglesOpenTheSosPanelAndSendTheSosPosition() {
        CloudState.User me = state.addAccount("13700000016", "secret6", "爸爸");
        // A fixed position for the AMap location client, so the uploaded SOS position can be
        // checked exactly.
        AMapLocation here = new AMapLocation(22.53, 114.04);
        AMapLocationClient.setLocation(here);
        logInToHome("13700000016", "secret6");
        // The SOS upload needs a last known position, so the test waits until the home screen has
        // one.
        waitFor("the home map's own position", () -> AppCache.getInstance().getMyLastLocation() != null);

        // the user presses the power key five times within 5 s
        for (int i = 0; i < 5; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(i % 2 == 0 ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(SOSActivity.class, Screens.next().getClass());
        // Exactly one upload is expected, flagged sos 1, with this account and the fixed position.
        waitFor("the sos position on the server", () -> positions().size() == 1);
        Map<String, Object> sos = positions().get(0);
        assertEquals(me.id, sos.get("userId"));
        assertEquals(1, sos.get("sos"));
        assertEquals(22.53, (Double) sos.get("lat"), 1e-9);
        assertEquals(114.04, (Double) sos.get("lon"), 1e-9);
    }

    @Test
    public void j17BackgroundLocationServiceUploadsTheUsersPosition() {
        CloudState.User me = state.addAccount("13700000017", "secret7", "爸爸");
        SignedIn.logIn("13700000017", "secret7");

        // the location service as the app's collect alarm starts it
        Intent started = shadowOf(SCApplication.getInstance().getCollectSender()).getSavedIntent();
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        // The position is set only after the service starts, so it can only come from the
        // service's own location requests.
        AMapLocationClient.setLocation(new AMapLocation(22.61, 114.12));
        waitFor("the position on the server", () -> positions().size() == 1);
        Map<String, Object> p = positions().get(0);
        assertEquals(me.id, p.get("userId"));
        // sos 0 tells this routine upload apart from an SOS position.
        assertEquals(0, p.get("sos"));
        assertEquals(22.61, (Double) p.get("lat"), 1e-9);
        assertEquals(114.12, (Double) p.get("lon"), 1e-9);
    }

    @Test
    public void j22RechargePaidWithAlipayEndsUnpaid() {
        CloudState.User me = state.addAccount("13700000022", "secret2", "爸爸");
        CloudState.User watch = state.addDevice(me, "0A0B0C0D0E22", 2, "小宝", "13800000022");
        // the recharge product (the screen's sku id) and its options
        state.productOptions.put("XABUGCNPMNNJXGDZSMGHCFBLCEAKCOCT", new ArrayList<>(Arrays.asList(
                option("JLEJNMMRIZCZHVLNLPDRDBSZEBEJRQJW", "一年", 120, 1),
                option("ZSTLTQRBMIHJAMYNTDBGQVTONJTFDWNH", "两年", 220, 2))));
        SignedIn.logIn("13700000022", "secret2");

        // as the device detail's SIM service item opens it
        Activity recharge = Robolectric.buildActivity(DeviceRechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeviceRechargeActivity.class).putExtra("id", watch.id).putExtra("valid", "2027-12-31")).setup().get();
        GridView grid = (GridView) recharge.findViewById(R.id.gv_recharge_list);
        waitFor("the options", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Picks the two-year option, built from the adapter because the grid has no laid-out
        // children.
        assertTrue(grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The shown expiry is the valid date passed in, moved on by the option's two years.
        assertEquals("充值后有效期至：2029年12月31日", ((TextView) recharge.findViewById(R.id.txt_after_recharge)).getText().toString());
        View pay = recharge.findViewById(R.id.rl_recharge);
        tap(pay);
        // The payment ends unpaid, and the screen reports this with a toast.
        waitFor("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the pay button is enabled again and the screen stays open, so the user
        // can retry.
        assertTrue(pay.isEnabled());
        assertFalse(recharge.isFinishing());
        synchronized (state) {
            // One order was still created, for the watch and the two-year option at 220, and it is
            // marked unpaid.
            assertEquals(1, state.orders.size());
            Map<String, Object> order = state.orders.get(0);
            assertEquals(watch.id, order.get("optId"));
            assertEquals("ZSTLTQRBMIHJAMYNTDBGQVTONJTFDWNH", order.get("productId"));
            assertEquals(220, order.get("amount"));
            assertEquals(false, order.get("paid"));
        }
    }

    private static Map<String, Object> option(String id, String name, int price, int years) {
        // The map keys are the server's option fields, and insertion order is kept; iOff and the
        // empty cUrl are the same for every option.
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("cName", name);
        o.put("iOff", 1);
        o.put("cUrl", "");
        o.put("iPrice", price);
        o.put("iSkuCount", years);
        return o;
    }

    @Test
    public void j25QrCardsShowTheServersQrImages() throws InterruptedException {
        CloudState.User me = state.addAccount("13700000025", "secret5", "爸爸");
        CloudState.User friend = state.addAccount("13900000025", "secret6", "妈妈");
        // The group is created with the friend as a member, so its card belongs to a group with
        // more than its owner.
        CloudState.Group group = state.addGroup(me, "一家人", friend.id);
        SignedIn.logIn("13700000025", "secret5");

        // my card, from the side menu's QR icon
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        tap(menu.findViewById(R.id.img_qrcode));
        Activity myCard = Screens.next();
        assertEquals(UserQRCodeActivity.class, myCard.getClass());
        assertTrue(Screens.texts(myCard).toString(), Screens.texts(myCard).contains("爸爸"));
        // The QR picture is loaded from the server into the view, so the test waits for a drawable
        // to appear.
        waitForPicture("my QR code", (ImageView) myCard.findViewById(R.id.iv_user_qrcode));

        // the group's card, from the group's detail
        Activity detail = Robolectric.buildActivity(GroupDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupDetailActivity.class).putExtra("ed_group_id", group.id)).setup().get();
        waitFor("the group's detail", () -> Screens.texts(detail).contains("一家人"));
        tap(detail.findViewById(R.id.rl_group_qrcode));
        Activity groupCard = Screens.next();
        assertEquals(GroupQRCodeActivity.class, groupCard.getClass());
        assertTrue(Screens.texts(groupCard).toString(), Screens.texts(groupCard).contains("一家人"));
        waitForPicture("the group's QR code", (ImageView) groupCard.findViewById(R.id.iv_group_qrcode));
        synchronized (state) {
            // the card the server drew lets whoever scans it join this group
            assertEquals(1, state.shareTokens.size());
            assertEquals(group.id, state.shareTokens.values().iterator().next());
        }
    }

    /**
     * Waits for the picture Picasso loads into the view: Picasso hands its loaded pictures on in batches after
     * 200 ms of the phone's clock, so the clock moves on in small steps (less than 3 s in all).
     */
    private static void waitForPicture(String what, ImageView view) throws InterruptedException {
        // Each of the 60 steps moves the looper clock 50 ms and also sleeps 50 ms of real time.
        // The looper clock lets main-thread posts run; the real sleep lets loads on other threads
        // make progress.
        for (int i = 0; i < 60 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // If no picture arrives, the message lists the unanswered requests to show what the server
        // was never asked.
        assertNotNull(what + "; unanswered: " + BackendStandIn.unanswered(), view.getDrawable());
    }

    @After
    public void forgetTheLocation() {
        // The location is static, so clearing it keeps a later test from starting with this one's
        // position.
        AMapLocationClient.setLocation(null);
    }

    /** The positions the app uploaded to the stand-in (a copy). */
    private List<Map<String, Object>> positions() {
        // The copy is taken under the lock, so callers can read it without holding the lock or
        // racing the app's uploads.
        synchronized (state) {
            return new ArrayList<>(state.clientPositions);
        }
    }

    /** A small picture (PNG). */
    private static byte[] png() throws IOException {
        // A new TYPE_INT_RGB image is all black, 120 × 80, which is enough for a picture that
        // decodes.
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Logs in on the login screen and waits for the home screen. */
    private static Activity logInToHome(String phone, String password) {
        // Uses the real login screen, so the session, chat login and home screen start as they
        // would for a user.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_account)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        tap(login.findViewById(R.id.sign_in_button));
        Activity home = Screens.next();
        assertEquals(MainActivity.class, home.getClass());
        return home;
    }

    /** A user's tap, and the moment before the next one. */
    private static void tap(View view) {
        // Requires that a click listener ran, then runs the main looper so that whatever the tap
        // posted has happened.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; wall-clock deadline. */}
