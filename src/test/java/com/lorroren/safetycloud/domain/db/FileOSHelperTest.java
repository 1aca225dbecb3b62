/*
 * Logs in through HttpLoader for an access key, uploads a small PNG with
 * FileOSHelper.UploadFileToQiniu, then asks HttpLoader for a grey copy of it. The ak must be in
 * AppCache before the upload starts. The upload's callback hands back the stored key, which the
 * grey-image request then names. BackendStandIn's file map shows the stored bytes and the copy
 * under the key with -gray appended.
 */
package com.lorroren.safetycloud.domain.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.base.http.Answers;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.http.Parameter;
import com.lorroren.safetycloud.domain.param.LoginReq;
import com.lorroren.safetycloud.domain.param.LoginResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import android.graphics.Bitmap;

/** An avatar goes up through the upload server's token and the file store, and its grey copy is made. */
@RunWith(RobolectricTestRunner.class)
public class FileOSHelperTest {

    @Test
    public void uploadsAFileAndHandsBackItsName() throws Exception {
        AppServerSetting.write();
        BackendStandIn.state().addAccount("13500000003", "pw1234", "爸爸");
        Answers login = new Answers();
        HttpLoader.getInstance().attemptLogin(new LoginReq("13500000003", "pw1234", 100), new Parameter(), login);
        // The ak from the login answer goes into AppCache, where later requests take it as the ak
        // parameter.
        AppCache.getInstance().setCurrentUserAk(JSON.parseObject(login.await().response.get().getResult(), LoginResp.class).getAk());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 bitmap compressed to PNG gives real image bytes to compare byte for byte after
        // the upload.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File avatar = File.createTempFile("avatar", ".png");
        Files.write(avatar.toPath(), png.toByteArray());

        Answers uploaded = new Answers();
        FileOSHelper.UploadFileToQiniu(Uri.fromFile(avatar), uploaded.<String>asCallBack());
        // asCallBack turns the String key into the response result through String.valueOf.
        String key = uploaded.await().response.get().getResult();
        assertTrue(key.endsWith(".png"));
        // The bytes stored under the returned key must equal the uploaded file exactly.
        assertArrayEquals(png.toByteArray(), BackendStandIn.state().files.get(key));

        Answers grey = new Answers();
        HttpLoader.getInstance().createGrayImage(key, grey);
        assertTrue(grey.await().response.get().isSuccess());
        // The grey copy is stored under the original key with -gray appended.
        assertNotNull(BackendStandIn.state().files.get(key + "-gray"));
    }
}
