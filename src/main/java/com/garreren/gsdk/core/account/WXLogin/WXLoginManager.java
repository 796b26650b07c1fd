/*
 * Runs a QR-code login through static state that all its methods share, so Initialize must run
 * before any of them. startWXLoginAccount shows a progress dialog and asks the server whether the
 * device UUID is already logged in. If it is, the handler is told about the success; if not,
 * GetWXLoginUrl fetches a QR image URL and GetPicture downloads the image and opens
 * WXLoginPictureActivity with it. PollLoginStatus then checks the login every five seconds on a
 * Timer until it succeeds or two minutes pass, and reports to its own poll handler.
 * FinishCurrentLogin stops polling and passes the final result to the start handler.
 */
package com.garreren.gsdk.core.account.WXLogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garreren.gsdk.core.PlatformBase;
import com.telnorel.base.util.EHttpResponseStatus;
import com.telnorel.base.util.HttpRequestTask;
import com.telnorel.base.util.HttpResponseInfo;
import com.telnorel.base.util.IHttpRequestHandler;
import com.telnorel.base.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginManager {
    public static PlatformBase Platform;
    public static String TAG=WXLoginManager.class.getSimpleName();
    /**
     * Holds the time polling started, in milliseconds; 0 means no poll is running and turns off
     * the timeout check.
     */
    public static long StartLoginTime=0;
    /**
     * Holds the last decoded QR image. GetPicture resets it to null and sets it again only when
     * decoding works.
     */
    public static Bitmap bitmap=null;
    private static Activity MainActivity;
    private static DeviceUuidFactory devicesuuid;
    private static ProgressDialog dialog;//加载中对话框
    /**
     * Only one poll timer exists at a time, because PollLoginStatus clears the old one before it
     * creates a new one.
     */
    private static Timer timer;
    private static IWXLoginHandler curIWXLoginHandler;//当前的callback 用来向客户端通知加载结果
    /**
     * Receives the poll results, while curIWXLoginHandler gets the final outcome through
     * FinishCurrentLogin.
     */
    private static IWXLoginHandler curPollHandler;

    public WXLoginManager() {

    }

    /**
     * The activity stored here is used for the dialog, the toasts and starting the picture
     * activity, so this must run before any other method.
     */
    public static void Initialize(Activity activity, View view, PlatformBase platform) {
        Log.i(TAG, "WXLoginManager Initialize: ");
        MainActivity = activity;
        devicesuuid = new DeviceUuidFactory(activity);
        Platform = platform;
    }

    public static void startWXLoginAccount(IWXLoginHandler iWXLoginHandler) {
        Log.i(TAG, "startWXLoginAccount: ");
        // The handler is kept in a static field, so a second start before the first one ends sends
        // all later callbacks to the new handler.
        curIWXLoginHandler = iWXLoginHandler;
        String device_uuid = devicesuuid.GetUUID();

        // The dialog stays open when the flow moves on to GetWXLoginUrl and GetPicture. It is
        // closed by the step that ends the flow, or when the picture reply arrives.
        dialog = ProgressDialog.show(MainActivity, "", "请稍等...", true);
        IHttpRequestHandler iHttpRequestHandler = new IHttpRequestHandler() {
            @Override
            public void Callback(HttpResponseInfo httpResponseInfo) {
                if (httpResponseInfo.Status == EHttpResponseStatus.Succeed && !Util.StringIsNullOrEmpty(httpResponseInfo.Content)) {
                    try {
                        Log.i(TAG, "Callback: Content:" + httpResponseInfo.Content);
                        JSONObject jsonObject = Util.StringToJSONObj(httpResponseInfo.Content);
                        // The status is read from the key "stauts"; if that key is missing, getInt
                        // throws and the catch reports Failed.
                        int status = jsonObject.getInt("stauts");
                        if (status == 1) {// 当前账号已登录 直接登陆成功并生成账户Model
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            JSONObject data = null;
                            if (jsonObject.has("data")) {
                                data = jsonObject.getJSONObject("data");
                            }
                            String game = data.getString("game");
                            JSONObject account = data.getJSONObject("Account");
                            // The ID is read as an int and stored as a decimal string, so 1024
                            // becomes "1024". A value that is not a number throws and is reported
                            // as Failed.
                            int AccountID = account.getInt("AccountID");
                            String AccountName = account.getString("AccountName");
                            String LoginTime = account.getString("LoginTime");

                            WXLoginResultInfo wXLoginResultInfo = new WXLoginResultInfo();
                            wXLoginResultInfo.Status = WXLoginResultStatus.Succeed;
                            wXLoginResultInfo.AccountInfo = new WXLoginAccountInfo();
                            wXLoginResultInfo.AccountInfo.LoggedIn = true;
                            wXLoginResultInfo.AccountInfo.Game = game;
                            wXLoginResultInfo.AccountInfo.AccountID = String.valueOf(AccountID);
                            wXLoginResultInfo.AccountInfo.AccountName = AccountName;
                            wXLoginResultInfo.AccountInfo.LoginTime = LoginTime;

                            curIWXLoginHandler.CallBack(wXLoginResultInfo);
                            ShowWXLoginResultToast(WXLoginResultStatus.Succeed);
                        } else {//需要登录 获取登陆地址
                            // When not logged in, the dialog is left open and the next request
                            // starts.
                            GetWXLoginUrl();
                        }
                    } catch (JSONException e) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        e.printStackTrace();
                        WXLoginResultInfo wXLoginResultInfo = new WXLoginResultInfo();
                        wXLoginResultInfo.Status = WXLoginResultStatus.Failed;
                        curIWXLoginHandler.CallBack(wXLoginResultInfo);
                        ShowWXLoginResultToast(WXLoginResultStatus.Failed);
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    WXLoginResultInfo wXLoginResultInfo = new WXLoginResultInfo();
                    wXLoginResultInfo.Status = WXLoginResultStatus.Failed;
                    curIWXLoginHandler.CallBack(wXLoginResultInfo);
                    ShowWXLoginResultToast(WXLoginResultStatus.Failed);
                }
            }
        };

        checkWXLogin(device_uuid, iHttpRequestHandler);
    }

    /**
     * Each call builds a new HttpRequestTask that forwards to the given handler, so the start flow
     * and the timer task share this check with different handlers. The UUID text contains only hex
     * digits and dashes, so it is appended without encoding.
     */
    private static void checkWXLogin(String device_uuid, final IHttpRequestHandler iHttpRequestHandler) {

        HttpRequestTask httpRequestTask = new HttpRequestTask(new IHttpRequestHandler() {
            @Override
            public void Callback(HttpResponseInfo httpResponseInfo) {
                iHttpRequestHandler.Callback(httpResponseInfo);
            }
        });
        String URL = "http://login.example/wx/game-islogin?game=dwdb&uuid=" + device_uuid;
        httpRequestTask.execute(URL);
    }

    public static void GetWXLoginUrl() {//获取微信登陆地址 并加载二维码
        Log.i(TAG, "GetWXLoginUrl: ");
        String device_uuid = devicesuuid.GetUUID();
        if (Util.StringIsNullOrEmpty(device_uuid)) {
            return;
        }
        IHttpRequestHandler iHttpRequestHandler = new IHttpRequestHandler() {
            @Override
            public void Callback(HttpResponseInfo httpResponseInfo) {
                if (httpResponseInfo.Status == EHttpResponseStatus.Succeed && !Util.StringIsNullOrEmpty(httpResponseInfo.Content)) {
                    try {
                        Log.i(TAG, "Callback: Content:" + httpResponseInfo.Content);
                        JSONObject jsonObject = Util.StringToJSONObj(httpResponseInfo.Content);
                        JSONObject data = null;
                        if (jsonObject.has("data")) {
                            data = jsonObject.getJSONObject("data");
                        }

                        // Data is read before the status, so a reply that has "data" but a status
                        // other than 1 still goes to the failure branch.
                        int status = jsonObject.getInt("stauts");
                        if (status == 1) {// 获取二维码地址成功
                            String pictureUrl = data.getString("url");
                            Log.i(TAG, "Callback: pictureUrl:" + pictureUrl);
                            GetPicture(pictureUrl);
                        } else {//登录获取二维码失败
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Log.i(TAG, "Callback: GetWXLoginUrl Fail");
                            WXLoginResultInfo wXLoginResultInfo = new WXLoginResultInfo();
                            // A failure to get the URL reports GetUlrFail to the handler, but the
                            // toast shows the general failure text.
                            wXLoginResultInfo.Status = WXLoginResultStatus.GetUlrFail;
                            curIWXLoginHandler.CallBack(wXLoginResultInfo);
                            ShowWXLoginResultToast(WXLoginResultStatus.Failed);
                        }
                    } catch (JSONException e) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        e.printStackTrace();
                        WXLoginResultInfo wXLoginResultInfo = new WXLoginResultInfo();
                        wXLoginResultInfo.Status = WXLoginResultStatus.GetUlrFail;
                        curIWXLoginHandler.CallBack(wXLoginResultInfo);
                        ShowWXLoginResultToast(WXLoginResultStatus.Failed);
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    WXLoginResultInfo wXLoginResultInfo = new WXLoginResultInfo();
                    wXLoginResultInfo.Status = WXLoginResultStatus.GetUlrFail;
                    curIWXLoginHandler.CallBack(wXLoginResultInfo);
                    ShowWXLoginResultToast(WXLoginResultStatus.Failed);
                }
            }
        };
        HttpRequestTask httpRequestTask = new HttpRequestTask(iHttpRequestHandler);
        String url = "http://login.example/wx/qr-login?game=dwdb&uuid=" + device_uuid;
        httpRequestTask.execute(url);

    }

    public static void GetPicture(String url) {//根据地址 获取地址里的二维码并显示在对话框里
        Log.i(TAG, "GetPicture: ");
        // Clearing this first means a failed download leaves no old image from an earlier attempt.
        bitmap = null;

        IHttpRequestHandler iHttpRequestHandler = new IHttpRequestHandler() {
            @Override
            public void Callback(HttpResponseInfo httpResponseInfo) {
                // The dialog is closed on every reply here, because this is the last request
                // before either the picture screen or a failure.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The body text is checked for being non-empty, but the image bytes are taken from
                // OutputStream.
                if (httpResponseInfo.Status == EHttpResponseStatus.Succeed && !Util.StringIsNullOrEmpty(httpResponseInfo.Content)) {
                    try {
                        Log.i(TAG, " GetPicture Callback: Content:" + httpResponseInfo.Content);
                        byte[] picture = httpResponseInfo.OutputStream;
                        bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                        // decodeByteArray returns null for bytes it cannot decode as an image.
                        // Throwing here sends that case to the catch, which reports
                        // GetPictureFail. The catch takes any Exception, so other decoding errors
                        // end there too.
                        if (bitmap == null) throw new IllegalArgumentException("二维码图片无法解码");

                        Log.i(TAG, "Callback: GetPicture success!!!!");
                        // This callback gives no login result; that comes later from polling or
                        // FinishCurrentLogin.
                        Intent intent = WXLoginPictureActivity.NewIntent(MainActivity, bitmap);
                        MainActivity.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        WXLoginResultInfo wXLoginResultInfo = new WXLoginResultInfo();
                        wXLoginResultInfo.Status = WXLoginResultStatus.GetPictureFail;
                        curIWXLoginHandler.CallBack(wXLoginResultInfo);
                        ShowWXLoginResultToast(WXLoginResultStatus.Failed);
                    }


                } else {
                    WXLoginResultInfo wXLoginResultInfo = new WXLoginResultInfo();
                    wXLoginResultInfo.Status = WXLoginResultStatus.GetPictureFail;
                    curIWXLoginHandler.CallBack(wXLoginResultInfo);
                    ShowWXLoginResultToast(WXLoginResultStatus.Failed);
                }
            }
        };
        HttpRequestTask httpRequestTask = new HttpRequestTask(iHttpRequestHandler);
        httpRequestTask.execute(url);
    }

    /**
     * Each tick starts a new check request without waiting for the previous one. It reads
     * DeviceUuidFactory.uuid directly, which GetUUID filled in when the login started.
     */
    public static class QueryStatusTask extends TimerTask {

        @Override
        public void run() {

            checkWXLogin(DeviceUuidFactory.uuid.toString(), new IHttpRequestHandler() {
                @Override
                public void Callback(HttpResponseInfo httpResponseInfo) {
                    // These defaults stay in place whenever the reply does not have status 1.
                    String AccountName = "";
                    String game = "";
                    int AccountID = 0;
                    String LoginTime = "";
                    int status = 0;
                    if (httpResponseInfo.Status == EHttpResponseStatus.Succeed && !Util.StringIsNullOrEmpty(httpResponseInfo.Content)) {
                        try {
                            JSONObject jsonObject = Util.StringToJSONObj(httpResponseInfo.Content);
                            status = jsonObject.getInt("stauts");
                            if (status == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                game = data.getString("game");
                                JSONObject account = data.getJSONObject("Account");
                                AccountID = account.getInt("AccountID");
                                AccountName = account.getString("AccountName");
                                LoginTime = account.getString("LoginTime");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure counts as not logged in, so polling goes on.
                            status = 0;
                        }

                        if (status == 1) {//账号已登录

                            // Stopping the timer first prevents further ticks. It also sets
                            // StartLoginTime to 0, so the timeout check below is skipped for this
                            // reply.
                            cleanPollTimer();

                            WXLoginResultInfo wXLoginResultInfo = new WXLoginResultInfo();
                            wXLoginResultInfo.Status = WXLoginResultStatus.Succeed;
                            wXLoginResultInfo.AccountInfo = new WXLoginAccountInfo();
                            wXLoginResultInfo.AccountInfo.LoggedIn = true;
                            wXLoginResultInfo.AccountInfo.Game = game;
                            wXLoginResultInfo.AccountInfo.AccountID = String.valueOf(AccountID);
                            wXLoginResultInfo.AccountInfo.AccountName = AccountName;
                            wXLoginResultInfo.AccountInfo.LoginTime = LoginTime;

                            curPollHandler.CallBack(wXLoginResultInfo);

                        }

                        // The timeout is checked only on successful, non-empty replies. For
                        // example, with a start at 1000000 ms and a reply at 1120000 ms, the delay
                        // is 120000, which reaches 120*1000 and reports OverTime.
                        if (StartLoginTime > 0) {
                            long delaytime = System.currentTimeMillis() - StartLoginTime;
                            Log.i(TAG, "Callback: dealytime:" + delaytime);
                            if (delaytime >= 120*1000) {//超时
                                Log.i(TAG, "Callback: 登录已超时");

                                cleanPollTimer();

                                WXLoginResultInfo wXLoginResultInfo = new WXLoginResultInfo();
                                wXLoginResultInfo.Status = WXLoginResultStatus.OverTime;
                                curPollHandler.CallBack(wXLoginResultInfo);

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The first check runs 5 s after this call and then every 5 s, which gives about 24 checks
     * before the 120 s timeout.
     */
    public static void PollLoginStatus(Context subContext, IWXLoginHandler iWXLoginHandler) {//开启定时器 轮询服务器登陆状态

        Log.i(TAG, "PollLoginStatus: ");
        curPollHandler = iWXLoginHandler;
        QueryStatusTask queryStatusTask = new QueryStatusTask();
        // 清除现有定时器
        cleanPollTimer();
        // This must come after cleanPollTimer, which sets the value to 0; in the other order the
        // timeout would never fire.
        StartLoginTime = System.currentTimeMillis();
        timer = new Timer();

        long delay = 5000;// 5s
        long period = 5000;// 间隔5s

        // 调度
        timer.scheduleAtFixedRate(queryStatusTask, delay, period);
    }

    /**
     * Resets the start time and cancels the timer. With no timer running, only the start time is
     * cleared.
     */
    public static void cleanPollTimer() {
        StartLoginTime = 0;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    // 通知微信登陆状态结果
    public static void FinishCurrentLogin(WXLoginResultInfo wXLoginResultInfo) {

        Log.i(TAG, "FinishCurrentLogin: ");
        // The toast still shows OverTime as a timeout, but the status is changed to Failed before
        // the handler sees it, so this path never passes OverTime on.
        cleanPollTimer();
        ShowWXLoginResultToast(wXLoginResultInfo.Status);
        if (wXLoginResultInfo.Status == WXLoginResultStatus.OverTime) {
            wXLoginResultInfo.Status = WXLoginResultStatus.Failed;
        }
        curIWXLoginHandler.CallBack(wXLoginResultInfo);
    }

    /**
     * Any status other than the three listed, including GetUlrFail and GetPictureFail, shows the
     * failure text.
     */
    public static void ShowWXLoginResultToast(WXLoginResultStatus status) {
        String msg = "登录失败";
        if (status == WXLoginResultStatus.Succeed) {
            msg = "登录成功";
        } else if (status == WXLoginResultStatus.Cancelled) {
            msg = "登录取消";
        } else if (status == WXLoginResultStatus.OverTime) {
            msg = "登录超时";
        }
        Toast.makeText(WXLoginManager.MainActivity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The new UUID is saved, so later checks and QR requests use it.
     */
    public static void ChangeWXLoginAccountUUID()
    {
        Log.i( TAG,"ChangeWXLoginAccountUUID: " );
        devicesuuid.ChangeUUID();
    }
}
