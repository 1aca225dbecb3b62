/*
 * Drives the home screen end to end under Robolectric. Each test starts from a cleared backend
 * state holding the signed-in account, a friend, a bound watch with a reported position, and a
 * group of all three. It then logs in through the login form and lands on MainActivity. Tests
 * press views through tap, which idles the looper after each click, and poll with waitFor while
 * asynchronous loads finish; Screens.next hands over the activity the last action started. Some
 * tests change the backend mid-test, by an HTTP upload or direct reports, and wait for the open
 * screens to follow. The phone position set in setup is cleared after each test.
 */
package com.lorroren.safetycloud.ui.main;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.conversation.ChatActivity;
import com.lorroren.safetycloud.ui.conversation.ConversationListActivity;
import com.lorroren.safetycloud.ui.group.GroupDetailActivity;
import com.lorroren.safetycloud.ui.login.LoginActivity;
import com.lorroren.safetycloud.ui.map.AlarmDisplayActivity;
import com.lorroren.safetycloud.utils.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home screen a user reaches by logging in: the group's members in the avatar strip and the watch where it
 * reported itself on the map; from its arc menu, reporting safe to the group; J14 the message centre, which lists a
 * friend's message and opens the chat with it; alarms that arrive while the app runs: a member's SOS reaches home,
 * the open group and the message centre, and a watch's alarm its open detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * Backend records created in setup; tests compare their ids with what the screens show and
     * what the backend stored.
     */
    private CloudState.User me;
    private CloudState.User friend;
    private CloudState.User watch;
    private CloudState.Group group;
    /**
     * The MainActivity the login reaches; every test but the groupless one starts from it.
     */
    private Activity home;

    @Before
    public void logInToTheHomeScreen() {
        // Clears the shared backend state first, so accounts, groups and recorded reports from an
        // earlier test cannot change counts such as the single report j15 expects.
        BackendStandIn.reset();
        AppServerSetting.write();
        CloudState state = BackendStandIn.state();
        me = state.addAccount("13700000012", "secret2", "爸爸");
        friend = state.addAccount("13900000012", "secret3", "妈妈");
        state.befriend(me.id, friend.id, 0);
        watch = state.addDevice(me, "0A0B0C0D0E12", 2, "小宝", "13800000012");
        // This position, 22.54 and 114.05, is what j12 expects on the watch's marker, and its
        // street is what j19 first waits for on the watch's detail.
        state.reportPosition(watch.id, 22.54, 114.05, 80, "深圳市福田区福华路", true);
        // The group holds its creator plus the friend and the watch, so the avatar strip should
        // list all three names.
        group = state.addGroup(me, "一家人", friend.id, watch.id);
        // where the phone is
        AMapLocation here = new AMapLocation(22.53, 114.04);
        here.setAddress("深圳市福田区益田路");
        // Set before login so the report-safe screen can prefill this address and j15 can check
        // that lat 22.53 and lon 114.04 reach the backend.
        AMapLocationClient.setLocation(here);

        // Logs in the way a user does, by filling and submitting the login form.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_account)).setText("13700000012");
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret2");
        tap(login.findViewById(R.id.sign_in_button));
        // The assert fails the setup if the login tap led anywhere but home.
        home = Screens.next();
        assertEquals(MainActivity.class, home.getClass());
    }

    @After
    public void forgetTheLocation() {
        // The location client keeps the position it is given, so leaving it set would feed this
        // phone place into later tests.
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void j12GroupMembersInTheStripAndTheWatchOnTheMap() {
        ViewGroup strip = (ViewGroup) home.findViewById(R.id.h_lv_avatar);
        // The strip fills asynchronously; the test waits for the watch's name first, then asserts
        // the others with a message that lists the names actually shown.
        waitFor("the members in the strip", () -> names(strip).contains("小宝"));
        assertTrue(names(strip).toString(), names(strip).contains("妈妈"));
        assertTrue(names(strip).toString(), names(strip).contains("爸爸"));
        assertEquals("一家人", text(home, R.id.tv_banner_title));

        AMap map = ((MapView) home.findViewById(R.id.map_amap)).getMap();
        // Markers appear only after the map has loaded the group, and marker returns null until
        // one with this title exists.
        waitFor("the watch on the map", () -> marker(map, "小宝") != null);
        Marker marker = marker(map, "小宝");
        // The marker sits exactly at the reported 22.54 and 114.05, within 1e-9.
        assertEquals(22.54, marker.getPosition().latitude, 1e-9);
        assertEquals(114.05, marker.getPosition().longitude, 1e-9);
        assertTrue(marker.isVisible());
    }

    @Test
    public void j15ReportSafeReachesTheGroup() {
        ViewGroup strip = (ViewGroup) home.findViewById(R.id.h_lv_avatar);
        // The arc menu is tapped only once the group has loaded; the last test shows that its
        // group items do nothing without a group.
        waitFor("the group loaded", () -> names(strip).contains("小宝"));
        tap(home.findViewById(R.id.iv_arc_ray_menu_bg));
        // the arc menu's "report safe" item (its id is 9000 + its row, 3)
        tap(home.findViewById(9003));
        Activity report = Screens.next();
        assertEquals(ReportSafeActivity.class, report.getClass());
        // The address field is prefilled from the phone position set in setup.
        assertTrue(text(report, R.id.edt_address), text(report, R.id.edt_address).contains("深圳市福田区益田路"));
        tap(report.findViewById(R.id.txt_check_in));
        // Sending is asynchronous; the check needs a dialog that exists and is showing, so a
        // dismissed latest dialog does not pass.
        waitFor("sent", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals("发送成功", ((TextView) sent.findViewById(R.id.dialog_body)).getText().toString());
        tap(sent.findViewById(R.id.bt_confirm));
        // Confirming the success dialog finishes the report screen.
        assertTrue(report.isFinishing());

        // Reads the report list while holding the lock on the same state object, so the read does
        // not race other code that synchronizes on it while writing reports.
        synchronized (BackendStandIn.state()) {
            List<Map<String, Object>> reports = BackendStandIn.state().clientPositions;
            // Exactly one report, since setup reset the state and this test sent one.
            assertEquals(1, reports.size());
            Map<String, Object> r = reports.get(0);
            assertEquals(me.id, r.get("userId"));
            // The report targets the group as optId and carries the phone's position, not the
            // watch's, with type 2 and sos 2.
            assertEquals(group.id, r.get("optId"));
            assertEquals(2, r.get("type"));
            assertEquals(2, r.get("sos"));
            assertEquals(22.53, (Double) r.get("lat"), 1e-9);
            assertEquals(114.04, (Double) r.get("lon"), 1e-9);
            // The content only has to contain the address, so extra text around it does not break
            // the check.
            assertTrue(String.valueOf(r.get("content")), String.valueOf(r.get("content")).contains("深圳市福田区益田路"));
        }
    }

    @Test
    public void j14MessageCentreListsAFriendsMessageAndOpensTheChat() {
        ViewGroup strip = (ViewGroup) home.findViewById(R.id.h_lv_avatar);
        waitFor("the group loaded", () -> names(strip).contains("妈妈"));
        // The chat id is derived from the user id by ToolUtils.toEasemobId; the message is
        // delivered only once the chat client's current user is this account.
        waitFor("signed in to chat", () -> ToolUtils.toEasemobId(me.id).equals(EMClient.getInstance().getCurrentUser()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_msg_center).getVisibility());
        // the chat server delivers a message from the friend
        EMMessage message = new EMMessage(EMMessage.Direct.RECEIVE, ToolUtils.toEasemobId(friend.id), false);
        // Both content and contentEn carry the same text, so the row shows it whichever attribute
        // the list reads.
        message.setAttribute("content", "晚上回家吃饭");
        message.setAttribute("contentEn", "晚上回家吃饭");
        // This single delivery is what the message centre later lists as one conversation with one
        // unread message.
        EMClient.getInstance().chatManager().receiveMessage(message);

        tap(home.findViewById(R.id.iv_msg_center));
        Activity centre = Screens.next();
        assertEquals(ConversationListActivity.class, centre.getClass());
        ListView list = (ListView) centre.findViewById(R.id.ease_conversation_list);
        // One row, the friend's conversation, whose unread count below is 1 from the single
        // received message.
        assertEquals(1, list.getAdapter().getCount());
        // Builds the row straight from the adapter, so the check does not depend on the list
        // having been laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("妈妈", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("晚上回家吃饭", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());

        list.performItemClick(row, 0, 0);
        Activity chat = Screens.next();
        assertEquals(ChatActivity.class, chat.getClass());
        // The chat banner fills later, so the test waits for the friend's name among the screen's
        // texts.
        waitFor("the friend's name in the banner", () -> Screens.texts(chat).contains("妈妈"));
        ListView messages = (ListView) chat.findViewById(R.id.lv_message);
        View shown = messages.getAdapter().getView(0, null, messages);
        assertEquals("晚上回家吃饭", ((TextView) shown.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    @Test
    public void j16AMembersSosReachesTheFamilysHomeMessageCentreAndGroup() throws IOException {
        // Opens the group page before the SOS is sent, so it is already showing when the alarm
        // arrives; the friend's alarm mark starts hidden.
        AbsListView grid = (AbsListView) groupDetail().findViewById(R.id.grid_avatar);
        assertEquals(View.GONE, member(grid, friend.id).findViewById(R.id.iv_alarm).getVisibility());

        // 妈妈's phone sends her SOS where she is, as its SOS panel does; then she moves on
        HttpURLConnection sos = (HttpURLConnection) new URL(BackendStandIn.server("safecloud")
                + "track/uploadClientPositioning.action").openConnection();
        // Posts the form body the friend's phone would send: signed in as the friend, sos=1, her
        // own id as optId, gType=2, at 22.56 and 114.07.
        sos.setDoOutput(true);
        sos.getOutputStream().write(("ak=" + BackendStandIn.state().signIn(friend) + "&lat=22.56&lon=114.07&sos=1&optId="
                + friend.id + "&gType=2").getBytes(StandardCharsets.UTF_8));
        // A 200 means the backend accepted the upload; everything after is checked through the
        // screens.
        assertEquals(200, sos.getResponseCode());
        // She then reports a different place, so the alarm screen must show where the SOS was
        // sent, 22.56 and 114.07, not her latest 22.60 and 114.10.
        BackendStandIn.state().reportPosition(friend.id, 22.60, 114.10, 50, "红荔路", false);

        waitFor("her alarm mark in the open group", () -> member(grid, friend.id).findViewById(R.id.iv_alarm).getVisibility() == View.VISIBLE);
        // An animation set on the message icon is the twinkle home shows on an alarm.
        waitFor("home's message icon twinkles", () -> home.findViewById(R.id.iv_msg_center).getAnimation() != null);
        tap(home.findViewById(R.id.iv_msg_center));
        ListView list = (ListView) Screens.next().findViewById(R.id.ease_conversation_list);
        View row = list.getAdapter().getView(0, null, list);
        // The conversation row shows the SOS as a line naming the sender.
        assertEquals("妈妈 sent an SOS", ((TextView) row.findViewById(R.id.message)).getText().toString());
        list.performItemClick(row, 0, 0);
        AbsListView messages = (AbsListView) Screens.next().findViewById(R.id.lv_message);
        // Tapping the SOS message's bubble opens the alarm map.
        tap(Screens.row(messages, 0).findViewById(R.id.bubble));
        Activity alarm = Screens.next();
        assertEquals(AlarmDisplayActivity.class, alarm.getClass());
        AMap map = ((MapView) alarm.findViewById(R.id.map_amap)).getMap();
        waitFor("where she sent it", () -> Screens.texts(alarm).toString().contains("妈妈:"));
        // Untitled markers are skipped; each titled one must be the SOS place, labelled with the
        // sender's name and the coordinates to four decimals.
        for (Marker place : map.getMarkers()) {
            if (place.getTitle() != null) {
                assertEquals("妈妈:22.5600°N 114.0700°E", place.getTitle());
                assertEquals(22.56, place.getPosition().latitude, 1e-9);
                assertEquals(114.07, place.getPosition().longitude, 1e-9);
            }
        }
        Screens.settle();
    }

    @Test
    public void j19AWatchsAlarmShowsWhereItWasRaisedOnItsOpenDetail() {
        AbsListView grid = (AbsListView) groupDetail().findViewById(R.id.grid_avatar);
        waitFor("the watch in the group", () -> member(grid, watch.id) != null);
        // performItemClick needs the adapter position, found from the watch's laid-out child.
        int position = grid.getPositionForView(member(grid, watch.id));
        // True means the grid had a listener to handle the click, which opens the watch's detail.
        assertTrue(grid.performItemClick(member(grid, watch.id), position, position));
        Activity detail = Screens.next();
        // The detail first shows the street reported in setup.
        waitFor("where the watch was", () -> text(detail, R.id.tv_location_addr).contains("福华路"));

        BackendStandIn.state().reportPosition(watch.id, 22.58, 114.08, 60, "深南大道", true);
        // A new position first, then the alarm: the detail must move to where the alarm was
        // raised, the new street, rather than stay on the old one.
        BackendStandIn.state().reportAlarm(watch.id, "400_3_1", "紧急求助", "小宝发出求助");
        waitFor("where the watch raised it", () -> text(detail, R.id.tv_location_addr).contains("深南大道"));
        Screens.settle();
    }

    @Test
    public void j15WithoutAGroupTheArcMenusGroupItemsLeaveHomeAsItIs() {
        // A second account that belongs to no group; it is logged in directly and a fresh
        // MainActivity is built for it instead of reusing home.
        BackendStandIn.state().addAccount("13700000022", "secret2", "爷爷");
        SignedIn.logIn("13700000022", "secret2");
        Activity alone = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        tap(alone.findViewById(R.id.iv_arc_ray_menu_bg));
        // report safe and the group's page (items 9000 + 3 and 9000 + 4)
        tap(alone.findViewById(9003));
        tap(alone.findViewById(9004));
        // Neither tap started an activity, so home stays as it was.
        assertNull(shadowOf(alone).getNextStartedActivity());
    }

    /** The group's page, from home's arc menu (its item 9000 + 4) once home is signed in to chat, with its members shown. */
    private Activity groupDetail() {
        ViewGroup strip = (ViewGroup) home.findViewById(R.id.h_lv_avatar);
        waitFor("the group loaded", () -> names(strip).contains("小宝"));
        waitFor("signed in to chat", () -> ToolUtils.toEasemobId(me.id).equals(EMClient.getInstance().getCurrentUser()));
        tap(home.findViewById(R.id.iv_arc_ray_menu_bg));
        tap(home.findViewById(9004));
        Activity detail = Screens.next();
        assertEquals(GroupDetailActivity.class, detail.getClass());
        AbsListView grid = (AbsListView) detail.findViewById(R.id.grid_avatar);
        // Returns only once the friend's cell is laid out, so callers can read her alarm mark at
        // once.
        waitFor("the members shown", () -> member(grid, friend.id) != null);
        return detail;
    }

    /** The grid's view of the member, null while not shown. */
    private static View member(AbsListView grid, String userId) {
        // Only laid-out children are searched; child i holds adapter item firstVisiblePosition +
        // i, so with first visible position 2, child 0 is item 2.
        for (int i = 0; i < grid.getChildCount(); i++) {
            int position = grid.getFirstVisiblePosition() + i;
            if (userId.equals(((UserInfo) grid.getAdapter().getItem(position)).getUserId())) {
                return grid.getChildAt(i);
            }
        }
        // Null when the member has no laid-out child, which callers treat as not shown yet.
        return null;
    }

    /**
     * Returns the first marker whose title equals the given one, or null; a marker without a title
     * never matches, since equals(null) is false.
     */
    private static Marker marker(AMap map, String title) {
        for (Marker m : map.getMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    /** The names shown in the avatar strip. */
    private static List<String> names(ViewGroup strip) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Each strip child holds its name in a txt_name view, read in the strip's order.
            names.add(((TextView) strip.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A user's tap, and the moment before the next one. */
    private static void tap(View view) {
        // Fails the test when the view has no click listener, so a tap on a dead view is not
        // silently ignored; idling then runs what the click posted.
        assertTrue(view.performClick());
        Screens.idle();
    }

    /** Idles the main looper until the condition holds; wall-clock deadline. */}
