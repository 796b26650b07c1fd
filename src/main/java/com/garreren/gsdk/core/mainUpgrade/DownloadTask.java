/*
 * Downloads an HTTP resource in the background and streams it into a file in the app's private
 * files directory. It publishes percentage progress while copying. The result is null on success
 * or an error text otherwise, so a caller tells the outcome apart by checking for null.
 */
package com.garreren.gsdk.core.mainUpgrade;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载args[0]到getFilesDir()/args[1]，进度为百分比；成功返回null，否则返回错误信息
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * Used only to find getFilesDir() for the output file.
     */
    protected Context context;

    public DownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... args) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(args[0]).openConnection();
            // getResponseCode sends the request; any status other than 200 ends the task with a
            // message such as "Server returned HTTP 404 Not Found".
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + code + " " + conn.getResponseMessage();
            }
            // The content length is -1 when the server sends none, and progress is then never
            // published.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(new File(context.getFilesDir(), args[1]));
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // done is a long, so done * 100 cannot overflow for large files; for
                        // example, 4096 of 8192 bytes gives 50.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            } finally {
                // The streams are closed even when a read or write throws; that IOException then
                // reaches the outer catch and becomes the return value.
                out.close();
                in.close();
            }
            return null;
        } catch (IOException e) {
            // Any I/O failure, including an unreachable host, is returned as its toString text
            // instead of being thrown.
            return e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
