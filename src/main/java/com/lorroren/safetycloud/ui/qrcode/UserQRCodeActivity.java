/*
 * Shows a user's QR code, avatar, sex icon and name, all passed in through intent extras, and
 * closes with a custom animation on any tap of the root view. initView reads the extras and the
 * avatar pixel size. initData then loads the QR image from the given URL and picks the avatar
 * source. A given avatar path is expanded to a full, sized image URL with a default device avatar
 * as fallback; otherwise that fallback drawable is shown directly, both cropped to a bordered
 * circle.
 */
package com.lorroren.safetycloud.ui.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.BorderedCircleTransform;
import com.squareup.picasso.Picasso;

public class UserQRCodeActivity extends BaseActivity {
    /**
     * These are the intent keys the caller fills: sex and registration type are read as ints, the
     * other three as strings.
     */
    public static final String EXTRA_USER_NAME = "extra_user_name";
    public static final String EXTRA_USER_AVATAR = "extra_user_avatar";
    public static final String EXTRA_USER_SEX = "extra_user_sex";
    public static final String EXTRA_QRCODE_URL = "extra_qrcode_url";
    public static final String EXTRA_REG_TYPE = "extra_reg_type";

    @Bind(R.id.iv_user_avatar)
    ImageView ivUserAvatar;
    @Bind(R.id.iv_sexy)
    ImageView ivUserSex;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.iv_user_qrcode)
    ImageView ivUserQRCode;

    private String userName;
    private String userAvatar;
    private String qrcodeUrl;
    private int regType;
    private int userSex;
    /**
     * Pixel length of each side of the square avatar request. It is read through
     * getDimensionPixelSize, so it follows screen density.
     */
    private int avatarSize;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_qrcode);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        avatarSize = mContext.getResources().getDimensionPixelSize(R.dimen.item_avatar_size);
        qrcodeUrl = getIntent().getStringExtra(EXTRA_QRCODE_URL);
        userAvatar = getIntent().getStringExtra(EXTRA_USER_AVATAR);
        // Without the sex extra the default 1 applies, which initData shows as the male icon; any
        // other value shows the female icon.
        userSex = getIntent().getIntExtra(EXTRA_USER_SEX, 1);
        userName = getIntent().getStringExtra(EXTRA_USER_NAME);
        // In the shown code regType is used only to choose the fallback avatar drawable in
        // initData.
        regType = getIntent().getIntExtra(EXTRA_REG_TYPE, 5);
    }

    @Override
    public void addListener() {

    }

    @Override
    protected void initData() {
        Picasso.with(mContext).load(qrcodeUrl).into(ivUserQRCode);
        int draw = ToolUtils.deviceDefaultAvatar(regType);
        // A null or blank avatar path skips the network and loads the fallback drawable directly.
        // The error drawable is therefore only needed on the URL path, where a failed download
        // falls back to it.
        if (StringUtils.isNotBlank(userAvatar)) {
            Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(userAvatar, avatarSize, avatarSize))
                    .error(draw).transform(new BorderedCircleTransform()).into(ivUserAvatar);
        } else {
            Picasso.with(mContext).load(draw).transform(new BorderedCircleTransform()).into(ivUserAvatar);
        }

        ivUserSex.setVisibility(View.VISIBLE);
        ivUserSex.setImageResource(1 == userSex ? R.drawable.icon_male : R.drawable.icon_female);
        tvUserName.setText(userName);
    }

    @Override
    public void finish() {
        // The exit animation is applied after super.finish, so both the root tap and a back press
        // close with the QR code transition.
        super.finish();
        overridePendingTransition(R.anim.qrcode_activity_open, R.anim.qrcode_activity_close);
    }

    @OnClick(R.id.root_content)
    protected void onClickRoot() {
        finish();
    }
}
