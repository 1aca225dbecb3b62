/*
 * Shows one device's heart-rate and blood-pressure data on two switchable tabs: the latest
 * reading, a timed measurement, a list of one day's readings picked through a calendar, and
 * threshold setting. curShowItem selects the tab, and resetViewItem and the click handlers branch
 * on it. The shared req carries the device id and the chosen day to both list loaders. A
 * measurement sends an upload command, then runs a 60 s or 90 s countdown that drains the ring and
 * finally fetches the newest value and reloads the list. Views must be bound before initView runs,
 * and popups must be built before the clicks that show them.
 */
package com.lorroren.safetycloud.ui.function;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.BloodPressureLastDataResp;
import com.lorroren.safetycloud.domain.param.BloodPressureStatDataResp;
import com.lorroren.safetycloud.domain.param.CmdReq;
import com.lorroren.safetycloud.domain.param.CmdResp;
import com.lorroren.safetycloud.domain.param.FootPrintReq;
import com.lorroren.safetycloud.domain.param.FootPrintResp;
import com.lorroren.safetycloud.domain.param.HealthSetThresholdReq;
import com.lorroren.safetycloud.domain.param.HeartRateLastDataResp;
import com.lorroren.safetycloud.domain.param.HeartRateStatDataResp;
import com.lorroren.safetycloud.domain.param.StatDataReq;
import com.lorroren.safetycloud.domain.vo.BloodPressureItem;
import com.lorroren.safetycloud.domain.vo.HeartRateItem;
import com.lorroren.safetycloud.ui.adapter.BloodPressureDataAdapter;
import com.lorroren.safetycloud.ui.adapter.HeartRateDataAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.popup.CalendarPopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectListener;
import com.lorroren.safetycloud.ui.popup.WheelSetThresholdPopup;
import com.lorroren.safetycloud.utils.Constants;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.CircleProgressView;
import com.lorroren.safetycloud.widget.countdownview.CountdownView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BPAndHRActivity extends BaseActivity {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final int ITEM_HR = 1;
    private static final int ITEM_BP = 2;
    /**
     * 60 * 1000 = 60000 ms. This is both the heart-rate countdown length and the ring's maximum,
     * so the ring starts full and empties exactly as the countdown ends.
     */
    private static final long WAIT_TIME_HR_MS = 60 * 1000;
    /**
     * 90 * 1000 = 90000 ms, used the same way for blood pressure.
     */
    private static final long WAIT_TIME_BP_MS = 90 * 1000;

    /**
     * device id.
     */
    public static final String EXTRA_DEVICE_ID = "extra_device_id";

    @Bind(R.id.tv_item_hr)
    TextView mTvItemHr;

    @Bind(R.id.tv_item_bp)
    TextView mTvItemBp;
    @Bind(R.id.rl_blood_pressure)
    View mRlBloodPressure;
    @Bind(R.id.rl_heart_rate)
    View mRlHeartRate;

    @Bind(R.id.cpv_bp)
    CircleProgressView cpvBp;

    @Bind(R.id.tv_value_bp)
    TextView mTvBp;

    @Bind(R.id.cdv_bp)
    CountdownView cdvBp;

    /**
     * click can start count.
     */
    @Bind(R.id.btn_start_check_bp)
    Button btnStartCheckBp;

    @Bind(R.id.cpv_hr)
    CircleProgressView cpvHr;

    @Bind(R.id.tv_value_hr)
    TextView mTvHr;

    @Bind(R.id.cdv_hr)
    CountdownView cdvHr;

    /**
     * click can start count.
     */
    @Bind(R.id.btn_start_check_hr)
    Button btnStartCheckHr;

    @Bind(R.id.lv_bp_data_list)
    ListView mLvBPDataList;

    @Bind(R.id.lv_hr_data_list)
    ListView mLvHRDataList;

    @Bind(R.id.tv_date)
    TextView mTvSelectedDate;

    private String deviceId;
    /**
     * The screen opens on the heart-rate tab. Only ITEM_HR and ITEM_BP are handled; any other
     * value falls through to the default branches and changes nothing.
     */
    private int curShowItem = ITEM_HR;

    private BloodPressureDataAdapter mBPAdapter;
    private HeartRateDataAdapter mHrAdapter;
    /**
     * The adapters are built on these exact list objects, so the loaders clear and refill them in
     * place; assigning a new list would leave the adapters showing the old one.
     */
    private List<BloodPressureItem> bpDatas = new ArrayList<>();
    private List<HeartRateItem> hrDatas = new ArrayList<>();

    /**
     * One request shared by both list loaders. A day picked in either calendar replaces it, so
     * after a tab switch the other list loads that same day.
     */
    private StatDataReq req;
    private CalendarPopup calendarBpPopup = null;
    private CalendarPopup calendarHrPopup = null;
    private WheelSetThresholdPopup bpThresholdPopup = null;
    private WheelSetThresholdPopup hrThresholdPopup = null;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bp_hr);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without a device id the screen finishes. Every request below sends this id.
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        if (StringUtils.isBlank(deviceId)) {
            Logger.d("params is NULL");
            finish();
        }

        mBPAdapter = new BloodPressureDataAdapter(mContext, 0, bpDatas);
        mLvBPDataList.setAdapter(mBPAdapter);
        mHrAdapter = new HeartRateDataAdapter(mContext, 0, hrDatas);
        mLvHRDataList.setAdapter(mHrAdapter);

        String curDate = DateTimeUtils.formatDate(new Date(), DATE_FORMAT);
        // Starts with today's date. resetViewItem then loads the latest value and the list for the
        // heart-rate tab, so the adapters must already be in place.
        req = new StatDataReq(deviceId, 1, curDate);
        resetViewItem();

        // 设置阈值弹框.
        hrThresholdPopup = new WheelSetThresholdPopup(mContext, Constants.hrSectionPair, "~", getString(R.string.desc_hr_threshold_content),
                new WheelSelectListener() {
                    @Override
                    public void onConfirmListener(Pair pair) {
                        // The popup's pair holds the lower bound first and the upper bound second.
                        // Going through String.valueOf accepts either Integer or String contents;
                        // for example, a pair ("60", "100") gives min 60 and max 100. Text that is
                        // not an integer makes Integer.valueOf throw.
                        int maxValue = Integer.valueOf(String.valueOf(pair.second));
                        int minValue = Integer.valueOf(String.valueOf(pair.first));

                        // This local req hides the field of the same name, so setting a threshold
                        // leaves the shared list request untouched.
                        final HealthSetThresholdReq req = new HealthSetThresholdReq(deviceId, maxValue, minValue);
                        // The progress popup is hidden in both callbacks, so it never stays up
                        // after a reply.
                        showProgressPopup();

                        HttpLoader.getInstance().hearthCmdHRThresholdSet(TAG, req, new CallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                SCApplication.toast(data);
                                hideProgressPopup();
                            }

                            @Override
                            public void onFail(MAException e) {
                                hideProgressPopup();
                                SCApplication.toast(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });


        // 设置阈值弹框.
        bpThresholdPopup = new WheelSetThresholdPopup(mContext, Constants.bpSectionPair, "/", getString(R.string.desc_bp_threshold_content),
                new WheelSelectListener() {
                    @Override
                    public void onConfirmListener(Pair pair) {
                        int maxValue = Integer.valueOf(String.valueOf(pair.second));
                        int minValue = Integer.valueOf(String.valueOf(pair.first));
                        final HealthSetThresholdReq req = new HealthSetThresholdReq(deviceId, maxValue, minValue);
                        showProgressPopup();

                        HttpLoader.getInstance().hearthCmdBPThresholdSet(TAG, req, new CallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                SCApplication.toast(data);
                                hideProgressPopup();
                            }

                            @Override
                            public void onFail(MAException e) {
                                hideProgressPopup();
                                SCApplication.toast(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void addListener() {
        // The left banner button just closes the screen.
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // 默认显示今天的日期.
        String curDateStr;
        curDateStr = DateTimeUtils.currentDateTime(DATE_FORMAT);

        // Shows today's date; req already points at today from initView.
        mTvSelectedDate.setText(curDateStr);
        // Fetches the latest value for the current tab again.
        loadLastData();

        // 首次设置阈值.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //首次设置阈值.
                firstSetDeviceHealthThreshold(deviceId);
            }
        }, 500);

        // 血压足迹日历弹框.
        calendarBpPopup = new CalendarPopup(mContext, new CalendarPopup.SelectedListener() {
            @Override
            public void onClickMonth(int year, int month, CallBack<FootPrintResp> callBack) {
                // The month is zero-padded to two digits, so month 3 is sent as "<year>-03".
                FootPrintReq footprintReq = new FootPrintReq(deviceId, year + "-" + String.format("%02d", month));
                HttpLoader.getInstance().bloodPressureFootPrint(TAG, footprintReq, callBack);
            }

            @Override
            public void onClickDay(int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // Calendar months count from zero while the popup's month counts from one, so 3
                // becomes index 2. Only the date fields change; the time of day stays as it is
                // now.
                calendar.set(year, month - 1, day);

                Date date = calendar.getTime();
                calendarBpPopup.setSelectedDay(date);

                String curDate = DateTimeUtils.formatDate(date, DATE_FORMAT);
                mTvSelectedDate.setText(curDate);

                // Replaces the shared req before loading, since loadBPStatDatas reads the field
                // when it is called.
                req = new StatDataReq(deviceId, 1, curDate);
                loadBPStatDatas();
            }
        });

        // 心率足迹日历弹框.
        calendarHrPopup = new CalendarPopup(mContext, new CalendarPopup.SelectedListener() {
            @Override
            public void onClickMonth(int year, int month, CallBack<FootPrintResp> callBack) {
                FootPrintReq footprintReq = new FootPrintReq(deviceId, year + "-" + String.format("%02d", month));
                HttpLoader.getInstance().heartRateFootPrint(TAG, footprintReq, callBack);
            }

            @Override
            public void onClickDay(int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);

                Date date = calendar.getTime();
                calendarHrPopup.setSelectedDay(date);

                String curDate = DateTimeUtils.formatDate(date, DATE_FORMAT);
                mTvSelectedDate.setText(curDate);

                req = new StatDataReq(deviceId, 1, curDate);
                loadHrStatDatas();
            }
        });
    }

    /**
     * Shows a placeholder and a ring at 70 of 100, then fills the text when the newest reading
     * arrives; a failure leaves the placeholder.
     */
    private void loadLastData() {
        switch (curShowItem) {
            case ITEM_HR: {
                // When called from resetViewItem, that method overwrites this text and the ring
                // right afterwards, so on that path only the text from the response is seen.
                mTvHr.setText("---");
                cpvHr.setMaxValue(100);
                cpvHr.setValueAnimated(70);

                HttpLoader.getInstance().heartRateLastData(TAG, deviceId, new CallBack<HeartRateLastDataResp>() {
                    @Override
                    public void onSuccess(HeartRateLastDataResp data) {
                        if (data != null) {
                            mTvHr.setText(ToolUtils.formatFloat(data.getHeartRate(), 0));
                        }
                    }

                    @Override
                    public void onFail(MAException e) {
                    }
                });
            }
            break;
            case ITEM_BP: {
                mTvBp.setText("---/--");
                cpvBp.setMaxValue(100);
                cpvBp.setValueAnimated(70);

                HttpLoader.getInstance().bloodPressureLastData(TAG, deviceId, new CallBack<BloodPressureLastDataResp>() {
                    @Override
                    public void onSuccess(BloodPressureLastDataResp data) {
                        if (data != null) {
                            // Built as "systolic/diastolic", each value passed through
                            // ToolUtils.formatFloat with 0.
                            String tmp = ToolUtils.formatFloat(data.getSystolicPressure(), 0) + "/"
                                    + ToolUtils.formatFloat(data.getDiastolicPressure(), 0);
                            mTvBp.setText(tmp);
                        }
                    }

                    @Override
                    public void onFail(MAException e) {
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * Applies curShowItem to the whole screen: it highlights the tab label, shows only that tab's
     * panel and list, resets its ring, and reloads its data for the day in req.
     */
    private void resetViewItem() {
        final boolean IS_HR = (curShowItem == ITEM_HR);

        // 重置加载当前选择最后数据.
        loadLastData();

        // The selected tab is orange and the other grey; the two calls always use opposite
        // colours.
        mTvItemHr.setTextColor(getResources().getColor(IS_HR ? R.color.text_orange : R.color.text_grey));
        mTvItemBp.setTextColor(getResources().getColor(IS_HR ? R.color.text_grey : R.color.text_orange));

        mRlHeartRate.setVisibility(IS_HR ? View.VISIBLE : View.GONE);
        mRlBloodPressure.setVisibility(IS_HR ? View.GONE : View.VISIBLE);

        mLvBPDataList.setVisibility(IS_HR ? View.GONE : View.VISIBLE);
        mLvHRDataList.setVisibility(IS_HR ? View.VISIBLE : View.GONE);

        switch (curShowItem) {
            case ITEM_HR: {
                mTvHr.setText(R.string.default_hr);
                // Maximum and value both equal the full wait time, so the ring shows full until a
                // measurement starts.
                cpvHr.setMaxValue(WAIT_TIME_HR_MS);
                cpvHr.setValueAnimated(WAIT_TIME_HR_MS);

                // Loads the list for whatever day req holds, which may be a day picked on the
                // other tab.
                loadHrStatDatas();
            }
            break;
            case ITEM_BP: {
                mTvBp.setText(R.string.default_bp);
                cpvBp.setMaxValue(WAIT_TIME_BP_MS);
                cpvBp.setValueAnimated(WAIT_TIME_BP_MS);

                loadBPStatDatas();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Each tab click sets curShowItem before resetViewItem, which reads it.
     */
    @OnClick(R.id.tv_item_hr)
    public void onClickItemHr() {
        curShowItem = ITEM_HR;
        resetViewItem();
    }

    @OnClick(R.id.tv_item_bp)
    public void onClickItemBp() {
        curShowItem = ITEM_BP;
        resetViewItem();
    }

    /**
     * Relies on the calendar popups built in initData. Each opens below the top banner.
     */
    @OnClick(R.id.rl_selected_date)
    public void onClickSelectedDate() {
        switch (curShowItem) {
            case ITEM_HR:
                calendarHrPopup.showAsDropDown(findViewById(R.id.sc_top_banner));
                break;
            case ITEM_BP:
                calendarBpPopup.showAsDropDown(findViewById(R.id.sc_top_banner));
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_stat)
    public void onClickStatData() {
        // Opens the statistics screen with the device id under "ed_device_id".
        Intent intent = new Intent(mContext, BPAndHRStatDataActivity.class);
        intent.putExtra("ed_device_id", deviceId);
        startActivity(intent);
    }

    /////////////////////////////////////////////////
    /////////////// BUSSINESS Logic /////////////////
    /////////////////////////////////////////////////

    // BP.
    ////////////////////////////////////////////////
    @OnClick(R.id.btn_start_check_bp)
    public void onClickStartCheckBp() {
        // The button is disabled and relabelled while the command is sent. It comes back on a
        // failed command or when the countdown ends.
        btnStartCheckBp.setClickable(false);
        btnStartCheckBp.setText(R.string.is_checking);
        mTvBp.setText(R.string.default_bp);

        // The command's second argument is "1" on this blood-pressure path and "0" on the
        // heart-rate path.
        HttpLoader.getInstance().cmdUpdloadStateCmd(TAG, new CmdReq(deviceId, "1"), new CallBack<CmdResp>() {
            @Override
            public void onSuccess(CmdResp data) {
                // The countdown starts only after the server accepts the command.
                startBpTimeRun();
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
                btnStartCheckBp.setClickable(true);
                btnStartCheckBp.setText(R.string.start_check);
            }
        });
    }

    private void startBpTimeRun() {
        cpvBp.setMaxValue(WAIT_TIME_BP_MS);
        cpvBp.setValueAnimated(WAIT_TIME_BP_MS);

        // When the countdown ends, the button is re-enabled and the newest reading is fetched.
        cdvBp.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                btnStartCheckBp.setClickable(true);
                btnStartCheckBp.setText(R.string.start_check);

                HttpLoader.getInstance().bloodPressureLastData(TAG, deviceId, new CallBack<BloodPressureLastDataResp>() {
                    @Override
                    public void onSuccess(BloodPressureLastDataResp data) {
                        if (data != null) {
                            // Fills R.string.format_bp_str with systolic, then diastolic.
                            mTvBp.setText(String.format(getString(R.string.format_bp_str),
                                    data.getSystolicPressure(), data.getDiastolicPressure()));

                            // The list reloads only when a reading came back. With no reading, the
                            // default text is shown.
                            loadBPStatDatas();
                        } else {
                            mTvBp.setText(R.string.default_bp);
                        }
                    }

                    @Override
                    public void onFail(MAException e) {
                        SCApplication.toast(e.getMessage());
                    }
                });
            }
        });

        // Every 1000 ms the ring is set to the remaining time. For example, 30 s in, remainTime is
        // about 60000 of 90000, so the ring is about two-thirds full.
        cdvBp.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                cpvBp.setValueAnimated(remainTime);
            }
        });

        // Listeners are set before start so the first tick and the end are caught.
        cdvBp.start(WAIT_TIME_BP_MS);
    }

    // HR.
    ////////////////////////////////////////////////
    @OnClick(R.id.btn_start_check_hr)
    public void onClickStartCheckHr() {
        // Same flow as onClickStartCheckBp, for heart rate.
        btnStartCheckHr.setClickable(false);
        btnStartCheckHr.setText(R.string.is_checking);
        mTvHr.setText(R.string.default_hr);

        HttpLoader.getInstance().cmdUpdloadStateCmd(TAG, new CmdReq(deviceId, "0"), new CallBack<CmdResp>() {
            @Override
            public void onSuccess(CmdResp data) {
                startHrTimeRun();
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
                btnStartCheckHr.setClickable(true);
                btnStartCheckHr.setText(R.string.start_check);
            }
        });
    }

    private void startHrTimeRun() {
        // Uses the heart-rate ring and countdown.
        cpvHr.setMaxValue(WAIT_TIME_HR_MS);
        cpvHr.setValueAnimated(WAIT_TIME_HR_MS);

        // Re-enables the button, then fetches the newest heart rate.
        cdvHr.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                btnStartCheckHr.setClickable(true);
                btnStartCheckHr.setText(R.string.start_check);

                HttpLoader.getInstance().heartRateLastData(TAG, deviceId, new CallBack<HeartRateLastDataResp>() {
                    @Override
                    public void onSuccess(HeartRateLastDataResp data) {
                        if (data != null) {
                            // The heart rate is shown by plain string conversion here, not through
                            // formatFloat as in loadLastData.
                            mTvHr.setText(data.getHeartRate() + "");
                            loadHrStatDatas();
                        } else {
                            mTvHr.setText(R.string.default_hr);
                        }
                    }

                    @Override
                    public void onFail(MAException e) {
                        SCApplication.toast(e.getMessage());
                    }
                });
            }
        });

        // Drains the ring once per second from 60000 toward 0.
        cdvHr.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                cpvHr.setValueAnimated(remainTime);
            }
        });

        cdvHr.start(WAIT_TIME_HR_MS);
    }

    // BloodPressure.
    /////////////////////////////////////////////
    private void loadBPStatDatas() {
        // Uses the field req as it stands now, so callers set the date first.
        HttpLoader.getInstance().bloodPressureStatData(TAG, req, new CallBack<BloodPressureStatDataResp>() {
            @Override
            public void onSuccess(BloodPressureStatDataResp data) {
                // Cleared before filling, so an empty or null response leaves an empty list.
                bpDatas.clear();
                if (data != null && data.getDataList() != null) {
                    // 格式化时间为小时、分钟.
                    for (BloodPressureItem item : data.getDataList()) {
                        // Each time is cut down to hours and minutes from the full "yyyy-MM-dd
                        // HH:mm:ss" form. The item itself is changed before it is added.
                        String tmpTime = DateTimeUtils.getHHmm(item.getTime(), "yyyy-MM-dd HH:mm:ss");
                        item.setTime(tmpTime);
                        bpDatas.add(item);
                    }
                }

                mBPAdapter.notifyDataSetChanged();
                // Called after notifyDataSetChanged so it works on the refreshed rows.
                setListViewHeightBasedOnChildren(mLvBPDataList);
            }

            @Override
            public void onFail(MAException e) {
                // A failed load empties the list rather than keeping the previous day's rows.
                bpDatas.clear();
                mBPAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载Hr统计数据.<BR>
     */
    private void loadHrStatDatas() {
        // Same steps as loadBPStatDatas, for heart-rate items.
        HttpLoader.getInstance().heartRateStatData(TAG, req, new CallBack<HeartRateStatDataResp>() {
            @Override
            public void onSuccess(HeartRateStatDataResp data) {
                hrDatas.clear();
                if (data != null && data.getDataList() != null) {
                    for (HeartRateItem item : data.getDataList()) {
                        String tmpTime = DateTimeUtils.getHHmm(item.getTime(), "yyyy-MM-dd HH:mm:ss");
                        item.setTime(tmpTime);
                        hrDatas.add(item);
                    }
                }

                mHrAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(mLvHRDataList);
            }

            @Override
            public void onFail(MAException e) {
                // On failure the heart-rate rows are cleared through the adapter.
                mHrAdapter.clear();
                mHrAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Despite its name, this opens the threshold popup for the current tab. Heart rate is reset to
     * the bounds in Constants.hrSectionPair, and blood pressure to the fixed values 80 and 130.
     */
    @OnClick(R.id.iv_set_threshold)
    protected void onClickSetBPThreshold() {
        switch (curShowItem) {
            case ITEM_HR:
                hrThresholdPopup.resetSelectedValue(Constants.hrSectionPair.first, Constants.hrSectionPair.second);
                hrThresholdPopup.showAtLocation(mRootView);
                break;
            case ITEM_BP:
                bpThresholdPopup.resetSelectedValue(80, 130);
                bpThresholdPopup.showAtLocation(mRootView);
                break;
            default:
                break;
        }
    }

    ///////////////////////////////
    //////// 首次设置阈值 ////////
    ///////////////////////////////
    private void firstSetDeviceHealthThreshold(String deviceId) {
        //如果不是首次设置阈值就不跳转.
        if (!AppCache.getInstance().firstSetHealthThreshold(deviceId)) {
            // Nothing opens when AppCache reports that this device has already had its first
            // setup.
            return;
        }

        //首次设置阈值 记录.
        AppCache.getInstance().setFirstHealthThreshold(deviceId);

        // The flag is recorded before the setup screen starts, so later visits skip it for as long
        // as AppCache keeps the flag.
        Intent intent = new Intent(mContext, BPAndHRThresholdFirstSetActivity.class);
        intent.putExtra("ed_device_id", deviceId);
        startActivity(intent);

        // 覆盖默认的动画效果.
        overridePendingTransition(R.anim.qrcode_activity_open, R.anim.qrcode_activity_close);
    }
}
