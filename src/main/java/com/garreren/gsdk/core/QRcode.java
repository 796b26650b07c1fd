package com.garreren.gsdk.core;

import android.content.Context;

public class QRcode {

    public static String TAG = QRcode.class.getSimpleName();

    /**
     * This always returns false and writes nothing, whatever arguments it is given.
     */
    public static boolean createQRImage(String url, final int width, final int height, String filePath, String fileName,Context context)
    {
        return false;
    }


    /**
     * This returns the app's internal files directory path.
     */
    private static String getFileRoot(Context context) {

        return context.getFilesDir().getPath();
    }
}
