/*
 * Lists the modes offered for one device, marks the one currently set, and switches the device to
 * a mode the user confirms. initData asks the server for the device's position statuses and fills
 * mFreqList, which the adapter shows. Tapping an item opens a confirmation; on confirm a
 * modelSmsCode request carries the item's value, the tapped item becomes the only selected one,
 * and any returned text is passed with deviceTel to doSendSMS before modelUpdate saves the choice
 * and the activity closes. The device id and phone number come from the intent extras
 * EXTRA_DEVICE_ID and EXTRA_TEL.
 */
package com.lorroren.safetycloud.ui.function;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.DeviceStatusPositionResp;
import com.lorroren.safetycloud.domain.param.DeviceStatusReq;
import com.lorroren.safetycloud.domain.param.ModelSmsReq;
import com.lorroren.safetycloud.domain.vo.PositionStatus;
import com.lorroren.safetycloud.ui.adapter.LocationFreqAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.widget.MAAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 定位模式
 */
public class ChooseLocatingFrequentActivity extends BaseActivity {

    /**
     * Public so callers can put the extras under the same keys initView reads.
     */
    public final static String EXTRA_DEVICE_ID = "device_id";
    public final static String EXTRA_TEL = "device_tel";


    @Bind(R.id.lv_freq_mode)
    ListView lvFreqMode;
    private String deviceId;
    private String deviceTel;

    /**
     * Shared by the adapter and the callbacks: initData replaces its contents in place and
     * resetSelectedStatus changes its flags, and the adapter is told to redraw after each.
     */
    private List<PositionStatus> mFreqList;
    private LocationFreqAdapter adapter;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_choose_locating_frequent);
        ButterKnife.bind(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView(Bundle saveInstanceState) {
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        deviceTel = getIntent().getStringExtra(EXTRA_TEL);
        mFreqList = new ArrayList<PositionStatus>();
        adapter = new LocationFreqAdapter(mContext, mFreqList);
        lvFreqMode.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setBannerTitle(getString(R.string.title_activity_choose_locating_frequent));
        mFreqList = new ArrayList<>();

        adapter = new LocationFreqAdapter(this, mFreqList);
        lvFreqMode.setAdapter(adapter);
        lvFreqMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The dialog text is built from the tapped item's title; position is final so the
                // nested callbacks can read the same item later.
                showInfoPopup(getString(R.string.pls_confirm_switch_to_mode, mFreqList.get(position).getTitle())
                        , getString(R.string.locating_frequent_setting),
                        true, new MAAlertDialog.AlertDialogListener() {
                            @Override
                            public void onResult(boolean confirmed) {
                                // Declining the dialog does nothing: no request is sent and the
                                // selection stays as it was.
                                if (confirmed) {
                                    showProgressPopup();
                                    ModelSmsReq req = new ModelSmsReq(deviceId, 2);
                                    req.setTime(mFreqList.get(position).getValue());
                                    HttpLoader.getInstance().modelSmsCode(TAG, req, new CallBack<String>() {

                                        @Override
                                        public void onSuccess(String data) {
                                            // The new selection is marked as soon as modelSmsCode
                                            // succeeds, before the blank check, so it changes even
                                            // when no text comes back.
                                            resetSelectedStatus(position);

                                            // A blank reply ends the flow here: the popup closes
                                            // and the activity stays open without calling
                                            // modelUpdate.
                                            if (StringUtils.isBlank(data))
                                                hideProgressPopup();
                                            else {
                                                // The reply text goes to doSendSMS with deviceTel
                                                // before the save request starts.
                                                doSendSMS(deviceTel, data);
                                                // This second request saves the chosen mode: the
                                                // device id, the same 2 and the mode's value.
                                                ModelSmsReq req = new ModelSmsReq(deviceId, 2);
                                                req.setTime(mFreqList.get(position).getValue());
                                                HttpLoader.getInstance().modelUpdate(TAG, req, new CallBack<String>() {
                                                    @Override
                                                    public void onSuccess(String data) {
                                                        hideProgressPopup();
                                                        SCApplication.toast(data);
                                                        // The activity closes only after modelUpdate
                                                        // succeeds; if it fails the list stays open with the
                                                        // new item marked.
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFail(MAException e) {
                                                        SCApplication.toast(e.getMessage());
                                                        hideProgressPopup();
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFail(MAException e) {
                                            // If modelSmsCode fails nothing is marked and no
                                            // further request is made.
                                            hideProgressPopup();
                                            SCApplication.toast(e.getMessage());
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Clears every flag before setting one, so at most one item is selected afterwards; position
     * must be a valid index into mFreqList.
     */
    private void resetSelectedStatus(int position) {
        for (PositionStatus s : mFreqList)
            s.setbSelected(false);

        mFreqList.get(position).setbSelected(true);
        // The flags change on the calling thread, but notifyDataSetChanged is posted to the main
        // thread because it redraws the ListView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // The popup stays up until one of the callbacks below hides it.
        showProgressPopup();

        DeviceStatusReq req = new DeviceStatusReq();
        req.setDeviceId(deviceId);
        req.setLocationType(2);

        HttpLoader.getInstance().deviceFindPositionStatus(TAG, req, new CallBack<DeviceStatusPositionResp>() {
            @Override
            public void onSuccess(DeviceStatusPositionResp d) {
                hideProgressPopup();
                // A blank values string leaves the list untouched, so the screen keeps whatever it
                // showed before, empty on first load.
                if (StringUtils.isNotBlank(d.getValues())) {
                    // values holds a JSON array that fastjson parses into PositionStatus items,
                    // which replace the old contents rather than adding to them.
                    List<PositionStatus> list = JSON.parseArray(d.getValues(), PositionStatus.class);
                    mFreqList.clear();
                    mFreqList.addAll(list);

                    // defaultValue must be an integer string, or parseInt throws
                    // NumberFormatException; each item whose value equals it is marked, so
                    // defaultValue 60 marks the item with value 60.
                    for (PositionStatus s : mFreqList)
                        if (s.getValue() == Integer.parseInt(d.getDefaultValue()))
                            s.setbSelected(true);

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });

    }


}
