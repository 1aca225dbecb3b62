/*
 * Walks the user through two screens that pick an HR range and then a BP range with wheel pickers,
 * and sends each range to the server for the device whose id arrives in the intent. initView fills
 * each pair of wheels with every integer of the configured range and scrolls them to the starting
 * values, while the wheel listeners keep hrMin, hrMax, bpMin and bpMax in step with the
 * selections. curStep holds which screen is shown; reSetUI redraws visibility and labels from it,
 * and onClickPrev and onClickNext change it. The next button checks the current range, posts it,
 * and after the HR request moves to the BP screen; once the BP request succeeds the activity
 * finishes.
 */
package com.lorroren.safetycloud.ui.function;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.HealthSetThresholdReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BPAndHRThresholdFirstSetActivity extends BaseActivity {

    /**
     * STEP_HR is the first screen and STEP_BP the second; curStep starts at STEP_HR, so the first
     * reSetUI shows the HR wheels.
     */
    private static final int STEP_HR = 1;
    private static final int STEP_BP = 2;

    private int curStep = STEP_HR;          //当前step
    @Bind(R.id.tv_desc_content)
    TextView mTvDescContent;
    @Bind(R.id.tv_threshold_split)
    TextView mTvSplitChar;
    @Bind(R.id.wcp_min_hr_section)
    WheelCurvedPicker wcpMinHrSection;
    @Bind(R.id.wcp_max_hr_section)
    WheelCurvedPicker wcpMaxHrSection;
    @Bind(R.id.wcp_min_bp_section)
    WheelCurvedPicker wcpMinBpSection;
    @Bind(R.id.wcp_max_bp_section)
    WheelCurvedPicker wcpMaxBpSection;
    @Bind(R.id.tv_prev)
    TextView mTvPrevBtn;
    @Bind(R.id.tv_next)
    TextView mTvNextBtn;

    /**
     * Current selections, updated by the wheel listeners; they start at the two ends of
     * Constants.hrSectionPair, so the HR wheels open spanning the whole range.
     */
    private int hrMin = Constants.hrSectionPair.first;
    private int hrMax = Constants.hrSectionPair.second;
    /**
     * Value-to-index lookup used to turn a number such as hrMin into the wheel position to scroll
     * to; for example, if the range started at 40, value 60 would map to index 20.
     */
    private Map<Integer, Integer> hrSectionMap = new HashMap<>();   //将hr和位置对应起来
    private List<String> hrSectionList = new ArrayList<>();

    /**
     * These starting values must lie within Constants.bpSectionPair, because initView looks them
     * up in bpSectionMap and unboxes the result; a value outside the range gives null and a
     * NullPointerException.
     */
    private int bpMin = 80;
    private int bpMax = 130;
    private Map<Integer, Integer> bpSectionMap = new HashMap<>();
    private List<String> bpSectionList = new ArrayList<>();


    /**
     * Read from the intent extra ed_device_id and sent with both threshold requests; it is null if
     * the extra is absent.
     */
    private String deviceId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bp_hr_threshold_first_set);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra("ed_device_id");
        int pos = 0;
        int st = Constants.hrSectionPair.first;
        int ed = Constants.hrSectionPair.second;
        // Builds the list and the map in one pass, so index pos in hrSectionList holds the string
        // of exactly the value that maps to pos.
        for (int i = st; i <= ed; i++) {
            hrSectionMap.put(i, pos++);
            hrSectionList.add(String.valueOf(i));
        }
        wcpMinHrSection.setData(hrSectionList);
        // hrMin starts as the range's first value, so this scrolls the min wheel to index 0.
        pos = hrSectionMap.get(hrMin);
        wcpMinHrSection.setItemIndex(pos);

        wcpMaxHrSection.setData(hrSectionList);
        // hrMax starts as the range's last value, so the max wheel opens on its last index.
        pos = hrSectionMap.get(hrMax);
        wcpMaxHrSection.setItemIndex(pos);

        // pos is reset so the BP map starts at index 0, independent of how long the HR list is.
        pos = 0;
        st = Constants.bpSectionPair.first;
        ed = Constants.bpSectionPair.second;
        for (int i = st; i <= ed; i++) {
            bpSectionMap.put(i, pos++);
            bpSectionList.add(String.valueOf(i));
        }
        wcpMinBpSection.setData(bpSectionList);
        pos = bpSectionMap.get(bpMin);
        wcpMinBpSection.setItemIndex(pos);

        wcpMaxBpSection.setData(bpSectionList);
        pos = bpSectionMap.get(bpMax);
        wcpMaxBpSection.setItemIndex(pos);

        // Applies the initial STEP_HR state so only the HR wheels and the first screen's texts are
        // shown.
        reSetUI();
    }

    @Override
    public void addListener() {
        // Each listener only copies the selected value into its field; nothing is checked here, so
        // a min above the max is caught later by onClickNext.
        wcpMinHrSection.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float v, float v1) {

            }

            @Override
            public void onWheelSelected(int i, String s) {
                // The string comes from a list built with String.valueOf, so parsing it gives back
                // the exact integer the wheel shows.
                int val = Integer.parseInt(s);
                hrMin = val;
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

        wcpMinBpSection.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float v, float v1) {

            }

            @Override
            public void onWheelSelected(int i, String s) {
                int val = Integer.parseInt(s);
                bpMin = val;
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

        wcpMaxHrSection.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float v, float v1) {

            }

            @Override
            public void onWheelSelected(int i, String s) {
                int val = Integer.parseInt(s);
                hrMax = val;
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

        wcpMaxBpSection.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float v, float v1) {

            }

            @Override
            public void onWheelSelected(int i, String s) {
                int val = Integer.parseInt(s);
                bpMax = val;
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {

    }
    /**
     * Overridden so cancel on the first screen and the close after the BP request both play the
     * same exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.qrcode_activity_open, R.anim.qrcode_activity_close);
    }
    /**
     * Derives the whole screen from curStep: the HR wheels and the BP wheels are shown as opposite
     * pairs, and the description, separator and button texts change with the step.
     */
    private void reSetUI() {
        boolean isHrStep = (curStep == STEP_HR);
        wcpMinHrSection.setVisibility(isHrStep ? View.VISIBLE : View.GONE);
        wcpMaxHrSection.setVisibility(isHrStep ? View.VISIBLE : View.GONE);
        wcpMinBpSection.setVisibility(isHrStep ? View.GONE : View.VISIBLE);
        wcpMaxBpSection.setVisibility(isHrStep ? View.GONE : View.VISIBLE);

        switch (curStep) {
            case STEP_HR:
                mTvDescContent.setText(R.string.desc_hr_threshold_content);
                // The separator between the two wheels reads ~ for the HR range and / for the BP
                // range.
                mTvSplitChar.setText("~");
                mTvPrevBtn.setText(R.string.cancel);

                mTvNextBtn.setText(R.string.next_step);
                break;

            case STEP_BP:
                mTvDescContent.setText(R.string.desc_bp_threshold_content);
                mTvSplitChar.setText("/");
                mTvPrevBtn.setText(R.string.prev_step);

                mTvNextBtn.setText(R.string.finish);
                break;
        }
    }

    /**
     * On the first screen prev acts as cancel and closes the activity; on the second it returns to
     * the HR screen without sending anything, keeping the HR selections.
     */
    @OnClick(R.id.tv_prev)
    protected void onClickPrev() {
        if (curStep == STEP_HR) {
            finish();
        } else {
            curStep = STEP_HR;
            reSetUI();
        }
    }

    /**
     * For example, with hrMin 60 and hrMax 100 on the HR screen the check passes and the HR
     * request is sent; with both at 100 a toast is shown and nothing is sent.
     */
    @OnClick(R.id.tv_next)
    protected void onClickNext() {

        // Only the current step's range is checked. Equal min and max are rejected.
        if (curStep == STEP_HR ? hrMin >= hrMax : bpMin >= bpMax) {
            SCApplication.toast(R.string.pls_select_right_range);
            return ;
        }
        // The progress popup is hidden again in each callback below, on success and on failure
        // alike.
        showProgressPopup();

        if (curStep == STEP_HR) {
            // The constructor takes the maximum before the minimum, so the arguments go in max,
            // min order.
            HealthSetThresholdReq req = new HealthSetThresholdReq(deviceId,
                    hrMax, hrMin);
            HttpLoader.getInstance().hearthCmdHRThresholdSet(TAG, req, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    hideProgressPopup();
                    SCApplication.toast(data);
                    curStep = STEP_BP;
                    // reSetUI changes views, so it is posted with runOnUiThread in case the
                    // callback runs off the main thread; curStep is set first so the posted call
                    // reads STEP_BP.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reSetUI();
                        }
                    });
                }

                @Override
                public void onFail(MAException error) {
                    SCApplication.toast(error.getMessage());
                    hideProgressPopup();

                    curStep = STEP_BP;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reSetUI();
                        }
                    });
                }
            });

        } else {
            // Same max-then-min order as the HR request, using the BP selections.
            HealthSetThresholdReq req = new HealthSetThresholdReq(deviceId,
                    bpMax, bpMin);
            HttpLoader.getInstance().hearthCmdBPThresholdSet(TAG, req, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    hideProgressPopup();
                    SCApplication.toast(data);
                    // Only a successful BP request closes the activity; on failure the user stays
                    // on the BP screen to change the values or try again.
                    finish();
                }

                @Override
                public void onFail(MAException error) {
                    SCApplication.toast(error.getMessage());
                    hideProgressPopup();
                }
            });
        }

    }
}
