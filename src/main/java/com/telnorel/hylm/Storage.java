/*
 * Static helpers that report device data to callers: storage paths, Android ID, serial, available
 * memory and CPU usage. The path getters return an empty string when they fail. getCPURateDesc
 * reads /proc/stat twice and turns the change between the two reads into a busy fraction.
 */
package com.telnorel.hylm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Storage {
    public static String GetExternalStoragePath(Activity appactivity) {
        // Stays "" when storage is neither mounted nor mounted read-only, or when an Error is
        // caught. Callers get "" and never null.
        String sSDPath = "";
        try {
            String sExternalState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sExternalState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(sExternalState)) {
                sSDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The suffix is added only to a non-empty root. For example, "/storage/emulated/0"
                // becomes "/storage/emulated/0/Android/data/<package>/files/", with a trailing
                // slash.
                if (sSDPath.length() > 0) {
                    sSDPath = sSDPath + ("/Android/data/" + appactivity.getApplicationContext().getPackageName() + "/files/");
                }
            }
        } catch (Error er) {
            Log.i("GetExternalPath:", " Error");
        }
        return sSDPath;
    }

    public static String GetInternalStoragePath(Activity appactivity) {
        try {
            return appactivity.getApplicationContext().getFilesDir().getAbsolutePath();
        } catch (Error er) {
            Log.i("GetLocalPath: ", " Error");
            return "";
        }
    }

    public static String GetAndroidID(Activity callingActivity) {
        return Settings.Secure.getString(callingActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String GetSerialNum(Activity callingActivity) {
        return Build.SERIAL;
    }

    public static int getAvailableMemory(Activity context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Converts bytes to MiB by integer division. For example, 1610612736 bytes gives 1536.
        return (int) (mi.availMem / 1048576);
    }

    public static String getCPURateDesc() {
        double cpu_rate = -1.0d;
        String path = "/proc/stat";
        // number of "cpu" lines seen in the first sample; bounds the second read
        int firstPassCpuLines = 0;
        long[] totals = new long[2];
        long[] idles = new long[2];
        // The leading space keeps digits in labels such as "cpu0" from matching, so only the
        // numeric fields are summed.
        Pattern pattern = Pattern.compile(" [0-9]+");
        for (int i = 0; i < 2; i++) {
            totals[i] = 0;
            idles[i] = 0;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(path), 8 * 1024);
                int line_count = 0;
                while (true) {
                    String load = reader.readLine();
                    // On the second pass, reading stops once it has counted as many cpu lines as
                    // the first pass, so both sums cover the same number of lines.
                    if (load == null || (0 != i && line_count >= firstPassCpuLines)) {
                        break;
                    }
                    if (load.toLowerCase().startsWith("cpu")) {
                        line_count++;
                        Matcher matcher = pattern.matcher(load);
                        int j = 0;
                        while (matcher.find()) {
                            try {
                                long value = Long.parseLong(matcher.group(0).trim());
                                totals[i] = totals[i] + value;
                                // Index 3 is the fourth numeric field, the idle column in the
                                // /proc/stat cpu line layout.
                                if (3 == j) {
                                    idles[i] = idles[i] + value;
                                }
                                j++;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // This sits inside the read loop, so the first pass sleeps 50 ms after every
                    // line it reads. The gap between the two samples therefore grows with the
                    // number of lines in the file.
                    if (0 == i) {
                        try {
                            Thread.sleep(50);
                            // Updated after each line, so it ends up holding the total count of
                            // cpu lines from the first pass.
                            firstPassCpuLines = line_count;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            firstPassCpuLines = line_count;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Needs both sums to be positive and different, which avoids dividing by zero. Otherwise
        // the result stays at -1.
        if (totals[0] > 0 && totals[1] > 0 && totals[0] != totals[1]) {
            // Worked example: totals go from 1000 to 1200 and idles from 800 to 900. Busy time
            // rises from 200 to 300, so the rate is 100/200 = 0.5.
            cpu_rate = (1.0d * ((totals[1] - idles[1]) - (totals[0] - idles[0]))) / (totals[1] - totals[0]);
        }
        // Gives "cpu:0.50" for 0.5 and "cpu:-1.00" when no rate was computed. The default locale
        // decides the decimal separator.
        return String.format("cpu:%.2f", cpu_rate);
    }
}
