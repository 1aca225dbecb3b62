package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The file server and the file store behind it: upload tokens, the store's form upload (the way the
 * Qiniu SDK sends a file: token, key and file as multipart, answered with {key, hash}), and the grey
 * copy of an avatar. Stored files are served under img/.
 */
final class FileEndpoints {

    private FileEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        // An upload token in the store's form: name:sign:base64url(policy), the policy naming the
        // bucket and a deadline an hour ahead.
        routes.put("qnUpload/getToken.action", c -> c.withUser(u -> {
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = BackendStandIn.json(Map.of("scope", "safecloud", "deadline", deadline));
            String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            c.state.uploadTokens.put(token, deadline * 1000);
            return Answer.ok("", token);
        }));
        // The store's form upload, posted to the upload server's own address.
        routes.put("", c -> {
            Long validTill = c.state.uploadTokens.get(c.param("token"));
            if (validTill == null || validTill < System.currentTimeMillis()) {
                return Answer.plainJson(401, Map.of("error", "bad token"));
            }
            byte[] file = c.files.get("file");
            String key = c.param("key");
            if (file == null || key == null) {
                return Answer.plainJson(400, Map.of("error", "file or key missing"));
            }
            c.state.files.put(key, file);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", key);
            m.put("hash", sha1(file));
            return Answer.plainJson(200, m);
        });
        // A grey copy of a stored picture, kept as key + "-gray" (getImgFullUrl asks for it so).
        routes.put("qnUpload/toGrayImage.action", c -> c.withUser(u -> {
            byte[] file = c.state.files.get(c.param("key"));
            if (file == null) {
                return Answer.fail("文件不存在");
            }
            try {
                BufferedImage picture = ImageIO.read(new ByteArrayInputStream(file));
                if (picture == null) {
                    return Answer.fail("不是图片");
                }
                BufferedImage grey = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
                grey.getGraphics().drawImage(picture, 0, 0, null);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(grey, "png", out);
                c.state.files.put(c.param("key") + "-gray", out.toByteArray());
                return Answer.ok("", null);
            } catch (IOException e) {
                return Answer.fail("不是图片");
            }
        }));
    }

    private static String sha1(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
