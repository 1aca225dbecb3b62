/*
 * Menu screen that shows the cached current user's avatar, name and code, and routes taps to other
 * screens or to an SOS position upload. setContentLayout inflates the layout and binds the
 * annotated views, initView hides entries by feature, and initData sets the avatar size in pixels.
 * onResume refreshes the header from AppCache each time the screen comes to the front. mAvatarSize
 * must be set before onResume builds the image URL, or a size of 0 is requested.
 */
package com.lorroren.safetycloud.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.FeatureUser;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.UploadClientPositionReq;
import com.lorroren.safetycloud.ui.appsetting.AppSetActivity;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.friend.FriendListActivity;
import com.lorroren.safetycloud.ui.personinfo.PersonalInfoActivity;
import com.lorroren.safetycloud.ui.products.ProductListActivity;
import com.lorroren.safetycloud.ui.qrcode.UserQRCodeActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.BorderedCircleTransform;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.squareup.picasso.Picasso;

public class MenuActivity extends BaseActivity {
	@Bind(R.id.img_user_avatar) ImageView imgAvatar;
	@Bind(R.id.txt_user_name) TextView txtName;
	@Bind(R.id.tv_sc_code) TextView tvScCode;
	/**
	 * Edge length in pixels used for both width and height of the avatar request; stays 0 until
	 * initData runs.
	 */
	private int mAvatarSize = 0;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_menu);
		// Binding must follow setContentView, because the views are looked up in the layout just
		// set.
		ButterKnife.bind(this);
	}	
	@Override
	public void initView(Bundle savedInstanceState) {
		
		// The rl_bt and rl_shop rows are hidden here whatever the feature flags say.
		this.findViewById(R.id.rl_bt).setVisibility(View.GONE);
		this.findViewById(R.id.rl_shop).setVisibility(View.GONE);
		// The SOS row shows only when FeatureUser reports SOS as enabled.
		this.findViewById(R.id.rl_sos).setVisibility(FeatureUser.getInstat().isSOS() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void addListener() {	
		setLeftBannerClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	protected void initData() {
		mAvatarSize = ToolUtils.dp2px(mContext, 86);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The user is re-read on every resume, so changes to the cached user show on return; if it
		// is null, the views keep what they had.
		UserInfo vo = AppCache.getInstance().getCurUserInfo();
		if (vo != null) {
			// The avatar URL asks for a square image of mAvatarSize; avatar_default shows while
			// loading and on error, and noFade skips the fade-in.
			Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(vo.getAvatar(), mAvatarSize, mAvatarSize)) 
	        .transform(new BorderedCircleTransform())
	        .placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default)
	        .noFade().into(imgAvatar);
			// A blank user name shows as an empty string.
			txtName.setText(StringUtils.isBlank(vo.getUserName())? "" : vo.getUserName());
			// The code value is inserted into the sc_code format string.
			tvScCode.setText(String.format(getString(R.string.sc_code), vo.getPinanCode()));
		}
	}
	
	
	@OnClick(R.id.rl_avatar)
    public void onClickAvatar() {
		// A visitor is asked to complete their info instead of opening the personal info screen.
		if (isVisitor()) {
			askCompleteVisitorInfo();			
		} else {
			startActivity(new Intent(mContext, PersonalInfoActivity.class));
		}
	}
	
	@OnClick(R.id.img_qrcode)
    public void onClickQrcode() {		
		Intent mySelfQRCode = new Intent(mContext,  UserQRCodeActivity.class);
    	UserInfo vo = AppCache.getInstance().getCurUserInfo();
    	// With no cached user, the tap does nothing.
    	if (vo != null) {
    		mySelfQRCode.putExtra("extra_user_name", vo.getUserName());
        	mySelfQRCode.putExtra("extra_user_sex", vo.getGender());
            mySelfQRCode.putExtra("extra_user_avatar", vo.getAvatar());
            mySelfQRCode.putExtra("extra_reg_type", vo.getRegType());
            mySelfQRCode.putExtra("extra_qrcode_url", HttpLoader.getInstance().qrCodeMyselfUrl());
            startActivity(mySelfQRCode);
            overridePendingTransition(R.anim.qrcode_activity_open, R.anim.qrcode_activity_close);
    	}		
	}
	@OnClick(R.id.rl_my_device)
    public void onClickMydevice() {
		// Opens the friend list with ed_operate_type set to 2.
		startActivity(new Intent(mContext, FriendListActivity.class)
					.putExtra("ed_operate_type", 2));
	}
	@OnClick(R.id.rl_shop)
    public void onClickShop() {
		startActivity(new Intent(mContext,ProductListActivity.class));
	}
	@OnClick(R.id.rl_sos)
    public void onClickSoS() {
		// The SOS is sent only after the user confirms in the popup.
		showInfoPopup(getString(R.string.pls_confirm_send_sos), true, new MAAlertDialog.AlertDialogListener() {
					
					@Override
					public void onResult(boolean confirmed) {
						if (confirmed) {
							SCLatLng scLatLng = AppCache.getInstance().getMyLastLocation();
							// Without a last known location, only a toast is shown and nothing is
							// sent.
							if (scLatLng == null)
								SCApplication.toast(R.string.pls_wait_get_address);
							else{
								UploadClientPositionReq req = new UploadClientPositionReq();
								req.setLat(scLatLng.getLat());
								req.setLon(scLatLng.getLng());
								// sos is set to 1 for this upload, and optId carries the current
								// user's id.
								req.setSos(1);
								req.setOptId(AppCache.getInstance().getUserId());
								// The progress popup is hidden in both the success and the failure
								// callback.
								showProgressPopup();
								HttpLoader.getInstance().trackUploadClientPosition(TAG, req,new CallBack<Boolean>() {

									@Override
									public void onSuccess(Boolean data) {
										hideProgressPopup();
										// On success the cached user's show flag is set to 1.
										AppCache.getInstance().getCurUserInfo().setShowFlag(1);
										SCApplication.toast(R.string.send_succeed);
										
									}
									@Override
									public void onFail(MAException e) {
										hideProgressPopup();
										SCApplication.toast(e.getMessage());
									}
								});
								
							}
						}
					}
				});
	}
	@OnClick(R.id.rl_bt)
    public void onClickBt() {
		
	}
	@OnClick(R.id.rl_set)
    public void onClickSet() {
		startActivity(new Intent(this, AppSetActivity.class));
	}
}
