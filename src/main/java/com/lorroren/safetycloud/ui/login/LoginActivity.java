/*
 * Drives the login screen: account and password login, visitor login, and QQ, WeChat and Weibo
 * login. Account login runs the Saripaar validator and then hands the credentials to
 * LoginPresenter. Third-party login either reuses a user profile cached under the platform user id
 * or asks the platform for it; the profile is turned into a Bundle, posted as MSG_LOGIN to
 * handleMessage, and sent to the presenter. After a successful third-party login, an avatar that
 * has not yet been recorded is downloaded, uploaded, and set on the user. The login button is made
 * unclickable while a request runs and clickable again in each callback.
 */
package com.lorroren.safetycloud.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.FeatureUser;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FileOSHelper;
import com.lorroren.safetycloud.domain.param.ChangeUserInfoReq;
import com.lorroren.safetycloud.domain.param.LoginResp;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.main.MainActivity;
import com.lorroren.safetycloud.ui.register.RegisterActivity;
import com.lorroren.safetycloud.ui.scan.ScanActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.mob.tools.utils.UIHandler;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements Validator.ValidationListener, PlatformActionListener, Handler.Callback {

    /**
     * Key prefixes for the cache: the platform user id is appended, so each third-party account
     * gets its own profile entry and avatar entry.
     */
    private static final String THIRD_PARITY_INFO = "third_parity_info_";
    private static final String THIRD_PARITY_AVATAR = "third_parity_avatar_";

    /**
     * These keys are used both in the Bundle sent to doThirdPartyLogin and inside the cached
     * profile map.
     */
    private static final String K_USER_ID = "user_id";
    private static final String K_TP_TYPE = "tp_type";
    private static final String K_GENDER = "gender";
    private static final String K_NICKNAME = "nickname";
    private static final String K_AVATAR = "avatar";

    /**
     * Message codes delivered to handleMessage; only MSG_LOGIN starts the login, and the others
     * only log or hide the progress popup.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * Request code for the scan screen, matched again in onActivityResult.
     */
    private static final int RESULT_OF_ACTIVITY_SCAN = 88;


    /**
     * True while the password field shows a placeholder for a stored password instead of typed
     * text; savedPwd then holds the real password that onValidationSucceeded sends.
     */
    private boolean isTheSavedPwd = false;
    private String savedPwd = "";


	@Bind(R.id.edt_account) @NotEmpty(messageResId = R.string.error_field_required) @Order(1)EditText mEtLoginName;

    @Bind(R.id.edt_password) @NotEmpty(messageResId = R.string.pls_input_pwd) @Order(1)EditText mEtPassword;

	@Bind(R.id.img_phone_clear)ImageView mIvClearLoginName;

	@Bind(R.id.img_pwd_clear)ImageView mIvClearPwd;

	@Bind(R.id.tv_short_binging)TextView mTvShortBinding;

	@Bind(R.id.sign_in_button)Button mBtnLogin;

    @Bind(R.id.ll_wechat_login)LinearLayout llLoginWechat;

    @Bind(R.id.ll_qq_login)LinearLayout llLoginQQ;

    @Bind(R.id.ll_weibo_login)LinearLayout llLoginWeibo;

    @Bind(R.id.ll_visitor_login)LinearLayout llLoginVisitor;

    @Bind(R.id.rl_third_party)RelativeLayout rlThirdParty;

	private Validator validator;

	private LoginPresenter presenter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
	}

	@Override
	public void initView(Bundle bundle) {
        // Obtained only to ask whether the WeChat client is valid; the WeChat entry is shown when
        // the feature flag and that check both hold.
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);

        llLoginWechat.setVisibility(FeatureUser.getInstat().isLoginWechat() && weixin.isClientValid() ? View.VISIBLE : View.GONE);
        llLoginQQ.setVisibility(FeatureUser.getInstat().isLoginQQ() ? View.VISIBLE : View.GONE);
        llLoginWeibo.setVisibility(FeatureUser.getInstat().isLoginWeibo() ? View.VISIBLE : View.GONE);
        llLoginVisitor.setVisibility(FeatureUser.getInstat().isLoginVisitor() ? View.VISIBLE : View.GONE);
        // The third-party area is always hidden here, whatever the individual entries above are
        // set to.
        rlThirdParty.setVisibility(View.GONE);
	}

	@Override
	public void addListener() {
        mEtLoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon stays INVISIBLE rather than GONE, so its space in the layout is
                // kept and the field does not shift.
                mIvClearLoginName.setVisibility(StringUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
                // Changing the account while the stored password is in use clears the password, so
                // the stored password is never sent with a different account name.
                if (isTheSavedPwd) {
                    isTheSavedPwd = false;
                    mEtPassword.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // With select-all on focus, the first key typed replaces the whole placeholder
                    // or old password instead of appending to it.
                    mEtPassword.setSelectAllOnFocus(true);
                }
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the password means the user is typing, so the stored password is no
                // longer used.
                isTheSavedPwd = false;
                mIvClearPwd.setVisibility(StringUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // The validator reads the @NotEmpty fields on this activity and reports back through
        // onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);

        presenter = new LoginPresenter();


        // 原来保存的用户名，密码
        String loginName = AppCache.getInstance().getLoginName();
        // The clear icon is shown by hand as well, in case the text watcher is not yet attached
        // when the text is restored.
        if (StringUtils.isNotBlank(loginName)) {
            mEtLoginName.setText(loginName);
            mIvClearLoginName.setVisibility(View.VISIBLE);
        }

        String pwd = AppCache.getInstance().getLoginPwd();
        if (StringUtils.isNotBlank(pwd)) {
            // The real password is kept in savedPwd and never shown; the field gets "@" plus the
            // login name as placeholder text. For example, the name "alice" shows "@alice", and
            // the flag makes the login send the stored value.
            isTheSavedPwd = true;
            savedPwd = pwd;
            mEtPassword.setText("@" + loginName);
            mIvClearPwd.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onValidationSucceeded() {
        String loginName = ToolUtils.getEditTextValue(mEtLoginName);
        String pwd = isTheSavedPwd ? savedPwd : ToolUtils.getEditTextValue(mEtPassword);

        // Re-enabling the button in both callbacks undoes the setClickable(false) made in
        // onClickLogin; on success the main screen opens and this activity finishes.
        presenter.attemptLogin(loginName, pwd, 100, new CallBack<LoginResp>() {
            @Override
            public void onSuccess(LoginResp data) {
                mBtnLogin.setClickable(true);

                startActivity(new Intent(mContext, MainActivity.class));

                finish();
            }

            @Override
            public void onFail(MAException e) {
                mBtnLogin.setClickable(true);
                SCApplication.toast(e.getMessage());
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first error on the account or password field is shown; the break after the
        // switch leaves the loop, while errors on other views hit continue and are skipped.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            switch (view.getId()){
                case R.id.edt_account:
                case R.id.edt_password:
                    SCApplication.toast(message);
                    mBtnLogin.setClickable(true);
                    break;
                default:
                    continue;
            }
            break;
        }
    }



	@OnClick(R.id.img_phone_clear)
	protected void onClickClearPhone(){
        mEtLoginName.setText("");
	}

	@OnClick(R.id.img_pwd_clear)
	protected void onClickClearPwd(){
        mEtPassword.setText("");
	}

	@OnClick(R.id.txt_first_login)
	protected void onClickRegister(){
		Intent firstLogin = new Intent(this, RegisterActivity.class);
		startActivity(firstLogin);
	}

	@OnClick(R.id.tv_short_binging)
	protected void onClickShortBing(){
		Intent intent = new Intent(mContext, ScanActivity.class);
		intent.putExtra("ed_operate_type", 3);
		// Opens the scan screen with operate type 3; when it returns RESULT_OK, onActivityResult
		// closes this screen.
		startActivityForResult(intent, RESULT_OF_ACTIVITY_SCAN);
	}

	@OnClick(R.id.txt_forget_pwd)
	protected void onClickForgetPwd(){
		Intent forgetPwd = new Intent(this, ForgetPasswordActivity.class);
		startActivity(forgetPwd);
	}

	@OnClick(R.id.sign_in_button)
	protected void onClickLogin(){
		// Disabled before validation so a second tap cannot start another attempt; both validation
		// outcomes and both presenter callbacks re-enable it.
		mBtnLogin.setClickable(false);
		validator.validate();
	}

    @OnClick(R.id.btn_visitor_login)
    protected void onClickVisitorLogin(){
        // Visitor login reuses the main login button's clickable state as its in-progress guard.
        mBtnLogin.setClickable(false);

        presenter.attemptLoginVisitor(new CallBack<LoginResp>() {
            @Override
            public void onSuccess(LoginResp data) {
                mBtnLogin.setClickable(true);

                startActivity(new Intent(mContext, MainActivity.class));

                finish();
            }

            @Override
            public void onFail(MAException e) {
                mBtnLogin.setClickable(true);
                SCApplication.toast(e.getMessage());
            }
        });
    }

    @OnClick(R.id.qq_login)
    protected void onClickQQLogin(){
        thirdPartyAuthorize(new QQ(mContext));
    }

    @OnClick(R.id.wechat_login)
    protected void onClickWechatLogin(){
        thirdPartyAuthorize(new Wechat(mContext));
    }

    @OnClick(R.id.weibo_login)
    protected void onClickWeiboLogin(){
        thirdPartyAuthorize(new SinaWeibo(mContext));
    }

    /**
     * A platform with valid authorization and a profile cached under its user id logs in straight
     * away, with no network call to the platform. Otherwise the listener is set and showUser asks
     * the platform for the profile, and the result arrives in onComplete.
     */
    private void thirdPartyAuthorize(Platform plat) {
        if (plat != null) {
            if (plat.isAuthValid()) {
                String userId = plat.getDb().getUserId();
                Map<String, Object> userInfo = getThirdParityUserInfoFromLocal(userId);
                if (StringUtils.isNotBlank(userId) && userInfo != null) {
                    // This message only logs; the login itself comes from the MSG_LOGIN message
                    // posted by packageThirdParityLoginMsg.
                    UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                    packageThirdParityLoginMsg(plat.getName(), userId, userInfo);
                    return ;
                }
            }

            plat.setPlatformActionListener(this);
            plat.SSOSetting(true);
            plat.showUser(null);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only user-info results lead to login; callbacks for any other action are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            packageThirdParityLoginMsg(platform.getName(), platform.getDb().getUserId(), res);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public synchronized boolean handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_USERID_FOUND: {
                Logger.d("user info found");
            } break;
            case MSG_LOGIN: {
                Logger.d("third parity login");
                doThirdPartyLogin(msg.getData());
            } break;
            case MSG_AUTH_CANCEL: {
                Logger.d("auth cancel");
                hideProgressPopup();
            } break;
            case MSG_AUTH_ERROR: {
                Logger.d("auth error");
                hideProgressPopup();
            } break;
            case MSG_AUTH_COMPLETE: {
                Logger.d("auth complete");
            } break;
        }
        return false;
    }

    /**
     * Builds the login Bundle from the platform's profile map, and writes user_id and tp_type into
     * that map before caching it. Type codes: WeChat 3, Weibo 4, QQ 2. For any other name, only
     * user_id is set, and doThirdPartyLogin falls back to type 0 and gender 0.
     */
    private void packageThirdParityLoginMsg(String plat, String userId, Map<String, Object> mapInfo) {
        if (mapInfo != null) {
            Message msg = new Message();
            msg.what = MSG_LOGIN;

            Bundle bundle = new Bundle();
            mapInfo.put(K_USER_ID, userId);
            bundle.putString(K_USER_ID, userId);

            if (StringUtils.equals(plat, Wechat.NAME)) { //wechat login
                msg.obj = Wechat.NAME;
                mapInfo.put(K_TP_TYPE, 3);
                bundle.putInt(K_TP_TYPE, 3);
                // String.valueOf turns a missing value into "null", so an absent "sex" gives
                // gender 0; "1" gives gender 1.
                bundle.putInt(K_GENDER, String.valueOf(mapInfo.get("sex")).equals("1")?1:0);
                bundle.putString(K_NICKNAME, (String) mapInfo.get("nickname"));
                bundle.putString(K_AVATAR, (String) mapInfo.get("headimgurl"));
            } else if (StringUtils.equals(plat, SinaWeibo.NAME)) { //weibo login
                msg.obj = SinaWeibo.NAME;
                mapInfo.put(K_TP_TYPE, 4);
                bundle.putInt(K_TP_TYPE, 4);
                bundle.putInt(K_GENDER, String.valueOf(mapInfo.get("m")).equals("1")?1:0);
                bundle.putString(K_NICKNAME, (String) mapInfo.get("name"));
                bundle.putString(K_AVATAR,  (String) mapInfo.get("avatar_large"));
            } else if (StringUtils.equals(plat, QQ.NAME)) { //qq login
                msg.obj = QQ.NAME;
                mapInfo.put(K_TP_TYPE, 2);
                bundle.putInt(K_TP_TYPE, 2);
                // For QQ, the gender value is compared with the app's own male string resource,
                // not with "1".
                bundle.putInt(K_GENDER, String.valueOf(mapInfo.get("sex")).equals(getString(R.string.male))?1:0);
                bundle.putString(K_NICKNAME, (String) mapInfo.get("nickname"));
                bundle.putString(K_AVATAR,  (String) mapInfo.get("figureurl_qq_2"));
            }
            // The map is saved with the user_id and tp_type it now holds, so a later call to
            // thirdPartyAuthorize can rebuild the same Bundle from the cache.
            saveThirdParityUserInfoToLocal(userId, mapInfo);

            msg.setData(bundle);
            UIHandler.sendMessage(msg, this);
        }
    }

    private void doThirdPartyLogin(Bundle data){
        final String userId = data.getString(K_USER_ID);
        final String avatar = data.getString(K_AVATAR);

        // Missing ints default to 0: a platform this code does not recognise sends type 0, and an
        // absent gender is sent as 0.
        presenter.attemptLoginThirdParty(userId, data.getInt(K_TP_TYPE, 0), data.getString(K_NICKNAME), data.getInt(K_GENDER, 0), new CallBack<LoginResp>() {
            @Override
            public void onSuccess(LoginResp data) {
                // The avatar is fetched only when none has been recorded for this account, so
                // repeat logins do not download it again.
                if (StringUtils.isBlank(getThirdPairtyAvatar(userId)) && StringUtils.isNotBlank(avatar)) {
                    downUpLoadImg(userId, avatar);
                }

                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
            }
        });
    }

    /**
     * The downloaded file path is recorded as the avatar before the upload, so a parallel login
     * will not start a second download.
     */
    private void downUpLoadImg(final String userId, String downloadUrl){
        HttpLoader.getInstance().downloadImage(downloadUrl, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // 保存下载记录
                saveThirdParityAvatar(userId, data);
                // 保存头像到七牛
                uploadImg(userId, data);
            }

            @Override
            public void onFail(MAException e) {

            }
        });
    }


	private void uploadImg(final String userId, String filePath){
		final File file = new File(filePath);
		// When the download path does not exist as a file, nothing is uploaded and the recorded
		// path is kept as it is.
		if(file.exists()){
			Uri uri = Uri.fromFile(file);
			FileOSHelper.UploadFileToQiniu(uri, new CallBack<String>() {
				@Override
				public void onSuccess(String data) {
					// 生成黑白图片
					HttpLoader.getInstance().createGrayImage(data, null);

					ChangeUserInfoReq req = new ChangeUserInfoReq();
					// The user id comes from AppCache's current user, which is filled by the
					// successful third-party login that led here, not from the platform's userId.
					req.setUserId(AppCache.getInstance().getCurUserInfo().getUserId());

					// 更新头像信息
					req.setAvatar(data);
					HttpLoader.getInstance().userModifyInfo(LoginActivity.this.TAG, req, new CallBack<String>() {
						@Override
						public void onSuccess(String data) {
							SCApplication.toast(data);
						}

						@Override
						public void onFail(MAException e) {
							setRightClickable(true);
							SCApplication.toast(e.getMessage());
						}
					});
				}

				@Override
				public void onFail(MAException e) {
					// Resetting the record to "" makes the blank check in doThirdPartyLogin pass
					// again, so the next login retries the download and upload.
					saveThirdParityAvatar(userId, "");
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case RESULT_OF_ACTIVITY_SCAN:
				// Only a successful scan closes the login screen; a cancelled scan leaves it open.
				if (resultCode == RESULT_OK) {
					finish();
				}
				break;
			default:
				break;
		}
	}

    /**
     * 获取从第三方登录的新用户登录信息
     */
    private Map<String, Object> getThirdParityUserInfoFromLocal(String userId) {
        String tmp = AppCache.getInstance().getL2Value(THIRD_PARITY_INFO + userId, "");
        Map<String, Object> map = null;
        if (StringUtils.isNotBlank(tmp)) {
            // Segments without an '=' after their first character are glued back onto the previous
            // key with "|". For example, segments "nickname=a", "b" and "sex=1" give nickname
            // "a|b" and sex "1", which restores a pipe inside a saved value.
            String[] kvs = StringUtils.split(tmp, "\\|");
            if (kvs != null && kvs.length != 0) {
                map = new HashMap<String, Object>();
                String key = null;
                for (String s: kvs) {
                    int eq = s.indexOf('=');
                    // eq > 0 requires a non-empty key; a segment before any key has been read is
                    // dropped.
                    if (eq > 0) {
                        key = s.substring(0, eq);
                        map.put(key, s.substring(eq + 1));
                    } else if (key != null) {
                        map.put(key, map.get(key) + "|" + s);
                    }
                }

                // A non-blank entry that yields no pairs returns null, so thirdPartyAuthorize
                // treats it as not cached.
                if (map.size() == 0) {
                    map = null;
                }
            }
        }
        return map;
    }

    /**
     * 保存从第三方登录的新用户登录信息
     */
    private void saveThirdParityUserInfoToLocal(String userId, Map<String, Object> map) {
        // Nothing is written for a blank user id, since the key would be the bare prefix shared by
        // all such accounts.
        if (StringUtils.isBlank(userId) || map == null || map.size() == 0) return ;

        StringBuilder sb = new StringBuilder();

        int index = 0;
        for (String key: map.keySet()) {
            if (index > 0) {
                sb.append("|");
            }
            // Every value is stored as its string form, so numbers such as tp_type come back as
            // strings, and null values come back as the text "null".
            sb.append(key).append("=").append(String.valueOf(map.get(key)));
            ++index;
        }

        AppCache.getInstance().saveL2Value(THIRD_PARITY_INFO + userId, sb.toString());
    }

    /**
     * 获取从第三方登录的新用户头像
     */
    private String getThirdPairtyAvatar(String userId) {
        // A blank result means no avatar has been handled for this account yet; doThirdPartyLogin
        // relies on that to decide whether to download.
        return AppCache.getInstance().getL2Value(THIRD_PARITY_AVATAR + userId);
    }

    private void saveThirdParityAvatar(String userId, String avatarStr) {
        AppCache.getInstance().saveL2Value(THIRD_PARITY_AVATAR + userId, avatarStr);
    }
}
