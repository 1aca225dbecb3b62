/*
 * Shows a full-screen share menu as a PopupWindow and sends one piece of content (url, title, body
 * and thumbnail image url) to the chosen platform through ShareSDK. The constructor checks the
 * texts, inflates the menu layout and binds its row views. Taps on those rows route a platform key
 * into sharePlatform, which builds the ShareParams, attaches a listener that toasts the outcome,
 * shares and dismisses. addSmsAddress is an optional step before a tap, and only the SMS path
 * reads its value.
 */
package com.lorroren.safetycloud.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.HashMap;

public class OneKeySharePopup extends PopupWindow {
    private Context mContext;
    private View mMenuView;

    @Bind(R.id.rl_wechat_moments)
    RelativeLayout mRlWechatMoments;
    @Bind(R.id.rl_wechat)
    RelativeLayout mRlWechat;
    @Bind(R.id.rl_sms)
    RelativeLayout mRlSms;
    @Bind(R.id.rl_sina_weibo)
    RelativeLayout mRlSinaWeibo;
    @Bind(R.id.rl_tencent_weibo)
    RelativeLayout mRlTencentWeibo;
    @Bind(R.id.bt_cancel)
    Button mBtnCancel;


    /**
     * Keys passed from the click handlers into the switch in sharePlatform; they are private and
     * compared only within this class.
     */
    private static final String SHARE_WECHAT = "Wechat";
    private static final String SHARE_WECHAT_COMMENTS = "WechatMoments";
    private static final String SHARE_SMS = "SMS";
    private static final String SHARE_SINA_WEIBO = "SinaWeibo";
    private static final String SHARE_TENCENT_WEIBO = "tencentWeibo";


    /**
     * Null unless addSmsAddress was called; only the SMS branch reads it.
     */
    private String shareAddress;
    private String shareUrl;
    private String shareTitle;
    private String shareBody;
    private String shareAvatar;
    public OneKeySharePopup(Context context, String shareUrl, String shareTitle, String shareBody){
        this(context,shareUrl,shareTitle,shareBody,null);
    }

    public OneKeySharePopup(Context context, String shareUrl, String shareTitle, String shareBody,String shareAvatar) {
        super(context);
        // All three texts must be non-blank. Otherwise a toast is shown and the constructor
        // returns before storing anything, inflating the layout or binding the views.
        if (!StringUtils.isNoneBlank(shareUrl,shareTitle,shareBody)) {
            SCApplication.toast(R.string.share_params_error);
            return;
        }
        mContext = context;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareBody = shareBody;
        // A blank or null avatar falls back to a fixed thumbnail url, so a share that gets past
        // the check always has an image url set.
        this.shareAvatar = StringUtils.blankToDefaultValue(shareAvatar,"http://app.example/qrcode/wx_share_thumb_cli_100px.png");
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_menu_share, null);
        // Binding needs the inflated menu view, so it must follow the inflate call. After it, the
        // row fields are set and taps reach the onClick methods.
        ButterKnife.bind(this,mMenuView);

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        //解决window被输入法遮盖
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A tap on the dimmed area above the share panel closes the popup. On finger up, a y value
        // above the panel's top inside the full-screen menu view dismisses it. Returning true
        // consumes every touch that reaches this view, including touches that no child handled.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.ll_share_popup).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Returns this so it can be chained between construction and showing, e.g. new
     * OneKeySharePopup(...).addSmsAddress(number).showAtLocation(parent).
     */
    public OneKeySharePopup addSmsAddress(String address) {
        this.shareAddress = address;
        return this;
    }

    @OnClick(R.id.rl_wechat)
    protected void onClickWechat() {
        sharePlatform(SHARE_WECHAT);
    }

    @OnClick(R.id.rl_wechat_moments)
    protected void onClickWechatMoments() {
        sharePlatform(SHARE_WECHAT_COMMENTS);
    }

    @OnClick(R.id.rl_sms)
    protected void onClickSms() {
        sharePlatform(SHARE_SMS);
    }

    @OnClick(R.id.rl_sina_weibo)
    protected void onClickSinaWeibo() {
        sharePlatform(SHARE_SINA_WEIBO);
    }

    @OnClick(R.id.rl_tencent_weibo)
    protected void onClickTencentWeibo() {
        sharePlatform(SHARE_TENCENT_WEIBO);
    }
    @OnClick(R.id.bt_cancel)
    protected void OnClickCancel() {
        dismiss();
    }


    /**
     * Every platform gets the thumbnail url, and the switch then picks the ShareSDK platform and
     * the text. Both WeChat keys use webpage settings with separate title, body and url. SMS and
     * both Weibo keys get the body and url joined by a newline, e.g. body "Try it" and url "u"
     * give "Try it\nu". An unknown key only dismisses.
     */
    private void sharePlatform(String platformToShare) {
        Platform platform = null;
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImageUrl(shareAvatar);
        switch (platformToShare) {
            case SHARE_WECHAT:
            case SHARE_WECHAT_COMMENTS:
                if (StringUtils.equals(platformToShare,SHARE_WECHAT)) {
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                }else {
                    platform = ShareSDK.getPlatform(WechatMoments.NAME);
                }
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setTitle(shareTitle);
                shareParams.setText(shareBody);
                shareParams.setUrl(shareUrl);
                break;
            case SHARE_SMS:
                platform = ShareSDK.getPlatform(ShortMessage.NAME);
                shareParams.setText(shareBody + "\n" + shareUrl);
                shareParams.setAddress(shareAddress);
                break;
            case SHARE_SINA_WEIBO:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                shareParams.setText(shareBody + "\n" + shareUrl);
                break;
            case SHARE_TENCENT_WEIBO:
                platform = ShareSDK.getPlatform(TencentWeibo.NAME);
                shareParams.setText(shareBody + "\n" + shareUrl);
                break;
            default:
                dismiss();
                return;
        }
        // When no platform object came back, nothing is shared, but the popup still closes below.
        if (null != platform) {
            // Each outcome (completed, failed or canceled) only shows a matching toast; the result
            // map and the throwable are not used.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    SCApplication.toast(R.string.share_completed);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    SCApplication.toast(R.string.share_failed);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    SCApplication.toast(R.string.share_canceled);
                }
            });

            platform.share(shareParams);
        }
        // The menu closes right after share is called, whether or not the share later succeeds.
        dismiss();
    }

    /**
     * Convenience overload that anchors the popup at the bottom, centered horizontally, with no
     * offset.
     */
    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
