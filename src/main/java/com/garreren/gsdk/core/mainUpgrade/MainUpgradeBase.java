/*
 * Checks a server for a newer full app version and starts the upgrade. StartMainUpgradeCheck fills
 * defaults into the MainUpgradeInfo, removes a leftover apk, and requests the upgrade config; its
 * async callback parses the source list and hands each URL to tryStartMainVerUpgrade until one
 * starts. HTTP(S) sources are downloaded through DownloadView into the file named by LocalRelaPath
 * and installed only if their signature matches the running app; other URLs are opened with
 * ACTION_VIEW. Initialize must run first because the check reads Platform throughout.
 */
package com.garreren.gsdk.core.mainUpgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.garreren.gsdk.core.PlatformBase;
import com.telnorel.base.util.EHttpResponseStatus;
import com.telnorel.base.util.HttpRequestTask;
import com.telnorel.base.util.HttpResponseInfo;
import com.telnorel.base.util.IActionHandler;
import com.telnorel.base.util.IHttpRequestHandler;
import com.telnorel.base.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainUpgradeBase {

    /**
     * Set by Initialize; StartMainUpgradeCheck dereferences it for the channel, version code, main
     * activity and request parameters.
     */
    public PlatformBase Platform;
    /**
     * Relative name used in three places that must agree: the second argument to the download, the
     * install path, and the stale-file delete, the latter two both resolved under getFilesDir().
     */
    public static String LocalRelaPath = "upgrade.apk";

    /**
     * Compares the archive's signing certificates with the installed app's using Arrays.equals, so
     * count and order must match; an unreadable archive, an archive with no signatures, or a
     * missing own package all give false.
     */
    private static boolean hasSameSignature(Activity activity, String apkPath) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo self = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] own = self.signatures;
            return own != null && own.length > 0 && Arrays.equals(own, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true once an attempt has been started, not completed. For URLs beginning with "http"
     * (which includes https) that means the download was queued without throwing; for any other
     * URL it means some activity resolved the ACTION_VIEW intent.
     */
    private static boolean tryStartMainVerUpgrade(final Activity activity, String url) {
        Log.i("PlatformJNI", "tryStartMainVerUpgrade called with arg:" + url);
        boolean succeed = true;

        if (url.startsWith("http")) {
            try {
                DownloadView dv = new DownloadView(activity, new IActionHandler() {
                    @Override
                    public void Callback() {
                        // 安装apk
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        String fileName = activity.getFilesDir().getAbsoluteFile() + "/" + MainUpgradeBase.LocalRelaPath;
                        // On a signature mismatch the downloaded file is deleted and nothing is
                        // installed; no result reaches the upgrade handler, which was already told
                        // Succeed when the download started.
                        if (!hasSameSignature(activity, fileName)) {
                            Log.e(this.getClass().getSimpleName(), "apk签名与当前应用不一致，不进行安装:" + fileName);
                            new File(fileName).delete();
                            return;
                        }
                        Log.i(this.getClass().getSimpleName(), "启动apk安装:" + fileName);
                        // The authority packageName + ".fileprovider" must match a FileProvider
                        // declared for the app, and FLAG_GRANT_READ_URI_PERMISSION lets the
                        // installer read the content URI; NEW_TASK is set on the intent as well.
                        install.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(fileName)),
                                "application/vnd.android.package-archive");
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(install);
                    }
                });
                Log.i("MainUpradeBase", "下载apk路径:" + MainUpgradeBase.LocalRelaPath);
                // execute is asynchronous, so only setup errors reach the catch below; download
                // failures surface later as DownloadView's toast.
                dv.execute(url, MainUpgradeBase.LocalRelaPath);
            } catch (Exception e) {
                succeed = false;
                Log.e("PlatformJNI MainUpgrade", "http upgrade failed:" + e.getMessage() + " "
                        + Util.GetStackTraceString(e));
            }
        } else {
            Intent mainIntent = new Intent(Intent.ACTION_VIEW);
            mainIntent.setData(Uri.parse(url));
            // Checking for a handler first avoids ActivityNotFoundException and lets the caller
            // move on to the next source.
            List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(mainIntent, 0);
            if (resolveInfos.size() > 0) {
                activity.startActivity(mainIntent);
            } else {
                Log.w("PlatformJNI", "tryStartMainVerUpgrade no app handles url:" + url);
                succeed = false;
            }
        }
        return succeed;
    }

    public void Initialize(PlatformBase pb) {
        Platform = pb;
    }

    /**
     * Mutates uinfo with defaults, deletes any old download, then fires the request. The handler
     * is called later from the HTTP callback with one result, except that an empty source list
     * reports only when the dialog button is pressed.
     */
    public void StartMainUpgradeCheck(final MainUpgradeInfo uinfo, final IMainUpgradeHandler handler) {
        if (Util.StringIsNullOrEmpty(uinfo.ChannelName)) {
            Log.i(this.getClass().getSimpleName(), "MainUpgradeInfo中未配置ChannelName，采用PlatformName代替:"
                    + Platform.GSDK_PlatformName);
            uinfo.ChannelName = Platform.GSDK_PlatformName;
        }
        else {
            Log.i(this.getClass().getSimpleName(), "MainUpgradeInfo中配置了ChannelName，采用此值:" + uinfo.ChannelName);
        }

        // Zero means not overridden: a CurVersionCode of 0 is replaced by
        // Platform.Package_VersionCode, while 150 is kept and compared against the server's
        // version instead.
        if (uinfo.CurVersionCode == 0) {
            Log.i(this.getClass().getSimpleName(), "MainUpgradeInfo中未覆盖CurVersionCode，采用正式值:"
                    + Platform.Package_VersionCode);
            uinfo.CurVersionCode = Platform.Package_VersionCode;
        }
        else {
            Log.i(this.getClass().getSimpleName(), "MainUpgradeInfo中覆盖了CurVersionCode，采用覆盖值 <正式> "
                    + Platform.Package_VersionCode + " <覆盖> " + uinfo.CurVersionCode);
        }

        // 第一步，删除以前的下载的文件
        String oldFileName = Platform.MainActivity.getFilesDir().getAbsoluteFile() + "/" + LocalRelaPath;
        // Removes any apk left by an earlier run before a new one is fetched to the same name.
        File f = new File(oldFileName);
        if (f.exists()) {
            Log.i(this.getClass().getSimpleName(), "存在旧的更新文件，执行删除");
            f.delete();
        }

        // 第二步，检查更新
        HttpRequestTask upgTask = new HttpRequestTask(new IHttpRequestHandler() {
            @Override
            public void Callback(HttpResponseInfo info) {
                Log.i(this.getClass().getSimpleName(), "Execute StartMainUpgradeCheck http callback");
                if (info.Status == EHttpResponseStatus.Succeed) {
                    Log.i(this.getClass().getSimpleName(), "开始解析更新数据");
                    List<String> srcList = new ArrayList<String>();

                    try {
                        JSONObject httpRoot = new JSONObject(info.Content);
                        // A false "status" flag is reported as PHPError with the raw response body
                        // as the message.
                        if (!httpRoot.getBoolean("status")) {
                            String msg = "PHP返回了一些错误提示: " + info.Content;
                            Log.i(this.getClass().getSimpleName(), msg);
                            MainUpgradeResultInfo r = new MainUpgradeResultInfo();
                            r.Status = EMainUpgradeStatus.PHPError;
                            r.ErrorMsg = msg;
                            handler.Callback(r);
                        }
                        else {
                            JSONObject upgInfoJO = httpRoot.getJSONObject("data");
                            int latestVerCode = upgInfoJO.getInt("version");
                            // Equal versions count as up to date: current 120 with latest 120
                            // gives NoNewVersion, while latest 121 goes on to collect sources.
                            if (uinfo.CurVersionCode >= latestVerCode) {
                                String msg = "没有更新的版本 <当前> <最新> " + Platform.Package_VersionCode + " " + latestVerCode;
                                Log.i(this.getClass().getSimpleName(), msg);
                                MainUpgradeResultInfo r = new MainUpgradeResultInfo();
                                r.Status = EMainUpgradeStatus.NoNewVersion;
                                r.ErrorMsg = msg;
                                handler.Callback(r);
                            }
                            else {
                                // 获得源列表
                                if (Platform.IsHYSG()) {
                                    JSONArray dls = upgInfoJO.getJSONArray("urls");
                                    for (int i = 0; i < dls.length(); i += 1) {
                                        String dl = dls.getString(i);
                                        srcList.add(dl);
                                    }
                                } else { // 其他版本
                                    JSONArray dls = upgInfoJO.getJSONArray("dataList");
                                    for (int i = 0; i < dls.length(); i += 1) {
                                        JSONObject dl = dls.getJSONObject(i);
                                        String url = dl.getString("url");
                                        srcList.add(url);
                                    }
                                }
                                // An empty list shows a store-update dialog, and the
                                // SourceListEmpty result is sent only from its button handler.
                                if (srcList.size() == 0) {
                                    new AlertDialog.Builder(Platform.MainActivity).setTitle("更新提示").setMessage("游戏需要更新，请到应用商店下载").setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Log.w(this.getClass().getSimpleName(), "更新源列表是空的");
                                                    MainUpgradeResultInfo r = new MainUpgradeResultInfo();
                                                    r.Status = EMainUpgradeStatus.SourceListEmpty;
                                                    r.ErrorMsg = "更新源列表是空的";
                                                    handler.Callback(r);
                                                }
                                            }).show();
                                }
                                else {
                                    boolean succeed = false;
                                    // Sources are tried in server order and the loop stops at the
                                    // first one that starts. For example, with a non-http URL no
                                    // app handles followed by an https URL, the first returns
                                    // false and the second starts a download, giving Succeed.
                                    for (int i = 0; i < srcList.size(); i += 1) {
                                        succeed = tryStartMainVerUpgrade(Platform.MainActivity, srcList.get(i));
                                        if (succeed) {
                                            break;
                                        }
                                    }
                                    if (succeed) {
                                        Log.i(this.getClass().getSimpleName(), "更新已经开始了");
                                        MainUpgradeResultInfo r = new MainUpgradeResultInfo();
                                        r.Status = EMainUpgradeStatus.Succeed;
                                        r.ErrorMsg = "更新已经开始了";
                                        handler.Callback(r);
                                    }
                                    else {
                                        Log.e(this.getClass().getSimpleName(), "尝试了所有更新方式，但它们都失败了");
                                        MainUpgradeResultInfo r = new MainUpgradeResultInfo();
                                        r.Status = EMainUpgradeStatus.Failed;
                                        r.ErrorMsg = "尝试了所有更新方式，但它们都失败了";
                                        handler.Callback(r);
                                    }
                                }

                            }

                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key (status, data, version, urls/dataList,
                        // url) lands here and is reported as SourceListEmpty with the response
                        // body.
                        String msg = "JSON解析出错:" + info.Content;
                        Log.e(this.getClass().getSimpleName(), msg);
                        MainUpgradeResultInfo r = new MainUpgradeResultInfo();
                        r.Status = EMainUpgradeStatus.SourceListEmpty;
                        r.ErrorMsg = msg;
                        handler.Callback(r);
                    }
                }
                else {
                    // Any HTTP status other than Succeed is reported as ServerError without
                    // parsing the body.
                    Log.e(this.getClass().getSimpleName(), "大版本更新的Http请求失败了");
                    MainUpgradeResultInfo r = new MainUpgradeResultInfo();
                    r.Status = EMainUpgradeStatus.ServerError;
                    r.ErrorMsg = "大版本更新的Http请求失败了";
                    handler.Callback(r);
                }
            }
        });

        String url;

        // When IsHYSG is true the request carries only the channel name. The other endpoint is
        // signed: token is the MD5 of gid, cid, timestamp and GSDK_AuthKey concatenated with no
        // separator, and the same timestamp is sent as time.
        if(Platform.IsHYSG()){
            url = "http://game.example/api/getupgradeconfig?platform=" + uinfo.ChannelName;
        }else{
            String gid = Platform.GSDK_GameID;
            String cid = Platform.GSDK_PlatformID;
            String timestamp = String.valueOf(Platform.GetServerTimeStamp());
            String md5 = Util.md5(gid + cid + timestamp + Platform.GSDK_AuthKey);
            url = "http://api.sdk.example/api/getupgradeconfig?gid=" + gid + "&cid=" + cid + "&time=" + timestamp + "&token=" + md5;
            Log.i(this.getClass().getSimpleName(), "MainUpgrade Url:" + url);
        }

        // Runs the request asynchronously; StartMainUpgradeCheck returns before any result is
        // delivered.
        upgTask.execute(url);
    }

}
