/*
 * Uploads a local file in two network steps: first it fetches an upload token over HTTP, then it
 * hands the file and token to the Qiniu UploadManager. The upload host is not configured
 * separately; it is cut from the URL the token request used. The caller learns the outcome only
 * through the CallBack, as either the stored file key or an MAException.
 */
package com.lorroren.safetycloud.domain.db;

import android.net.Uri;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpHandler;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.http.MAResponse;
import com.lorroren.safetycloud.base.http.Parameter;
import com.lorroren.safetycloud.utils.StringUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

/**
 * 文件上传（七牛）：先向文件服务器要上传凭证，再用七牛 SDK 把文件传到文件服务器地址的上传入口。
 * 成功时回调文件名（如 "uid.xxx.png"），图片、语音都按这个名字从图片服务器取。回调都在主线程。
 */
public class FileOSHelper {

    /**
     * Also the marker where upload cuts the token URL, so changing this path changes the derived
     * upload host.
     */
    private static final String GET_TOKEN_ACTION = "qnUpload/getToken.action";

    public static void UploadFileToQiniu(final Uri uri, final CallBack<String> callBack) {
        // Only the URI's path is read. A URI whose path does not name an existing file fails the
        // check below and reports through onFail without any network call.
        final File file = new File(uri.getPath());
        if (!file.exists()) {
            callBack.onFail(new MAException("file not found: " + uri));
            return;
        }

        // The same Parameter object is read again in the success handler. upload relies on
        // getFullUrl then returning the URL the token request used.
        final Parameter params = new Parameter();
        HttpLoader.getInstance().getQiniuToken(params, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // A successful response with a blank result is treated as a failure and reported
                // with the response's message.
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    upload(params.getFullUrl(), response.getResult(), file, callBack);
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

    /**
     * 上传入口是文件服务器的地址，即取凭证的地址去掉协议和 action，如 "host:8080/fileos/"
     */
    private static void upload(String tokenUrl, String token, File file, final CallBack<String> callBack) {
        String upDomain = tokenUrl.substring(tokenUrl.indexOf("://") + 3, tokenUrl.lastIndexOf(GET_TOKEN_ACTION));
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{upDomain}))
                .useHttps(tokenUrl.startsWith("https"))
                .build();
        // The key passed here becomes the stored name that onSuccess returns. The final null means
        // no extra upload options.
        new UploadManager(config).put(file, newFileName(file), token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    callBack.onSuccess(key);
                } else {
                    // info.error carries the SDK's error text into the MAException.
                    callBack.onFail(new MAException(info.error));
                }
            }
        }, null);
    }

    /**
     * 用户编号.随机串.原扩展名
     */
    private static String newFileName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension keeps its dot: "photo.png" gives ".png", and a name without a dot gets no
        // extension.
        String ext = dot < 0 ? "" : name.substring(dot);
        // When there is no blank-free user id, the prefix is "0".
        String userId = StringUtils.blankToDefaultValue(AppCache.getInstance().getUserId(), "0");
        // A UUID without its four hyphens is 32 hex characters, so user 42 uploading photo.png
        // gets a name like "42.<32 hex>.png".
        return userId + "." + UUID.randomUUID().toString().replace("-", "") + ext;
    }
}
