package com.lorroren.safetycloud.ui.navigation;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.FeatureUser;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.List;

/**
 * Offers navigation from the cached last location to a destination taken from the intent, by
 * handing off to an installed map app. initView reads source and destination, shows one row for
 * each installed app, and finishes when there is no location or no app. Each click handler builds
 * that app's URI, starts it and then finishes. Tapping the root view also closes the screen.
 */
public class NavigationActivity extends BaseActivity {
	/**
	 * Package names are used both to detect whether an app is installed and to target the launch
	 * intent.
	 */
	private static final String GOOGLE_MAP = "com.google.android.apps.maps";
    private static final String BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String AMAP_MAP = "com.autonavi.minimap";
    private static final String APP_NAME = "safetyclound";
    
    /**
     * Intent extra keys that callers set to pass the destination.
     */
    public static final String EXTRA_DEST_LAT = "extra_dest_lat";
    public static final String EXTRA_DEST_LNG = "extra_dest_lng";
    public static final String EXTRA_DEST_NAME = "extra_destination_name";
    
    /**
     * Coordinates stay 0.0 until initView reads them.
     */
    private double destLat = 0.0;
    private double destLng = 0.0;
    private String destName = "";
    
    private double srcLat = 0.0;
    private double srcLng = 0.0;
    private String srcName = "";
    @Bind(R.id.ll_map_google) LinearLayout mLlGoogle;
    @Bind(R.id.ll_map_baidu) LinearLayout mLlBaidu;
    @Bind(R.id.ll_map_amap) LinearLayout mLlAMap;
    @Override
	public void setContentLayout() {
		setContentView(R.layout.activity_navigation);
		ButterKnife.bind(this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		SCLatLng curLatLng = AppCache.getInstance().getMyLastLocation();
		// With no cached location, the screen toasts and closes without reading the destination.
		if (curLatLng == null) {
			SCApplication.toast(R.string.pls_wait_get_address);
			finish();
		} else {
			srcLat = curLatLng.getLat();
			srcLng = curLatLng.getLng();
			// Missing extras give 0 for latitude and longitude.
			destLat = getIntent().getDoubleExtra(EXTRA_DEST_LAT, 0);
			destLng = getIntent().getDoubleExtra(EXTRA_DEST_LNG, 0);
			destName = getIntent().getStringExtra(EXTRA_DEST_NAME);
			// A missing or blank name falls back to the my_device string.
			if (StringUtils.isBlank(destName)) {
				destName = getString(R.string.my_device);
			}
			srcName = getString(R.string.my_location);
			
			boolean isInstallGoogle = checkMapInstall(GOOGLE_MAP);
			// The Google row needs both the app installed and the feature flag enabled.
			isInstallGoogle = isInstallGoogle && FeatureUser.getInstat().isGoogleUseable();
			mLlGoogle.setVisibility(isInstallGoogle ? View.VISIBLE : View.GONE);
			
			boolean isInstallBaidu = checkMapInstall(BAIDU_MAP);
			mLlBaidu.setVisibility(isInstallBaidu? View.VISIBLE : View.GONE);
			
			boolean isInstallAMap = checkMapInstall(AMAP_MAP);
			mLlAMap.setVisibility(isInstallAMap? View.VISIBLE : View.GONE);
			
			// When all three rows are hidden there is nothing to pick, so the screen closes.
			if (!isInstallAMap && !isInstallBaidu && !isInstallGoogle) {
				SCApplication.toast(R.string.can_not_found_usable_map);
				finish();
			}
		}
	}

	@Override
	public void addListener() {
		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void initData() {		
	}
	@OnClick(R.id.ll_map_amap)
	protected void onClickAMap() {
		StringBuilder sb = new StringBuilder();
		sb.append("androidamap://navi?");
		sb.append("sourceApplication=").append(APP_NAME);
		sb.append("&lat=").append(destLat).append("&lon=").append(destLng);
		sb.append("&dev=0");
		sb.append("&style=2");
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setPackage(AMAP_MAP);
		startActivity(intent);
		finish();
	}
	@OnClick(R.id.ll_map_google)
	protected void onClickGoogleNavi() {
		// For example, 31.2, 121.5 gives "google.navigation:q=31.2,121.5".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + destLat + "," + destLng));
		intent.setPackage(GOOGLE_MAP);
		startActivity(intent);
		finish();
	}
	@OnClick(R.id.ll_map_baidu)
    protected void onClickBaiduNavi() {
        StringBuilder sb = new StringBuilder();
        // Unlike the other handlers, this one sends the origin as well, both with display names,
        // along with walking mode and coordinate type gcj02.
        sb.append("intent://map/direction?");
        sb.append("origin=latlng:").append(srcLat).append(",").append(srcLng)
        				.append("|name:").append(srcName);                   
        sb.append("&destination=latlng:").append(destLat).append(",").append(destLng)
						.append("|name:").append(destName); 
        sb.append("&mode=walking"); 
        sb.append("&src=").append(APP_NAME).append("|").append("com.lorroren.safetycloud");
        sb.append("&coord_type=gcj02");          
        // The #Intent;...;end suffix lets Intent.parseUri set the bdapp scheme and the target
        // package on the intent.
        sb.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        Intent intent = null;
        try {
			Logger.d("jump to baidu, uri:%s", sb.toString());
			// If parsing throws, intent stays null and the check below handles it.
			intent = Intent.parseUri(sb.toString(), 0);			
		} catch (Exception e) {			
		}
        if(intent == null ) {  
           SCApplication.toast("fail!");
           finish();
           return;
        }
        startActivity(intent);
        finish();
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The open and close animations are applied as the screen is destroyed.
		overridePendingTransition(R.anim.qrcode_activity_open, R.anim.qrcode_activity_close);
	}
	
	private boolean checkMapInstall(String packageName) {
		boolean isInstall = false;
		// Scans every installed package and stops at the first exact name match that also has a
		// non-null versionName.
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
		for (PackageInfo pack : packs) {
			if (pack.versionName != null && StringUtils.equals(packageName, pack.packageName)) {
				isInstall = true;
				break;
			}
		}
		return isInstall;
	}
}
