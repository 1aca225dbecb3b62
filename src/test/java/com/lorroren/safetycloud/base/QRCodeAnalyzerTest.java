/*
 * Checks how QRCodeAnalyzer.parse splits a scanned string into fields, for the device form with a
 * scheme and for the share-page form that begins with HttpLoader's QR code prefix.
 */
package com.lorroren.safetycloud.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorroren.safetycloud.base.http.HttpLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two forms of QR code the app reads: backey://md5 and the share page's prefix?key=value&... */
@RunWith(RobolectricTestRunner.class)
public class QRCodeAnalyzerTest {

    @Test
    public void deviceCodeForm() {
        // The scheme is in capitals here, so the md5 must still be read with the scheme matched
        // regardless of case.
        QRCodeAnalyzer qr = QRCodeAnalyzer.parse("BACKEY://0a1b2c");
        assertEquals("0a1b2c", qr.getMd5());
        assertTrue(qr.isValidMd5());
    }

    @Test
    public void sharePageForm() {
        // The bare "bad" pair has no "=" and sits between valid pairs, yet unitcode after it must
        // still be read.
        QRCodeAnalyzer qr = QRCodeAnalyzer.parse(HttpLoader.getInstance().getQRCodePrefix()
                + "?type=2&id=77&token=t9&bad&unitcode=u1");
        assertEquals("2", qr.getType());
        assertEquals("77", qr.getId());
        assertEquals("t9", qr.getToken());
        assertEquals("u1", qr.getUnitcode());
        assertNull(qr.getMd5());
        // A share-page code counts as valid with no md5 at all, while a URL of neither form does
        // not.
        assertTrue(qr.isValidMd5());
        assertFalse(QRCodeAnalyzer.parse("http://elsewhere/?id=1").isValidMd5());
    }
}
