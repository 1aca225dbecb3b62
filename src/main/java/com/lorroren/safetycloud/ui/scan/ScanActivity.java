/*
 * Reads QR codes from the camera preview and acts on them according to the operate type. The
 * surface callbacks own the camera: surfaceCreated opens it and starts the preview, and
 * surfaceDestroyed releases it. Frames are requested one at a time. A frame that fails to decode
 * requests the next one, while a successful decode sets scanned and hands the text to onScanned.
 * onScanned returns the value to the caller, checks a device code with the server, joins a shared
 * group, or opens a user's profile. Server failures and unusable codes clear scanned and request a
 * new frame, so scanning resumes.
 */
package com.lorroren.safetycloud.ui.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.QRCodeAnalyzer;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.DeviceCheckResp;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.device.AddDeviceInfoActivity;
import com.lorroren.safetycloud.ui.friend.FriendInfoActivity;
import com.lorroren.safetycloud.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫：从相机预览帧中识别二维码，按 ed_operate_type 处理扫到的内容
 * <ul>
 * <li>1 首页扫一扫（ed_group_id 为当前群组）：共享群组的码加入该群组，用户的码打开其资料页加入群组，设备的码去添加设备到该群组</li>
 * <li>2 添加设备：设备的码去填写设备资料，然后选择群组</li>
 * <li>3 登录页扫码绑定：设备的码去填写设备资料，绑定设备并登录</li>
 * <li>4 只把扫到的内容交回调用者：ed_qrcode_value 及 ed_qrcode_type（1 用户编号，2 设备 md5）</li>
 * </ul>
 * 2、3 进入下一步（3 为绑定成功）后以 RESULT_OK 关闭本页。
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Result extras filled by returnQRCode, which is used only for operate type 4.
     */
    public static final String EXTRA_QRCODE_VALUE = "ed_qrcode_value";
    public static final String EXTRA_QRCODE_TYPE = "ed_qrcode_type";

    /**
     * Request code for the bind step that addDevice starts in type 3; onActivityResult closes this
     * screen with that step's result.
     */
    private static final int REQUEST_BIND_DEVICE = 1;

    @Bind(R.id.sv_preview)
    SurfaceView svPreview;

    private int operateType;
    private String groupId;

    private Camera camera;
    /**
     * 已识别出内容，不再处理预览帧
     */
    private boolean scanned;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra defaults to 1, the home-screen scan.
        operateType = getIntent().getIntExtra("ed_operate_type", 1);
        groupId = getIntent().getStringExtra("ed_group_id");
        setBannerTitle(R.string.icon_menu_scan);
        // The camera is opened only once the surface exists, in surfaceCreated.
        svPreview.getHolder().addCallback(this);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview for portrait display; the frame bytes passed to
            // onPreviewFrame keep the camera's own orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the camera lists it; otherwise the camera's
            // default focus mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            // The first frame request. Later requests come only from onPreviewFrame after a failed
            // decode, or from scanAgain.
            requestFrame();
        } catch (Exception e) {
            // 没有相机或没有相机权限
            Logger.e(e, "open camera fail");
            // Also covers a camera that opened but failed at a later step, so it is not left held.
            releaseCamera();
            SCApplication.toast(R.string.open_camera_fail);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Guards against a frame that arrives after a result has already been taken.
        if (scanned || data == null) {
            return;
        }
        // The size is read from the current parameters so that the luminance source matches the
        // buffer; for example, a 640x480 frame reads its first 307200 bytes as luminance.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            requestFrame();
        } else {
            scanned = true;
            onScanned(text);
        }
    }

    /**
     * 从一帧 NV21 预览图（前 width*height 字节为亮度）中识别二维码，识别不出时返回 null
     */
    public static String decode(byte[] yuv, int width, int height) {
        // The crop is the whole frame, starting at left 0 and top 0, and the image is not
        // mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            // Any ReaderException, whether no code was found or a checksum or format check failed,
            // becomes null, so the caller asks for another frame.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * 处理扫到的内容
     */
    protected void onScanned(String text) {
        Logger.d("scan result:%s", text);
        QRCodeAnalyzer qrCode = QRCodeAnalyzer.parse(text);
        // Types 2 and 3 share addDevice; any value other than 2, 3 or 4 falls through to the
        // home-screen handling.
        switch (operateType) {
            case 4:
                returnQRCode(qrCode);
                break;
            case 2:
            case 3:
                addDevice(qrCode.getMd5());
                break;
            default:
                // A group token is checked first, then a user id, then a device md5. A code with
                // none of these reaches addDevice's blank check, which shows a toast and scans
                // again.
                if (StringUtils.isNotBlank(qrCode.getToken())) {
                    joinShareGroup(qrCode.getToken());
                } else if (StringUtils.isNotBlank(qrCode.getId())) {
                    Intent intent = new Intent(mContext, FriendInfoActivity.class);
                    intent.putExtra(FriendInfoActivity.EXTRA_USER_ID, qrCode.getId());
                    intent.putExtra("ed_group_id", groupId);
                    intent.putExtra("ed_operate_type", 4);
                    startActivity(intent);
                    finish();
                } else {
                    addDevice(qrCode.getMd5());
                }
                break;
        }
    }

    private void returnQRCode(QRCodeAnalyzer qrCode) {
        Intent data = new Intent();
        // A code with neither an id nor an md5 still returns RESULT_OK, but without either extra.
        if (StringUtils.isNotBlank(qrCode.getId())) {
            data.putExtra(EXTRA_QRCODE_VALUE, qrCode.getId());
            data.putExtra(EXTRA_QRCODE_TYPE, 1);
        } else if (StringUtils.isNotBlank(qrCode.getMd5())) {
            data.putExtra(EXTRA_QRCODE_VALUE, qrCode.getMd5());
            data.putExtra(EXTRA_QRCODE_TYPE, 2);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void addDevice(String md5) {
        if (StringUtils.isBlank(md5)) {
            SCApplication.toast(R.string.scan_fail);
            scanAgain();
            return;
        }

        // Upper-cased before the check and passed on in that form, so the server check and the
        // next screen see one form whatever case the code used.
        final String deviceMd5 = md5.toUpperCase();
        showProgressPopup();
        checkDeviceMd5(deviceMd5, new CallBack<DeviceCheckResp>() {
            @Override
            public void onSuccess(DeviceCheckResp data) {
                hideProgressPopup();
                // An already bound device shows the server's message and closes without setting a
                // result.
                if (data.isHaveBound()) {
                    SCApplication.toast(data.getMessage());
                    finish();
                    return;
                }

                Intent intent = new Intent(mContext, AddDeviceInfoActivity.class);
                intent.putExtra(AddDeviceInfoActivity.EXTRA_DEVICE_MD5, deviceMd5);
                // The phone number input is shown only when changeSim is 2.
                intent.putExtra(AddDeviceInfoActivity.EXTRA_SHOW_TEL_INPUT, data.getChangeSim() == 2);
                if (operateType == 3) {
                    // 绑定设备并登录，结果回到 onActivityResult
                    intent.putExtra("ed_bind_type", 1);
                    startActivityForResult(intent, REQUEST_BIND_DEVICE);
                    return;
                }
                if (operateType == 2) {
                    intent.putExtra(AddDeviceInfoActivity.EXTRA_NEED_TO_SELECT_GROUP, true);
                } else {
                    intent.putExtra("ed_group_id", groupId);
                }
                startActivity(intent);
                // Set before finish so that the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
                scanAgain();
            }
        });
    }

    private void joinShareGroup(String token) {
        showProgressPopup();
        HttpLoader.getInstance().groupAddShareGroup(TAG, token, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                hideProgressPopup();
                SCApplication.toast(data);
                // Posts refresh_group_list so that group lists subscribed to SystemEvent reload.
                EventBus.getDefault().post(new SystemEvent("refresh_group_list"));
                finish();
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
                scanAgain();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_DEVICE) {
            // 绑定成功时调用者（登录页）随之关闭
            setResult(resultCode);
            finish();
        }
    }

    private void scanAgain() {
        // Cleared before the request so that the guard in onPreviewFrame does not skip the next
        // frame.
        scanned = false;
        requestFrame();
    }

    private void requestFrame() {
        if (camera != null) {
            // A one-shot callback fires for a single frame only, so each decode attempt must ask
            // again. With no camera, after release or a failed open, nothing is requested.
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, and camera is set to null afterwards, so
            // requestFrame and a second release do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
