/*
 * Checks that Platform's CreateQrPng writes a PNG of the requested size to upd/<name>.png under
 * the app's files dir, and that ZXing decodes that image back to the encoded text, while empty
 * text returns false and writes no file.
 */
package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garreren.platformWrap.Platform;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrPictureTest {

    @Test
    public void createQrPngWritesTheUrlsQrCode() throws Exception {
        Hylm.Launch();

        // The fifth argument, "invite", names the file read below as upd/invite.png, and the 300 x
        // 300 size is checked on the decoded bitmap.
        assertTrue(Platform.Instance().CreateQrPng("http://game.example/invite?u=42", 300, 300, "ignored", "invite"));

        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "upd/invite.png");
        Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
        assertEquals(300, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
        // getPixels fills one ARGB int per pixel, row by row with a stride of 300, which is the
        // form RGBLuminanceSource takes: 300 * 300 = 90000 entries.
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        // HybridBinarizer turns luminance into black and white for QRCodeReader, whose decode
        // throws when no code is found, so a broken image fails the test there.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals("http://game.example/invite?u=42", new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void nothingToEncodeWritesNothing() {
        Hylm.Launch();

        // The file check below shows that an empty string leaves no partial PNG behind, not just
        // that the call returns false.
        assertFalse(Platform.Instance().CreateQrPng("", 300, 300, "ignored", "empty"));

        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "upd/empty.png").exists());
    }
}
