/*
 * Runs two toolbox jobs and one statistics job against BackendStandIn, which is reset before each
 * test. For the toolbox, a watch that reports every function is bound to a signed-in user and its
 * detail screen is opened. Taps on the toolbox lists then add confirmed commands to the watch's
 * command list in the backend state and change its stored fall alarm. For statistics, heart rates
 * are reported, the statistics screen is opened, and its figures and chart points are checked for
 * the day view and the month view. The helpers tap, read rows and read the chart's data by
 * reflection.
 */
package com.lorroren.safetycloud.ui;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.function.BPAndHRActivity;
import com.lorroren.safetycloud.ui.function.BPAndHRStatDataActivity;
import com.lorroren.safetycloud.ui.function.ChooseLocatingFrequentActivity;
import com.lorroren.safetycloud.ui.device.DeviceDetailActivity;
import com.lorroren.safetycloud.ui.device.FuncListActivity;
import com.lorroren.safetycloud.utils.ToolUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Jobs begun where the program starts a user on them: J20 the toolbox (its lists, the commands it sends the watch,
 * the fall alarm switch), J35 health statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class LastJobsTest {

    /**
     * The backend state of the current test, taken after the reset.
     */
    private CloudState state;
    /**
     * Set by detailOfAWatchThatDoesAll and read by commands() and the assertions that follow.
     */
    private CloudState.User watch;

    @Before
    public void standIn() {
        // A fresh backend for every test; each test also uses its own phone numbers.
        BackendStandIn.reset();
        AppServerSetting.write();
        state = BackendStandIn.state();
    }

    @Test
    public void j20ToolboxListsTheWatchsLocationFunctionsAndOpensOne() {
        // there the user taps the location group
        Activity detail = detailOfAWatchThatDoesAll("20");
        // Tapping the group starts FuncListActivity, which Screens.next() picks up.
        tap(detail.findViewById(R.id.ll_loc_func));
        Activity toolbox = Screens.next();
        assertEquals(FuncListActivity.class, toolbox.getClass());
        assertTrue(Screens.texts(toolbox).toString(), Screens.texts(toolbox).contains(toolbox.getString(R.string.loc_func)));
        ListView funcs = (ListView) toolbox.findViewById(R.id.lv_funcs);
        // A watch that reports every function lists five location functions.
        assertEquals(5, funcs.getAdapter().getCount());
        assertEquals("轨迹查询", text(funcs.getAdapter().getView(0, null, funcs), R.id.tv_func_name));
        assertEquals("电子围栏", text(funcs.getAdapter().getView(1, null, funcs), R.id.tv_func_name));
        View frequency = funcs.getAdapter().getView(4, null, funcs);
        assertEquals("定位频率", text(frequency, R.id.tv_func_name));

        // Clicks row 4 with id 4; true means a listener handled it.
        assertTrue(funcs.performItemClick(frequency, 4, 4));
        // Lets the click's startActivity run before next() looks for the started screen.
        shadowOf(Looper.getMainLooper()).idle();
        Activity chosen = Screens.next();
        assertEquals(ChooseLocatingFrequentActivity.class, chosen.getClass());
        assertEquals(watch.id, chosen.getIntent().getStringExtra("device_id"));
        // The watch's phone comes from the number suffix: 138000000 plus "20" gives 13800000020.
        assertEquals("13800000020", chosen.getIntent().getStringExtra("device_tel"));
    }

    @Test
    public void j20ToolboxCommandsReachTheWatchAndItsFallAlarmIsSwitchedOn() {
        Activity detail = detailOfAWatchThatDoesAll("21");

        // media: 远程监听, the watch calls the user back
        tap(detail.findViewById(R.id.ll_media_func));
        ListView media = (ListView) Screens.next().findViewById(R.id.lv_funcs);
        tapFunction(media, 3, "远程监听");
        // commands() counts what the backend recorded for the watch; each confirmed tap must add
        // exactly one.
        waitFor("the watch told to listen", () -> commands().size() == 1);
        // Listening sends the user's own phone, 137000000 plus "21", as the number the watch calls
        // back.
        assertEquals("listen|13700000021", commands().get(0).get("code") + "|" + commands().get(0).get("tel"));

        // settings: 远程关机, 恢复出厂设置, and the 跌倒报警 switch
        tap(detail.findViewById(R.id.rl_setting));
        ListView settings = (ListView) Screens.next().findViewById(R.id.lv_funcs);
        tapFunction(settings, 5, "远程关机");
        waitFor("the watch told to shut down", () -> commands().size() == 2);
        assertEquals("shutdown", commands().get(1).get("code"));
        tapFunction(settings, 9, "恢复出厂设置");
        waitFor("the watch told to reset", () -> commands().size() == 3);
        // Factory reset goes out as a custom command whose content carries the device string.
        assertEquals("custom|*default#", commands().get(2).get("code") + "|" + commands().get(2).get("content"));

        // A row built now from the adapter, to read the switch as the toolbox currently holds it.
        View fall = settings.getAdapter().getView(7, null, settings);
        assertEquals("跌倒报警", text(fall, R.id.tv_func_name));
        // The switch is clickable only once its current setting has been read, so the drawable is
        // checked after that.
        waitFor("the switch read", () -> fall.findViewById(R.id.iv_status).isClickable());
        assertEquals(R.drawable.toggle_off, shown(fall));
        tap(fall.findViewById(R.id.iv_status));
        // The tap must reach the backend and set the stored device's fallAlarm to 1.
        waitFor("the fall alarm on", () -> state.device(watch.id).fallAlarm == 1);
        // A new row, because the earlier one was built before the switch changed.
        View again = settings.getAdapter().getView(7, null, settings);
        waitFor("the switch read again", () -> again.findViewById(R.id.iv_status).isClickable());
        assertEquals(R.drawable.toggle_on, shown(again));
        // No request in the whole job went unanswered by the backend.
        assertEquals("[]", BackendStandIn.unanswered().toString());
    }

    @Test
    public void j35HeartRateStatisticsChartTheReportedDaysAndMonths() {
        CloudState.User me = state.addAccount("13700000035", "secret3", "爸爸");
        String watch = state.addDevice(me, "0A0B0C0D0E35", 2, "小宝", "13800000035").id;
        LocalDate today = LocalDate.now();
        // The first day of the previous month; in January it falls in the previous year.
        LocalDate lastMonth = today.withDayOfMonth(1).minusMonths(1);
        // Two readings today average 80, with 70 the minimum and 90 the maximum; 150 is last
        // month's only reading.
        state.reportHeartRate(watch, today + " 08:00:00", 70);
        state.reportHeartRate(watch, today + " 12:00:00", 90);
        state.reportHeartRate(watch, lastMonth + " 08:00:00", 150);
        SignedIn.logIn("13700000035", "secret3");

        // from the watch's heart rate screen, its statistics icon
        Activity health = Robolectric.buildActivity(BPAndHRActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BPAndHRActivity.class).putExtra("extra_device_id", watch)).setup().get();
        // Runs what the new screen has posted before its icon is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(health.findViewById(R.id.iv_stat));
        Activity stat = Screens.next();
        assertEquals(BPAndHRStatDataActivity.class, stat.getClass());

        // by day: this month's days
        View chart = stat.findViewById(R.id.chat_hr_line);
        // The max turning 90 marks the day figures as shown; min and average are read after it
        // without waiting.
        waitFor("this month's heart rates", () -> "90".equals(text(stat.getWindow().getDecorView(), R.id.tv_max_hr)));
        assertEquals("70", text(stat.getWindow().getDecorView(), R.id.tv_min_hr));
        assertEquals("80", text(stat.getWindow().getDecorView(), R.id.tv_avg_hr));
        // One point per reported day, with X the day of the month counted from 0: on the 15th it
        // reads 80@14.
        assertEquals("[80@" + (today.getDayOfMonth() - 1) + "]", entries(chart).toString());
        // today's point drawn within the chart, whatever the day of the month (the X axis runs over this month's days)
        chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // The chart is measured and laid out first, so drawing has a real size to place the point
        // in.
        chart.layout(0, 0, 720, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // Only one circle is drawn, for today's single point.
        assertEquals(1, shadowOf(canvas).getCirclePaintHistoryCount());
        float x = shadowOf(canvas).getDrawnCircle(0).centerX;
        assertTrue("today's point drawn at x " + x, x > 0 && x < 720);

        // by month: this year's months
        tap(stat.findViewById(R.id.tv_stat_month));
        boolean lastMonthThisYear = lastMonth.getYear() == today.getYear();
        // Last month's 150 counts only if last month is in this year; in January the year holds
        // just today's 90.
        String max = lastMonthThisYear ? "150" : "90";
        waitFor("this year's heart rates", () -> max.equals(text(stat.getWindow().getDecorView(), R.id.tv_max_hr)));
        // Months are counted from 0 as X: if last month is March, its point is 150@2 and today's
        // April point is 80@3.
        assertEquals((lastMonthThisYear ? "[150@" + (lastMonth.getMonthValue() - 1) + ", " : "[")
                + "80@" + (today.getMonthValue() - 1) + "]", entries(chart).toString());
    }

    // ---- helpers ----

    /**
     * A user signed in with a bound watch that can do every function (as the watch reports itself), numbered by the
     * last two digits of their phones; the watch's detail, opened as the home map's device item opens it.
     */
    private Activity detailOfAWatchThatDoesAll(String n) {
        // Two digits of n give 11-digit phones, so each test's account and watch stay apart.
        CloudState.User me = state.addAccount("137000000" + n, "secret2", "爸爸");
        watch = state.addDevice(me, "0A0B0C0D0E" + n, 2, "小宝", "138000000" + n);
        // Written under the state's lock, the same lock commands() takes when reading.
        synchronized (state) {
            // Set before login, so the value is already there when the app loads the watch.
            watch.info.put("cSensorV2", "111111111111111111111111111111111111");
        }
        SignedIn.logIn("137000000" + n, "secret2");
        Activity detail = Robolectric.buildActivity(DeviceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeviceDetailActivity.class).putExtra("ed_device_id", watch.id)).setup().get();
        // The watch's name in the edit field shows that its profile has arrived.
        waitFor("the watch's profile", () -> "小宝".equals(((TextView) detail.findViewById(R.id.edt_user_name)).getText().toString()));
        return detail;
    }

    /** The points the chart was given, "value@x" (the chart stand-in keeps its data in a field). */
    private static List<String> entries(View chart) {
        try {
            // getDeclaredField looks only at BarLineChartBase itself, so the field must be
            // declared on that class.
            Field field = BarLineChartBase.class.getDeclaredField("data");
            field.setAccessible(true);
            ChartData<?> data = (ChartData<?>) field.get(chart);
            List<String> points = new ArrayList<>();
            // A chart with no data yet gives an empty list, which prints as "[]", instead of a
            // NullPointerException.
            if (data != null) {
                for (IDataSet<?> set : data.getDataSets()) {
                    for (Entry e : set.getEntries()) {
                        // Values are formatted with no decimals, so an average of 80.0 prints as
                        // 80 before its X index.
                        points.add(ToolUtils.formatFloat(e.getVal(), 0) + "@" + e.getXIndex());
                    }
                }
            }
            return points;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the toolbox row of that function and confirms what it asks. */
    private static void tapFunction(ListView funcs, int position, String name) {
        View row = funcs.getAdapter().getView(position, null, funcs);
        assertEquals(name, text(row, R.id.tv_func_name));
        // Returns true only if the list has an item click listener to handle the click.
        assertTrue(funcs.performItemClick(row, position, position));
        // Lets the click show its confirm dialog before getLatestDialog() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
    }

    private List<Map<String, Object>> commands() {
        synchronized (state) {
            // Copies the list under the lock, so callers work on a snapshot that later commands
            // can't change.
            return new ArrayList<>(state.device(watch.id).commands);
        }
    }

    private static int shown(View row) {
        // The resource the status image was created from, compared with toggle_on or toggle_off.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A user's tap, and the moment before the next one. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        // Runs what the tap posted, such as a started activity or a request, before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; wall-clock deadline. */}
