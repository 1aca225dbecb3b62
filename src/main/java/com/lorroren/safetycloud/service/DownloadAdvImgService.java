/*
 * Fetches the splash advertisement list from the server and keeps the first entry, with its image
 * saved locally, as the stored SplashAdvImg record. The request starts on a background thread when
 * the service is created. The JSON reply is parsed, then the image URL of element 0 is downloaded.
 * Old records are replaced only once that download succeeds, so a failure at either step keeps the
 * previous stored advertisement.
 */
package com.lorroren.safetycloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpHandler;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.http.MAResponse;
import com.lorroren.safetycloud.domain.SplashAdvImg;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.List;

/**
 * 获取广告图并下载到本地
 */
public class DownloadAdvImgService extends Service {
    private static final String TAG = DownloadAdvImgService.class.getSimpleName();

    public DownloadAdvImgService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * onCreate runs once per service instance, so further startService calls while it is alive do
     * not fetch again; the network work is kept off the main thread.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        new Thread(new Runnable() {
            @Override
            public void run() {
                attemptAdvImg();
            }
        }).start();
    }

    /**
     * 获取广告图
     */
    private void attemptAdvImg() {
        HttpLoader.getInstance().obtainAdvImgs(TAG, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Parsing goes ahead when the state is 2 and the result is non-blank.
                if (response.getState() == 2 && !StringUtils.isBlank(response.getResult())) {
                    @SuppressWarnings("unchecked")
                    List<SplashAdvImg> vos = JSON.parseArray(response.getResult(), SplashAdvImg.class);
                    // Only element 0 is used; a null or empty list ends here and nothing is
                    // stored.
                    if(vos != null && vos.size() > 0) {
                        final SplashAdvImg vo = vos.get(0);
                        HttpLoader.getInstance().downloadImage(vo.getImgUrl(), new CallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Deleting right before saving keeps a single stored
                                // advertisement, and doing it inside onSuccess means a failed
                                // download never removes the old one. The saved record carries the
                                // local path returned by the download.
                                SplashAdvImg.deleteAll(SplashAdvImg.class);
                                vo.setLocalDir(data);
                                SplashAdvImg.save(vo);
                            }

                            @Override
                            public void onFail(MAException e) {

                            }
                        });
                    }
                }
            }

            @Override
            public void fail(MAException ex) {

            }
        });
    }
}
