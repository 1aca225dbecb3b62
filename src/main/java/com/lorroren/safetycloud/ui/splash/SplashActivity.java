/*
 * Splash screen that starts the SDKs, then lets SplashPresenter decide where to go: the guide,
 * login, the main screen, or a timed ad first. The presenter calls back through ISplashView. The
 * ad path shares one Runnable between a 4-second auto-advance, the skip button and a tap that
 * opens the ad. Whichever comes first cancels the others, so startLogin runs once on that path.
 */
package com.lorroren.safetycloud.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.domain.SplashAdvImg;
import com.lorroren.safetycloud.service.DownloadAdvImgService;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.guide.GuideActivity;
import com.lorroren.safetycloud.ui.login.LoginActivity;
import com.lorroren.safetycloud.ui.main.MainActivity;
import com.lorroren.safetycloud.ui.webview.WebViewActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SplashActivity extends BaseActivity implements ISplashView {

    @Bind(R.id.iv_startup)
    ImageView mIvSplashImg;

    @Bind(R.id.tv_skip)
    TextView txtSkip;

    /**
     * Only posts the ad timeout. Keeping this handler lets onDestroy and the click handlers cancel
     * the same pending runnable.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    private SplashPresenter presenter;

    /**
     * Request code that ties the ad web page's result back to onActivityResult.
     */
    private static int GOTO_ADV_WEB = 100;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ShareSDK.initSDK(this);

        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setDebugMode(SCApplication.getInstance().isDebug());
    }

    @Override
    public void addListener() {
    }

    @Override
    protected void initData() {
        // The presenter reports back through this activity's ISplashView methods; TAG is passed as
        // its network handler name.
        presenter = new SplashPresenter(TAG, this);

        presenter.asyncObtainBaseInfo();

        // Auto-advance when the ad times out. It first drops both click listeners so a late tap or
        // skip cannot start a second login.
        runnable = new Runnable() {
            @Override
            public void run() {
                mIvSplashImg.setOnClickListener(null);
                txtSkip.setOnClickListener(null);

                presenter.startLogin();
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Removes a pending ad timeout so startLogin cannot fire after the screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the ad page continues to login whatever the result code was, because
        // the image tap already cancelled the timeout.
        if (requestCode == GOTO_ADV_WEB) {
            presenter.startLogin();
        }
    }

    @Override
    public void gotoGuidePage() {
        startActivity(new Intent(mContext, GuideActivity.class));

        finish();
    }

    @Override
    public void gotoLoginPage() {
        startActivity(new Intent(mContext, LoginActivity.class));

        finish();
    }

    @Override
    public void gotoMainPage() {
        // The ad-image download service is started only on the path that reaches the main screen.
        startService(new Intent(mContext, DownloadAdvImgService.class));

        startActivity(new Intent(mContext, MainActivity.class));

        finish();
    }

    @Override
    public void showAdvImage(final SplashAdvImg imgVO) {
        // post the shared runnable so that skipping or opening the ad can cancel it
        handler.postDelayed(runnable, 4000);

        // Loads the image from the local file path stored in the record, not from the network.
        Picasso.with(mContext).load(new File(imgVO.getLocalDir())).into(mIvSplashImg);

        mIvSplashImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("extra_load_url", imgVO.getLinkUrl());
                intent.putExtra("extra_title", imgVO.getTitle());
                intent.putExtra("extra_type", 0);
                // Opens the ad link, with its title, in the in-app web view. Login resumes in
                // onActivityResult when that page returns.
                startActivityForResult(intent, GOTO_ADV_WEB);

                // Stops the auto-advance so login does not start while the ad page is open.
                handler.removeCallbacks(runnable);
            }
        });

        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the timeout and clears both listeners before logging in, so the skip and
                // the timer cannot both start login.
                handler.removeCallbacks(runnable);

                mIvSplashImg.setOnClickListener(null);
                txtSkip.setOnClickListener(null);

                presenter.startLogin();
            }
        });
    }
}
