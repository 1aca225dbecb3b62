/*
 * Lists one device's alarm clocks and lets the user add or open one. Each time the screen resumes
 * it reloads the clocks from the server into the list that the adapter shows. It shows an
 * empty-state view when there are none and hides the add button once the count reaches the
 * configured maximum. Adding opens VoiceClockActivity without a clock.
 */
package com.lorroren.safetycloud.ui.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.ClockAlarmVO;
import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.ClockOptReq;
import com.lorroren.safetycloud.ui.adapter.AlarmListAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AlarmClockListActivity extends BaseActivity {


    @Bind(R.id.lv_alarm_clock_list)
    ListView mLvClocks;
    @Bind(R.id.rl_no_data)
    View mNoData;

    private AlarmListAdapter mAlarmAdapter;
    /**
     * This same list instance is given to the adapter, so it is changed in place and never
     * replaced.
     */
    private List<ClockAlarmVO> clocks = new ArrayList<>();

    private String deviceId;//intent

    private String deviceTel;//intent

    /**
     * Cap on the number of clocks; 5 is used unless the cached system config supplies another
     * value.
     */
    private int clockMaxNum = 5;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_alarm_clock_list);
        ButterKnife.bind(this);
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        // These extras use the keys "ed_device_id" and "ed_tel_val", not the EXTRA_ keys of
        // AlarmClockActivity.
        deviceId = getIntent().getStringExtra("ed_device_id");
        deviceTel = getIntent().getStringExtra("ed_tel_val");

        mAlarmAdapter = new AlarmListAdapter(mContext, 0, clocks, deviceId);
        mLvClocks.setAdapter(mAlarmAdapter);

        SystemConfigInfo sci = AppCache.getInstance().getSysConfig();
        if (sci != null) {
            clockMaxNum = sci.getClockMaxNum();
        }

    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A null clock opens the detail page for a new clock.
                gotoClockDetailPage(null);
            }
        });

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume also refreshes the list after returning from the detail page.
        showProgressPopup();
        HttpLoader.getInstance().clockFindInfos(TAG, new ClockOptReq(deviceId), new CallBack<List<ClockAlarmVO>>() {
            @Override
            public void onSuccess(List<ClockAlarmVO> data) {

                // The empty-state view shows for a null or empty result.
                mNoData.setVisibility(data == null || data.size() == 0 ? View.VISIBLE : View.GONE);
                hideProgressPopup();
                clocks.clear();
                if (data != null) {
                    clocks.addAll(data);
                    // With a cap of 5, four clocks keep the add button visible and five hide it.
                    // On a null result the button keeps its earlier visibility.
                    setRightBannerVisibility(data.size() < clockMaxNum ? true : false);
                }
                // The adapter redraws from the refilled list after the clear and the addAll.
                mAlarmAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
                hideProgressPopup();
            }
        });
    }


    private void gotoClockDetailPage(ClockAlarmVO clockAlarmVO) {
        Intent intent = new Intent(mContext, VoiceClockActivity.class);
        intent.putExtra("ed_device_id", deviceId);
        if (clockAlarmVO != null) {
            // An existing clock is sent as a JSON string under "alarm_time" for the detail page to
            // read.
            intent.putExtra("alarm_time", JSON.toJSONString(clockAlarmVO));
        }
        startActivity(intent);
    }


}
