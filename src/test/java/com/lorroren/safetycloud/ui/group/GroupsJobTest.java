package com.lorroren.safetycloud.ui.group;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.friend.FriendListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A signed-in user's groups: on the group list, making a new group with a friend picked from the friend list; the
 * server then has it and the list shows it.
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

    /** The row shown at the position (the list is laid out as on a phone screen first). */
    private static View row(AbsListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("no row " + position, row != null);
        return row;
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
