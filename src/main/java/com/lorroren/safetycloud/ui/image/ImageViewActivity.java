/*
 * Shows one picture full screen. initView reads the image name from the intent, and initData then
 * turns it into a full URL and loads it with Picasso, so initData depends on initView having run
 * first. Tapping the root view closes the screen through finish, which plays the custom animation.
 */
package com.lorroren.safetycloud.ui.image;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * 整屏查看一张图片（头像）：extra_image_path 为图片服务器上的图片名，没有时显示默认头像；点击关闭。
 */
public class ImageViewActivity extends BaseActivity {

    @Bind(R.id.iv_image)
    ImageView ivImage;

    /**
     * Set once in initView and read only in initData.
     */
    private String imagePath;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_image_view);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        imagePath = getIntent().getStringExtra("extra_image_path");
    }

    @Override
    public void addListener() {
    }

    @Override
    protected void initData() {
        if (StringUtils.isBlank(imagePath)) {
            ivImage.setImageResource(R.drawable.avatar_default);
        } else {
            // The placeholder and the error image are both the default avatar, so a slow load or a
            // failed load looks the same as having no image.
            Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(imagePath))
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default)
                    .into(ivImage);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this animation replaces the default one, both for the
        // root tap and for any other call to finish.
        overridePendingTransition(R.anim.image_activity_open, R.anim.image_activity_close);
    }

    @OnClick(R.id.root_content)
    protected void onClickRoot() {
        finish();
    }
}
