/*
 * Shows one device's sleep statistics for a month: a stacked bar per day of light and deep sleep,
 * plus average sleep length, score, fall-asleep time and get-up time. initData starts at the
 * current month and loads it. The before and after labels step monthStatSelectedDate one month at
 * a time, keep the after label disabled while the current month is shown, and reload. loadStatData
 * requests the month and, on the UI thread, fills the text views through reloadSleepInfo and the
 * chart through reloadChartData. Every method reuses the calendar field as scratch and sets its
 * time before reading it.
 */
package com.lorroren.safetycloud.ui.function;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.param.SleepDataStatResp;
import com.lorroren.safetycloud.domain.param.StatDataReq;
import com.lorroren.safetycloud.domain.vo.SleepDataItem;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepDataStatActivity extends BaseActivity {

    @Bind(R.id.tv_date_before)
    TextView mTvDateBefore;

    @Bind(R.id.tv_date)
    TextView mTvDate;

    @Bind(R.id.tv_date_after)
    TextView mTvDateAfter;

    @Bind(R.id.chat_bar_sleep_data)
    BarChart mChart;

    @Bind(R.id.tv_avg_hour)
    TextView mTvAvgSleepHour;

    @Bind(R.id.tv_avg_minute)
    TextView mTvAvgSleepMinute;

    @Bind(R.id.tv_avg_score)
    TextView mTvAvgScore;

    @Bind(R.id.tv_gender_fall_sleep_hour)
    TextView mTvGenderFallSleepHour;

    @Bind(R.id.tv_gender_fall_sleep_minute)
    TextView mTvGenderFallSleepMinute;

    @Bind(R.id.tv_gender_get_up_hour)
    TextView mTvGenderGetUpHour;

    @Bind(R.id.tv_gender_get_up_minute)
    TextView mTvGenderGetUpMinute;

    /**
     * Read from the launching intent's "ed_device_id" extra and sent with every stat request; it
     * is null if the extra is missing.
     */
    private String deviceId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sleep_data_stat);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra("ed_device_id");

        mChart.setNoDataText(getString(R.string.no_data));
        mChart.setDescription("");
        mChart.setTouchEnabled(true);
        mChart.setBackgroundResource(R.color.sport_chart_bk);

        mChart.setScaleYEnabled(false);
        mChart.setDrawValueAboveBar(false);
        mChart.getLegend().setEnabled(false);

        mChart.getXAxis().setDrawGridLines(false);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // The formatter passes labels through unchanged; the labels themselves are built in
        // reloadChartData.
        mChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                return original;
            }
        });

        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Both Y axes return empty labels, so the bars are drawn with no numeric scale.
        mChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return "";
            }
        });

        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getAxisRight().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mChart.getAxisRight().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return "";
            }
        });
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SleepDataStatActivity.this.finish();
            }
        });

    }

    /**
     * This calendar is shared scratch: the click handlers, reloadChartData and getXIndex each
     * overwrite its time, so no method may rely on what an earlier call left in it.
     */
    private Calendar calendar;
    /**
     * curYear and curMonth are fixed in initData; curMonth is zero-based like Calendar.MONTH,
     * while selectedMonth is one-based.
     */
    private int curYear;
    private int curMonth;
    private int selectedYear;
    private int selectedMonth;
    /**
     * The month of this date decides which month is requested and charted; only IncMonth moves it,
     * starting from the moment the activity is created.
     */
    private Date monthStatSelectedDate = new Date();

    @Override
    protected void initData() {
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        curYear = calendar.get(Calendar.YEAR);
        selectedYear = curYear;
        curMonth = calendar.get(Calendar.MONTH);
        // Calendar months count from zero, so month index 0 becomes selectedMonth 1 and the label
        // ends in "-01".
        selectedMonth = curMonth + 1;
        String tmp = String.format("%04d-%02d", selectedYear, selectedMonth);
        mTvDate.setText(tmp);
        // The after label starts disabled because the current month is the latest month that can
        // be shown.
        mTvDateAfter.setClickable(false);
        mTvDateAfter.setTextColor(getResources().getColor(R.color.text_grey));

        loadStatData(tmp);
    }

    @OnClick(R.id.tv_date_before)
    protected void onClickBeforeDate() {
        // Stepping back from any month lands strictly before the current month, so this check
        // always re-enables the after label.
        monthStatSelectedDate = DateTimeUtils.IncMonth(monthStatSelectedDate, -1);
        calendar.setTime(monthStatSelectedDate);
        if (curYear > calendar.get(Calendar.YEAR)
                || (curYear == calendar.get(Calendar.YEAR) && curMonth > calendar.get(Calendar.MONTH))) {
            mTvDateAfter.setClickable(true);
            mTvDateAfter.setTextColor(getResources().getColor(R.color.text_white));
        }
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;

        String tmp = String.format("%04d-%02d", selectedYear, selectedMonth);
        mTvDate.setText(tmp);

        loadStatData(tmp);
    }

    @OnClick(R.id.tv_date_after)
    protected void onClickAfterDate() {
        // Going forward is stopped only by the label's clickability: reaching the current month
        // disables the label again.
        monthStatSelectedDate = DateTimeUtils.IncMonth(monthStatSelectedDate, +1);
        calendar.setTime(monthStatSelectedDate);

        if (curMonth == calendar.get(Calendar.MONTH) && curYear == calendar.get(Calendar.YEAR)) {
            mTvDateAfter.setClickable(false);
            mTvDateAfter.setTextColor(getResources().getColor(R.color.text_grey));
        }
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;

        String tmp = String.format("%04d-%02d", selectedYear, selectedMonth);
        mTvDate.setText(tmp);

        loadStatData(tmp);
    }

    private void loadStatData(String dateStr) {
        StatDataReq req = new StatDataReq(deviceId, 2, dateStr);
        // The popup is shown before the request and hidden first thing in the continuation,
        // whether the request succeeded or not.
        showProgressPopup();
        HttpLoader
                .getInstance()
                .sleepDataStatOfAsync(TAG, req)
                .continueWith(new Continuation<SleepDataStatResp, Void>() {
                    @Override
                    public Void then(Task<SleepDataStatResp> task) throws Exception {
                        hideProgressPopup();
                        // The old chart is cleared first, so a failed or empty month leaves the
                        // no-data text instead of the previous month's bars.
                        mChart.clear();
                        if (task == null || task.getResult() == null) {
                            reloadSleepInfo(null);
                            return null;
                        }
                        SleepDataStatResp resp = task.getResult();
                        reloadSleepInfo(resp);
                        reloadChartData(resp.getDatas());

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * A null response sets every field to the default text. Each time value must split on ":" into
     * exactly two parts, for example 7 and 30, which fill the hour and minute views. Any other
     * shape falls back to the default text for that pair only.
     */
    private void reloadSleepInfo(SleepDataStatResp resp) {
        boolean isNull = resp == null;
        String defVal = getString(R.string.default_value);
        if (isNull) {
            mTvAvgSleepHour.setText(defVal);
            mTvAvgSleepMinute.setText(defVal);
        } else {
            String[] tmps = StringUtils.split(resp.getSleepTime(), ":");
            if (tmps == null || tmps.length != 2) {
                mTvAvgSleepHour.setText(defVal);
                mTvAvgSleepMinute.setText(defVal);
            } else {
                mTvAvgSleepHour.setText(tmps[0]);
                mTvAvgSleepMinute.setText(tmps[1]);
            }
        }

        mTvAvgScore.setText(isNull ? defVal : ToolUtils.formatFloat(resp.getScore(), 0));

        if (isNull) {
            mTvGenderFallSleepHour.setText(defVal);
            mTvGenderFallSleepMinute.setText(defVal);
            mTvGenderGetUpHour.setText(defVal);
            mTvGenderGetUpMinute.setText(defVal);
        } else {
            String[] tmps = StringUtils.split(resp.getSleepBegin(), ":");
            if (tmps == null || tmps.length != 2) {
                mTvGenderFallSleepHour.setText(defVal);
                mTvGenderFallSleepMinute.setText(defVal);
            } else {
                mTvGenderFallSleepHour.setText(tmps[0]);
                mTvGenderFallSleepMinute.setText(tmps[1]);
            }
            tmps = StringUtils.split(resp.getSleepEnd(), ":");
            if (tmps == null || tmps.length != 2) {
                mTvGenderGetUpHour.setText(defVal);
                mTvGenderGetUpMinute.setText(defVal);
            } else {
                mTvGenderGetUpHour.setText(tmps[0]);
                mTvGenderGetUpMinute.setText(tmps[1]);
            }
        }
    }

    private void reloadChartData(List<SleepDataItem> datas) {
        // With no items the method returns early, and the chart stays in the cleared state set by
        // the caller.
        if (datas == null || datas.size() == 0) {
            return;
        }

        int count = 0;
        List<String> xVals = new ArrayList<>();
        calendar.setTime(monthStatSelectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // The month here is one-based, so it is compared with curMonth + 1.
        if (year == curYear && month == (curMonth + 1)) {
            // For the current month, labels run only up to today. On day 5 they read "M/1", "M/2",
            // "M/3", then yesterday, then today, giving count 5.
            calendar.setTime(new Date());
            int day = calendar.get(Calendar.DATE);
            for (int i = 1; i <= day; i++) {
                String tmp;
                if (i == day) {
                    tmp = getString(R.string.today);
                } else if (i == (day - 1)) {
                    tmp = getString(R.string.yesterday);
                } else {
                    tmp = month + "/" + i;
                }
                xVals.add(tmp);
                count++;
            }
        } else {
            // The calendar still holds the selected month here, so a past month gets one label per
            // day, for example 30 labels for a 30-day month.
            int day = calendar.getActualMaximum(Calendar.DATE);
            for (int i = 1; i <= day; i++) {
                xVals.add(i + "");
                count++;
            }
        }

        List<BarEntry> yVals = new ArrayList<>();
        for (SleepDataItem item : datas) {
            int index = getXIndex(item.getTime());
            // Items are dropped when the date does not parse (index -1) or falls past the last
            // label, such as a day later than today in the current month. Only the day of the
            // month decides the bar position.
            if (index < 0 || index >= count) {
                continue;
            }

            // Each bar stacks light sleep below deep sleep; the two colours below apply to the
            // stack segments in that order.
            BarEntry entry = new BarEntry(new float[]{item.getLightSleepTime(), item.getDeepSleepTime()}, index);
            yVals.add(entry);
        }

        BarDataSet set = new BarDataSet(yVals, "");
        // Bar spacing is a percentage of each slot, so 35 leaves bars at 65% of their slot width.
        set.setBarSpacePercent(35f);
        int[] colors = {Color.rgb(234, 143, 8), Color.rgb(255, 174, 53)};
        set.setColors(colors);
        set.setDrawValues(false);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);

        mChart.setData(data);

        // The animation starts 300 ms after setData, posted to a Handler created on the UI thread
        // where this continuation runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mChart.animateX(1000);
            }
        }, 300);
    }

    /**
     * Turns a "yyyy-MM-dd" string into a zero-based chart index, so day 15 gives 14. A string that
     * does not parse gives -1, which reloadChartData skips.
     */
    private int getXIndex(String dateStr) {
        int day;
        Date time = DateTimeUtils.strToDate(dateStr, "yyyy-MM-dd");
        if (time == null) {
            day = -1;
        } else {
            calendar.setTime(time);
            day = calendar.get(Calendar.DATE) - 1;
        }

        return day;
    }
}
