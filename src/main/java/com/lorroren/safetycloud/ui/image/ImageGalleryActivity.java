package com.lorroren.safetycloud.ui.image;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.ui.adapter.ImageGalleryAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择图片：第一格拍照，其余为手机里的图片（媒体库中的，媒体库没有时为相机目录里的），新的在前。
 * 选中或拍好后以 RESULT_OK 返回 extra_image_path（本地路径）和 extra_degree（图片的旋转角度）。
 */
public class ImageGalleryActivity extends BaseActivity {

    /**
     * Marker stored as the first list entry; a click compares against it to tell the camera cell
     * from image cells.
     */
    private static final String CAMERA = "camera";
    private static final int TAKE_PHOTO = 1;

    @Bind(R.id.gv_images)
    GridView gvImages;

    /**
     * "camera" 及各图片的 file:// 地址
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Where the camera app is told to write the photo; read back in onActivityResult.
     */
    private File photoFile;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_image_gallery);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setBannerTitle(R.string.title_activity_image_gallery);
        // The adapter gets this same list, so initData fills it in place and only needs to notify.
        gvImages.setAdapter(new ImageGalleryAdapter(mContext, images));
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String image = images.get(position);
                if (StringUtils.equals(image, CAMERA)) {
                    takePhoto();
                } else {
                    returnImage(Uri.parse(image).getPath());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Cleared and refilled each time, so the camera entry stays single and first.
        images.clear();
        images.add(CAMERA);
        List<String> paths = queryMediaImages();
        // The folder scan is used only when the media store returned nothing, which includes a
        // failed query.
        if (paths.isEmpty()) {
            paths = listFolderImages(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
        }
        for (String path : paths) {
            images.add(Uri.fromFile(new File(path)).toString());
        }
        ((ImageGalleryAdapter) gvImages.getAdapter()).notifyDataSetChanged();
    }

    /**
     * 媒体库中的图片路径，新的在前
     */
    private List<String> queryMediaImages() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor ends the loop at once; entries with blank paths, or whose files no
            // longer exist, are skipped.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (StringUtils.isNotBlank(path) && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps the paths gathered so far, and the cursor is still
            // closed in finally.
            Logger.e(e, "query images fail");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    /**
     * 目录中的 jpg、jpeg、png 图片路径，新的在前
     */
    private List<String> listFolderImages(File folder) {
        List<String> paths = new ArrayList<>();
        File[] files = folder.listFiles();
        // listFiles gives null for a missing or unreadable folder, which yields an empty list.
        if (files == null) {
            return paths;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Newest first, by the sign of the difference: casting the long difference
                // straight to int could wrap for gaps above about 24.8 days in milliseconds and
                // flip the order.
                long diff = rhs.lastModified() - lhs.lastModified();
                return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
            }
        });
        for (File file : list) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    private void takePhoto() {
        String dir = SCApplication.SDCardPath();
        photoFile = new File(dir != null ? new File(dir) : getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        // Checking for a camera app first avoids a failed launch when none is installed; the toast
        // covers that case.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            SCApplication.toast(R.string.open_camera_fail);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // photoFile is restored here because the activity may be recreated while the camera app is
        // in front; without it, a good result would find photoFile null and be dropped.
        String path = savedInstanceState.getString("photo_file");
        if (path != null) {
            photoFile = new File(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one that left no file, returns nothing and leaves the grid open.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
            returnImage(photoFile.getAbsolutePath());
        }
    }

    private void returnImage(String path) {
        Intent data = new Intent();
        data.putExtra("extra_image_path", path);
        data.putExtra("extra_degree", ToolUtils.readPictureDegree(path));
        setResult(RESULT_OK, data);
        finish();
    }
}
