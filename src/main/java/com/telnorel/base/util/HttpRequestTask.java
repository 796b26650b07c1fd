/*
 * Runs one GET in the background and reads the whole body, whether the status is success or error.
 * It packs the raw bytes, the UTF-8 text and an outcome status into an HttpResponseInfo.
 * onPostExecute hands that object to the handler given at construction.
 */
package com.telnorel.base.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET of the URL given to execute(); the handler is called on the main thread.
 */
public class HttpRequestTask extends AsyncTask<String, Void, HttpResponseInfo> {

    /**
     * Log tag for failed requests.
     */
    public static String TAG = HttpRequestTask.class.getSimpleName();

    private final IHttpRequestHandler handler;

    public HttpRequestTask(IHttpRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    protected HttpResponseInfo doInBackground(String... urls) {
        HttpResponseInfo info = new HttpResponseInfo();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Both timeouts are 10 seconds, so a host that does not answer becomes NetworkError
            // instead of blocking the task.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            // Statuses of 400 and above keep their body in the error stream; getErrorStream can
            // return null, which is why the null check follows.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                // For a blocking stream, read returns 0 only for a zero-length buffer, so this
                // loop ends at end of stream (-1).
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            info.OutputStream = out.toByteArray();
            info.Content = new String(info.OutputStream, "UTF-8");
            // Only exactly 200 counts as Succeed; a 204 or a 404 reply still carries its body but
            // is marked HttpError.
            info.Status = code == HttpURLConnection.HTTP_OK ? EHttpResponseStatus.Succeed : EHttpResponseStatus.HttpError;
        } catch (IOException e) {
            // On an I/O failure, Content and OutputStream stay null and only Status is set.
            Log.e(TAG, "http request failed: " + urls[0] + " " + e);
            info.Status = EHttpResponseStatus.NetworkError;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return info;
    }

    @Override
    protected void onPostExecute(HttpResponseInfo info) {
        // Runs on the main thread, and the handler is called for every outcome, including network
        // errors.
        handler.Callback(info);
    }
}
