/*
 * Shows the installed version name and offers three actions: the help center in a web view, the
 * service terms, and a version check. The check shows a progress popup and asks the nested
 * presenter for the latest version. It hides the popup in either callback and opens
 * UpgradeActivity only when the server reports a higher version code and the user confirms.
 */
package com.lorroren.safetycloud.ui.appsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.BuildConfig;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.AppVersionCheckVO;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.base.BasePresenter;
import com.lorroren.safetycloud.ui.upgrade.UpgradeActivity;
import com.lorroren.safetycloud.widget.MAAlertDialog;

/**
 * 关于：当前版本，帮助中心，用户协议，检查更新（有新版本时确认后下载安装）。
 */
public class AboutScActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in setContentLayout; initData writes into it, so binding must
     * have happened by then.
     */
    @Bind(R.id.tv_version)
    TextView tvVersion;

    private final AboutPresenter presenter = new AboutPresenter();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_about_sc);
        // Binding runs after setContentView because it looks the annotated views up in the layout
        // that was just set.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setBannerTitle(R.string.title_activity_about);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        tvVersion.setText(getString(R.string.version_name, BuildConfig.VERSION_NAME));
    }

    @OnClick(R.id.rl_help_center)
    protected void onClickHelpCenter() {
        gotoWebView(HttpLoader.getInstance().getHelpCenterUrl(), getString(R.string.help_center));
    }

    @OnClick(R.id.rl_user_protocol)
    protected void onClickUserProtocol() {
        gotoServiceTerms();
    }

    @OnClick(R.id.rl_check_update)
    protected void onClickCheckUpdate() {
        showProgressPopup();
        presenter.checkVersion(TAG, new CallBack<AppVersionCheckVO>() {
            @Override
            public void onSuccess(final AppVersionCheckVO data) {
                hideProgressPopup();
                // Null data, or any version code not above the build's own, counts as up to date;
                // e.g. server 12 against app 12 only shows a toast, while 13 goes on to the
                // dialog.
                if (data == null || data.getVersionCode() <= BuildConfig.VERSION_CODE) {
                    SCApplication.toast(R.string.already_newest_version);
                    return;
                }
                showInfoPopup(data.getDescription(), getString(R.string.find_new_version, data.getVersion()), true,
                        new MAAlertDialog.AlertDialogListener() {
                            @Override
                            public void onResult(boolean confirmed) {
                                // Declining does nothing; confirming passes the download address
                                // and the version name to UpgradeActivity.
                                if (confirmed) {
                                    Intent intent = new Intent(mContext, UpgradeActivity.class);
                                    intent.putExtra(UpgradeActivity.EXTRA_APK_URL, data.getUpgradeApp());
                                    intent.putExtra(UpgradeActivity.EXTRA_APK_VER, data.getVersion());
                                    startActivity(intent);
                                }
                            }
                        });
            }

            @Override
            public void onFail(MAException e) {
                // The popup is hidden on failure as well, so it never stays up, and the error's
                // message is shown as a toast.
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });
    }

    /**
     * Static nested, so it holds no reference to the activity; checkVersion only forwards to the
     * inherited appVersionCheck, with the caller's TAG as handler name.
     */
    private static class AboutPresenter extends BasePresenter {
        void checkVersion(String netHandler, CallBack<AppVersionCheckVO> callBack) {
            appVersionCheck(netHandler, callBack);
        }
    }
}
