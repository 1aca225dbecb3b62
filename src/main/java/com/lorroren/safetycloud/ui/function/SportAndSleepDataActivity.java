/*
 * Shows one device's activity for a chosen day: step, distance and calorie totals, a per-slot step
 * bar chart and a list. When the launching intent allows it, the screen also shows a sleep report
 * with score, duration, bed and wake times and sleep-stage shares. The device id comes from the
 * intent, and the screen closes at once without it. initView seeds today into separate sport and
 * sleep selections and builds the chart and both calendar popups; initData then loads both panels
 * for today. Date changes from the popups or the previous and next buttons reload only their own
 * panel, and the tab handlers switch which panel is visible.
 */
package com.lorroren.safetycloud.ui.function;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.FootPrintReq;
import com.lorroren.safetycloud.domain.param.FootPrintResp;
import com.lorroren.safetycloud.domain.param.SleepDataStatResp;
import com.lorroren.safetycloud.domain.param.SportDataStatResp;
import com.lorroren.safetycloud.domain.param.SportHourDataStatResp;
import com.lorroren.safetycloud.domain.param.StatDataReq;
import com.lorroren.safetycloud.domain.vo.SportDataItem;
import com.lorroren.safetycloud.domain.vo.SportHourDataItem;
import com.lorroren.safetycloud.ui.adapter.SportDataAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.popup.CalendarPopup;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.CircleProgressView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户运动数据和睡眠数据界面
 */
public class SportAndSleepDataActivity extends BaseActivity {
    /**
     * Boolean intent extra. When it is absent or false, the sleep tab is hidden and only the sport
     * title is shown.
     */
    public static final String EXTRA_HAVE_SLEEP = "extra_have_sleep";//是否需要显示睡眠报告

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final int ITEM_SPORT = 1;
    private static final int ITEM_SLEEP = 2;
    /**
     * Minutes in a day (1440). Divided by the slot interval, it gives the chart's bar count.
     */
    private static final int DAY_OF_MINUTE = 24 * 60;

    @Bind(R.id.ll_center_bar)
    LinearLayout mLlCenterBar;
    @Bind(R.id.tv_item_sport)
    TextView mTvItemSport;
    @Bind(R.id.tv_item_sleep)
    TextView mTvItemSleep;
    @Bind(R.id.sv_sport_data)
    View svSportData;
    @Bind(R.id.sv_sleep_data)
    View svSleepData;

    @Bind(R.id.chat_bar_sport_data)
    BarChart mChart;
    @Bind(R.id.tv_total_step)
    TextView mTvTotalStep;
    @Bind(R.id.tv_total_meter)
    TextView mTvTotalMeter;
    @Bind(R.id.tv_total_meter_unit)
    TextView mTvMeterUnit;
    @Bind(R.id.tv_total_calorie)
    TextView mTvTotalCalorie;
    @Bind(R.id.tv_calorie_unit)
    TextView mTvCalorieUnit;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    //当天运动数据时间段列表
    @Bind(R.id.lv_sport_data_list)
    ListView mLvSportData;

    //睡眠详细信息
    @Bind(R.id.tv_date_sleep)
    TextView mTvDateSleep;
    @Bind(R.id.tv_date_after)
    TextView mTvDateAfter;
    @Bind(R.id.cpv_sleep_circle)
    CircleProgressView cpvSleepCircle;
    @Bind(R.id.tv_sleep_value)
    TextView mTvSleepValue;
    @Bind(R.id.tv_sleep_status)
    TextView mTvSleepStatus;
    @Bind(R.id.tv_sleep_hour)
    TextView mTvSleepHour;
    @Bind(R.id.tv_sleep_minute)
    TextView mTvSleepMinute;
    @Bind(R.id.tv_fall_sleep_time)
    TextView mTvFallSleepTime;
    @Bind(R.id.tv_get_up_time)
    TextView mTvGetUpTime;
    @Bind(R.id.tv_deep_sleep_time)
    TextView mTvDeepSleepTime;
    @Bind(R.id.tv_light_sleep_time)
    TextView mTvLightSleepTime;

    /**
     * Scratch calendar shared by the date handlers, getXIndex and reloadSleepInfo. Each of them
     * sets its time before reading, so no value should be expected to persist between calls.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Backing list handed to the adapter in initData. It is cleared and refilled in place on each
     * sport load, not replaced.
     */
    private List<SportDataItem> sportDatas = new ArrayList<>();
    private SportDataAdapter mSportAdapter;
    private String deviceId;

    /**
     * curMonth is zero-based, as Calendar.MONTH returns it, while the selected months below are
     * one-based (1 to 12). The comparisons against today subtract 1 to line them up.
     */
    private int curYear, curMonth, curDay;//本地时间的年月日
    private int sportSelectedYear, sportSelectedMonth, sportSelectedDay;//用户选择时间的年月日
    private int sleepSelectedYear, sleepSelectedMonth, sleepSelectedDay;//用户选择时间的年月日
    private boolean haveSleepFun = false;
    private CalendarPopup calendarSportPopup = null;
    private CalendarPopup calendarSleepPopup = null;
    private int curShowItem = ITEM_SPORT;//1运动信息，2睡眠信息
    /**
     * The previous and next day buttons and the sleep calendar move this date. It starts at the
     * moment the screen opens.
     */
    private Date sleepSelectedDate = new Date();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sport_sleep_data);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read with the same key that this screen puts when it opens the stat screens.
        deviceId = getIntent().getStringExtra("ed_device_id");
        haveSleepFun = getIntent().getBooleanExtra(EXTRA_HAVE_SLEEP, false);//是否包含睡眠功能
        // Without a device id no request can be built, so the screen is closed instead of loading.
        if(StringUtils.isBlank(deviceId)){
            Logger.d("must need device id");
            finish();
        }else{
            calendar.setTime(new Date());
            curYear = calendar.get(Calendar.YEAR);
            curMonth = calendar.get(Calendar.MONTH);
            curDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Sport and sleep selections start on the same day but move independently afterwards.
            // Adding 1 converts the zero-based month.
            sportSelectedYear = sleepSelectedYear = curYear;
            sportSelectedMonth = sleepSelectedMonth = curMonth + 1;
            sportSelectedDay = sleepSelectedDay = curDay;
            //初始化运动视图
            initSportItemUI();
            //初始化睡眠视图
            if(haveSleepFun){
                initSleepItemUI();
            }else{
                // Without sleep support, the remaining sport tab is shown as a plain, unclickable
                // title instead of a selectable tab.
                mLlCenterBar.setBackgroundDrawable(null);
                mTvItemSleep.setVisibility(View.GONE);
                mTvItemSport.setTextColor(getResources().getColor(R.color.text_white));
                mTvItemSport.setBackgroundDrawable(null);
                mTvItemSport.setClickable(false);
            }
        }

    }

    private void initSportItemUI(){
        mChart.setNoDataText(getString(R.string.no_data));
        mChart.setDescription("");
        // Touch is off and the axis formatters below return empty strings, so the chart shows bar
        // shapes only, with no labels or interaction.
        mChart.setTouchEnabled(false);
        mChart.setBackgroundResource(R.color.sport_chart_bk);
        mChart.setDrawValueAboveBar(false);
        mChart.getLegend().setEnabled(false);

        mChart.getXAxis().setDrawGridLines(false);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                return "";//不显示xAxis的值
            }
        });

        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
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

        // Dashed white reference line on the left axis at the value 20000, with the given label.
        LimitLine limitLine = new LimitLine(20000, "UL");
        limitLine.setLineWidth(4f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLineColor(getResources().getColor(R.color.white));
        mChart.getAxisLeft().addLimitLine(limitLine);

        calendarSportPopup = new CalendarPopup(mContext, new CalendarPopup.SelectedListener(){
            @Override
            public void onClickMonth(int year, int month, CallBack<FootPrintResp> callBack) {
                // The month is padded to two digits, so month 3 gives "03" after the year and a
                // dash. The popup supplies the callback that receives the response.
                FootPrintReq req = new FootPrintReq(deviceId, year+"-"+String.format("%02d", month));
                HttpLoader.getInstance().sportDataFootprint(TAG, req, callBack);
            }

            @Override
            public void onClickDay(int year, int month, int day) {
                sportSelectedYear = year;
                sportSelectedMonth = month;
                sportSelectedDay = day;
                calendar.set(year, month - 1, day);//设置日历月数减去1
                Date d = calendar.getTime();
                calendarSportPopup.setSelectedDay(d);

                String tmp = String.format("%04d-%02d-%02d",sportSelectedYear, sportSelectedMonth, sportSelectedDay);
                mTvDate.setText(tmp);

                loadDayDataOfSport(tmp);
            }
        });

        // The sleep popup is also built here, so it exists even when the sleep tab is hidden.
        calendarSleepPopup = new CalendarPopup(mContext, new CalendarPopup.SelectedListener(){
            @Override
            public void onClickMonth(int year, int month, CallBack<FootPrintResp> callBack) {
                FootPrintReq req = new FootPrintReq(deviceId, year+"-"+String.format("%02d", month));
                HttpLoader.getInstance().sleepDataFootprint(TAG, req, callBack);
            }

            @Override
            public void onClickDay(int year, int month, int day) {
                sleepSelectedYear = year;
                sleepSelectedMonth = month;
                sleepSelectedDay = day;
                calendar.set(year, month-1, day);//设置日历月数减去1
                Date d = calendar.getTime();
                calendarSleepPopup.setSelectedDay(d);
                // Keeps the previous-day and next-day buttons stepping from the day picked here.
                sleepSelectedDate = d;
                // True only for a day strictly before today. Picking today disables the next-day
                // button. Example: with today in zero-based month 5, day 10, a pick of month 6,
                // day 9 gives month-1 = 5, equal to curMonth, and 9 < 10, so the result is true.
                boolean beforeToday = year<curYear || (year==curYear && (month-1<curMonth
                        || (month-1==curMonth && day<curDay)));
                mTvDateAfter.setClickable(beforeToday);
                mTvDateAfter.setTextColor(getResources().getColor(beforeToday?R.color.text_black:R.color.text_grey));

                String tmp = String.format("%04d-%02d-%02d", sleepSelectedYear, sleepSelectedMonth, sleepSelectedDay);
                mTvDateSleep.setText(tmp);
                loadSleepStatData(tmp);
            }
        });
    }

    private void initSleepItemUI(){
        // The starting sleep date is today, so the next-day button begins greyed out and
        // unclickable.
        mTvDateSleep.setText(DateTimeUtils.formatDate(new Date(), DATE_FORMAT));
        mTvDateAfter.setClickable(false);
        mTvDateAfter.setTextColor(getResources().getColor(R.color.text_grey));
    }

    @Override
    public void addListener() {

    }

    @Override
    protected void initData() {
        // The adapter must exist before the first load, because loadDayDataOfSport refreshes it
        // through notifyDataChange.
        mSportAdapter = new SportDataAdapter(mContext, 0, sportDatas);//当天的运动数据
        mLvSportData.setAdapter(mSportAdapter);
        mLvSportData.setItemsCanFocus(false);

        String tmp = String.format("%04d-%02d-%02d",sportSelectedYear, sportSelectedMonth, sportSelectedDay);
        mTvDate.setText(tmp);
        loadDayDataOfSport(tmp);

        // The sleep panel starts on the same day, so the sport date string is reused. This load
        // runs even when the sleep tab is hidden.
        loadSleepStatData(tmp);
    }

    ///////////////////////////////////////////////////////////////////////
    ////////////////////        公用界面           ////////////////////////
    ///////////////////////////////////////////////////////////////////////
    @OnClick(R.id.left_image)
    protected void onClickLeftImage(){
        finish();
    }

    @OnClick(R.id.tv_item_sport)
    public void onClickItemSport(){
        curShowItem = ITEM_SPORT;
        resetViewItem();
    }

    @OnClick(R.id.tv_item_sleep)
    public void onClickItemSleep(){
        curShowItem = ITEM_SLEEP;
        resetViewItem();
    }

    /**
     * The selected tab gets black text on the white drawable, and the other gets white text with
     * no background. The matching panel is made visible and the other GONE. The circle's maximum
     * is reset to 100 on each switch, the scale the sleep score is drawn against.
     */
    private void resetViewItem(){
        boolean sportHighlight = curShowItem == ITEM_SPORT;
        int highColor = R.color.text_white;
        int downColor = R.color.text_black;

        cpvSleepCircle.setMaxValue(100);

        mTvItemSport.setTextColor(getResources().getColor(sportHighlight?downColor:highColor));
        if(sportHighlight){
            mTvItemSport.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_e6_2px_stroke_5dp_white_solid));
        }else{
            mTvItemSport.setBackgroundDrawable(null);
        }

        mTvItemSleep.setTextColor(getResources().getColor(sportHighlight?highColor:downColor));
        if(!sportHighlight){
            mTvItemSleep.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_e6_2px_stroke_5dp_white_solid));
        }else{
            mTvItemSleep.setBackgroundDrawable(null);
        }

        svSportData.setVisibility(sportHighlight?View.VISIBLE:View.GONE);
        svSleepData.setVisibility(sportHighlight?View.GONE:View.VISIBLE);
    }

    @OnClick(R.id.iv_sport_stat)
    protected void onClickStatPage(){
        // Passes the device id on under the same key this screen read it from.
        Intent intent = new Intent(mContext, SportDataStatActivity.class);
        intent.putExtra("ed_device_id", deviceId);
        startActivity(intent);
    }

    ///////////////////////////////////////////////////////////////////////
    ////////////////////        运动数据           ////////////////////////
    ///////////////////////////////////////////////////////////////////////
    @OnClick(R.id.ll_date_show)
    protected void onClickSportDateShow(){
        // Drops the popup down under the top banner view.
        calendarSportPopup.showAsDropDown(findViewById(R.id.sc_top_banner));
    }

    /**
     * 重新加载某天的运动数据
     * @param dateStr 特定的日期数据(yyyy-MM-dd)
     */
    private void loadDayDataOfSport(final String dateStr){
        // The second argument is 1 for this totals request and 0 for the slot request below.
        StatDataReq req = new StatDataReq(deviceId, 1, dateStr);
        //加载总的统计数据
        showProgressPopup();
        // Two requests run in sequence. The totals result is shown on the UI thread; then the slot
        // request is started on a background thread, and its result is drawn on the UI thread. The
        // second request starts whether or not the first succeeded.
        HttpLoader.getInstance().sportStatDataOfAsync(TAG, req).continueWith(new Continuation<SportDataStatResp, Void>() {
            @Override
            public Void then(Task<SportDataStatResp> task) throws Exception {
                // Hidden first, so the progress popup closes on success and failure alike; the
                // slot request never shows it.
                hideProgressPopup();
                if (task != null) {
                    // Bolts returns a null result for a faulted or cancelled task, so request
                    // errors reach the placeholder branch.
                    SportDataStatResp resp = task.getResult();
                    // Cleared before either branch, so a failed reload never leaves the previous
                    // day's items in the list.
                    sportDatas.clear();
                    if (resp == null) {
                        mTvTotalCalorie.setText(R.string.default_hr);
                        mTvTotalMeter.setText(R.string.default_hr);
                        mTvTotalStep.setText(R.string.default_hr);
                        mChart.clear();
                        notifyDataChange();
                    } else {
                        float tmp = resp.getSumCalorie();
                        // Above 1000, the value is divided by 1000 and shown with one decimal in
                        // the larger unit. For example, 2500 becomes "2.5" in kilo units, while
                        // exactly 1000 stays "1000" in the base unit.
                        if (tmp > 1000) {
                            tmp = tmp / 1000;
                            mTvTotalCalorie.setText(ToolUtils.formatFloat(tmp, 1));
                            mTvCalorieUnit.setText(R.string.kilo_calorie);
                        } else {
                            mTvTotalCalorie.setText(ToolUtils.formatFloat(tmp, 0));
                            mTvCalorieUnit.setText(R.string.calorie);
                        }
                        tmp = resp.getSumMeter();
                        if (tmp > 1000) {
                            tmp = tmp / 1000;
                            mTvTotalMeter.setText(ToolUtils.formatFloat(tmp, 1));
                            mTvMeterUnit.setText(R.string.kilometer);
                        } else {
                            mTvTotalMeter.setText(ToolUtils.formatFloat(tmp, 0));
                            mTvMeterUnit.setText(R.string.meter);
                        }
                        mTvTotalStep.setText(ToolUtils.formatFloat(resp.getSumStep(), 0));

                        if (resp.getDataList() != null) {
                            sportDatas.addAll(resp.getDataList());
                        }
                        notifyDataChange();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                //加载各个时间段的运动统计数据
                StatDataReq hourStatReq = new StatDataReq(deviceId, 0, dateStr);
                // Returning this task makes the chain's final task complete only after the chart
                // step has run.
                return HttpLoader.getInstance().sportStatHourDataOfAsync(TAG, hourStatReq).continueWith(new Continuation<SportHourDataStatResp, Void>() {
                    @Override
                    public Void then(Task<SportHourDataStatResp> task) throws Exception {
                        if(task!=null && task.getResult()!=null){
                            SportHourDataStatResp resp = task.getResult();
                            // The interval is converted to an int, dropping any fraction, before
                            // it is used as minutes per slot.
                            int interval = BigDecimal.valueOf(resp.getInterval()).intValue();
                            reloadChart(interval, resp.getDataList());
                        }else{
                            mChart.clear();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /*
     * 重新加载运动统计数据图形
     */
    private void reloadChart(int interval, List<SportHourDataItem> datas){
        // A non-positive interval would divide by zero or give no slots, so it is only logged and
        // the chart is left as it was.
        if(interval<=0){
            Logger.d("interval value must gender than 0!");
        }else if(datas==null || datas.size()==0){
            mChart.clear();
            mChart.notifyDataSetChanged();
        }else{
            List<String> xVals = new ArrayList<>();
            // One bar slot per interval of the day. For example, interval 30 gives 1440 / 30 = 48
            // slots labelled "0" to "47". An interval above 1440 gives 0 slots, and every item is
            // then dropped.
            int xCnts = DAY_OF_MINUTE / interval;
            for(int i=0; i<xCnts; i++){
                xVals.add(String.valueOf(i));
            }

            List<BarEntry> yVals = new ArrayList<>();
            for(SportHourDataItem item : datas){
                // An item whose time can't be parsed gets -1 and, like any index past the last
                // slot, is skipped.
                int xindex = getXIndex(item.getDateTime(), interval);
                if(xindex>=0 && xindex<xCnts){
                    yVals.add(new BarEntry(item.getSteps(), xindex));
                }
            }
            BarDataSet set = new BarDataSet(yVals, "");//数据集label
            set.setBarSpacePercent(35f);
            set.setColor(Color.WHITE);
            set.setDrawValues(false);//不在柱状图上显示条目对应值

            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            BarData data = new BarData(xVals, dataSets);
            data.setValueTextSize(10f);
            mChart.setData(data);

            // The animation is delayed 300 ms through a Handler tied to the current thread's
            // looper, which is the UI thread because this method's caller runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChart.animateX(2000);//柱状图形动画
                }
            }, 300);
        }
    }

    /**
     * Maps a "yyyy-MM-dd HH:mm" time to its slot by minutes since midnight; for example, 13:45
     * with interval 30 gives 825 / 30 = 27. Only hour and minute count, so the date part is
     * ignored. Returns -1 for a non-positive interval or an unparsable time, and overwrites the
     * shared calendar.
     */
    private int getXIndex(String dateTime, int interval){
        int ret = -1;
        if(interval > 0){
            Date d = DateTimeUtils.strToDate(dateTime, "yyyy-MM-dd HH:mm");
            if(d!=null){
                calendar.setTime(d);
                int h = calendar.get(Calendar.HOUR_OF_DAY);
                int m = calendar.get(Calendar.MINUTE);
                int totals = h*60 + m;
                ret = totals/interval;
            }
        }
        return ret;
    }

    /**
     * 数据更改之后，通知adapter，并更新高度
     */
    private void notifyDataChange(){
        // Called after every change to sportDatas so the list and its height match the new item
        // count.
        mSportAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(mLvSportData);//设置listview高度
    }

    ///////////////////////////////////////////////////////////////////////
    ////////////////////        睡眠报告           ////////////////////////
    ///////////////////////////////////////////////////////////////////////
    @OnClick(R.id.iv_sleep_stat)
    protected void onClickSleepStat(){
        // Passes the device id on under the same key this screen read it from.
        Intent intent = new Intent(mContext, SleepDataStatActivity.class);
        intent.putExtra("ed_device_id", deviceId);
        startActivity(intent);
    }

    @OnClick(R.id.tv_date_before)
    protected void onClickBeforeDate(){
        // Steps back one day from the last sleep date shown. This button is never disabled, so the
        // date can go back without limit.
        sleepSelectedDate = DateTimeUtils.IncDay(sleepSelectedDate, -1);
        calendar.setTime(sleepSelectedDate);
        //选择的日期早于今天时，允许向后翻
        if(calendar.get(Calendar.YEAR)<curYear
                || (calendar.get(Calendar.YEAR)==curYear && (calendar.get(Calendar.MONTH)<curMonth
                || (calendar.get(Calendar.MONTH)==curMonth && calendar.get(Calendar.DAY_OF_MONTH)<curDay)))){
            mTvDateAfter.setClickable(true);
            mTvDateAfter.setTextColor(getResources().getColor(R.color.text_black));
        }

        sleepSelectedYear = calendar.get(Calendar.YEAR);
        sleepSelectedMonth = calendar.get(Calendar.MONTH)+1;
        sleepSelectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        String tmp = String.format("%04d-%02d-%02d",sleepSelectedYear, sleepSelectedMonth, sleepSelectedDay);
        mTvDateSleep.setText(tmp);

        loadSleepStatData(tmp);
    }

    @OnClick(R.id.tv_date_after)
    protected void onClickAfterDate(){
        sleepSelectedDate = DateTimeUtils.IncDay(sleepSelectedDate, 1);
        calendar.setTime(sleepSelectedDate);
        // An equality check is enough because the button becomes unclickable once today is
        // reached, which keeps forward steps from passing today.
        if(curMonth==calendar.get(Calendar.MONTH) && curYear==calendar.get(Calendar.YEAR) && curDay==calendar.get(Calendar.DAY_OF_MONTH)){
            mTvDateAfter.setClickable(false);
            mTvDateAfter.setTextColor(getResources().getColor(R.color.text_grey));
        }

        sleepSelectedYear = calendar.get(Calendar.YEAR);
        sleepSelectedMonth = calendar.get(Calendar.MONTH)+1;
        sleepSelectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        String tmp = String.format("%04d-%02d-%02d",sleepSelectedYear, sleepSelectedMonth, sleepSelectedDay);
        mTvDateSleep.setText(tmp);

        loadSleepStatData(tmp);
    }

    @OnClick(R.id.tv_date_sleep)
    protected void onClickSleepDateShow(){
        calendarSleepPopup.showAsDropDown(findViewById(R.id.sc_top_banner));
    }

    /**
     * Unlike the sport load, no progress popup is shown. A failed or empty result renders
     * placeholders through reloadSleepInfo(null).
     */
    private void loadSleepStatData(String dateStr){
        StatDataReq req = new StatDataReq(deviceId, 1, dateStr);
        HttpLoader.getInstance().sleepDataStatOfAsync(TAG, req).continueWith(new Continuation<SleepDataStatResp, Void>() {
            @Override
            public Void then(Task<SleepDataStatResp> task) throws Exception {
                SleepDataStatResp resp = null;
                if(task!=null && task.getResult()!=null){
                    resp = task.getResult();
                }
                reloadSleepInfo(resp);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Fills every sleep field from resp, or the default placeholder when resp is null. Parts of a
     * non-null resp that fail to parse fall back to the placeholder one field at a time.
     */
    private void reloadSleepInfo(SleepDataStatResp resp){
        boolean isNull = resp == null;
        String defVal = getString(R.string.default_value);

        mTvSleepValue.setText(isNull? defVal : ToolUtils.formatFloat(resp.getScore(),0));

        String sleepStatus = defVal;
        if(!isNull){
            float score = resp.getScore();
            cpvSleepCircle.setValueAnimated(score);
            // Score bands are 80 and up, 60 up to 80, and below 60; for example, 75 falls in the
            // middle band.
            if(score>=80){
                sleepStatus = getString(R.string.status_normal);
            }else if(score>=60){
                sleepStatus = getString(R.string.status_general);
            }else{
                sleepStatus = getString(R.string.status_need_perfect);
            }
        }else{
            cpvSleepCircle.setValueAnimated(0);
        }
        mTvSleepStatus.setText(sleepStatus);

        if(isNull){
            mTvSleepHour.setText(defVal);
            mTvSleepMinute.setText(defVal);
        }else{
            //睡眠时间
            String[] tmps = StringUtils.split(resp.getSleepTime(), ":");
            if(tmps!=null && tmps.length==2){
                mTvSleepHour.setText(tmps[0]);
                mTvSleepMinute.setText(tmps[1]);
            }else{
                mTvSleepHour.setText(defVal);
                mTvSleepMinute.setText(defVal);
            }
        }

        if(isNull){
            mTvFallSleepTime.setText(defVal);
            mTvGetUpTime.setText(defVal);
        }else{
            //入睡时间
            Date d = DateTimeUtils.strToDate(resp.getSleepBegin());
            if(d!=null){
                calendar.setTime(d);
                mTvFallSleepTime.setText(String.format("%02d:%02d",calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE)));
            }else{
                mTvFallSleepTime.setText(defVal);
            }
            //起床时间
            d = DateTimeUtils.strToDate(resp.getSleepEnd());
            if(d!=null){
                calendar.setTime(d);
                mTvGetUpTime.setText(String.format("%02d:%02d",calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE)));
            }else{
                mTvGetUpTime.setText(defVal);
            }
        }
        //深度睡眠
        mTvDeepSleepTime.setText(isNull? defVal : String.format("%s%%",ToolUtils.formatFloat(resp.getDeepSleepPer(),0)));

        //浅度睡眠
        mTvLightSleepTime.setText(isNull? defVal : String.format("%s%%", ToolUtils.formatFloat(resp.getLightSleepPer(), 0)));
    }


}
