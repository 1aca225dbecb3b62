package com.lorroren.safetycloud.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * QR code cards, which the app loads as pictures by URL (GET, ak in the query): the caller's own
 * card, a device's card and a group's share card. Each encodes the share page address the app's
 * QRCodeAnalyzer expects, with type 1 user id, type 2 device id, type 3 a share token of the group.
 */
final class QrEndpoints {

    /** The share page address the app's scanner recognizes (HttpLoader's QR prefix); never fetched. */
    static final String SHARE_PAGE = "http://app.example/index.html";

    private QrEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("qr/getMyQrCodeV2.action", c -> c.withUser(me -> png(SHARE_PAGE + "?type=1&id=" + me.id)));
        // optId: the device
        routes.put("qr/getDeviceQrCodeV2.action", c -> c.withUser(me -> {
            CloudState.User d = c.state.users.get(c.param("optId"));
            return d == null ? Answer.fail("设备不存在") : png(SHARE_PAGE + "?type=2&id=" + d.id);
        }));
        // groupId: a group of the caller; the token lets whoever scans it join (addShareGroup).
        routes.put("qr/getGroupQrCodeV2.action", c -> c.withUser(me -> {
            CloudState.Group g = c.state.groups.get(c.param("groupId"));
            if (g == null || !g.members.contains(me.id)) {
                return Answer.fail("群组不存在");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            c.state.shareTokens.put(token, g.id);
            return png(SHARE_PAGE + "?type=3&token=" + token);
        }));
    }

    private static Answer png(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Answer.png(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException("QR code cannot be drawn", e);
        }
    }
}
