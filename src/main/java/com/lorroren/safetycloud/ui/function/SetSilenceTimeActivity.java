/*
 * Edits a device's silence period: whether it is on, its begin and end times, and the weekdays it
 * repeats on. initData reads the device id and phone number from the intent, loads the current
 * settings with silenceFind, and fills the views in initSilenceView, which also runs on failure.
 * It also builds one time wheel that the start and end rows share. Days are picked in
 * MonToSunActivity and come back through onActivityResult as a "|"-joined string of day numbers
 * kept in weeks. Saving always sends the state, adds the times and days only when no row still
 * shows the placeholder, and sends any returned command by SMS.
 */
package com.lorroren.safetycloud.ui.function;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.CmdResp;
import com.lorroren.safetycloud.domain.param.SilenceOptReq;
import com.lorroren.safetycloud.domain.param.SilenceResp;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.base.MonToSunActivity;
import com.lorroren.safetycloud.ui.popup.WheelSelectListener;
import com.lorroren.safetycloud.ui.popup.WheelSelectTimePopup;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

public class SetSilenceTimeActivity extends BaseActivity {



    public static final String EXTRA_DEVICE_TEL = "device_tel";
    /**
     * These exact strings of day numbers are shown by getWeekdaysFrom as a single label. Any other
     * combination is spelled out day by day.
     */
    private static final String WEEKDAYS = "1|2|3|4|5";
    private static final String EVERYDAY = "1|2|3|4|5|6|7";
    private String deviceId;
    /**
     * Request code for the MonToSunActivity day picker, checked again in onActivityResult.
     */
    private static final int RESULT_WEEKS = 88;

    /**
     * Set by a time pick, a toggle change or opening the day picker. While it is false the save
     * banner does nothing.
     */
    boolean isChanged;

    @Bind(R.id.tb_silence_state)
    ToggleButton tbSilenceState;
    @Bind(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @Bind(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.tv_frequency)
    TextView tvFrequency;
    @Bind(R.id.rl_frequency)
    RelativeLayout rlFrequency;

    /**
     * Stays empty unless the server sends a week or the day picker returns one. It is passed to
     * the picker as the current selection.
     */
    String weeks = "";
    /**
     * 1 means silence is on and 2 means off, following the toggle mapping below. It starts at 2,
     * so a failed load saves as off unless the user turns it on.
     */
    int iState = 2;

    private String deviceTel;
    private WheelSelectTimePopup wheelSelectTimePopup = null;
    /**
     * Tells the shared wheel which label to write. Each row click sets it just before showing the
     * wheel.
     */
    private boolean isSelectedStartTime = true;
    SilenceResp mSilenceTime;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_silence_time);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        setRightTitle(R.string.save, R.color.text_grey);
        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isChanged) {
                    // Unfilled rows block saving only while silence is on. When it is off,
                    // saveSilenceTime sends the state without times or days.
                    if (isAnyBlank() && iState == 1)
                        showInfoPopup(getString(R.string.pls_complete_info), null);
                    else
                        saveSilenceTime();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The device id is read under the literal key "ed_device_id", not under a constant of this
        // class.
        deviceId = getIntent().getStringExtra("ed_device_id");
        deviceTel = getIntent().getStringExtra(EXTRA_DEVICE_TEL);

        showProgressPopup();
        SilenceOptReq req = new SilenceOptReq();
        req.setDeviceId(deviceId);
        HttpLoader.getInstance().silenceFind(TAG, req, new CallBack<SilenceResp>() {
            @Override
            public void onSuccess(SilenceResp data) {
                hideProgressPopup();
                mSilenceTime = data;
                initSilenceView();
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
                // Runs on failure too, so the toggle listener still gets attached and row
                // visibility still follows the toggle's current state.
                initSilenceView();
            }
        });

        wheelSelectTimePopup = new WheelSelectTimePopup(mContext, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair pair) {
                // pair.second is shown as text, and that same text is later sent as the begin or
                // end time.
                String value = String.valueOf(pair.second);
                if (isSelectedStartTime) {
                    tvStartTime.setText(value);
                    tvStartTime.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    tvEndTime.setText(value);
                    tvEndTime.setTextColor(getResources().getColor(R.color.orange));

                }

                isChanged = true;
                setRightTitle(R.string.save, R.color.text_white);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void initSilenceView() {
        if (mSilenceTime != null) {
            if (StringUtils.isNotBlank(mSilenceTime.getBeginTime())) {
                tvStartTime.setText(mSilenceTime.getBeginTime());
                tvStartTime.setTextColor(getResources().getColor(R.color.orange));
            }
            if (StringUtils.isNotBlank(mSilenceTime.getEndTime())) {
                tvEndTime.setText(mSilenceTime.getEndTime());
                tvEndTime.setTextColor(getResources().getColor(R.color.orange));
            }
            // weeks is overwritten only when the server sends a non-null week, so otherwise it
            // stays empty.
            if (mSilenceTime.getWeek() != null) {
                tvFrequency.setText(getWeekdaysFrom(mSilenceTime.getWeek()));
                weeks = mSilenceTime.getWeek();
            }
            iState = mSilenceTime.getState();
            // Any value other than 1 shows as off, but iState keeps the raw server value until the
            // toggle is changed.
            tbSilenceState.setChecked(iState == 1 ? true : false);
        }

        // The listener is attached only after setChecked above, so filling in loaded data does not
        // count as a user change.
        setVisibility(tbSilenceState.isChecked());
        tbSilenceState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                iState = isChecked ? 1 : 2;
                isChanged = true;
                setRightTitle(R.string.save, R.color.text_white);
                setVisibility(isChecked);
            }
        });
    }

    private void saveSilenceTime() {

        SilenceOptReq req = new SilenceOptReq();

        // The times and week are attached only when all three rows are filled. Otherwise the
        // request carries just the device id and state, for example when turning silence off.
        if (!isAnyBlank()) {
            req.setWeek(weeks);
            req.setBeginTime(tvStartTime.getText().toString());
            req.setEndTime(tvEndTime.getText().toString());
        }

        req.setDeviceId(deviceId);
        req.setState(iState);

        showProgressPopup();
        HttpLoader.getInstance().silenceSave(TAG, req, new CallBack<CmdResp>() {
            @Override
            public void onSuccess(CmdResp data) {
                hideProgressPopup();

                if (data != null && StringUtils.isNotBlank(data.getCmd())) {
                    doSendSMS(deviceTel, data.getCmd());
                    SCApplication.toast(getString(R.string.operate_success));
                } else {
                    SCApplication.toast(R.string.save_succeed);
                }

                finish();
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });
    }

    /**
     * Turns a day string into display text. For example, "1|3" matches neither constant; it splits
     * into "1" and "3", and each number n picks entry n-1 of mon_to_sun with the dunhao separator
     * put before it. deleteCharAt then drops the leading character. Numbers outside 1 to the array
     * length are ignored, empty pieces are skipped, and a non-numeric piece makes parseInt throw.
     * If no day matches, the result is the pls_select placeholder, which isAnyBlank counts as
     * unfilled.
     */
    private String getWeekdaysFrom(String cWeek) {

        if (cWeek.equals(WEEKDAYS)) {
            return getString(R.string.weekdays);
        } else if (cWeek.equals(EVERYDAY)) {
            return getString(R.string.everyday);
        } else {
            String[] theWeekNums = StringUtils.split(cWeek, "\\|");
            String[] weekDays = getResources().getStringArray(R.array.mon_to_sun);
            StringBuilder theWeekDays = new StringBuilder();
            for (String tmp : theWeekNums) {
                int iNum = 0;
                for (int j = 0; j < weekDays.length; j++) {

                    if (StringUtils.notEquals(tmp, "")) {
                        iNum = Integer.parseInt(tmp);
                        if (iNum == j + 1) {
                            theWeekDays.append(getString(R.string.dunhao) + weekDays[j]);
                        }
                    }
                }
            }

            if (theWeekDays.length() != 0) {
                theWeekDays.deleteCharAt(0);
                return theWeekDays.toString();
            } else {
                return getString(R.string.pls_select);
            }
        }
    }

    private void setVisibility(boolean state) {

        // INVISIBLE hides the rows but keeps their space in the layout.
        rlFrequency.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        rlStartTime.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        rlEndTime.setVisibility(state ? View.VISIBLE : View.INVISIBLE);

    }

    @OnClick(R.id.rl_start_time)
    protected void onClickStartTime() {
        isSelectedStartTime = true;
        wheelSelectTimePopup.showAtLocation(findViewById(R.id.root_content));
    }

    @OnClick(R.id.rl_end_time)
    protected void onClickEndTime() {
        isSelectedStartTime = false;
        wheelSelectTimePopup.showAtLocation(findViewById(R.id.root_content));
    }

    @OnClick(R.id.rl_frequency)
    protected void onClickFrequency() {
        // The page counts as changed as soon as the picker opens, even if the user backs out
        // without choosing.
        startActivityForResult(new Intent(mContext, MonToSunActivity.class).putExtra("have_selected_week", weeks), RESULT_WEEKS);
        isChanged = true;
        setRightTitle(R.string.save, R.color.text_white);
    }

    /**
     * A row counts as blank when its text equals the pls_select placeholder. One such row among
     * start, end and frequency is enough.
     */
    private boolean isAnyBlank() {
        String pls = getString(R.string.pls_select);
        return StringUtils.equals(pls, ToolUtils.getEditTextValue(tvStartTime)) || StringUtils.equals(pls, ToolUtils.getEditTextValue(tvEndTime)) || StringUtils.equals(pls, ToolUtils.getEditTextValue (tvFrequency));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is read only for the day picker and only on RESULT_OK, so a cancelled picker
        // leaves weeks and the label unchanged.
        if (requestCode == RESULT_WEEKS && resultCode == RESULT_OK) {
            weeks = data.getStringExtra("have_selected_week");
            tvFrequency.setText(getWeekdaysFrom(weeks));
        }
    }
}
