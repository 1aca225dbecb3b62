package com.lorroren.safetycloud.ui.function;

import static com.lorroren.safetycloud.start.Screens.row;
import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * Health data of a watch bound to the signed-in user (J34 heart rate and blood pressure with their thresholds, J36
 * sport and sleep, with their statistics): the watch reports its data through the stand-in's device-side calls, the
 * screen the watch's function menu opens shows it, and what the user starts or sets there reaches the watch as a
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthJobTest {

    /**
     * LocalDate text is yyyy-MM-dd, so TODAY + " 08:30:00" builds the timestamp form the report
     * calls below are given.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();
    private String watch;

    @Before
    public void signInWithABoundWatch() {
        // Every report and the command list are keyed by this watch id.
        watch = SignedIn.withABoundWatch().id;
    }

    @Test
    public void j34ReportedValuesShownMeasurementAndThresholdsSentToTheWatch() {
        CloudState state = BackendStandIn.state();
        // There are two heart rates today: the later one, 80, is what the header must show, and
        // both readings make the day's list of two rows.
        state.reportHeartRate(watch, TODAY + " 08:30:00", 72);
        state.reportHeartRate(watch, TODAY + " 09:15:00", 80);
        state.reportBloodPressure(watch, TODAY + " 09:20:00", 118, 76);

        // This screen reads the watch id under extra_device_id, while the sport screen below is
        // given it under ed_device_id.
        Activity health = open(BPAndHRActivity.class, "extra_device_id", watch);
        waitFor("the last heart rate", () -> "80".equals(text(health, R.id.tv_value_hr)));
        AbsListView hrRows = (AbsListView) health.findViewById(R.id.lv_hr_data_list);
        // Row 0 must be the 08:30 reading of 72, the earlier of the two.
        waitFor("the day's heart rates", () -> hrRows.getAdapter().getCount() == 2);
        assertEquals("08:30", text(row(hrRows, 0), R.id.tv_item_time));
        assertEquals("72", text(row(hrRows, 0), R.id.tv_item_value));

        // Starting a measurement adds one command, so the command list's size is what the test
        // waits on.
        click(health, R.id.btn_start_check_hr);
        waitFor("the watch told to measure", () -> commands().size() == 1);
        assertEquals("measureHeartRate", commands().get(0).get("code"));

        // Switches the screen to blood pressure, whose value shows as systolic/diastolic, here
        // 118/76.
        click(health, R.id.tv_item_bp);
        waitFor("the last blood pressure", () -> "118/76".equals(text(health, R.id.tv_value_bp)));
        AbsListView bpRows = (AbsListView) health.findViewById(R.id.lv_bp_data_list);
        waitFor("the day's blood pressure", () -> bpRows.getAdapter().getCount() == 1);
        assertEquals("118/76", text(row(bpRows, 0), R.id.tv_item_value));
        click(health, R.id.iv_set_threshold);
        // The threshold control opens a PopupWindow rather than a new Activity, so its view is
        // taken from the application shadow's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the wheels run from 40: 60 is item 20, 140 item 100
        ((AbstractWheelPicker) popup.findViewById(R.id.wcp_min_section)).setItemIndex(20);
        ((AbstractWheelPicker) popup.findViewById(R.id.wcp_max_section)).setItemIndex(100);
        click(popup, R.id.tv_pop_confirm);
        waitFor("the threshold sent", () -> commands().size() == 2);
        // join turns the command into one string of its code, low and high fields in that order,
        // so wheel values 60 and 140 arrive as bloodPressureThreshold|60|140.
        assertEquals("bloodPressureThreshold|60|140", join(commands().get(1), "code", "low", "high"));
        // The toast is polled rather than checked at once, since it need not be up yet when the
        // command is seen.
        waitFor("the answer shown", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j36TheDaysStepsAndLastNightShown() {
        CloudState state = BackendStandIn.state();
        // Today's walks give 3000 + 1500 = 4500 steps, 2100 + 1000 = 3100 metres shown as 3.1, and
        // 120 + 60 = 180 calories; yesterday's 9999-step walk must stay out of these totals.
        state.reportWalk(watch, TODAY + " 07:00:00", TODAY + " 07:40:00", 3000, 2100, 120);
        state.reportWalk(watch, TODAY + " 17:00:00", TODAY + " 17:30:00", 1500, 1000, 60);
        state.reportWalk(watch, YESTERDAY + " 17:00:00", YESTERDAY + " 17:30:00", 9999, 7000, 400);
        // This night runs from 22:30 yesterday to 06:30 today, 8:00 long. Its 120 deep and 360
        // light minutes out of 480 give the 25% and 75% asserted below, and its score is 85.
        state.reportSleep(watch, YESTERDAY + " 22:30:00", TODAY + " 06:30:00", 120, 360, 85);
        // The first eight characters of yyyy-MM-dd are yyyy-MM-, so appending 01 or 02 gives the
        // first two days of this month a year ago.
        String lastYearsMonth = LocalDate.now().minusYears(1).toString().substring(0, 8);
        state.reportWalk(watch, lastYearsMonth + "01 08:00:00", lastYearsMonth + "01 09:00:00", 1500, 1000, 60);
        state.reportWalk(watch, lastYearsMonth + "02 08:00:00", lastYearsMonth + "02 08:30:00", 6000, 4000, 240);

        // open passes extra_have_sleep as a boolean extra, not a String, through its instanceof
        // check.
        Activity data = open(SportAndSleepDataActivity.class, "ed_device_id", watch, "extra_have_sleep", true);
        waitFor("the day's steps", () -> "4500".equals(text(data, R.id.tv_total_step)));
        assertEquals("3.1", text(data, R.id.tv_total_meter));
        assertEquals("180", text(data, R.id.tv_total_calorie));
        AbsListView walks = (AbsListView) data.findViewById(R.id.lv_sport_data_list);
        // Only today's two walks are rows; the count is read without waiting, after the totals
        // have appeared.
        assertEquals(2, walks.getAdapter().getCount());

        waitFor("last night", () -> "85".equals(text(data, R.id.tv_sleep_value)));
        assertEquals("8", text(data, R.id.tv_sleep_hour));
        assertEquals("00", text(data, R.id.tv_sleep_minute));
        assertEquals("22:30", text(data, R.id.tv_fall_sleep_time));
        assertEquals("06:30", text(data, R.id.tv_get_up_time));
        assertEquals("25%", text(data, R.id.tv_deep_sleep_time));
        assertEquals("75%", text(data, R.id.tv_light_sleep_time));

        // their statistics: this month's days, today's last
        click(data, R.id.iv_sport_stat);
        // Screens.next returns the Activity the click started, so its class shows which screen
        // opened.
        Activity sport = Screens.next();
        assertEquals(SportDataStatActivity.class, sport.getClass());
        waitFor("today's walks", () -> "4500".equals(text(sport, R.id.tv_avg_steps)));
        // Today's walks last 40 + 30 = 70 minutes; 70 / 60 ≈ 1.17, shown as 1.2.
        assertEquals("1.2", text(sport, R.id.tv_active_time));
        click(sport, R.id.tv_stat_month);
        // settle runs the month view's pending work before the previous-period click.
        Screens.settle();
        click(sport, R.id.tv_date_before);
        // Last year's month has walks on two days, so (1500 + 6000) / 2 = 3750 steps a day, and
        // 1000 + 4000 = 5000 metres show as 5.0.
        waitFor("last year's month, a day's average", () -> "3750".equals(text(sport, R.id.tv_avg_steps)));
        assertEquals("5.0", text(sport, R.id.tv_total_meter));
        // The sleep tab is selected on the data screen before its sleep statistics control is
        // clicked.
        click(data, R.id.tv_item_sleep);
        click(data, R.id.iv_sleep_stat);
        Activity sleep = Screens.next();
        assertEquals(SleepDataStatActivity.class, sleep.getClass());
        // With one night reported, the averages equal that night: score 85, 8:00 long, 22:30 to
        // 06:30.
        waitFor("this month's nights", () -> "85".equals(text(sleep, R.id.tv_avg_score)));
        assertEquals("8:00", text(sleep, R.id.tv_avg_hour) + ":" + text(sleep, R.id.tv_avg_minute));
        assertEquals("22:30", text(sleep, R.id.tv_gender_fall_sleep_hour) + ":" + text(sleep, R.id.tv_gender_fall_sleep_minute));
        assertEquals("06:30", text(sleep, R.id.tv_gender_get_up_hour) + ":" + text(sleep, R.id.tv_gender_get_up_minute));
    }

    // ---- helpers ----

    private static Activity open(Class<? extends Activity> type, Object... extras) {
        // Extras alternate key and value. Each key must be a String and each value a Boolean or
        // String; any other value type fails the cast, and an odd count makes extras[i + 1] run
        // past the array.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (boolean) (Boolean) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // setup takes the screen through create, start and resume. The idle that follows runs what
        // it posted to the main looper before the caller reads views.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    private List<Map<String, Object>> commands() {
        CloudState state = BackendStandIn.state();
        synchronized (state) {
            return new java.util.ArrayList<>(state.device(watch).commands);
        }
    }

    /**
     * Joins the values of the given keys with "|"; a missing key appears as null.
     */
    private static String join(Map<String, Object> record, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(sb.length() > 0 ? "|" : "").append(record.get(key));
        }
        return sb.toString();
    }

    /**
     * Finds the id in an Activity or a View, and idles afterwards so the work the click posted has
     * run.
     */
    private static void click(Object screenOrView, int id) {
        View view = screenOrView instanceof Activity ? ((Activity) screenOrView).findViewById(id) : ((View) screenOrView).findViewById(id);
        view.performClick();
        idle();
    }

    /**
     * Uses the same lookup as click; the view must be a TextView, and its text is copied to a
     * String.
     */
    private static String text(Object screenOrRow, int id) {
        View view = screenOrRow instanceof Activity ? ((Activity) screenOrRow).findViewById(id) : ((View) screenOrRow).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Runs only the tasks already queued on the main looper; answers that arrive later are why the
     * tests use waitFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
