package com.lorroren.safetycloud.domain.db;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpHandler;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.http.MAResponse;
import com.lorroren.safetycloud.base.http.Parameter;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.utils.StringUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 文件服务器（七牛）上传：先向文件服务器要上传凭证，再把文件连同凭证和文件名以表单上传到文件服务器的
 * qnUpload/upload.action。成功时回调文件名（如 "uid.xxx.png"），图片、语音都按这个名字从图片服务器取。
 * 回调都在主线程。
 */
public class FileOSHelper {

    private static final String GET_TOKEN_ACTION = "getToken.action";
    private static final String UPLOAD_ACTION = "upload.action";

    private static final OkHttpClient httpClient = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void UploadFileToQiniu(final Uri uri, final CallBack<String> callBack) {
        final File file = new File(uri.getPath());
        if (!file.exists()) {
            callBack.onFail(new MAException("file not found: " + uri));
            return;
        }

        final Parameter params = new Parameter();
        HttpLoader.getInstance().getQiniuToken(params, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    // 上传地址与取凭证的地址在同一目录
                    String tokenUrl = params.getFullUrl();
                    String uploadUrl = tokenUrl.substring(0, tokenUrl.lastIndexOf(GET_TOKEN_ACTION)) + UPLOAD_ACTION;
                    upload(uploadUrl, response.getResult(), file, callBack);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    private static void upload(String url, String token, File file, final CallBack<String> callBack) {
        final String key = newFileName(file);
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", key, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Logger.e(e, "upload file fail");
                postFail(callBack, new MAException(e.getMessage()));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String body = response.body().string();
                MAResponse maResponse = null;
                try {
                    if (StringUtils.isNotBlank(body)) {
                        maResponse = JSON.parseObject(body, MAResponse.class);
                    }
                } catch (Exception e) {
                    Logger.e(e, "JSONStr to Object fail! str: %s", body);
                }

                if (maResponse != null && maResponse.isSuccess()) {
                    // 服务器可能改名，以它返回的为准
                    final String name = StringUtils.blankToDefaultValue(maResponse.getResult(), key);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(name);
                        }
                    });
                } else {
                    postFail(callBack, new MAException(maResponse == null ? "upload fail" : maResponse.getMessage()));
                }
            }
        });
    }

    private static void postFail(final CallBack<String> callBack, final MAException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(e);
            }
        });
    }

    /**
     * 用户编号.随机串.原扩展名
     */
    private static String newFileName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot);
        String userId = StringUtils.blankToDefaultValue(AppCache.getInstance().getUserId(), "0");
        return userId + "." + UUID.randomUUID().toString().replace("-", "") + ext;
    }
}
