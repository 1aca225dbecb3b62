/*
 * Downloads an APK update with the system DownloadManager and hands it to the package installer.
 * The URL and version come from intent extras. The download is written to a fixed temporary name,
 * and a background thread polls its status every three seconds. On success the file is renamed to
 * a version-specific name and installed. The flags isDownloading and isComplete drive the single
 * button, which cancels, installs or retries, and they also stop the polling loop.
 */
package com.lorroren.safetycloud.ui.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.widget.MAAlertDialog;

import java.io.File;

public class UpgradeActivity extends BaseActivity {
    /**
     * Intent extra keys the caller must set: the APK download URL and the version name used to
     * build the final file name.
     */
    public final static String EXTRA_APK_URL = "extra_apk_url";
    public final static String EXTRA_APK_VER = "extra_apk_ver";

    @Bind(R.id.progress)
    ProgressBar prog_download;
    @Bind(R.id.txt_download_status)
    TextView txtStatus;
    @Bind(R.id.btn_install)
    TextView btnInstall;

    DownloadManager downloadManager;
    long downloadId;

    private boolean isComplete;
    boolean isDownloading;
    /**
     * Volatile because the polling thread reads it to stop once the activity is destroyed.
     */
    private volatile boolean destroyed;

    /**
     * Temporary name for the file while it downloads; it is renamed to filename only after the
     * download succeeds.
     */
    private String downloadingName = "ssHomeDownloading.apk";
    String filename;
    String downloadUrl;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_upgrade);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        downloadUrl = getIntent().getStringExtra(EXTRA_APK_URL);
        String verName = getIntent().getStringExtra(EXTRA_APK_VER);

        // For example, a version "1.2" gives "SC_1.2.apk" in the app's external files directory.
        filename = "SC_" + verName + ".apk";
    }

    @Override
    public void addListener() {
    }

    @Override
    protected void initData() {
        File file = new File(getExternalFilesDir(null), filename);
        File downloadingFile = new File(getExternalFilesDir(null), downloadingName);

        // An APK already stored for this version is installed at once. Otherwise any leftover
        // partial download is deleted and a fresh one starts.
        if (file.exists()) {
            installAPK();
        } else {
            if (downloadingFile.exists()) {
                downloadingFile.delete();
            }

            switchToDownloadMode();
            startDownLoad();
        }
    }

    private void switchToDownloadMode() {
        // UI changes are posted to the main thread because statusMessage also calls this from the
        // polling thread. The flags below are set directly on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtStatus.setText(R.string.download_pending);
                btnInstall.setText(R.string.cancel);
                btnInstall.setTextColor(getResources().getColor(R.color.text_black));
            }
        });

        isComplete = false;
        isDownloading = true;
    }

    private void switchToInstallMode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                prog_download.setProgress(100);
                txtStatus.setText(R.string.downloadComplete);
                btnInstall.setText(R.string.install);
                btnInstall.setTextColor(getResources().getColor(R.color.text_orange));
            }
        });

        // Clearing isDownloading here is what ends the polling loop after a successful download.
        isComplete = true;
        isDownloading = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        isDownloading = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_install:
                // The button has three states: while downloading it asks to cancel, once complete
                // it installs, and after a failure it starts the download again.
                if (isDownloading) {
                    showInfoPopup(getString(R.string.cancel), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean confirmed) {
                            if (confirmed) {
                                // Removes the enqueued download from DownloadManager, and clearing
                                // the flag stops the polling thread.
                                downloadManager.remove(downloadId);
                                isDownloading = false;

                                File file = new File(getExternalFilesDir(null), filename);
                                if (file.exists()) {
                                    file.delete();
                                }

                                finish();
                            }
                        }
                    });
                } else if (isComplete) {
                    installAPK();
                } else {
                    startDownLoad();
                }
                break;

            default:break;
        }

    }

    private void installAPK() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the package-archive MIME type hands the stored APK to the system
        // installer; this screen then closes.
        intent.setDataAndType(Uri.fromFile(new File(getExternalFilesDir(null), filename)), "application/vnd.android.package-archive");
        startActivity(intent);

        finish();
    }

    private void startDownLoad() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // DownloadManager fetches the URL in the system's own process; this activity only tracks
        // the job through downloadId.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        File file = new File(getExternalFilesDir(null), downloadingName);
        // Any stale temporary file is deleted so the new download can be written to the same path.
        if (file.exists()) {
            file.delete();
        }

        request.setDestinationUri(Uri.fromFile(file));
        downloadId = downloadManager.enqueue(request);

        isDownloading = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls until a status clears isDownloading or the activity is destroyed. A query
                // error is printed and polling goes on.
                while (isDownloading && !destroyed) {
                    try {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(q);
                        try {
                            cursor.moveToFirst();
                            long bytes_downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            // Progress updates only once the total size is known. Example: 512 of
                            // 2048 bytes gives 512*100/2048 = 25. Multiplying first in long keeps
                            // the integer division from dropping to 0.
                            if (bytes_total > 0) {
                                final int dl_progress = (int) (bytes_downloaded * 100 / bytes_total);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        prog_download.setProgress(dl_progress);
                                        txtStatus.setText(getString(R.string.downloading) + dl_progress + "%");
                                    }
                                });
                            }
                            statusMessage(cursor);
                        } finally {
                            // Closed in finally so each three-second poll releases its cursor even
                            // if reading a column throws.
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Maps the download status to a message and drives the mode changes. A failure clears both
     * flags, which ends polling and lets the next tap restart the download. A pause keeps polling.
     */
    private String statusMessage(Cursor cursor) {
        String msg = "";

        switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_FAILED:
                isComplete = false;
                isDownloading = false;

                int errorCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                msg = "Download failed! Reason: " + errorCode;
                break;
            case DownloadManager.STATUS_PAUSED:
                isDownloading = true;
                msg = "Download paused!";
                break;
            case DownloadManager.STATUS_PENDING:
                switchToDownloadMode();
                msg = "Download pending!";
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                // Install mode clears isDownloading, so this poll is the last one. The temporary
                // file is then renamed to the versioned name that installAPK opens.
                switchToInstallMode();

                File file = new File(getExternalFilesDir(null), filename);
                File downloadingFile = new File(getExternalFilesDir(null), downloadingName);
                if (downloadingFile.exists()) {
                    downloadingFile.renameTo(file);
                }

                installAPK();

                msg = "Download complete!";
                break;
            default:
                msg = "Download is nowhere in sight";
                break;
        }

        return msg;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.qrcode_activity_open, R.anim.qrcode_activity_close);
    }
}
