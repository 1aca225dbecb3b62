/*
 * Shows the device functions that belong to one feature group, chosen by the intent's function
 * type, and runs the selected function when a row is tapped. initView reads the device id, the
 * group and the per-feature enable flags from the intent, and loads the device's user record. It
 * then filters the group's feature ids into FunctionVO rows and hands them to FuncListAdapter.
 * addListener titles the banner from funcType, which only initView sets. Location updates that
 * arrive while the screen is open refresh the cached record's position, battery, road and receive
 * time.
 */
package com.lorroren.safetycloud.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.FeatureDevice;
import com.lorroren.safetycloud.domain.FunctionVO;
import com.lorroren.safetycloud.domain.TrackActiveVO;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.ui.adapter.FuncListAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具箱
 */

public class FuncListActivity extends BaseActivity {

    /**
     * Stays -1 until initView reads the intent extra. With -1, addListener's switch matches no
     * case and sets no title.
     */
    private int funcType = -1;
    /**
     * The device's user record from UserInfoDao. It may be null. onLocationReceived updates it,
     * and the row click handler passes it on.
     */
    private UserInfo userInfo;

    @Bind(R.id.lv_funcs)
    protected ListView lvFuncs;

    /**
     * Extra keys for the intent that starts this screen. The enable-flag array is indexed by
     * feature value.
     */
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_FUNC_ENABLE = "func_enable";
    public static final String EXTRA_FUNC_TYPE = "func_type";

    @Override
    protected void initData() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_func_list);
        // Binding has to follow setContentView so that lv_funcs exists when lvFuncs is filled.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        funcType = getIntent().getIntExtra(EXTRA_FUNC_TYPE, -1);
        userInfo = UserInfoDao.getInst().get(deviceId);

        // Indexed directly by feature id in the loop below, so it must be long enough for every id
        // in the chosen group.
        boolean[] mFuncEnable = getIntent().getBooleanArrayExtra(EXTRA_FUNC_ENABLE);

        List<FunctionVO> mFuncButtons = new ArrayList<>();

        // Set once a blood pressure or heart rate row has been added in the health group.
        boolean haveShowBloodOrHeath = false;

        for (int featureId : FeatureDevice.Mode[funcType]) {
            // LIMIT_CALL and RENEW_LEAVE_FACTORY_SET are listed whatever their flags say. The
            // short-circuit means their flag entry is never read. Every other id needs its flag
            // set to true.
            if(featureId == FeatureDevice.LIMIT_CALL.value() || featureId == FeatureDevice.RENEW_LEAVE_FACTORY_SET.value() || mFuncEnable[featureId]){
                FeatureDevice fd = FeatureDevice.getByValue(featureId);
                // An id that FeatureDevice does not know is skipped and gets no row.
                if (fd == null) {
                    continue;
                }
                //健康功能列表在第一个血压或心率之后不再显示其他项
                if (funcType == FeatureDevice.MODE_HEATH) {
                    // After the first blood pressure or heart rate row, every later id in the
                    // health group is dropped. For example, if HEALTH_RATE comes before
                    // BLOOD_PRESSURE in the group, only HEALTH_RATE appears.
                    if (haveShowBloodOrHeath) {
                        continue;
                    } else {
                        if(userInfo != null){
                            // The alarm clock is hidden when the device's guardian is not the
                            // logged-in user. If there is no user record this check is skipped, so
                            // the alarm clock stays in the list.
                            if ((fd == FeatureDevice.ALARM_CLOCK) && (StringUtils.notEquals(userInfo.getGuardianId(), AppCache.getInstance().getUserId()))) {
                                continue;
                            }
                        }
                    }
                    if (fd == FeatureDevice.BLOOD_PRESSURE || fd == FeatureDevice.HEALTH_RATE) {
                        haveShowBloodOrHeath = true;
                    }
                }
                FunctionVO fb = new FunctionVO();
                fb.setIndex(fd.value());
                fb.setResId(fd.drawable());
                // The Bluetooth anti-lost row uses the anti_lost string in place of the feature's
                // own title.
                if (fb.getIndex() == FeatureDevice.BLUETOOTH_ANTI_LOST.value()) {
                    fb.setText(R.string.anti_lost);
                } else {
                    fb.setText(fd.title());
                }
                mFuncButtons.add(fb);
            }

        }
        FuncListAdapter adapter = new FuncListAdapter(mContext, mFuncButtons,deviceId);

        lvFuncs.setAdapter(adapter);

        lvFuncs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose adapter item is null do nothing.
                if(parent.getAdapter().getItem(position) == null){
                    return;
                }

                FunctionVO item = (FunctionVO)parent.getAdapter().getItem(position);
                FeatureDevice fd = FeatureDevice.getByValue(item.getIndex());

                if (fd == null) return;

                // The third argument is true for every group except settings. The returned
                // listener is invoked at once with the tapped row view, and a null listener means
                // no action.
                View.OnClickListener clickListener = DeviceFeatureOnClick(userInfo,fd, funcType != FeatureDevice.MODE_SETTING);

                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FuncListActivity.this.finish();
            }
        });

        switch (funcType) {
            case FeatureDevice.MODE_LOC:
                setBannerTitle(R.string.loc_func);
                break;
            case FeatureDevice.MODE_MEDIA:
                setBannerTitle(R.string.media_func);
                break;
            case FeatureDevice.MODE_BLUETOOTH:
                setBannerTitle(R.string.ble_func);
                break;
            case FeatureDevice.MODE_HEATH:
                setBannerTitle(R.string.health_func);
                break;
            case FeatureDevice.MODE_SPORT:
                setBannerTitle(R.string.sport_func);
                break;
            case FeatureDevice.MODE_ENV:
                setBannerTitle(R.string.env_func);
                break;
            case FeatureDevice.MODE_SETTING:
                setBannerTitle(R.string.set);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLocationReceived(List<TrackActiveVO> locationInfo) {
        super.onLocationReceived(locationInfo);
        // Only the first entry is used. It is applied only if it has a non-blank receive time and
        // belongs to this record's user.
        if (userInfo != null) {
            if (locationInfo != null && locationInfo.size() != 0) {
                TrackActiveVO item = locationInfo.get(0);
                if (StringUtils.isNotBlank(item.getRecvTime()) && StringUtils.equals(item.getUserId(),userInfo.getUserId())) {
                    userInfo.setCurLon(item.getLon());
                    userInfo.setCurLat(item.getLat());
                    userInfo.setDeviceBattery(item.getBattery());
                    // The road text comes from ToolUtils.getLocation, given the reported road and
                    // a point built as latitude then longitude.
                    userInfo.setCurRoad(ToolUtils.getLocation(item.getRoad(), new SCLatLng(item.getLat(), item.getLon())));
                    userInfo.setRcvTime(item.getRecvTime());
                }
            }
        }
    }
}
