/*
 * Wraps DownloadTask with a modal progress dialog. onPreExecute shows the dialog, onProgressUpdate
 * turns it into a 0–100 bar, and onPostExecute closes it and either toasts the error text or calls
 * the success handler.
 */
package com.garreren.gsdk.core.mainUpgrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.telnorel.base.util.IActionHandler;

public class DownloadView extends DownloadTask {

    String remoteUrl;
    ProgressDialog mProgressDialog;
    IActionHandler handler;

    public DownloadView(Context context, IActionHandler actionHandler) {
        super(context);
        handler = actionHandler;

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitle("游戏更新");
        mProgressDialog.setMessage("正在更新，请稍后...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
        mProgressDialog.setCancelable(false);
    }

    public void Start(){
        execute(remoteUrl);
    }



    @Override
    protected void onPostExecute(String r) {
        mProgressDialog.dismiss();
        // A null result means success; any non-null string is treated as the error message and the
        // handler is skipped.
        if (r != null) {
            Toast.makeText(context, "Download error: " + r, Toast.LENGTH_LONG).show();
        }
        else {
            if(handler != null){
                handler.Callback();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The bar stays indeterminate until the first update; values[0] is read as a percentage,
        // e.g. 45 fills 45 of 100.
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(values[0]);
    }

}
