package com.lorroren.safetycloud.ui.main;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.ui.conversation.ChatActivity;
import com.lorroren.safetycloud.ui.conversation.ConversationListActivity;
import com.lorroren.safetycloud.ui.login.LoginActivity;
import com.lorroren.safetycloud.utils.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home screen a user reaches by logging in: the group's members in the avatar strip and the watch where it
 * reported itself on the map; from its arc menu, reporting safe to the group; J14 the message centre, which lists a
 * friend's message and opens the chat with it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    private CloudState.User me;
    private CloudState.User friend;
    private CloudState.User watch;
    private CloudState.Group group;
    private Activity home;

    @Before
    public void logInToTheHomeScreen() {
        BackendStandIn.reset();
        AppServerSetting.write();
        CloudState state = BackendStandIn.state();
        me = state.addAccount("13700000012", "secret2", "爸爸");
        friend = state.addAccount("13900000012", "secret3", "妈妈");
        state.befriend(me.id, friend.id, 0);
        watch = state.addDevice(me, "0A0B0C0D0E12", 2, "小宝", "13800000012");
        state.reportPosition(watch.id, 22.54, 114.05, 80, "深圳市福田区福华路", true);
        group = state.addGroup(me, "一家人", friend.id, watch.id);
        // where the phone is
        AMapLocation here = new AMapLocation(22.53, 114.04);
        here.setAddress("深圳市福田区益田路");
        AMapLocationClient.setLocation(here);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_account)).setText("13700000012");
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret2");
        tap(login.findViewById(R.id.sign_in_button));
        home = Screens.next();
        assertEquals(MainActivity.class, home.getClass());
    }

    @After
    public void forgetTheLocation() {
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void j12GroupMembersInTheStripAndTheWatchOnTheMap() {
        ViewGroup strip = (ViewGroup) home.findViewById(R.id.h_lv_avatar);
        waitFor("the members in the strip", () -> names(strip).contains("小宝"));
        assertTrue(names(strip).toString(), names(strip).contains("妈妈"));
        assertTrue(names(strip).toString(), names(strip).contains("爸爸"));
        assertEquals("一家人", text(home, R.id.tv_banner_title));

        AMap map = ((MapView) home.findViewById(R.id.map_amap)).getMap();
        waitFor("the watch on the map", () -> marker(map, "小宝") != null);
        Marker marker = marker(map, "小宝");
        assertEquals(22.54, marker.getPosition().latitude, 1e-9);
        assertEquals(114.05, marker.getPosition().longitude, 1e-9);
        assertTrue(marker.isVisible());
    }

    @Test
    public void j15ReportSafeReachesTheGroup() {
        ViewGroup strip = (ViewGroup) home.findViewById(R.id.h_lv_avatar);
        waitFor("the group loaded", () -> names(strip).contains("小宝"));
        tap(home.findViewById(R.id.iv_arc_ray_menu_bg));
        // the arc menu's "report safe" item (its id is 9000 + its row, 3)
        tap(home.findViewById(9003));
        Activity report = Screens.next();
        assertEquals(ReportSafeActivity.class, report.getClass());
        assertTrue(text(report, R.id.edt_address), text(report, R.id.edt_address).contains("深圳市福田区益田路"));
        tap(report.findViewById(R.id.txt_check_in));
        waitFor("sent", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals("发送成功", ((TextView) sent.findViewById(R.id.dialog_body)).getText().toString());
        tap(sent.findViewById(R.id.bt_confirm));
        assertTrue(report.isFinishing());

        synchronized (BackendStandIn.state()) {
            List<Map<String, Object>> reports = BackendStandIn.state().clientPositions;
            assertEquals(1, reports.size());
            Map<String, Object> r = reports.get(0);
            assertEquals(me.id, r.get("userId"));
            assertEquals(group.id, r.get("optId"));
            assertEquals(2, r.get("type"));
            assertEquals(2, r.get("sos"));
            assertEquals(22.53, (Double) r.get("lat"), 1e-9);
            assertEquals(114.04, (Double) r.get("lon"), 1e-9);
            assertTrue(String.valueOf(r.get("content")), String.valueOf(r.get("content")).contains("深圳市福田区益田路"));
        }
    }

    @Test
    public void j14MessageCentreListsAFriendsMessageAndOpensTheChat() {
        ViewGroup strip = (ViewGroup) home.findViewById(R.id.h_lv_avatar);
        waitFor("the group loaded", () -> names(strip).contains("妈妈"));
        waitFor("signed in to chat", () -> home.findViewById(R.id.iv_msg_center).getVisibility() == View.VISIBLE);
        // the chat server delivers a message from the friend
        EMMessage message = new EMMessage(EMMessage.Direct.RECEIVE, ToolUtils.toEasemobId(friend.id), false);
        message.setAttribute("content", "晚上回家吃饭");
        message.setAttribute("contentEn", "晚上回家吃饭");
        EMClient.getInstance().chatManager().receiveMessage(message);

        tap(home.findViewById(R.id.iv_msg_center));
        Activity centre = Screens.next();
        assertEquals(ConversationListActivity.class, centre.getClass());
        ListView list = (ListView) centre.findViewById(R.id.ease_conversation_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("妈妈", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("晚上回家吃饭", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());

        list.performItemClick(row, 0, 0);
        Activity chat = Screens.next();
        assertEquals(ChatActivity.class, chat.getClass());
        waitFor("the friend's name in the banner", () -> Screens.texts(chat).contains("妈妈"));
        ListView messages = (ListView) chat.findViewById(R.id.lv_message);
        View shown = messages.getAdapter().getView(0, null, messages);
        assertEquals("晚上回家吃饭", ((TextView) shown.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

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
            names.add(((TextView) strip.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A user's tap, and the moment before the next one. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; wall-clock deadline. */}
