package com.lorroren.safetycloud.ui.friend;

import static com.lorroren.safetycloud.start.Screens.row;
import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.conversation.ChatActivity;
import com.lorroren.safetycloud.ui.group.AddAppActivity;
import com.lorroren.safetycloud.ui.group.GroupDetailActivity;
import com.lorroren.safetycloud.ui.main.MainActivity;
import com.lorroren.safetycloud.utils.ToolUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/**
 * A signed-in user's friends: from a group's page the friend list shows the friends (those already in the group
 * ticked); by "other ways" the user finds someone by phone number and adds them to the group, and then, from the
 * group's page, adds that member as a friend; a friend request in the message centre is agreed to; on a friend's page
 * the user deletes the friend.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {

    /**
     * Seeded afresh by signIn before every test, so no test sees another's accounts, friendships
     * or requests.
     */
    private CloudState.User me;
    private CloudState.User friend;
    private CloudState.User stranger;
    private CloudState.Group group;

    @Before
    public void signIn() {
        BackendStandIn.reset();
        AppServerSetting.write();
        CloudState state = BackendStandIn.state();
        me = state.addAccount("13700000045", "secret4", "爸爸");
        friend = state.addAccount("13900000045", "secret5", "妈妈");
        stranger = state.addAccount("13600000045", "secret6", "舅舅");
        // Only me and friend start as friends, with relation value 0; stranger is linked to no
        // one, which the first test's "not a friend yet" check relies on.
        state.befriend(me.id, friend.id, 0);
        // The group holds me and friend, so friend shows on the group grid and is ticked in the
        // friend list.
        group = state.addGroup(me, "一家人", friend.id);
        SignedIn.logIn("13700000045", "secret4");
    }

    @Test
    public void j45FriendsListedAndAPhoneNumberFoundAddedToTheGroupAndAsFriend() {
        Activity detail = openGroupDetail();
        AbsListView grid = (AbsListView) detail.findViewById(R.id.grid_avatar);
        // The grid's "add" entry is found by its user id "add", not by a fixed position.
        tapRow(grid, indexOf(grid, "add"));
        Activity pick = Screens.next();
        assertEquals(FriendListActivity.class, pick.getClass());
        AbsListView friends = (AbsListView) pick.findViewById(R.id.list_view);
        // Exactly one row is expected: stranger is no friend, so only friend is listed.
        waitFor("the friends listed", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
        assertEquals("妈妈", text(row(friends, 0), R.id.txt_contact_name));
        assertTrue("a member already", ((CheckBox) row(friends, 0).findViewById(R.id.cb_selected)).isChecked());

        tap(pick.findViewById(R.id.tv_other_methods));
        Activity add = Screens.next();
        assertEquals(AddAppActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.edt_user_num)).setText("13600000045");
        tap(add.findViewById(R.id.right_layout));
        Activity info = Screens.next();
        assertEquals(FriendInfoActivity.class, info.getClass());
        waitFor("the found user shown", () -> text(info, R.id.tv_user_name).length() > 0);
        assertEquals("舅舅", text(info, R.id.tv_user_name));
        tap(info.findViewById(R.id.btn_ensure));
        // The info screen finishing is the only sign on the screen that the add-to-group request
        // succeeded.
        waitFor("the user added to the group", info::isFinishing);
        synchronized (BackendStandIn.state()) {
            assertTrue(group.members.contains(stranger.id));
            assertFalse("not a friend yet", BackendStandIn.state().friendships.get(me.id).containsKey(stranger.id));
        }

        // on the group's page the new member is no friend: tapping them offers to add them as one
        Activity again = openGroupDetail();
        AbsListView members = (AbsListView) again.findViewById(R.id.grid_avatar);
        waitFor("the new member shown", () -> indexOf(members, stranger.id) >= 0);
        tapRow(members, indexOf(members, stranger.id));
        Activity confirm = Screens.next();
        assertEquals(FriendConfirmActivity.class, confirm.getClass());
        assertEquals("舅舅", text(confirm, R.id.tv_friend_name));
        assertEquals("13600000045", text(confirm, R.id.tv_mobile_num));
        tap(confirm.findViewById(R.id.right_layout));
        waitFor("the friend added", confirm::isFinishing);
        synchronized (BackendStandIn.state()) {
            // Both directions must carry relation 0: adding a friend updates each user's map.
            assertEquals(Integer.valueOf(0), BackendStandIn.state().friendships.get(me.id).get(stranger.id));
            assertEquals(Integer.valueOf(0), BackendStandIn.state().friendships.get(stranger.id).get(me.id));
        }
    }

    @Test
    public void j45AFriendRequestInTheMessageCentreIsAccepted() throws IOException {
        // 舅舅 asks to be friends from his phone
        HttpURLConnection ask = (HttpURLConnection) new URL(BackendStandIn.server("safecloud")
                + "friendship/sendFriendRequest.action").openConnection();
        ask.setDoOutput(true);
        // Sent the way the requester's own phone would: a form body with the stranger's sign-in
        // key from state.signIn, the target id and type 1.
        ask.getOutputStream().write(("ak=" + BackendStandIn.state().signIn(stranger) + "&friendId=" + me.id + "&type=1")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, ask.getResponseCode());
        // home signs the user in to chat, where the server's system message about it arrives
        Robolectric.buildActivity(MainActivity.class).setup();
        // The home screen signs the user in to chat in the background; the system message is
        // delivered only after the current chat user equals me's id converted by
        // ToolUtils.toEasemobId.
        waitFor("signed in to chat", () -> ToolUtils.toEasemobId(me.id).equals(EMClient.getInstance().getCurrentUser()));
        // The system message is built here and handed to the chat client as if received from
        // "SYSTEM"; its attributes name the requester through optId.
        EMMessage request = new EMMessage(EMMessage.Direct.RECEIVE, "SYSTEM", false);
        request.setAttribute("messageType", "10_1");
        request.setAttribute("optId", stranger.id);
        request.setAttribute("content", "舅舅请求添加您为好友");
        EMClient.getInstance().chatManager().receiveMessage(request);

        // the message centre's system conversation; the request opens the requester's profile, not stored yet
        Activity system = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("ed_chat_type", 1).putExtra("ed_easemob_id", "SYSTEM")).setup().get();
        AbsListView messages = (AbsListView) system.findViewById(R.id.lv_message);
        tap(row(messages, 0).findViewById(R.id.bubble));
        Activity confirm = Screens.next();
        assertEquals(FriendConfirmActivity.class, confirm.getClass());
        // The requester's profile is fetched after the screen opens, so the name is waited for
        // rather than read at once.
        waitFor("the requester shown", () -> "舅舅".equals(text(confirm, R.id.tv_friend_name)));
        assertEquals("13600000045", text(confirm, R.id.tv_mobile_num));
        tap(confirm.findViewById(R.id.right_layout));
        waitFor("the request agreed to", confirm::isFinishing);
        synchronized (BackendStandIn.state()) {
            assertEquals(Integer.valueOf(0), BackendStandIn.state().friendships.get(me.id).get(stranger.id));
            assertTrue(BackendStandIn.state().friendRequests.isEmpty());
        }
    }

    @Test
    public void j45AFriendIsDeletedOnTheirPage() {
        // the friend's page, as the group's member grid opens it
        Activity page = Robolectric.buildActivity(AppDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AppDetailActivity.class).putExtra("extra_user_id", friend.id)).setup().get();
        waitFor("the friend's page", () -> Screens.texts(page).contains("妈妈"));
        tap(page.findViewById(R.id.tv_friend_op));
        // Tapping the friend operation shows a confirm dialog; the latest dialog is that one.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        waitFor("the friend deleted", page::isFinishing);
        synchronized (BackendStandIn.state()) {
            assertFalse(BackendStandIn.state().friendships.get(me.id).containsKey(friend.id));
            assertFalse(BackendStandIn.state().friendships.get(friend.id).containsKey(me.id));
        }
        assertFalse(FriendDao.getInst().isFriend(friend.id));
    }

    /** The group's page, as the home screen's group menu opens it, with its members loaded. */
    private Activity openGroupDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("ed_group_id", group.id);
        Activity detail = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        AbsListView grid = (AbsListView) detail.findViewById(R.id.grid_avatar);
        // Waits for both friend's cell and the "add" entry, so callers can tap either one without
        // waiting again.
        waitFor("the members shown", () -> indexOf(grid, friend.id) >= 0 && indexOf(grid, "add") >= 0);
        return detail;
    }

    /** The grid position of the member (or the "add" entry), -1 when not there. */
    private static int indexOf(AbsListView grid, String userId) {
        // The adapter is checked on every pass; with no adapter yet, or an empty grid, the loop
        // never runs and -1 comes back.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            UserInfo item = (UserInfo) grid.getAdapter().getItem(i);
            // Null items are skipped rather than failing, so a grid whose items are still loading
            // simply reports -1.
            if (item != null && userId.equals(item.getUserId())) {
                return i;
            }
        }
        return -1;
    }

    private static void tapRow(AbsListView list, int position) {
        // performItemClick returns true only when an item-click listener is set, so a grid that
        // ignores taps fails here.
        assertTrue(list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position)));
        // Idling lets the click's posted work run, such as starting the next activity, before
        // Screens.next() looks for it.
        Screens.idle();
    }

    private static String text(Object screenOrRow, int id) {
        // An Activity is searched as a whole screen, anything else is cast to a View row; any
        // other object throws ClassCastException.
        View view = screenOrRow instanceof Activity ? ((Activity) screenOrRow).findViewById(id) : ((View) screenOrRow).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** A user's tap, and the moment before the next one. */
    private static void tap(View view) {
        // performClick returns false when no click listener is attached, so a dead button fails
        // the test right where it is tapped.
        assertTrue(view.performClick());
        Screens.idle();
    }

    /** Idles the main looper until the condition holds; wall-clock deadline. */}
