/*
 * Loads the image at the passed path and rotates it by the passed degree. It keeps the centered
 * square, scaled down to at most 640 pixels a side, and shows it. Complete saves that bitmap as a
 * new jpg and returns its path with RESULT_OK; back finishes without a result.
 */
package com.lorroren.safetycloud.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.io.File;

/**
 * 裁剪图片：把 extra_image_path 的图片按 extra_degree 转正，取中间最大的正方形；点“完成”后存为 jpg，
 * 以 RESULT_OK 返回其路径 extra_image_path。
 */
public class ImageCropActivity extends BaseActivity {

    /**
     * 裁剪结果的最大边长（像素）
     */
    private static final int MAX_SIDE = 640;

    @Bind(R.id.iv_crop)
    ImageView ivCrop;

    private String imagePath;
    private int degree;
    /**
     * Set once in initData and read by saveCropped; a null result closes the screen before
     * Complete can be pressed.
     */
    private Bitmap cropped;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_image_crop);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        imagePath = getIntent().getStringExtra("extra_image_path");
        degree = getIntent().getIntExtra("extra_degree", 0);
        setBannerTitle(R.string.title_activity_image_crop);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        setRightTitleBanner(getString(R.string.complete), new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                saveCropped();
            }
        });
    }

    @Override
    protected void initData() {
        cropped = cropToSquare(ToolUtils.revisionImageSize(imagePath), degree);
        if (cropped == null) {
            SCApplication.toast(R.string.image_load_fail);
            finish();
            return;
        }
        ivCrop.setImageBitmap(cropped);
    }

    /**
     * 转正后取中间的正方形，边长不超过 MAX_SIDE
     */
    static Bitmap cropToSquare(Bitmap source, int degree) {
        if (source == null) {
            return null;
        }
        // Worked for a 1000x800 source: side 800, scale 640/800 = 0.8, crop offsets x 100 and y 0,
        // giving a 640x640 result; a 500x700 source keeps side 500 with offsets 0 and 100 and no
        // scaling.
        int side = Math.min(source.getWidth(), source.getHeight());
        Matrix matrix = new Matrix();
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            matrix.postScale(scale, scale);
        }
        // Multiples of 360, including 0, skip the rotation; because the crop is square, a 90 or
        // 270 turn leaves its size unchanged.
        if (degree % 360 != 0) {
            matrix.postRotate(degree);
        }
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
                side, side, matrix, true);
    }

    private void saveCropped() {
        String dir = SCApplication.SDCardPath();
        // Falls back to the app cache directory when no SD card path is given; the timestamp gives
        // each save a new file name.
        File file = new File(dir != null ? new File(dir) : getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        if (ToolUtils.saveBitmapToSDCard(cropped, file.getAbsolutePath(), true, 90)) {
            Intent data = new Intent();
            data.putExtra("extra_image_path", file.getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
        } else {
            // On failure the screen stays open, so Complete can be tried again.
            SCApplication.toast(R.string.image_load_fail);
        }
    }
}
