/*
 * Shows a device's step statistics as a bar chart, with either one bar per day of a selected month
 * or one bar per month of a selected year, plus a detail panel for steps, active time, distance
 * and calories. Tab and arrow clicks change the mode or the selected period. resetStatUI then
 * refreshes the labels and the forward-arrow state, and loadStatData requests data asynchronously.
 * Its UI-thread continuation hands the list to reloadChartData, which builds the x labels and bars
 * and fills dataMaps so that tapping a bar shows its item. A single Calendar field serves as
 * scratch for most methods, so each one sets its time before reading from it.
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
import com.lorroren.safetycloud.domain.param.SportDataStatResp;
import com.lorroren.safetycloud.domain.param.StatDataReq;
import com.lorroren.safetycloud.domain.vo.SportDataItem;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportDataStatActivity extends BaseActivity {

    /**
     * These local mode constants differ from the statType codes sent to the server (2 for days, 3
     * for months), which loadStatData chooses.
     */
    private static final int STAT_DAY = 1;
    private static final int STAT_MONTH = 2;

    @Bind(R.id.tv_date_before)
    TextView mTvDateBefore;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.tv_date_after)
    TextView mTvDateAfter;
    @Bind(R.id.chat_bar_sport_data)
    BarChart mChart;
    @Bind(R.id.tv_avg_step_description)
    TextView mTvAvgStepDesc;
    @Bind(R.id.tv_avg_steps)
    TextView mTvAvgSteps;
    @Bind(R.id.tv_active_description)
    TextView mTvActiveDesc;
    @Bind(R.id.tv_active_time)
    TextView mTvActiveTime;
    @Bind(R.id.tv_total_meter_description)
    TextView mTvTotalMeterDesc;
    @Bind(R.id.tv_total_meter)
    TextView mTvTotalMeter;
    @Bind(R.id.tv_total_meter_unit)
    TextView mTvTotalMeterUnit;
    @Bind(R.id.tv_total_consume_description)
    TextView mTvTotalConsumeDesc;
    @Bind(R.id.tv_total_consume)
    TextView mTvTotalConsume;
    @Bind(R.id.tv_total_consume_unit)
    TextView mTvTotalConsumeUnit;
    @Bind(R.id.tv_stat_day)
    TextView mTvStatDay;
    @Bind(R.id.tv_stat_month)
    TextView mTvStatMonth;

    //当前用户选中统计的方式 日 月
    private int curStatType = STAT_DAY;
    //当前用户选中统计天时所选中的日期
    private Date dayStatSelectedDate = new Date();
    //当前用户选中统计月时所选中的日期
    private Date monthStatSelectedDate = new Date();
    //当前日期
    private Calendar calendar;
    /**
     * Year and 0-based month are captured once in initView. They mark the newest period the
     * forward arrow may reach.
     */
    private int curYear;
    private int curMonth;
    /**
     * selectedMonth is 1-based (January is 1), unlike curMonth. Both selected values are rewritten
     * whenever the displayed period changes.
     */
    private int selectedYear;
    private int selectedMonth;

    private String deviceId;
    //根据当前统计方式缓存当前的数据
    //key为xAxis的索引
    private Map<Integer, SportDataItem> dataMaps = new HashMap<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sport_data_stat);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The device id comes from the launching intent and is sent with every statistics request.
        // Without the extra it stays null.
        deviceId = getIntent().getStringExtra("ed_device_id");
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        curYear = calendar.get(Calendar.YEAR);
        selectedYear = curYear;
        curMonth = calendar.get(Calendar.MONTH);
        // curMonth keeps Calendar's 0-based value for comparisons, while selectedMonth holds the
        // 1-based value shown in the date label.
        selectedMonth = curMonth + 1;
        // no description text
        mChart.setNoDataText(getString(R.string.no_data));
        mChart.setDescription("");
        // 是否允许表格滑动拖动
        mChart.setTouchEnabled(true);
        mChart.setBackgroundResource(R.color.sport_chart_bk);

        // 只允许X轴线缩放
        mChart.setScaleYEnabled(false);

        mChart.setDrawValueAboveBar(false);

        // 不显示图例
        mChart.getLegend().setEnabled(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                return original;
            }

        });

        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Both y axes return empty labels, so the bars carry no numeric scale.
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
        // ---------上下限--------

        LimitLine ll = new LimitLine(20000, "UL");
        ll.setLineWidth(4f);
        // dashed line
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLineColor(getResources().getColor(R.color.white));

        // The dashed white line is drawn at a value of 20000 on the left axis.
        mChart.getAxisLeft().addLimitLine(ll);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The tapped bar's x index is the key into dataMaps. An index with no stored item
                // yields null, and showDetailInfo then shows placeholders.
                showDetailInfo(dataMaps.get(e.getXIndex()));
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Runs here so the tab styles, date label and forward-arrow state match the default day
        // mode before any data arrives.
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
        // Only loads data, because the mode and the selected dates were already set in initView.
        loadStatData();
    }

    @OnClick(R.id.tv_stat_day)
    protected void onClickStatByDay() {
        // Switching modes keeps each mode's own selected date, so returning to a tab restores its
        // last month or year.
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

    @OnClick(R.id.tv_date_before)
    protected void onClickBeforeDate() {
        // Steps back one month in day mode or one year in month mode, and re-enables the forward
        // arrow whenever the new period is earlier than the current one. For example, with
        // curMonth 5 in the current year, moving the selection to month 4 makes 5 > 4 true, so the
        // arrow becomes clickable again.
        if(curStatType == STAT_DAY){
            dayStatSelectedDate = DateTimeUtils.IncMonth(dayStatSelectedDate,-1);
            calendar.setTime(dayStatSelectedDate);
            if(curYear > calendar.get(Calendar.YEAR) || (curYear == calendar.get(Calendar.YEAR) && curMonth > calendar.get(Calendar.MONTH))){
                //恢复可点击状态
                mTvDateAfter.setClickable(true);
                mTvDateAfter.setTextColor(getResources().getColor(R.color.text_white));
            }
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH)+1;
            mTvDate.setText(String.format(getString(R.string.YYYY_MM), selectedYear,selectedMonth));
        }else{
            monthStatSelectedDate = DateTimeUtils.IncYear(monthStatSelectedDate,-1);
            calendar.setTime(monthStatSelectedDate);
            if(curYear > calendar.get(Calendar.YEAR)){
                //恢复可点击状态
                mTvDateAfter.setClickable(true);
                mTvDateAfter.setTextColor(getResources().getColor(R.color.text_white));
            }
            selectedYear = calendar.get(Calendar.YEAR);
            mTvDate.setText(String.valueOf(selectedYear));
        }
        // Each step reloads the data for the new period.
        loadStatData();
    }

    @OnClick(R.id.tv_date_after)
    protected void onClickAfterDate() {
        // Moves forward one period. Once the new month (or year) equals the current one, the arrow
        // is greyed out and made unclickable, which stops navigation into future periods.
        if(curStatType == STAT_DAY){
            dayStatSelectedDate = DateTimeUtils.IncMonth(dayStatSelectedDate,1);
            calendar.setTime(dayStatSelectedDate);
            if(curMonth == calendar.get(Calendar.MONTH) && curYear == calendar.get(Calendar.YEAR)){
                //禁用点击
                mTvDateAfter.setClickable(false);
                mTvDateAfter.setTextColor(getResources().getColor(R.color.text_grey));
            }
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH)+1;
            mTvDate.setText(String.format(getString(R.string.YYYY_MM),selectedYear,selectedMonth));
        }else{
            monthStatSelectedDate = DateTimeUtils.IncYear(monthStatSelectedDate,1);
            calendar.setTime(monthStatSelectedDate);
            if(curYear == calendar.get(Calendar.YEAR)){
                //禁用点击
                mTvDateAfter.setClickable(false);
                mTvDateAfter.setTextColor(getResources().getColor(R.color.text_grey));
            }
            selectedYear = calendar.get(Calendar.YEAR);
            mTvDate.setText(String.valueOf(selectedYear));
        }
        loadStatData();
    }

    private void resetStatUI(){
        // Sets the tab highlight, description texts, date label and forward-arrow state from
        // curStatType and that mode's own selected date.
        boolean isChoosedDay = curStatType == STAT_DAY;
        mTvStatDay.setBackgroundResource(isChoosedDay ? R.drawable.bg_stat_item_selected : R.drawable.bg_stat_item_normal);
        mTvStatDay.setTextColor(getResources().getColor(isChoosedDay ? R.color.text_white : R.color.text_grey));
        mTvStatMonth.setBackgroundResource(isChoosedDay ? R.drawable.bg_stat_item_normal : R.drawable.bg_stat_item_selected);
        mTvStatMonth.setTextColor(getResources().getColor(isChoosedDay ? R.color.text_grey : R.color.text_white));
        mTvAvgStepDesc.setText(isChoosedDay ? R.string.step_num : R.string.day_avg_step);
        mTvActiveDesc.setText(isChoosedDay ? R.string.active_time : R.string.day_avg_active_time);
        mTvTotalMeterDesc.setText(isChoosedDay ? R.string.mileage : R.string.total_mileage);
        mTvTotalConsumeDesc.setText(isChoosedDay ? R.string.consume : R.string.total_consume);
        boolean disableAfterDate = false;
        if(isChoosedDay){
            calendar.setTime(dayStatSelectedDate);
            // Forward is disabled only when the selected month is the current month of the current
            // year, compared on 0-based months.
            disableAfterDate = curYear == calendar.get(Calendar.YEAR) && curMonth == calendar.get(Calendar.MONTH);
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH) + 1;
            mTvDate.setText(String.format(getString(R.string.YYYY_MM),selectedYear,selectedMonth));
        }else{
            calendar.setTime(monthStatSelectedDate);
            selectedYear = calendar.get(Calendar.YEAR);
            disableAfterDate = (curYear == selectedYear);
            mTvDate.setText(String.valueOf(selectedYear));
        }
        if(disableAfterDate){
            //禁用点击
            mTvDateAfter.setClickable(false);
            mTvDateAfter.setTextColor(getResources().getColor(R.color.text_grey));
        }else{
            //恢复可点击状态
            mTvDateAfter.setClickable(true);
            mTvDateAfter.setTextColor(getResources().getColor(R.color.text_white));
        }
    }

    /**
     * Maps the local mode to the server's statType and date string. Day mode sends 2 with a
     * year-month string whose month is zero-padded by %02d (March gives a "-03" suffix). Month
     * mode sends 3 with the year only. statType stays 1 and dateParam stays empty only if
     * curStatType matches neither case.
     */
    private void loadStatData(){
        int statType = 1;
        String dateParam = "";
        switch (curStatType){
            case STAT_DAY:
                //接口统计类型：2 按月内每天
                statType = 2;
                calendar.setTime(dayStatSelectedDate);
                dateParam = calendar.get(Calendar.YEAR)+"-"+String.format("%02d", calendar.get(Calendar.MONTH)+1);
                break;
            case STAT_MONTH:
                //接口统计类型：3 按年内每月
                statType = 3;
                calendar.setTime(monthStatSelectedDate);
                dateParam = String.valueOf(calendar.get(Calendar.YEAR));
                break;
        }
        StatDataReq req = new StatDataReq(deviceId,statType,dateParam);

        // The progress popup is shown before the request and hidden first thing in the
        // continuation, whether or not data came back.
        showProgressPopup();
        // The continuation runs on the UI thread executor, so it can update views directly.
        HttpLoader.getInstance().sportStatDataOfAsync(TAG, req)
                .continueWith(new Continuation<SportDataStatResp, Void>() {
                    @Override
                    public Void then(Task<SportDataStatResp> task) throws Exception {
                        hideProgressPopup();
                        if (task != null) {
                            SportDataStatResp resp = task.getResult();
                            // The chart is cleared before either branch, so bars from the previous
                            // period never remain.
                            mChart.clear();
                            // A null result leaves the chart empty and sets all four detail values
                            // to the placeholder string.
                            if(resp == null){
                                //没数据
                                mTvAvgSteps.setText(R.string.default_hr);
                                mTvActiveTime.setText(R.string.default_hr);
                                mTvTotalMeter.setText(R.string.default_hr);
                                mTvTotalConsume.setText(R.string.default_hr);
                            }else{
                                reloadChartData(resp.getDataList());
                            }

                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }


    private void reloadChartData(List<SportDataItem> datas){
        // A null or empty list leaves the already cleared chart empty and resets the detail panel
        // to placeholders.
        if(datas == null || datas.size() == 0){
            showDetailInfo(null);
            return;
        }
        boolean isStatByDay = curStatType == STAT_DAY;
        int count = 0;

        List<String> xVals = new ArrayList<String>();
        // count ends equal to the number of x labels and bounds which bar indices are accepted
        // below.
        if(isStatByDay){
            //按日统计
            calendar.setTime(dayStatSelectedDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH)+1;
            // month is 1-based here, hence the comparison with curMonth + 1.
            if(year == curYear && month == curMonth + 1){
                //本月
                //添加每天日期
                calendar.setTime(new Date());
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                String tmp = "";
                // For the current month, only days up to today get labels, with the last two
                // replaced by the today and yesterday strings. On the 15th this gives 13
                // "month/day" labels, then yesterday, then today, so count is 15. On the 1st only
                // the today label appears.
                for (int j = 1; j <= day; j++) {
                    if (j == day){
                        tmp = getString(R.string.today);
                    }else if(j == day - 1){
                        tmp = getString(R.string.yesterday);
                    }else{
                        tmp = month + "/"+ j ;
                    }
                    xVals.add(tmp);
                    count++;
                }
            }else{
                //非本月
                int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // calendar still holds dayStatSelectedDate at this point, so getActualMaximum
                // returns that month's length, 28 to 31.
                String tmp = "";
                for (int j = 1; j <= day; j++) {
                    tmp = month + "/"+ j ;
                    xVals.add(tmp);
                    count++;
                }
            }
        }else{
            //按月统计
            calendar.setTime(monthStatSelectedDate);
            int year = calendar.get(Calendar.YEAR);
            String tmp = "";
            // In the current year only months 0 through curMonth are labelled, with the last two
            // shown as current month and last month. Other months get ToolUtils.toMonth text for
            // their 0-based index.
            if(year == curYear){
                //本年 只显示到本月
                for (int i = 0; i <= curMonth; i++) {
                    if (i == curMonth) {
                        tmp = getString(R.string.cur_month);
                    } else if(i == curMonth - 1){
                        tmp = getString(R.string.last_month);
                    } else {
                        tmp = ToolUtils.toMonth(mContext, i);
                    }
                    xVals.add(tmp);
                    count++;
                }
            }else{
                //非本年 显示全年
                for (int i = 0; i < 12; i++) {
                    tmp = ToolUtils.toMonth(mContext, i);
                    xVals.add(tmp);
                    count++;
                }
            }
        }
        List<BarEntry> yVals = new ArrayList<BarEntry>();
        // dataMaps is rebuilt together with the bars, so chart indices and stored items stay
        // aligned.
        dataMaps.clear();
        for (SportDataItem item:datas){
            int index = getXIndex(item.getDateTime(),isStatByDay);
            // Drops items whose date fails to parse (index -1) and items past the last label, such
            // as a future day in the current month.
            if(index < 0 || index >= count){
                continue;
            }
            // Only the day-of-month or month part decides the slot. The item's year and month are
            // not compared with the selection.
            dataMaps.put(index,item);
            // Bar height is the step count, and the x position is the computed index.
            float barVal = item.getSteps();
            BarEntry value = new BarEntry(barVal, index);
            yVals.add(value);
        }
        BarDataSet set = new BarDataSet(yVals,"");
        set.setBarSpacePercent(35f);
        set.setColor(Color.WHITE);
        set.setDrawValues(false);
        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set);
        BarData data = new BarData(xVals,dataSets);
        data.setValueTextSize(10f);
        mChart.setData(data);
        // The X animation is posted 300 ms later through a new Handler rather than run right after
        // setData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mChart.animateX(1000);
            }
        }, 300);
        // The detail panel starts on the last item of the list as returned, which is not
        // necessarily the latest date.
        showDetailInfo(datas.get(datas.size() - 1));
    }

    /**
     * Parses the item date as yyyy-MM-dd in day mode or yyyy-MM in month mode and returns a
     * 0-based slot. In day mode that is day of month minus one, so day 07 maps to 6. In month mode
     * it is Calendar's 0-based month, so month 07 also maps to 6. A null parse result gives -1,
     * which the caller skips.
     */
    private int getXIndex(String dateStr,boolean isStatByDay){
        String formatStr = "";
        int index = 0;
        if(isStatByDay){
            formatStr = "yyyy-MM-dd";
        }else{
            formatStr = "yyyy-MM";
        }
        Date date = DateTimeUtils.strToDate(dateStr,formatStr);
        if(date == null){
            index = -1;
        }else{
            //日取的是月份中天的索引
            calendar.setTime(date);
            // This overwrites the shared calendar, which the other methods reset before their next
            // read.
            if(isStatByDay){
                //索引从0开始
                index = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            }else{
                index = calendar.get(Calendar.MONTH);
            }
        }
        return index;
    }

    private void showDetailInfo(SportDataItem item){
        if(item == null) {
            mTvAvgSteps.setText(R.string.default_hr);
            mTvActiveTime.setText(R.string.default_hr);
            mTvTotalMeter.setText(R.string.default_hr);
            mTvTotalConsume.setText(R.string.default_hr);
        }else {
            // Steps are printed with no decimals and the active interval with one.
            float tmp = item.getSteps();
            mTvAvgSteps.setText(ToolUtils.formatFloat(tmp, 0));
            tmp = item.getInterval();
            mTvActiveTime.setText(ToolUtils.formatFloat(tmp, 1));

            tmp = item.getMeter(); //米
            // Distance over 1000 meters switches to kilometers with one decimal, so 2500 becomes
            // 2.5 with the kilometer unit. Exactly 1000 stays 1000 meters.
            if (tmp > 1000) {
                tmp = tmp / 1000;
                mTvTotalMeter.setText(ToolUtils.formatFloat(tmp, 1));
                mTvTotalMeterUnit.setText(R.string.kilometer);
            } else {
                mTvTotalMeter.setText(ToolUtils.formatFloat(tmp, 0));
                mTvTotalMeterUnit.setText(R.string.meter);
            }
            tmp = item.getCalorie();
            // Calories follow the same rule, so 1500 shows as 1.5 with the kilo-calorie unit.
            if (tmp > 1000) {
                tmp = tmp / 1000;
                mTvTotalConsume.setText(ToolUtils.formatFloat(tmp, 1));
                mTvTotalConsumeUnit.setText(R.string.kilo_calorie);
            } else {
                mTvTotalConsume.setText(ToolUtils.formatFloat(tmp, 0));
                mTvTotalConsumeUnit.setText(R.string.calorie);
            }
        }
    }
}
