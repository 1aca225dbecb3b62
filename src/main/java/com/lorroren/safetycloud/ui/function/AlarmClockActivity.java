/*
 * Edits one device's alarm: an on/off toggle, a time, a mode and a set of weekdays, then sends
 * them to the server. initData reads the device id, asks the server for the device's clocks and,
 * on success, hooks up the toggle; it also builds the mode and time wheel popups. Each picker
 * writes its choice into a row's text and sets isChanged, which enables the save button. Saving
 * maps the mode text to a number, sends state plus the filled fields through clockSetting, and
 * closes the screen on success. The fields iState, iMode, weeks and isChanged carry the form
 * between these callbacks.
 */
package com.lorroren.safetycloud.ui.function;

import android.app.Activity;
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
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.ClockAlarmVO;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.ClockOptReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.base.MonToSunActivity;
import com.lorroren.safetycloud.ui.popup.WheelSelectDataPopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectListener;
import com.lorroren.safetycloud.ui.popup.WheelSelectTimePopup;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmClockActivity extends BaseActivity {

    public static final String EXTRA_DEVICE_ID = "device_id";

    public static final String EXTRA_DEVICE_TEL = "device_tel";

    @Bind(R.id.tb_alarm_clock)
    protected ToggleButton tbAlarmClock;
    @Bind(R.id.rl_alarm_time)
    protected RelativeLayout rlAlarmTime;
    @Bind(R.id.tv_alarm_time)
    protected TextView tvAlarmTime;
    @Bind(R.id.rl_alarm_mode)
    protected RelativeLayout rlAlarmMode;
    @Bind(R.id.tv_alarm_mode)
    protected TextView tvAlarmMode;
    @Bind(R.id.rl_frequency)
    protected RelativeLayout rlFrequency;
    @Bind(R.id.tv_frequency)
    protected TextView tvFrequency;

    /**
     * 1 while the toggle is checked, 2 otherwise; it starts at 2, matching an unchecked toggle.
     */
    private int iState = 2;
    /**
     * 1-based position of the chosen entry in the alarm_mode array; it keeps its last value if the
     * shown text matches no entry.
     */
    private int iMode = 1;

    private String deviceId;
    private String deviceTel;
    private String[] alarmMode;
    /**
     * Weekday selection passed to and returned from MonToSunActivity under "have_selected_week";
     * empty until a result comes back.
     */
    private String weeks = "";
    /**
     * Set by every edit; while false the save button does nothing.
     */
    private boolean isChanged;
    private WheelSelectDataPopup wheelSelectDataPopup = null;
    private WheelSelectTimePopup wheelSelectTimePopup = null;
    private static final int REUSLT_WEEK_ACTIVITY = 88;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_alarm_clock);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        alarmMode = getResources().getStringArray(R.array.alarm_mode);
    }

    @Override
    public void addListener() {

        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The save title starts grey and turns white once any edit sets isChanged.
        setRightTitle(R.string.save, R.color.text_grey);
        setRightBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChanged) {
                    return;
                }
                // Blank fields block saving only when the alarm is being turned on; turning it off
                // can be saved with fields still unselected.
                if (isAnyBlank() && iState == 1) {
                    showInfoPopup(getString(R.string.pls_complete_info), null);
                    return;
                }
                // Maps the shown mode text back to its index, e.g. text equal to the second array
                // entry gives i = 1 and iMode = 2. If entries repeat, the last match wins.
                String[] strModels = getResources().getStringArray(R.array.alarm_mode);
                for (int i = 0; i < strModels.length; i++) {
                    if (strModels[i].equals(tvAlarmMode.getText().toString())) {
                        iMode = i + 1;
                    }
                }

                saveAlarmClock();
            }
        });
    }

    @Override
    protected void initData() {

        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        deviceTel = getIntent().getStringExtra(EXTRA_DEVICE_TEL);

        //查询闹铃信息
        HttpLoader.getInstance().clockFindInfos(TAG, new ClockOptReq(deviceId), new CallBack<List<ClockAlarmVO>>() {
            @Override
            public void onSuccess(List<ClockAlarmVO> data) {
                if (data != null && data.size() > 0) {
                }
                // Applies the toggle's current state to the rows before listening, so the rows
                // stay hidden while it is unchecked. Because the listener is added only here,
                // toggling before the fetch succeeds, or after it fails, leaves iState at 2 and
                // isChanged false.
                setListener(tbAlarmClock.isChecked());

                tbAlarmClock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checked gives 1, unchecked gives 2, the values sent as the request's
                        // state.
                        iState = isChecked ? 1 : 2;
                        isChanged = true;
                        setRightTitle(R.string.save, R.color.text_white);
                        setListener(isChecked);
                    }
                });


            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
            }
        });


        String[] alarms = getResources().getStringArray(R.array.alarm_mode);
        // Each pair holds the same mode string twice; the confirm handler below shows pair.first.
        List<Pair<String, String>> datas = new ArrayList<>(alarms.length);
        for (String alarm : alarms) {
            datas.add(new Pair<>(alarm, alarm));
        }
        wheelSelectDataPopup = new WheelSelectDataPopup(mContext, datas, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair selected) {
                tvAlarmMode.setText((String) selected.first);
                isChanged = true;
                setRightTitle(R.string.save, R.color.text_white);
            }

            @Override
            public void onCancel() {

            }
        });


        wheelSelectTimePopup = new WheelSelectTimePopup(mContext, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair selected) {
                // The time popup delivers the picked time in pair.second, and that text is later
                // sent as the clock time.
                String time = String.valueOf(selected.second);
                tvAlarmTime.setText(time);
                // Orange marks a time the user has picked.
                tvAlarmTime.setTextColor(getResources().getColor(R.color.orange));
                isChanged = true;
                setRightTitle(R.string.save, R.color.text_white);
            }

            @Override
            public void onCancel() {

            }
        });

    }


    /**
     * Turns the time, mode and frequency rows on or off together with the toggle. INVISIBLE,
     * rather than GONE, keeps their space in the layout.
     */
    private void setListener(boolean state) {
        rlFrequency.setClickable(state);
        rlAlarmTime.setClickable(state);
        rlAlarmMode.setClickable(state);

        rlAlarmMode.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        rlAlarmTime.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        rlFrequency.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
    }


    @OnClick(R.id.rl_alarm_time)
    public void onClickAlarmTime() {
        // The popups are created in initData and are shown over the root_content view.
        wheelSelectTimePopup.showAtLocation(findViewById(R.id.root_content));
    }

    @OnClick(R.id.rl_frequency)
    public void onClickFrequency() {
        // The current weeks value is passed in so the picker can preselect it. The form is marked
        // changed as soon as the picker opens, before any result returns.
        Intent intent = new Intent(mContext, MonToSunActivity.class);
        intent.putExtra("have_selected_week", weeks);
        startActivityForResult(intent, REUSLT_WEEK_ACTIVITY);
        isChanged = true;
        setRightTitle(R.string.save, R.color.text_white);
    }

    @OnClick(R.id.rl_alarm_mode)
    public void onClickAlarmMode() {
        wheelSelectDataPopup.showAtLocation(findViewById(R.id.root_content));
    }


    /**
     * State is always sent. Mode, week and time are added only when all three rows are filled, so
     * turning off with blanks sends only the state. On success the server's text is shown and the
     * screen closes; on failure the screen stays open for another try.
     */
    private void saveAlarmClock() {
        showProgressPopup();
        ClockOptReq request = new ClockOptReq(deviceId);
        request.setState(iState);
        if (!isAnyBlank()) {
            request.setMode(iMode);
            request.setWeek(weeks);
            request.setClockTime(tvAlarmTime.getText().toString());
        }

        HttpLoader.getInstance().clockSetting(TAG, request, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                hideProgressPopup();
                SCApplication.toast(data);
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
     * A row counts as blank while its text still equals the pls_select placeholder.
     */
    private boolean isAnyBlank() {
        String pls = getString(R.string.pls_select);
        return StringUtils.equals(pls, ToolUtils.getEditTextValue(tvAlarmMode))
                || StringUtils.equals(pls, ToolUtils.getEditTextValue(tvAlarmTime))
                || StringUtils.equals(pls, ToolUtils.getEditTextValue(tvFrequency));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // weeks changes only on RESULT_OK for this request code, so a cancelled picker keeps the
        // previous choice.
        if (requestCode == REUSLT_WEEK_ACTIVITY && resultCode == Activity.RESULT_OK) {
            weeks = data.getStringExtra("have_selected_week");
            String weekdays = ToolUtils.getWeekdaysFromNum(mContext, weeks);
            // The weekday names for the returned value are shown, with the placeholder passed as
            // the default.
            tvFrequency.setText(StringUtils.defaultString(weekdays, getString(R.string.pls_select)));
        }
    }

}
