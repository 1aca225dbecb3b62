package com.lorroren.safetycloud.ui;

import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs begun where the program starts a user on them: J20 the toolbox, J35 health statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class LastJobsTest {

    private CloudState state;

    @Before
    public void standIn() {
        BackendStandIn.reset();
        AppServerSetting.write();
        state = BackendStandIn.state();
    }

    @Test
    public void j20ToolboxListsTheWatchsLocationFunctionsAndOpensOne() {
        CloudState.User me = state.addAccount("13700000020", "secret2", "爸爸");
        CloudState.User watch = state.addDevice(me, "0A0B0C0D0E20", 2, "小宝", "13800000020");
        synchronized (state) {
            // what the watch can do, as it reports itself: every function
            watch.info.put("cSensorV2", "111111111111111111111111111111111111");
        }
        SignedIn.logIn("13700000020", "secret2");

        // as the home map's device item opens its detail; there the user taps the location group
        Activity detail = Robolectric.buildActivity(DeviceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeviceDetailActivity.class).putExtra("ed_device_id", watch.id)).setup().get();
        waitFor("the watch's profile", () -> "小宝".equals(((TextView) detail.findViewById(R.id.edt_user_name)).getText().toString()));
        tap(detail.findViewById(R.id.ll_loc_func));
        Activity toolbox = Screens.next();
        assertEquals(FuncListActivity.class, toolbox.getClass());
        assertTrue(Screens.texts(toolbox).toString(), Screens.texts(toolbox).contains(toolbox.getString(R.string.loc_func)));
        ListView funcs = (ListView) toolbox.findViewById(R.id.lv_funcs);
        assertEquals(5, funcs.getAdapter().getCount());
        assertEquals("轨迹查询", text(funcs.getAdapter().getView(0, null, funcs), R.id.tv_func_name));
        assertEquals("电子围栏", text(funcs.getAdapter().getView(1, null, funcs), R.id.tv_func_name));
        View frequency = funcs.getAdapter().getView(4, null, funcs);
        assertEquals("定位频率", text(frequency, R.id.tv_func_name));

        assertTrue(funcs.performItemClick(frequency, 4, 4));
        shadowOf(Looper.getMainLooper()).idle();
        Activity chosen = Screens.next();
        assertEquals(ChooseLocatingFrequentActivity.class, chosen.getClass());
        assertEquals(watch.id, chosen.getIntent().getStringExtra("device_id"));
        assertEquals("13800000020", chosen.getIntent().getStringExtra("device_tel"));
    }

    @Test
    public void j35HeartRateStatisticsChartTheReportedDaysAndMonths() {
        CloudState.User me = state.addAccount("13700000035", "secret3", "爸爸");
        String watch = state.addDevice(me, "0A0B0C0D0E35", 2, "小宝", "13800000035").id;
        LocalDate today = LocalDate.now();
        LocalDate lastMonth = today.withDayOfMonth(1).minusMonths(1);
        state.reportHeartRate(watch, today + " 08:00:00", 70);
        state.reportHeartRate(watch, today + " 12:00:00", 90);
        state.reportHeartRate(watch, lastMonth + " 08:00:00", 150);
        SignedIn.logIn("13700000035", "secret3");

        // from the watch's heart rate screen, its statistics icon
        Activity health = Robolectric.buildActivity(BPAndHRActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BPAndHRActivity.class).putExtra("extra_device_id", watch)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(health.findViewById(R.id.iv_stat));
        Activity stat = Screens.next();
        assertEquals(BPAndHRStatDataActivity.class, stat.getClass());

        // by day: this month's days
        View chart = stat.findViewById(R.id.chat_hr_line);
        waitFor("this month's heart rates", () -> "90".equals(text(stat.getWindow().getDecorView(), R.id.tv_max_hr)));
        assertEquals("70", text(stat.getWindow().getDecorView(), R.id.tv_min_hr));
        assertEquals("80", text(stat.getWindow().getDecorView(), R.id.tv_avg_hr));
        assertEquals("[80@" + (today.getDayOfMonth() - 1) + "]", entries(chart).toString());

        // by month: this year's months
        tap(stat.findViewById(R.id.tv_stat_month));
        boolean lastMonthThisYear = lastMonth.getYear() == today.getYear();
        String max = lastMonthThisYear ? "150" : "90";
        waitFor("this year's heart rates", () -> max.equals(text(stat.getWindow().getDecorView(), R.id.tv_max_hr)));
        assertEquals((lastMonthThisYear ? "[150@" + (lastMonth.getMonthValue() - 1) + ", " : "[")
                + "80@" + (today.getMonthValue() - 1) + "]", entries(chart).toString());
    }

    // ---- helpers ----

    /** The points the chart was given, "value@x" (the chart stand-in keeps its data in a field). */
    private static List<String> entries(View chart) {
        try {
            Field field = BarLineChartBase.class.getDeclaredField("data");
            field.setAccessible(true);
            ChartData<?> data = (ChartData<?>) field.get(chart);
            List<String> points = new ArrayList<>();
            if (data != null) {
                for (IDataSet<?> set : data.getDataSets()) {
                    for (Entry e : set.getEntries()) {
                        points.add(ToolUtils.formatFloat(e.getVal(), 0) + "@" + e.getXIndex());
                    }
                }
            }
            return points;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A user's tap, and the moment before the next one. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; wall-clock deadline. */}
