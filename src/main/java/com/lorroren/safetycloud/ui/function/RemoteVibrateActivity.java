/*
 * Lets the user pick a vibration duration for one device, save it, or make the device vibrate now.
 * initView reads the device id and phone number from the intent. findInfo loads the duration
 * options from the server and builds the grid adapter over that same list. Tapping a grid item
 * leaves exactly one option checked and marks the page changed, and the banner save button sends
 * the checked duration only after such a change. The vibrate button asks for confirmation first,
 * then requests a command and sends it to the device phone by SMS when both the command and the
 * number are present.
 */
package com.lorroren.safetycloud.ui.function;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.VibrateVO;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.CmdReq;
import com.lorroren.safetycloud.domain.param.CmdResp;
import com.lorroren.safetycloud.domain.param.VibrateOptReq;
import com.lorroren.safetycloud.ui.adapter.VibrateAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.lorroren.safetycloud.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class RemoteVibrateActivity extends BaseActivity {


    public static final String EXTRA_TEL = "device_tel";
    public static final String EXTRA_DEVICE_ID = "device_id";
    @Bind(R.id.gv_vibrate)
    NoScrollGridView gvVibrate;

    private String deviceTel;
    private String deviceId;
    /**
     * Set only by grid taps; while it is false the save banner does nothing.
     */
    private boolean isChanged;
    /**
     * Starts empty and is replaced by the server list in findInfo. The adapter wraps this same
     * list, so checked flags changed here show up after notifyDataSetChanged.
     */
    private List<VibrateVO> vibrateList = new ArrayList<>();
    private VibrateAdapter mAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_remote_vibrate);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        deviceTel = getIntent().getStringExtra(EXTRA_TEL);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The save title starts grey and is repainted white on the first selection, matching the
        // point at which save begins to act.
        setRightTitle(R.string.save, R.color.text_grey);
        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isChanged) {
                    saveVibrate();
                }
            }
        });

        gvVibrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                isChanged = true;
                setRightTitle(R.string.save, R.color.text_white);

                // Unchecking every item before checking the tapped one keeps at most one option
                // checked, which saveVibrate relies on when it takes the first checked item.
                // Position indexes vibrateList directly because the adapter shows that list.
                for (VibrateVO vo : vibrateList) {
                    vo.setChecked(false);
                }
                vibrateList.get(position).setChecked(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        findInfo();
    }

    @OnClick(R.id.btn_do_vibrate)
    protected void onClickDoVibrate() {
        showInfoPopup(getString(R.string.pop_remote_vibrate), true, new MAAlertDialog.AlertDialogListener() {
            @Override
            public void onResult(boolean confirmed) {
                if(confirmed)
                    doRemoteVibrate();
            }
        });

    }

    private void doRemoteVibrate() {
        showProgressPopup();

        CmdReq req = new CmdReq();
        req.setDeviceId(deviceId);
        // Only the device id is sent. The reply may carry a command string for the phone.
        HttpLoader.getInstance().cmdVibrate(TAG, req, new CallBack<CmdResp>() {
            @Override
            public void onSuccess(CmdResp data) {
                hideProgressPopup();

                // Both the command and the phone number must be non-blank. For example, if the
                // command is present but deviceTel is null, no SMS is sent and the modify_succeed
                // toast is shown instead.
                if(StringUtils.isNoneBlank(data.getCmd(), deviceTel)){
                    doSendSMS(deviceTel, data.getCmd());
                    SCApplication.toast(getString(R.string.operate_success));
                }else{
                    SCApplication.toast(R.string.modify_succeed);
                }
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });
    }

    private void findInfo() {
        showProgressPopup();

        // On success the list and the adapter are replaced together, so grid positions stay in
        // step with vibrateList indexes.
        HttpLoader.getInstance().vibrateFind(TAG, new VibrateOptReq(deviceId), new CallBack<List<VibrateVO>>() {
            @Override
            public void onSuccess(List<VibrateVO> data) {
                hideProgressPopup();
                vibrateList = data;
                mAdapter = new VibrateAdapter(mContext, vibrateList);
                gvVibrate.setAdapter(mAdapter);
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });
    }

    /**
     * Takes the duration of the first checked option. A result of 0, which happens when nothing is
     * checked or when the checked option's duration is 0, shows the data_null popup and sends
     * nothing.
     */
    private void saveVibrate(){

        int iDuration = 0;
        for (VibrateVO item: vibrateList) {
            if(item.isChecked()){
                iDuration = item.getDuration();
                break;
            }
        }

        if(iDuration == 0){
            showInfoPopup(getString(R.string.data_null), null);
            return;
        }

        VibrateOptReq req = new VibrateOptReq(deviceId, iDuration);
        HttpLoader.getInstance().vibrateSave(TAG, req, new CallBack<CmdResp>() {
            @Override
            public void onSuccess(CmdResp data) {
                hideProgressPopup();
                SCApplication.toast(R.string.save_succeed);
                // The screen closes only after a successful save. On failure it stays open so the
                // user can retry.
                finish();
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });
    }

}
