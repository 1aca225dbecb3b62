package com.lorroren.safetycloud.ui.device;

import static com.lorroren.safetycloud.start.Screens.row;
import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.domain.db.FriendGroupDao;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.group.GroupSelectActivity;
import com.lorroren.safetycloud.ui.main.MainActivity;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A watch's groups: from the watch's detail page the user sees the groups it is in; on the group picker that
 * follows binding a watch (offering the groups the home screen loaded), the user adds it to another of their groups;
 * on the watch's group list the user then takes it out of the first.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupsJobTest {

    private CloudState.User watch;
    private CloudState.Group home;
    private CloudState.Group school;

    @Before
    public void signIn() {
        BackendStandIn.reset();
        AppServerSetting.write();
        CloudState state = BackendStandIn.state();
        CloudState.User me = state.addAccount("13700000021", "secret2", "爸爸");
        watch = state.addDevice(me, "0A0B0C0D0E21", 2, "小宝", "13800000021");
        home = state.addGroup(me, "一家人", watch.id);
        school = state.addGroup(me, "学校群");
        SignedIn.logIn("13700000021", "secret2");
        // the home screen the login leads to, which loads and keeps the user's groups
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the home screen's groups", () -> FriendGroupDao.getInst().getAll().size() == 2);
    }

    @Test
    public void j21TheWatchsGroupsListedAndItIsAddedToAnother() {
        assertEquals(Arrays.asList("一家人"), names(theWatchsGroups(), R.id.tv_group_name));

        // the group picker, as it opens after the watch was bound
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSelectActivity.class)
                .putExtra("extra_device_id", watch.id);
        Activity select = Robolectric.buildActivity(GroupSelectActivity.class, intent).setup().get();
        AbsListView groups = (AbsListView) select.findViewById(R.id.lv_group);
        List<String> offered = names(groups, R.id.tv_group_name);
        assertTrue(offered.toString(), offered.containsAll(Arrays.asList("一家人", "学校群")));
        int at = offered.indexOf("学校群");
        assertTrue(groups.performItemClick(row(groups, at), at, groups.getAdapter().getItemId(at)));
        idle();
        tap(select.findViewById(R.id.right_layout));
        waitFor("the watch added", select::isFinishing);
        synchronized (BackendStandIn.state()) {
            assertTrue(school.members.contains(watch.id));
        }

        SwipeMenuListView watchsGroups = theWatchsGroups();
        List<String> now = names(watchsGroups, R.id.tv_group_name);
        assertEquals(2, now.size());
        assertTrue(now.toString(), now.containsAll(Arrays.asList("一家人", "学校群")));

        // there a swipe's "quit" takes it out of 一家人
        int position = now.indexOf("一家人");
        watchsGroups.openMenu(position);
        tap((View) textView(row(watchsGroups, position), "退出").getParent());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        waitFor("the watch out of 一家人", () -> watchsGroups.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("学校群"), names(watchsGroups, R.id.tv_group_name));
        synchronized (BackendStandIn.state()) {
            assertFalse(home.members.contains(watch.id));
            assertTrue(school.members.contains(watch.id));
        }
    }

    /** The text view showing this text in the view, or null. */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the watch's detail page, taps its groups entry and waits for the group list that opens. */
    private SwipeMenuListView theWatchsGroups() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("ed_device_id", watch.id);
        Activity detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        waitFor("the watch's page shown", () -> Screens.texts(detail).contains("小宝"));
        tap(detail.findViewById(R.id.rl_device_group));
        Activity list = Screens.next();
        assertEquals(DeviceGroupListActivity.class, list.getClass());
        SwipeMenuListView groups = (SwipeMenuListView) list.findViewById(R.id.lv_group);
        waitFor("the groups listed", () -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        assertEquals(View.GONE, list.findViewById(R.id.rl_no_data).getVisibility());
        return groups;
    }

    private static List<String> names(AbsListView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return names;
    }

    /** A user's tap, and the moment before the next one. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; wall-clock deadline. */}
