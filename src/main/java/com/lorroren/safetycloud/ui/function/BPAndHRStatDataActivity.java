/*
 * Shows heart-rate or blood-pressure statistics for one device, as max, average and min figures
 * plus a line chart. The figures are either per day within a selected month or per month within a
 * selected year. Tab and mode clicks set curShowType or curStatType, restyle the controls, then
 * call loadStatData. loadStatData turns the selected date into a period code and a time string and
 * starts the matching async request. Its continuation runs on the UI thread, fills the summary
 * texts and passes the item list to a chart method that maps each item's time onto an x index. Day
 * mode and month mode each keep their own selected date, and one Calendar instance is shared as
 * scratch by all these steps.
 */
package com.lorroren.safetycloud.ui.function;

import android.graphics.Color;
import android.os.Bundle;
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
import com.lorroren.safetycloud.domain.param.BloodPressureStatDataResp;
import com.lorroren.safetycloud.domain.param.HeartRateStatDataResp;
import com.lorroren.safetycloud.domain.param.StatDataReq;
import com.lorroren.safetycloud.domain.vo.BloodPressureItem;
import com.lorroren.safetycloud.domain.vo.HeartRateItem;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BPAndHRStatDataActivity extends BaseActivity {

    private static final int ITEM_HR = 1; // 查看心率数据
    private static final int ITEM_BP = 2; // 查看血压数据

    /**
     * Chooses day-by-day figures for one month or month-by-month figures for one year.
     * loadStatData maps these to the request period codes 2 and 3.
     */
    private static final int STAT_DAY= 1;
    private static final int STAT_MONTH= 2;

    @Bind(R.id.tv_item_hr)
    TextView mTvItemHr;
    @Bind(R.id.ll_hr_stat_data)
    View mStatHrView;
    @Bind(R.id.chat_hr_line)
    LineChart mHrLineChart;
    @Bind(R.id.tv_max_hr)
    TextView mTvMaxHr;
    @Bind(R.id.tv_avg_hr)
    TextView mTvAvgHr;
    @Bind(R.id.tv_min_hr)
    TextView mTvMinHr;

    @Bind(R.id.tv_item_bp)
    TextView mTvItemBp;
    @Bind(R.id.ll_bp_stat_data)
    View mStatBpView;
    @Bind(R.id.chat_bp_line)
    LineChart mBpLineChart;
    @Bind(R.id.tv_max_dp)
    TextView mTvMaxDp;
    @Bind(R.id.tv_avg_dp)
    TextView mTvAvgDp;
    @Bind(R.id.tv_min_dp)
    TextView mTvMinDp;
    @Bind(R.id.tv_max_sp)
    TextView mTvMaxSp;
    @Bind(R.id.tv_avg_sp)
    TextView mTvAvgSp;
    @Bind(R.id.tv_min_sp)
    TextView mTvMinSp;

    @Bind(R.id.tv_date_before)
    TextView mTvDateBefore;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.tv_date_after)
    TextView mTvDateAfter;
    @Bind(R.id.tv_stat_day)
    TextView mTvStatDay;
    @Bind(R.id.tv_stat_month)
    TextView mTvStatMonth;

    private int curStatType = STAT_DAY; // 默认按天统计
    private int curShowType = ITEM_HR; // 默认查看心率数据
    private java.util.Date dayStatSelectedDate = new java.util.Date();// 按天统计时，当前选择的日期
    private java.util.Date monthStatSelectedDate = new java.util.Date(); // 按月统计时，当前选择的日期

    private String deviceId;
    /**
     * curMonth holds a raw Calendar.MONTH value, which is 0-based, while selectedMonth is 1-based
     * for display. Compare curMonth only against Calendar.MONTH values.
     */
    private int curYear, curMonth, selectedYear, selectedMonth; // 当前系统日期的年，月，显示统计数据的年，月
    /**
     * Shared scratch calendar. Every method that reads it first calls setTime, so its earlier
     * contents never matter. Callers run on the UI thread, since the request continuations use
     * Task.UI_THREAD_EXECUTOR.
     */
    private Calendar calendar;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bp_hr_stat_data);
        // Binding has to follow setContentView, because the binder looks up every view in this
        // layout and initView dereferences the bound fields.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is missing. The value is passed unchanged
        // into every request.
        deviceId = getIntent().getStringExtra("ed_device_id");

        // Today's year and month are captured once and serve as the forward limit for the date
        // arrows for the activity's whole lifetime. They are not refreshed if the month rolls over
        // while the screen stays open.
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        curYear = calendar.get(Calendar.YEAR);
        selectedYear = curYear;
        curMonth = calendar.get(Calendar.MONTH);
        // Converts to 1-based, so Calendar.MONTH 2 is stored as 3.
        selectedMonth = curMonth + 1;

        mBpLineChart.setNoDataText(getString(R.string.no_data));
        mBpLineChart.setDescription(getString(R.string.blood_pressure));
        mBpLineChart.setTouchEnabled(true);
        mBpLineChart.setScaleEnabled(true);
        mBpLineChart.setPinchZoom(true);
        mBpLineChart.getLegend().setEnabled(false); // 不显示图例
        //x轴
        mBpLineChart.getXAxis().setDrawGridLines(true);// 显示x轴网格线
        mBpLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Both charts set an X range of 0..12, which the library takes without applying: the X range
        // is that of the xVals (getChatxVals).
        mBpLineChart.getXAxis().setAxisMaxValue(12f);
        mBpLineChart.getXAxis().setAxisMinValue(0f);
        // Returns the label strings from LineData unchanged, so the axis shows exactly the
        // "01".."N" strings built by getChatxVals.
        mBpLineChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                return original;
            }
        });
        //y坐标
        mBpLineChart.getAxisLeft().setDrawGridLines(false);// 不显示y轴网格线
        mBpLineChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Returning an empty string hides the tick numbers. Values are shown on the points by each
        // data set's own formatter instead.
        mBpLineChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return "";
            }
        });
        //Y右坐标
        mBpLineChart.getAxisRight().setDrawGridLines(false);// 不显示y轴网格线
        mBpLineChart.getAxisRight().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mBpLineChart.getAxisRight().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return "";
            }
        });

        // The heart-rate chart gets the same setup as the blood-pressure chart, except for its
        // description text.
        mHrLineChart.setNoDataText(getString(R.string.no_data));
        mHrLineChart.setDescription(getString(R.string.heart_rate));
        mHrLineChart.setTouchEnabled(true);
        mHrLineChart.setScaleEnabled(true);
        mHrLineChart.setPinchZoom(true);
        mHrLineChart.getLegend().setEnabled(false); // 不显示图例
        //x轴
        mHrLineChart.getXAxis().setDrawGridLines(true);// 显示x轴网格线
        mHrLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mHrLineChart.getXAxis().setAxisMaxValue(12f);
        mHrLineChart.getXAxis().setAxisMinValue(0f);
        mHrLineChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                return original;
            }
        });
        //y坐标
        mHrLineChart.getAxisLeft().setDrawGridLines(false);// 不显示y轴网格线
        mHrLineChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mHrLineChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return "";
            }
        });
        //Y右坐标
        mHrLineChart.getAxisRight().setDrawGridLines(false);// 不显示y轴网格线
        mHrLineChart.getAxisRight().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mHrLineChart.getAxisRight().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return "";
            }
        });

        // These must run after curYear and curMonth are set above, because resetStatUI compares
        // the selected date with them to decide whether the forward arrow is enabled.
        resetItemUI();
        resetStatUI();
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // The first fetch uses the defaults: heart rate, day mode and the month of the initial
        // date.
        loadStatData();
    }

    /**
     * Switching tabs keeps the mode and the selected date, so the other measurement is fetched for
     * the same period.
     */
    @OnClick(R.id.tv_item_hr)
    protected void onClickHRItem() {
        curShowType = ITEM_HR;
        resetItemUI();
        loadStatData();
    }

    @OnClick(R.id.tv_item_bp)
    protected void onClickBPItem() {
        curShowType = ITEM_BP;
        resetItemUI();
        loadStatData();
    }

    /**
     * Switching mode brings back that mode's own selected date. resetStatUI recomputes the label
     * and the arrow state from it before the load.
     */
    @OnClick(R.id.tv_stat_day)
    protected void onClickStatByDay() {
        curStatType = STAT_DAY;
        resetStatUI();
        loadStatData();
    }

    @OnClick(R.id.tv_stat_month)
    protected void onClickStatByMonth() {
        curStatType = STAT_MONTH;
        resetStatUI();
        loadStatData();
    }

    /**
     * Steps back one month in day mode or one year in month mode, relabels the date and reloads.
     * This arrow has no lower limit. Because the new date lies before today's period, the forward
     * arrow becomes usable again.
     */
    @OnClick(R.id.tv_date_before)
    protected void onClickBeforeDate() {
        if (curStatType == STAT_DAY){
            dayStatSelectedDate = DateTimeUtils.IncMonth(dayStatSelectedDate, -1);
            calendar.setTime(dayStatSelectedDate);
            // The check is true when the new date is in an earlier year, or in the current year
            // and an earlier month. For example, with curMonth 4 and the date stepping to month 3
            // of the current year, 4 > 3 re-enables the forward arrow.
            if (curYear > calendar.get(Calendar.YEAR)
                    || (curYear == calendar.get(Calendar.YEAR) && curMonth > calendar.get(Calendar.MONTH))){ // 下个月可点击查询
                mTvDateAfter.setClickable(true);
                mTvDateAfter.setTextColor(getResources().getColor(R.color.text_black));
            }
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH) + 1;
            mTvDate.setText(String.format(getString(R.string.YYYY_MM), selectedYear, selectedMonth));
        } else {
            // Only the year of the month-mode date is read afterwards, for the label, the request
            // and the chart labels.
            monthStatSelectedDate = DateTimeUtils.IncYear(monthStatSelectedDate, -1);
            calendar.setTime(monthStatSelectedDate);
            if (curYear > calendar.get(Calendar.YEAR)){ // 下年可点击查询
                mTvDateAfter.setClickable(true);
                mTvDateAfter.setTextColor(getResources().getColor(R.color.text_black));
            }
            selectedYear = calendar.get(Calendar.YEAR);
            mTvDate.setText(String.valueOf(selectedYear));
        }
        loadStatData();
    }

    /**
     * Steps forward one month or year, relabels the date and reloads. Once today's period is
     * reached, the arrow is made unclickable, so its handler is no longer invoked.
     */
    @OnClick(R.id.tv_date_after)
    protected void onClickAfterDate() {
        if (curStatType == STAT_DAY){
            dayStatSelectedDate = DateTimeUtils.IncMonth(dayStatSelectedDate, 1);
            calendar.setTime(dayStatSelectedDate);
            // For example, with curMonth 4 and the date moving from month 3 to month 4 of the
            // current year, the arrow turns grey and stops responding.
            if (curMonth == calendar.get(Calendar.MONTH)
                    && curYear == calendar.get(Calendar.YEAR)){ // 当前月不能查询下个月
                mTvDateAfter.setClickable(false);
                mTvDateAfter.setTextColor(getResources().getColor(R.color.text_grey));
            }
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH) + 1;
            mTvDate.setText(String.format(getString(R.string.YYYY_MM), selectedYear, selectedMonth));
        } else {
            monthStatSelectedDate = DateTimeUtils.IncYear(monthStatSelectedDate, 1);
            calendar.setTime(monthStatSelectedDate);
            if (curYear == calendar.get(Calendar.YEAR)){ // 当年不能查询下一年
                mTvDateAfter.setClickable(false);
                mTvDateAfter.setTextColor(getResources().getColor(R.color.text_grey));
            }
            selectedYear = calendar.get(Calendar.YEAR);
            mTvDate.setText(String.valueOf(selectedYear));
        }
        loadStatData();
    }

    /**
     * Highlights the active tab in orange and shows its statistics block while hiding the other
     * one, so exactly one block is visible.
     */
    private void resetItemUI() {
        boolean isHr = (curShowType == ITEM_HR);
        mTvItemHr.setTextColor(getResources().getColor(isHr ? R.color.text_orange : R.color.text_grey));
        mTvItemBp.setTextColor(getResources().getColor(isHr ? R.color.text_grey : R.color.text_orange));
        mStatHrView.setVisibility(isHr ? View.VISIBLE : View.GONE);
        mStatBpView.setVisibility(isHr ? View.GONE : View.VISIBLE);
    }

    /**
     * Styles the day/month toggle and rewrites the date label from the active mode's selected
     * date. It sets the forward arrow both ways, unlike the arrow handlers, which set only one
     * direction each. That makes it the step that corrects the arrow after a mode switch.
     */
    private void resetStatUI() {
        boolean isStatByDay = (curStatType == STAT_DAY);
        mTvStatDay.setBackgroundResource(isStatByDay ? R.drawable.bg_stat_item_selected : R.drawable.bg_stat_item_normal);
        mTvStatDay.setTextColor(getResources().getColor(isStatByDay ? R.color.text_white : R.color.text_grey));
        mTvStatMonth.setBackgroundResource(isStatByDay ? R.drawable.bg_stat_item_normal : R.drawable.bg_stat_item_selected);
        mTvStatMonth.setTextColor(getResources().getColor(isStatByDay ? R.color.text_grey : R.color.text_white));

        boolean curIsLast;
        if (isStatByDay){
            calendar.setTime(dayStatSelectedDate);
            // In day mode the forward arrow is off only when the current month is shown. In month
            // mode it is off only when the current year is shown.
            curIsLast = (curYear == calendar.get(Calendar.YEAR) && curMonth == calendar.get(Calendar.MONTH));

            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH) + 1;
            mTvDate.setText(String.format(getString(R.string.YYYY_MM), selectedYear, selectedMonth));
        } else {
            calendar.setTime(monthStatSelectedDate);
            selectedYear = calendar.get(Calendar.YEAR);
            curIsLast = (curYear == selectedYear);
            mTvDate.setText(String.valueOf(selectedYear));
        }

        if (curIsLast){
            mTvDateAfter.setClickable(false);
            mTvDateAfter.setTextColor(getResources().getColor(R.color.text_grey));
        }else {
            mTvDateAfter.setClickable(true);
            mTvDateAfter.setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    /**
     * Builds the request from the active mode and tab and sends it to the matching loader. In day
     * mode time is the year, a dash and the zero-padded month, so month index 2 gives the suffix
     * "03". In month mode time is just the year.
     */
    private void loadStatData() {
        // 统计周期：2 按天统计，3 按月统计
        int period = 1;
        switch (curStatType){
            case STAT_DAY:
                period = 2;
                break;
            case STAT_MONTH:
                period = 3;
                break;
        }

        String time;
        switch (curShowType) {
            case ITEM_HR:
                if (curStatType == STAT_DAY){
                    calendar.setTime(dayStatSelectedDate);
                    time = calendar.get(Calendar.YEAR) + "-" + String.format("%02d", calendar.get(Calendar.MONTH) + 1);
                } else {
                    calendar.setTime(monthStatSelectedDate);
                    time = String.valueOf(calendar.get(Calendar.YEAR));
                }

                StatDataReq reqHr = new StatDataReq(deviceId, period, time);
                loadHeartRateStatData(reqHr);
                break;
            case ITEM_BP:
                if (curStatType == STAT_DAY){
                    calendar.setTime(dayStatSelectedDate);
                    time = calendar.get(Calendar.YEAR) + "-" + String.format("%02d", calendar.get(Calendar.MONTH) + 1);
                } else {
                    calendar.setTime(monthStatSelectedDate);
                    time = String.valueOf(calendar.get(Calendar.YEAR));
                }
                StatDataReq reqBp = new StatDataReq(deviceId, period, time);
                loadBloodPressureStatData(reqBp);
                break;
        }
    }

    /**
     * Shows the progress popup, then updates the heart-rate figures when the task completes.
     * continueWith runs on failure and cancellation too, so the popup is hidden in those cases as
     * well.
     */
    private void loadHeartRateStatData(final StatDataReq req){
        showProgressPopup();
        HttpLoader.getInstance().heartRateStatDataOfAsync(TAG, req).continueWith(new Continuation<HeartRateStatDataResp, Void>() {
            @Override
            public Void then(Task<HeartRateStatDataResp> task) throws Exception {
                hideProgressPopup();
                String defaultValue = getString(R.string.default_hr);
                // A failed or cancelled task has a null result, so this check sends failures to
                // the placeholder text. The chart is not touched on that path.
                if (task != null && task.getResult() != null){
                    HeartRateStatDataResp resp = task.getResult();
                    mTvMaxHr.setText(ToolUtils.formatFloat(resp.getMax(), 0));
                    mTvMinHr.setText(ToolUtils.formatFloat(resp.getMin(), 0));
                    mTvAvgHr.setText(ToolUtils.formatFloat(resp.getAverage(), 0));
                    showHeartRateChat(resp.getDataList());
                } else {
                    mTvMaxHr.setText(defaultValue);
                    mTvMinHr.setText(defaultValue);
                    mTvAvgHr.setText(defaultValue);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Same flow as the heart-rate load, but it fills six figures: diastolic and systolic max, min
     * and average. It then draws both pressures in one chart.
     */
    private void loadBloodPressureStatData(final StatDataReq req){
        showProgressPopup();
        HttpLoader.getInstance().bloodPressureStatDataOfAsync(TAG, req).continueWith(new Continuation<BloodPressureStatDataResp, Void>() {
            @Override
            public Void then(Task<BloodPressureStatDataResp> task) throws Exception {
                hideProgressPopup();
                String defaultValue = getString(R.string.default_hr);
                if (task != null && task.getResult() != null){
                    BloodPressureStatDataResp resp = task.getResult();
                    mTvMaxDp.setText(ToolUtils.formatFloat(resp.getDiastolicMax(), 0));
                    mTvMinDp.setText(ToolUtils.formatFloat(resp.getDiastolicMin(), 0));
                    mTvAvgDp.setText(ToolUtils.formatFloat(resp.getDiastolicAvg(), 0));
                    mTvMaxSp.setText(ToolUtils.formatFloat(resp.getSystolicMax(), 0));
                    mTvMinSp.setText(ToolUtils.formatFloat(resp.getSystolicMin(), 0));
                    mTvAvgSp.setText(ToolUtils.formatFloat(resp.getSystolicAvg(), 0));
                    showBloodPressureChat(resp.getDataList());
                } else {
                    mTvMaxDp.setText(defaultValue);
                    mTvMinDp.setText(defaultValue);
                    mTvAvgDp.setText(defaultValue);
                    mTvMaxSp.setText(defaultValue);
                    mTvMinSp.setText(defaultValue);
                    mTvAvgSp.setText(defaultValue);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);


    }

    /**
     * Builds the X labels "01".."N". In day mode N is today's day of month when the current month
     * is selected (on the 15th there are 15 labels), otherwise the length of the selected month. In
     * month mode N is the current month for the current year, so in March the labels are 01..03,
     * otherwise 12. This also moves the shared calendar.
     */
    private List<String> getChatxVals(){
        List<String> arr = new ArrayList<>();
        int start = 1, end;
        if (curStatType == STAT_DAY){
            calendar.setTime(dayStatSelectedDate);
            if (curYear == calendar.get(Calendar.YEAR) && curMonth == calendar.get(Calendar.MONTH)) {
                calendar.setTime(new Date());
                end = calendar.get(Calendar.DAY_OF_MONTH);
            } else {
                end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
        } else {  // 按月统计
            calendar.setTime(monthStatSelectedDate);
            end = (curYear == calendar.get(Calendar.YEAR)) ? curMonth + 1 : 12;
        }
        // Label k sits at index k-1. This matches the entry index used in the chart methods: day
        // of month minus one in day mode, and the 0-based month in month mode. So the fifth day
        // lands under "05".
        for (int i = start; i <=end ; i++)
            arr.add(String.format("%02d", i));
        return arr;
    }

    /**
     * Clears the chart first, so an empty or null list leaves the no-data text instead of the
     * previous period's line.
     */
    private void showHeartRateChat(List<HeartRateItem> list){
        mHrLineChart.clear();
        if (list == null || list.size() == 0)return;

        // getChatxVals moves the shared calendar. That is harmless here, because the loop below
        // sets it again for each item.
        List<String> xVals = getChatxVals();

        List<Entry> yVals = new ArrayList<Entry>();
        Date date;
        int value, zIndex;
        boolean isStatDay = (curStatType == STAT_DAY);
        String timeFormat = isStatDay ? "yyyy-MM-dd" : "yyyy-MM";
        // Each value is rounded to an int and placed at an x index taken from the item's time: day
        // of month minus one in day mode, or Calendar.MONTH in month mode. An item is skipped when
        // its rounded value does not parse as an int or when its time gives no date under the
        // mode's format.
        for (HeartRateItem vo : list){
            try {
                value = Integer.parseInt(ToolUtils.formatFloat(vo.getValue(), 0));
            } catch (Exception e){
                continue;
            }
            date = DateTimeUtils.strToDate(vo.getTime(), timeFormat);
            if (date != null){
                calendar.setTime(date);
                zIndex = isStatDay ? calendar.get(Calendar.DAY_OF_MONTH) - 1 : calendar.get(Calendar.MONTH);
                yVals.add(new Entry(value, zIndex));
            }
        }

        // The empty label is fine because the legend is disabled.
        LineDataSet sSet = new LineDataSet(yVals, "");

        sSet.enableDashedLine(10f, 5f, 0f);
        sSet.enableDashedHighlightLine(10f, 5f, 0f);

        sSet.setColor(Color.RED);
        sSet.setCircleColor(Color.RED);
        sSet.setLineWidth(1f);
        sSet.setCircleRadius(3f);
        sSet.setDrawCircleHole(false);
        sSet.setValueTextSize(9f);
        sSet.setDrawFilled(true);

        // Point labels show the value with no decimals, the same formatting the summary figures
        // use.
        sSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return ToolUtils.formatFloat(value, 0);
            }
        });

        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(sSet);

        // The x range is set by xVals, so for the current month the axis ends at today's day, and
        // for the current year at the current month.
        LineData data = new LineData(xVals, dataSets);

        mHrLineChart.setData(data);
    }

    /**
     * Draws systolic in red and diastolic in blue as two data sets over the same x labels. Both
     * values are parsed before either entry is added, so an item adds a point to both sets or to
     * neither. The two lines therefore always have matching x indexes.
     */
    private void showBloodPressureChat(List<BloodPressureItem> list){
        mBpLineChart.clear();
        if (list == null || list.size() == 0)return;

        List<String> xVals = getChatxVals();
        List<Entry> ySVals = new ArrayList<Entry>();// 收缩压 SP
        List<Entry> yDVals = new ArrayList<Entry>(); // 舒张压 DP
        Date date;
        int dValue, sValue, zIndex;
        boolean isStatDay = (curStatType == STAT_DAY);
        String timeFormat = isStatDay ? "yyyy-MM-dd" : "yyyy-MM";
        for (BloodPressureItem vo : list){
            try {
                dValue = Integer.parseInt(ToolUtils.formatFloat(vo.getDiastolicPressure(), 0));
                sValue = Integer.parseInt(ToolUtils.formatFloat(vo.getSystolicPressure(), 0));
            } catch (Exception e){
                continue;
            }
            date = DateTimeUtils.strToDate(vo.getTime(), timeFormat);
            if (date != null){
                calendar.setTime(date);
                zIndex = isStatDay ? calendar.get(Calendar.DAY_OF_MONTH) - 1 : calendar.get(Calendar.MONTH);
                ySVals.add(new Entry(sValue, zIndex));
                yDVals.add(new Entry(dValue, zIndex));
            }
        }

        LineDataSet sSet = new LineDataSet(ySVals, "");

        sSet.enableDashedLine(10f, 5f, 0f);
        sSet.enableDashedHighlightLine(10f, 5f, 0f);

        sSet.setColor(Color.RED);
        sSet.setCircleColor(Color.RED);
        sSet.setLineWidth(1f);
        sSet.setCircleRadius(3f);
        sSet.setDrawCircleHole(false);
        sSet.setValueTextSize(9f);
        sSet.setDrawFilled(true);

        sSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return ToolUtils.formatFloat(value, 0);
            }
        });

        // The diastolic set uses the same styling as the systolic set except for its blue colour.
        LineDataSet dSet = new LineDataSet(yDVals, "");
        dSet.enableDashedLine(10f, 5f, 0f);
        dSet.enableDashedHighlightLine(10f, 5f, 0f);

        dSet.setColor(Color.BLUE);
        dSet.setCircleColor(Color.BLUE);
        dSet.setLineWidth(1f);
        dSet.setCircleRadius(3f);
        dSet.setDrawCircleHole(false);
        dSet.setValueTextSize(9f);
        dSet.setDrawFilled(true);

        dSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return ToolUtils.formatFloat(value, 0);
            }
        });

        // Systolic is added first, so it is data set index 0 and diastolic is index 1.
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(sSet);
        dataSets.add(dSet);

        LineData data = new LineData(xVals, dataSets);

        mBpLineChart.setData(data);
    }
}
