/*
 * Shows one user's profile and live location: initData loads a UserInfo by the id in the launching
 * intent, and setCacheUserInfo fills the banner, avatar, location text, map camera, contact
 * numbers, personal details and two grids of feature buttons from it. userInfo stays null until
 * that load succeeds, and onMapReady and onLocationReceived check for that before using it. Later
 * location pushes update userInfo in place and redraw the location through setLocationInfo. Click
 * handlers dial numbers, share, delete the friend, clear the chat or fold the detail section, and
 * the map view receives the activity's lifecycle calls.
 */
package com.lorroren.safetycloud.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.lorroren.safetycloud.domain.FunctionVO;
import com.lorroren.safetycloud.domain.TrackActiveVO;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.param.FriendOptReq;
import com.lorroren.safetycloud.domain.param.ShareTokenResp;
import com.lorroren.safetycloud.ui.adapter.FuncButtonAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.image.ImageViewActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.BorderedCircleTransform;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.lorroren.safetycloud.widget.NoScrollGridView;
import com.lorroren.safetycloud.widget.map.MapCamera;
import com.lorroren.safetycloud.widget.map.OnMapReadyCallBack;
import com.lorroren.safetycloud.widget.map.SCMapView;
import com.hyphenate.chat.EMClient;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AppDetailActivity extends BaseActivity implements OnMapReadyCallBack{

    /**
     * Intent extra key whose string value is the user id handed to UserInfoDao in initData.
     */
    public static final String EXTRA_USER_ID = "extra_user_id";
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.sc_map_view)
    SCMapView scMapView;
    @Bind(R.id.iv_user_avatar)
    ImageView ivUserAvatar;
    @Bind(R.id.tv_location_address)
    TextView tvLocationAddress;
    @Bind(R.id.tv_location_time)
    TextView tvLocationTime;

    @Bind(R.id.gv_often_funcs)
    NoScrollGridView gvOftenFuncs;
    @Bind(R.id.gv_all_funcs)
    NoScrollGridView gvAllFuncs;
    @Bind(R.id.rl_share)
    RelativeLayout rlShare;
    @Bind(R.id.tv_app_contact_num)
    TextView tvAppContactNum;
    @Bind(R.id.iv_app_contact_dial)
    ImageView ivAppContactDial;
    @Bind(R.id.tv_contact_name_num)
    TextView tvContactNameNum;
    @Bind(R.id.iv_contact_dial)
    ImageView ivContactDial;

    @Bind(R.id.ll_detail)
    LinearLayout llDetail;
    @Bind(R.id.iv_detail_switch)
    ImageView ivDetailSwitch;
    @Bind(R.id.tv_detail_switch)
    TextView tvDetailSwitch;

    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_gender)
    TextView tvUserGender;
    @Bind(R.id.tv_user_birthday)
    TextView tvUserBirthday;
    @Bind(R.id.tv_whole_address)
    TextView tvWholeAddress;
    @Bind(R.id.rl_clear_chat)
    RelativeLayout rlClearChat;
    @Bind(R.id.tv_friend_op)
    TextView tvFriendOp;

    /**
     * Null until the UserInfoDao load returns data; onLocationReceived then overwrites its
     * location fields in place.
     */
    private UserInfo userInfo;
    private boolean isMapLoaded;
    /**
     * Pixel size read once in initView and used as both width and height when building the avatar
     * image URL.
     */
    private int avatarSize;

    /**
     * When true, both the banner back button and the back key ask for confirmation instead of
     * finishing at once.
     */
    private boolean isSaveable = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_app_detail);
        // Binding must follow setContentView because the generated binder looks the ids up in the
        // inflated layout and throws if they are missing.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Passing this as the callback makes the map view call onMapReady once the map can take
        // camera moves.
        scMapView.onCreate(savedInstanceState,this);
        tvLocationAddress.requestFocus();
        // The clear-chat row depends on the app-wide chat switch here; setCacheUserInfo hides it
        // again when the profile is the signed-in user's own.
        rlClearChat.setVisibility(SCApplication.isChatEnable ? View.VISIBLE : View.GONE );
        rlShare.setVisibility(View.GONE);

        avatarSize = this.getResources().getDimensionPixelSize(R.dimen.my_info_avatar_size);
    }

    @Override
    public void addListener() {
        // Mirrors the back-key branch of onKeyUp: with unsaved changes the dialog finishes only
        // when the user declines, so confirming keeps the activity open.
        this.setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSaveable){
                    hideInput();
                    showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean confirmed) {
                            if(!confirmed){
                                finish();
                            }
                        }
                    });
                }
                else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // The progress popup covers the asynchronous load and is hidden in both callbacks before
        // anything else runs.
        showProgressPopup();
        UserInfoDao.getInst().asyncData(userId, new CallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                hideProgressPopup();
                // A successful load with no data closes the activity silently, while a failure
                // shows the error message as a toast first.
                if(data != null){
                    userInfo = data;
                    // setCacheUserInfo reads userInfo throughout, so it runs only after the field
                    // is assigned.
                    setCacheUserInfo();
                } else {
                    finish();
                }
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
                finish();
            }
        });
    }

    @Override
    public void onMapReady() {
        // Once userInfo has loaded this centres on the viewed user's location; before that it
        // centres on the signed-in user's last location. Both use zoom 18.0.
        isMapLoaded = true;
        if(userInfo != null){
            scMapView.moveCamera(new MapCamera(new SCLatLng(userInfo.getCurLat(), userInfo.getCurLon()),
                    18.0f));
        } else if(AppCache.getInstance().getMyLastLocation()!= null){
            scMapView.moveCamera(new MapCamera(AppCache.getInstance().getMyLastLocation(),
                    18.0f));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true marks the key as consumed; back and menu are consumed here, and every
        // other key goes to the superclass.
        boolean ret = true;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(isSaveable){
                hideInput();
                showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                    @Override
                    public void onResult(boolean confirmed) {
                        if(!confirmed){
                            finish();
                        }
                    }
                });
            }
            else {
                finish();
            }
        }else if(keyCode == KeyEvent.KEYCODE_MENU){
            // the menu key is consumed without action
        }else{
            ret = super.onKeyUp(keyCode,event);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is given onResume, onPause, onDestroy and onSaveInstanceState from the
        // matching activity callbacks.
        scMapView.onResume();
    }

    @Override
    protected void onLocationReceived(List<TrackActiveVO> locationInfo) {
        super.onLocationReceived(locationInfo);
        // Only the first entry is examined: if it belongs to another user, or has an empty receive
        // time, the update is ignored even when later entries match.
        if(userInfo != null && locationInfo.size() > 0) {
            TrackActiveVO item = locationInfo.get(0);
            if(item.getUserId().equals(userInfo.getUserId())){
                if(!TextUtils.isEmpty(item.getRecvTime())){
                    userInfo.setCurLon(item.getLon());
                    userInfo.setCurLat(item.getLat());
                    userInfo.setDeviceBattery(item.getBattery());
                    // The stored road is resolved through ToolUtils.getLocation with the new
                    // coordinates, so setLocationInfo can show it without further processing.
                    userInfo.setCurRoad(ToolUtils.getLocation(item.getRoad(),
                            new SCLatLng(item.getLat(),item.getLon())));
                    userInfo.setRcvTime(item.getRecvTime());
                    setLocationInfo();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scMapView.onSaveInstanceState(outState);
    }

    private void setLocationInfo(){
        // Here the receive time is passed through DateTimeUtils.transformToDefaultZone, whereas
        // setCacheUserInfo shows rcvTime as loaded.
        tvLocationTime.setText(StringUtils.defaultString(DateTimeUtils.transformToDefaultZone(userInfo.getRcvTime())));
        tvLocationAddress.setText(StringUtils.defaultString(userInfo.getCurRoad())) ;
        SCLatLng gcjLatLng = new SCLatLng(userInfo.getCurLat(), userInfo.getCurLon());
        // Recentres the map on the pushed position at the same zoom used everywhere else in this
        // activity.
        scMapView.moveCamera(new MapCamera(gcjLatLng,18.0f));
    }

    private void setCacheUserInfo(){
        // The banner falls back to the generic detail title when defaultString finds no user name.
        setBannerTitle(StringUtils.defaultString(userInfo.getUserName(), getString(R.string.detail)));
        // The avatar URL is requested at avatarSize by avatarSize and cropped to a bordered
        // circle; the default avatar shows while loading and on error, and noFade skips the
        // fade-in.
        Picasso.with(mContext)
                .load(HttpLoader.getInstance().getImgFullUrl(userInfo.getAvatar(),avatarSize, avatarSize))
                .transform(new BorderedCircleTransform())
                .placeholder(R.drawable.avatar_default)
                .error(R.drawable.avatar_default)
                .noFade()
                .into(ivUserAvatar);

        tvLocationTime.setText(StringUtils.defaultString(userInfo.getRcvTime()));
        SCLatLng gcjLatLng = new SCLatLng(userInfo.getCurLat(), userInfo.getCurLon());
        // A null road leaves the address empty; otherwise the road is resolved together with the
        // coordinates.
        tvLocationAddress.setText(userInfo.getCurRoad() == null ? "" : ToolUtils.getLocation(userInfo.getCurRoad(),gcjLatLng));
        // Moves the camera as soon as data arrives; if the map becomes ready later, onMapReady
        // centres on the same point.
        scMapView.moveCamera(new MapCamera(gcjLatLng,18.0f));

        tvAppContactNum.setText(StringUtils.defaultString(userInfo.getTel()));
        // Name and number are joined without a separator, e.g. "Ann" and "555" display as
        // "Ann555".
        tvContactNameNum.setText(StringUtils.defaultString(userInfo.getEmergencyContactName1())
                + StringUtils.defaultString(userInfo.getEmergencyContactTel1()));

        // Each dial icon is hidden when its number is blank, so its click handler can only fire
        // when a number exists.
        ivAppContactDial.setVisibility(StringUtils.isBlank(userInfo.getTel()) ? View.GONE : View.VISIBLE);
        ivContactDial.setVisibility(StringUtils.isBlank(userInfo.getEmergencyContactTel1()) ? View.GONE : View.VISIBLE);

        tvUserName.setText(StringUtils.defaultString( userInfo.getUserName()));
        // Gender 1 shows male; any other value, including 0, shows female.
        tvUserGender.setText(userInfo.getGender() == 1 ? R.string.male : R.string.female);
        tvUserBirthday.setText(StringUtils.defaultString(userInfo.getBirthday()));
        tvWholeAddress.setText(StringUtils.defaultString(userInfo.getDetailAddress()));

        // For a friend the right banner shows a grey, non-clickable save label, and its listener
        // only hides the keyboard.
        if(FriendDao.getInst().isFriend(userInfo.getUserId())){
            setRightTitle(R.string.save, R.color.text_grey);
            setRightClickable(false);
            this.setRightBannerClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput();
                }
            });
        }
        // On the signed-in user's own profile the delete-friend and clear-chat controls are
        // hidden.
        if(userInfo.getUserId().equals(AppCache.getInstance().getUserId())){
            tvFriendOp.setVisibility(View.GONE);
            rlClearChat.setVisibility(View.GONE);
        }

        List<FunctionVO> list = new ArrayList<>();

        // Each function's value is stored as the item index so a click can map back to the enum
        // through getByValue.
        for(FeatureUser.UserFuns uf : FeatureUser.UserFuns.All) {
            FunctionVO fb = new FunctionVO();
            fb.setIndex(uf.value());
            fb.setResId(uf.drawable());
            fb.setText(uf.title());
            list.add(fb);
        }

        gvAllFuncs.setAdapter(new FuncButtonAdapter(this,list, true));
        gvAllFuncs.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null items, indexes with no matching function and functions with no click action
                // are all ignored.
                if (parent.getAdapter().getItem(position) != null) {
                    FunctionVO item = (FunctionVO) parent.getAdapter().getItem(position);
                    FeatureUser.UserFuns uf = FeatureUser.UserFuns.getByValue(item.getIndex());
                    if (uf != null) {
                        View.OnClickListener clickListener = AppFeatureOnClick(userInfo, uf);
                        if (clickListener != null)
                            clickListener.onClick(view);
                    }
                }
            }
        });

        List<FunctionVO> oftenList = new ArrayList<FunctionVO>();
        // The frequent-functions grid is built from FeatureUser's favourites for this user and
        // handled exactly like the full grid.
        List<FeatureUser.UserFuns> ufs = FeatureUser.getInstat().getFavoriteFunc(userInfo.getUserId(),3);
        for (FeatureUser.UserFuns uf : ufs) {
            FunctionVO fb = new FunctionVO();
            fb.setIndex(uf.value());
            fb.setResId(uf.drawable());
            fb.setText(uf.title());
            oftenList.add(fb);
        }
        gvOftenFuncs.setAdapter(new FuncButtonAdapter(mContext, oftenList, true));
        gvOftenFuncs.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter().getItem(position) != null) {
                    FunctionVO item = (FunctionVO) parent.getAdapter().getItem(position);
                    FeatureUser.UserFuns uf = FeatureUser.UserFuns.getByValue(item.getIndex());
                    if (uf != null) {
                        View.OnClickListener clickListener = AppFeatureOnClick(userInfo, uf);
                        if (clickListener != null)
                            clickListener.onClick(view);
                    }
                }
            }
        });
    }

    @OnClick (R.id.iv_app_contact_dial)
    public void onClickAppContactDial(){
        // Both the stored number and the displayed text must be non-blank; after confirmation the
        // stored number is dialled, not the text.
        if(StringUtils.isNoneBlank(userInfo.getTel(),ToolUtils.getEditTextValue(tvAppContactNum))){
            showInfoPopup(getString(R.string.pls_confirm_call), true, new MAAlertDialog.AlertDialogListener() {
                @Override
                public void onResult(boolean confirmed) {
                    if (confirmed) {
                        doCallPhone(userInfo.getTel());
                    }
                }
            });
        }
    }
    @OnClick (R.id.iv_contact_dial)
    public void onClickContactDial(){
        // The displayed text is the contact name joined to the number; only the stored emergency
        // number is dialled.
        if(StringUtils.isNoneBlank(userInfo.getEmergencyContactTel1(),ToolUtils.getEditTextValue(tvContactNameNum))){
            showInfoPopup(getString(R.string.pls_confirm_call), true, new MAAlertDialog.AlertDialogListener() {
                @Override
                public void onResult(boolean confirmed) {
                    if (confirmed) {
                        doCallPhone(userInfo.getEmergencyContactTel1());
                    }
                }
            });
        }
    }
    @OnClick(R.id.iv_user_avatar)
    public void onClickAvatar(){
        Intent startImageView = new Intent(mContext, ImageViewActivity.class);
        // The image path extra is added only for a non-blank avatar; otherwise the viewer starts
        // without one.
        if(StringUtils.isNotBlank(userInfo.getAvatar())){
            startImageView.putExtra(
                    "extra_image_path",
                    userInfo.getAvatar());
        }
        startActivity(startImageView);
        overridePendingTransition( R.anim.image_activity_open, R.anim.image_activity_close);
    }
    @OnClick(R.id.rl_share)
    public void onClickShare(){
        // The row is disabled for the duration of the request and re-enabled in both callbacks, so
        // repeated taps cannot start parallel requests.
        rlShare.setClickable(false);
        showProgressPopup();
        FriendOptReq req = new FriendOptReq();
        req.setUserId(userInfo.getUserId());
        HttpLoader.getInstance().friendShare(TAG, req, new CallBack<ShareTokenResp>() {
            @Override
            public void onSuccess(ShareTokenResp data) {
                hideProgressPopup();
                rlShare.setClickable(true);
                String title = StringUtils.defaultString(userInfo.getUserName());
                // The user name is formatted into the share text, and the token returned by the
                // server goes to the share menu with the avatar.
                String body = getString(R.string.person_share_content, userInfo.getUserName());
                showShareMenu(data.getTokenId(), userInfo.getAvatar(), title, body);
            }
            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
                hideProgressPopup();
                rlShare.setClickable(true);
            }
        });
    }

    @OnClick(R.id.tv_friend_op)
    public void onClickTxtFriendOp(){
        // A non-empty friend nickname is preferred over the user name and is appended directly to
        // the confirmation text.
        final String name = TextUtils.isEmpty(userInfo.getFriendNickname()) ? userInfo.getUserName()
                : userInfo.getFriendNickname();
        String hint = getString(R.string.pls_confirm_delete_friend);
        showInfoPopup(hint + name, true, new MAAlertDialog.AlertDialogListener() {
            @Override
            public void onResult(boolean confirmed) {
                if(confirmed) {
                    FriendOptReq req = new FriendOptReq(userInfo.getUserId());
                    HttpLoader.getInstance().friendDel(TAG, req, new CallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The local friend record is removed only after the server confirms
                            // the deletion, and then the activity closes; on failure it stays open
                            // and shows the error.
                            FriendDao.getInst().deleteById(userInfo.getUserId());
                            finish();
                        }
                        @Override
                        public void onFail(MAException e) {
                            SCApplication.toast(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.rl_clear_chat)
    public void onClickClearChat(){
        showInfoPopup(getResources().getString(R.string.Whether_to_empty_all_chats), true, new MAAlertDialog.AlertDialogListener() {
            @Override
            public void onResult(boolean confirmed) {
                if(confirmed)
                    EMClient.getInstance().chatManager().deleteConversation(ToolUtils.toEasemobId(userInfo.getUserId()),true);
            }
        });
    }

    @OnClick(R.id.rl_detail_switch)
    public void onClickDetailSwitch(){
        // Captured before the toggle; icon and text describe the new state: a visible section
        // becomes gone, with arrow_down and zhankai.
        boolean isVisibility = llDetail.getVisibility() == View.VISIBLE;
        llDetail.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        ivDetailSwitch.setImageResource(isVisibility ? R.drawable.arrow_down : R.drawable.arrow_up);
        tvDetailSwitch.setText(isVisibility ? R.string.zhankai : R.string.shouqi);
        if(llDetail.getVisibility() == View.VISIBLE) {
            // The scroll is posted so it runs after the next layout pass, when llDetail.getTop
            // reflects the section that was just made visible.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, llDetail.getTop());
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scMapView.onPause();
    }
}
