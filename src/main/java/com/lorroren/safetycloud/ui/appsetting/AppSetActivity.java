/*
 * Settings screen. It shows the current map provider and lets the user switch between two
 * providers through a wheel popup. It also opens the offline-map, feedback and about screens, and
 * logs the user out after confirmation. setContentLayout must bind the views before initData reads
 * tvMapType and rlOfflineMap. initData must build the popup before onClickSelectMap can show it.
 * The chosen provider is kept in AppCache. The offline-map row is shown only while provider 1 is
 * chosen.
 */
package com.lorroren.safetycloud.ui.appsetting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCActivityManager;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.login.LoginActivity;
import com.lorroren.safetycloud.ui.offinemap.OfflineMapActivity;
import com.lorroren.safetycloud.ui.popup.WheelSelectDataPopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectListener;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

public class AppSetActivity extends BaseActivity {
    @Bind(R.id.tv_map_type)
    TextView tvMapType;
    @Bind(R.id.rl_offline_map)
    RelativeLayout rlOfflineMap;

    /**
     * Stays null until initData builds it, so onClickSelectMap depends on initData having run
     * first.
     */
    WheelSelectDataPopup wheelSelectMapPopup;
    /**
     * Set to false at most once, in initData. It then blocks every later attempt to choose
     * provider 2 in the popup.
     */
    private boolean isGoogleServiceAvailable = true;
    public AppSetActivity() {
        wheelSelectMapPopup = null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_app_set);
        // Binding has to follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void addListener() {

        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // initialize returns a ConnectionResult code. Any result other than SUCCESS marks the
        // second provider unavailable for the rest of this screen.
        if(MapsInitializer.initialize(getApplicationContext()) != ConnectionResult.SUCCESS){
            isGoogleServiceAvailable = false;
        }
        // The starting label comes from the stored choice. If it is not the first provider, the
        // offline-map row is hidden to match what the popup does for key 2.
        if(AppCache.getInstance().isAMapSelected()){
            tvMapType.setText(R.string.geo_map);
        }
        else{
            tvMapType.setText(R.string.google_map);
            rlOfflineMap.setVisibility(View.GONE);
        }

        // Each key is the number later passed to AppCache.setMapType. Each label is the text
        // copied into tvMapType, so labels and keys must stay paired in this order.
        List<Pair<String, String>> maps = new ArrayList<Pair<String, String>>();
        maps.add(new Pair<String, String>("1",getString(R.string.geo_map)));
        maps.add(new Pair<String, String>("2",getString(R.string.google_map)));
        wheelSelectMapPopup = new WheelSelectDataPopup(mContext, maps, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair p) {
                // The popup hands back the chosen pair. For example, picking the google_map label
                // gives key "2", so selectMap is 2.
                int selectMap = Integer.valueOf(StringUtils.ValueToEmpty(p.first));
                if(selectMap == 2){
                    // Returning here skips both the label change and setMapType. The earlier
                    // choice therefore stays in the UI and in AppCache.
                    if(!isGoogleServiceAvailable){
                        showInfoPopup(getString(R.string.you_not_have_google_service),null);
                        return;
                    }
                    rlOfflineMap.setVisibility(View.GONE);
                }
                else{
                    // Any key other than 2, which here means only "1", shows the offline-map row
                    // again.
                    rlOfflineMap.setVisibility(View.VISIBLE);
                }
                tvMapType.setText(StringUtils.ValueToEmpty(p.second));
                // The new choice is stored only after the checks pass and the UI has been updated.
                AppCache.getInstance().setMapType(selectMap);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @OnClick(R.id.rl_select_map)
    public void onClickSelectMap(){
        wheelSelectMapPopup.showAtLocation(this.findViewById(R.id.root_content));
    }

    @OnClick(R.id.rl_offline_map)
    public void onClickOfflineMap(){
        startActivity(new Intent(mContext, OfflineMapActivity.class));
    }

    @OnClick(R.id.rl_feedback)
    public void onClickFeedback(){
        startActivity(new Intent(mContext, FeedbackActivity.class));
    }

    @OnClick(R.id.rl_about_safe_cloud)
    public void onClickAboutSafeCloud(){
        startActivity(new Intent(mContext, AboutScActivity.class));
    }

    @OnClick(R.id.txt_logout)
    public void onClickLogout(){
        // The logout steps run only when the user confirms. Dismissing or cancelling leaves
        // everything unchanged.
        showInfoPopup(getString(R.string.pls_confirm_logout), true, new MAAlertDialog.AlertDialogListener() {
            @Override
            public void onResult(boolean isOk) {
                if(isOk){
                    //close all activities
                    SCActivityManager.getInstance().finishAllActivity();
                    // Auto-login is switched off before the login screen starts.
                    AppCache.getInstance().setAutoLogin(false);

                    // The chat logout is asynchronous and its result is only logged. The code
                    // below carries on without waiting for it.
                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Logger.d("logout easemob success!");
                        }

                        @Override
                        public void onError(int code, String msg) {
                            Logger.d("logout easemob fail! code:%d, msg:%s",code, msg);
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });
                    // Ends the HTTP session alongside the chat session.
                    HttpLoader.getInstance().attemptLogout();

                    //jump to login activity
                    startActivity(new Intent(mContext, LoginActivity.class));
                    // This activity is finished after the login screen is started, so the settings
                    // screen is not left on the back stack.
                    finish();
                }
            }
        });
    }
}
