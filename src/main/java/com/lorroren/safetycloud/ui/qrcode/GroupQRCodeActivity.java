/*
 * Shows a group's name, a fixed group icon and a QR code image fetched from a URL built from the
 * group id. A tap anywhere on the root view closes the screen with a custom animation. The id and
 * name arrive as intent extras read in initView, and initData uses them, so initView must run
 * first.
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
import com.squareup.picasso.Picasso;

public class GroupQRCodeActivity extends BaseActivity {
    /**
     * Callers put the group id and display name on the launching intent under these keys; a
     * missing extra leaves the matching field null.
     */
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_GROUP_NAME = "group_name";

    @Bind(R.id.iv_group_avatar)
    ImageView ivGroupAvatar;
    @Bind(R.id.tv_group_name)
    TextView tvGroupName;
    @Bind(R.id.tv_group_type)
    TextView tvGroupType;
    @Bind(R.id.iv_group_qrcode)
    ImageView ivGroupQRCode;

    private String groupId;
    private String groupName;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_group_qrcode);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
    }

    @Override
    public void addListener() {

    }

    @Override
    protected void initData() {
        // Picasso loads the QR image asynchronously into its view, so the avatar and name below
        // are set without waiting for the download.
        Picasso.with(mContext).load(HttpLoader.getInstance().qrCodeGroupUrl(groupId)).into(ivGroupQRCode);
        tvGroupType.setVisibility(View.GONE);
        ivGroupAvatar.setImageResource(R.drawable.icon_all_group);
        tvGroupName.setText(groupName);
    }

    @Override
    public void finish() {
        // The transition override has to come after super.finish so the closing animation replaces
        // the default one; both the root tap and the default back press end up here.
        super.finish();
        overridePendingTransition(R.anim.qrcode_activity_open, R.anim.qrcode_activity_close);
    }

    @OnClick(R.id.root_content)
    protected void onClickRoot() {
        finish();
    }
}
