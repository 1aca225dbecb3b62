package com.lorroren.safetycloud.ui.group;

import static com.lorroren.safetycloud.start.Screens.row;
import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.service.LocationService;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.friend.FriendListActivity;
import com.lorroren.safetycloud.ui.scan.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

/**
 * A signed-in user's groups: on the group list, making a new group with a friend picked from the friend list; the
 * server then has it and the list shows it. On a group's page its host renames it, removes its place, turns on
 * emergency mode, takes a member out and dismisses it; another's group is joined by scanning its QR card.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobTest {

    private CloudState.User me;
    private CloudState.User friend;

    @Before
    public void signIn() {
        BackendStandIn.reset();
        AppServerSetting.write();
        CloudState state = BackendStandIn.state();
        me = state.addAccount("13700000044", "secret4", "爸爸");
        friend = state.addAccount("13900000044", "secret5", "妈妈");
        state.befriend(me.id, friend.id, 0);
        SignedIn.logIn("13700000044", "secret4");
    }

    @Test
    public void j44GroupMadeWithAFriendIsOnTheServerAndListed() {
        Activity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        waitFor("the group list loaded", () -> list.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        tap(list.findViewById(R.id.rl_add_group));
        Activity add = Screens.next();
        assertEquals(AddGroupActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.edt_group_name)).setText("周末出游");
        // the avatar grid is [me, add]: "add" opens the friend list to pick members
        AbsListView grid = (AbsListView) add.findViewById(R.id.grid_avatar);
        assertTrue(grid.performItemClick(row(grid, 1), 1, grid.getAdapter().getItemId(1)));
        Activity pick = Screens.next();
        assertEquals(FriendListActivity.class, pick.getClass());
        AbsListView friends = (AbsListView) pick.findViewById(R.id.list_view);
        waitFor("the friends listed", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
        assertEquals("妈妈", text(row(friends, 0), R.id.txt_contact_name));
        tap(row(friends, 0).findViewById(R.id.rl_friend_item));
        tap(pick.findViewById(R.id.right_layout));
        assertTrue(pick.isFinishing());
        shadowOf(add).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("2/50人", text(add, R.id.txt_thirty_person));

        tap(add.findViewById(R.id.right_layout));
        waitFor("the group made", add::isFinishing);
        CloudState.Group made;
        synchronized (BackendStandIn.state()) {
            assertEquals(1, BackendStandIn.state().groups.size());
            made = BackendStandIn.state().groups.values().iterator().next();
            assertEquals("周末出游", made.name);
            assertEquals(me.id, made.ownerId);
            assertEquals(Arrays.asList(me.id, friend.id), made.members);
        }

        // back on the group list, which reloads its groups
        Activity again = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        AbsListView groups = (AbsListView) again.findViewById(R.id.lv_group);
        waitFor("the new group listed", () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        assertEquals("周末出游", text(row(groups, 0), R.id.tv_group_name));
        assertEquals(View.GONE, again.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void j44TheHostEditsTheGroupThenDismissesIt() {
        CloudState state = BackendStandIn.state();
        CloudState.Group family = state.addGroup(me, "一家人", friend.id);
        synchronized (state) {
            family.targetName = "学校";
            family.lat = 22.54;
            family.lon = 114.05;
        }
        // the group's page, as the home screen's group menu opens it
        Activity detail = Robolectric.buildActivity(GroupDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupDetailActivity.class).putExtra("ed_group_id", family.id)).setup().get();
        AbsListView grid = (AbsListView) detail.findViewById(R.id.grid_avatar);
        waitFor("the members shown", () -> grid.getAdapter().getCount() == 4);
        assertEquals("学校", text(detail, R.id.txt_tag_addr));

        ((EditText) detail.findViewById(R.id.edt_group_name)).setText("我们一家");
        tap(detail.findViewById(R.id.right_layout));
        waitFor("the new name saved", () -> read(() -> family.name).equals("我们一家"));

        // a long press on the tagged place removes it
        assertTrue(detail.findViewById(R.id.rl_tag).performLongClick());
        confirm();
        waitFor("the place removed", () -> text(detail, R.id.txt_tag_addr).isEmpty());
        assertEquals("null 0.0", read(() -> family.targetName + " " + family.lat));

        // emergency mode on: the phone then uploads its position at the emergency rate
        ToggleButton emergency = (ToggleButton) detail.findViewById(R.id.btn_toggle);
        tap(emergency);
        confirm();
        waitFor("emergency mode on", emergency::isChecked);
        assertEquals(Integer.valueOf(2), read(() -> family.rescueType));
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!LocationService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(15, upload.getIntExtra("interval", 0));

        // "del" marks the members who can be taken out
        assertTrue(grid.performItemClick(row(grid, 3), 3, 3));
        tap(row(grid, 1).findViewById(R.id.iv_del));
        waitFor("妈妈 taken out", () -> read(() -> family.members).equals(Arrays.asList(me.id)));
        assertEquals(2, grid.getAdapter().getCount());

        tap(detail.findViewById(R.id.tv_group_opt));
        confirm();
        waitFor("the group dismissed", detail::isFinishing);
        assertTrue(read(() -> state.groups.isEmpty()));
    }

    @Test
    public void j44AGroupsQrCardScannedOnTheHomeScreenJoinsIt() throws IOException {
        CloudState state = BackendStandIn.state();
        CloudState.Group hers = state.addGroup(friend, "广场舞");
        String ak = state.signIn(friend);

        // home's scan: the camera's preview frame shows the group's card on her phone (the card her group page
        // fetches; one with a fresh token while the reader cannot make out the one shown, as it fails on a few codes)
        Activity scan = Robolectric.buildActivity(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScanActivity.class).putExtra("ed_operate_type", 1)).setup().get();
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int tries = 0; tries < 5 && ScanActivity.decode(frame, size.width, size.height) == null; tries++) {
            BufferedImage card;
            try (InputStream in = new URL(BackendStandIn.server("safecloud") + "qr/getGroupQrCodeV2.action?ak=" + ak
                    + "&groupId=" + hers.id).openStream()) {
                card = ImageIO.read(in);
            }
            Arrays.fill(frame, (byte) 0xff);
            for (int y = 0; y < card.getHeight(); y++) {
                for (int x = 0; x < card.getWidth(); x++) {
                    frame[(y + 20) * size.width + x + 20] = (byte) (card.getRGB(x, y) & 0xff);
                }
            }
        }
        ((ScanActivity) scan).onPreviewFrame(frame, camera);
        waitFor("the group joined", scan::isFinishing);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(friend.id, me.id), read(() -> new ArrayList<>(hers.members)));

        Activity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        AbsListView groups = (AbsListView) list.findViewById(R.id.lv_group);
        waitFor("the group listed", () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        assertEquals("广场舞", text(row(groups, 0), R.id.tv_group_name));
    }

    /** Reads the stand-in's data under its lock. */
    private static <T> T read(Supplier<T> what) {
        synchronized (BackendStandIn.state()) {
            return what.get();
        }
    }

    /** Confirms the dialog the app has shown. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.bt_confirm));
    }

    private static String text(Object screenOrRow, int id) {
        View view = screenOrRow instanceof Activity ? ((Activity) screenOrRow).findViewById(id) : ((View) screenOrRow).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** A user's tap, and the moment before the next one. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; wall-clock deadline. */}
