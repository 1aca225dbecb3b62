/*
 * Hosts one web page. initView copies the URL, share flag and title from the launching Intent and
 * turns on JavaScript, DOM storage and wide-viewport fitting. addListener sets up the banner
 * buttons and the WebView callbacks, and initData starts the load. The progress bar follows the
 * page's load progress, and onDestroy releases the WebView.
 */
package com.lorroren.safetycloud.ui.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.popup.OneKeySharePopup;
import com.lorroren.safetycloud.utils.StringUtils;

/**
 * 网页：在标题 extra_title 下打开 extra_load_url，页面内的链接仍在本页打开；extra_share 为 true 时右上角可分享。
 * 返回时先在网页内后退，退到头才关闭，并以 RESULT_OK 回到调用者。
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_LOAD_URL = "extra_load_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHARE = "extra_share";
    public static final String EXTRA_SHARE_URL = "extra_share_url";
    public static final String EXTRA_SHARE_TITLE = "extra_share_title";
    public static final String EXTRA_SHARE_BODY = "extra_share_body";

    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.pb_loading)
    ProgressBar pbLoading;

    /**
     * Both are set from the Intent in initView, and addListener reads share while initData reads
     * loadUrl, so both methods rely on initView having run first.
     */
    private String loadUrl;
    private boolean share;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadUrl = getIntent().getStringExtra(EXTRA_LOAD_URL);
        share = getIntent().getBooleanExtra(EXTRA_SHARE, false);
        setBannerTitle(getIntent().getStringExtra(EXTRA_TITLE));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // With wide viewport on, overview mode zooms the page out so that its layout width fits
        // the screen.
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });

        if (share) {
            setRightTitleBanner(getString(R.string.share), new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The share link falls back to the loaded URL when extra_share_url is missing
                    // or blank; the title and body go to the popup as read, possibly null.
                    new OneKeySharePopup(mContext,
                            StringUtils.blankToDefaultValue(getIntent().getStringExtra(EXTRA_SHARE_URL), loadUrl),
                            getIntent().getStringExtra(EXTRA_SHARE_TITLE),
                            getIntent().getStringExtra(EXTRA_SHARE_BODY)).showAtLocation(mRootView);
                }
            });
        } else {
            setRightBannerVisibility(false);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true tells it the
                // navigation was handled here, so no other app is asked to open it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pbLoading.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbLoading.setProgress(newProgress);
                // Progress from 0 to 99 keeps the bar shown and 100 hides it, matching what
                // onPageFinished does.
                pbLoading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        // A missing or blank URL closes the screen at once instead of loading an empty page.
        if (StringUtils.isBlank(loadUrl)) {
            Logger.d("load url is null");
            finish();
            return;
        }
        webView.loadUrl(loadUrl);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy releases the WebView's internal state, and webView must not be used after this
        // point.
        webView.destroy();
        super.onDestroy();
    }
}
