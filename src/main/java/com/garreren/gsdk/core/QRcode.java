/*
 * Renders a string as a QR code with ZXing and saves it as a PNG under the app's internal files
 * directory. createQRImage does the encoding and writing, and getFileRoot supplies the root path.
 */
package com.garreren.gsdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRcode {

    public static String TAG = QRcode.class.getSimpleName();

    /**
     * Writes a PNG of the url's QR code, width x height, at getFileRoot(context) + filePath +
     * fileName, making the folder. Returns false when it can't.
     */
    public static boolean createQRImage(String url, final int width, final int height, String filePath, String fileName,Context context)
    {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height);
            // Sized from the matrix rather than from width and height, because the encoder can
            // return a larger matrix. The layout is row-major: in a 200-wide matrix, point (3,2)
            // is index 403.
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            // The result of mkdirs is not checked; if the folder still does not exist,
            // FileOutputStream throws an IOException, which makes the method return false.
            new File(getFileRoot(context) + filePath).mkdirs();
            FileOutputStream out = new FileOutputStream(getFileRoot(context) + filePath + fileName);
            try {
                // finally closes the stream after compress, whether compress returns or throws.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (WriterException | IOException | IllegalArgumentException e) {
            Log.e(TAG, "createQRImage failed: " + e);
            return false;
        }
    }


    private static String getFileRoot(Context context) {

        // getFilesDir is the app's private internal storage, so no storage permission is needed.
        return context.getFilesDir().getPath();
    }
}
