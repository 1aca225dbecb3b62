/*
 * Shows the SOS panel, even over the lock screen. When its data is set up, it starts the location
 * service in SOS mode and sets the current user's show flag to 1. Because IS_SOS is true,
 * LocationService restarts its client even when its interval is unchanged.
 */
package com.lorroren.safetycloud.service.sos;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.service.LocationService;
import com.lorroren.safetycloud.ui.base.BaseActivity;

/**
 * 显示SOS面板
 */
public class SOSActivity extends BaseActivity {

    @Override
    protected void beforeAddingContent() {
        super.beforeAddingContent();
        // Both window flags are added before the content is set, so the panel appears above the
        // keyguard and dismisses it.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sos);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void addListener() {

    }

    @Override
    protected void initData() {
        // 以SOS方式启动定位服务，设置显示标记
        startService(new Intent(this, LocationService.class).putExtra(LocationService.IS_SOS, true));
        // Expects AppCache to hold the current user's info at this point.
        AppCache.getInstance().getCurUserInfo().setShowFlag(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
