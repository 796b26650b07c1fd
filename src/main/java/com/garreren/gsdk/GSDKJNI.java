/*
 * Static entry points that the native game layer calls to reach a PlatformBase implementation, and
 * that send results back to Unity. Initialize must run first: it stores the platform and its main
 * Activity in static fields that later calls read. Methods that open platform GUI post their work
 * to the Activity's UI thread and return at once. Their callbacks turn the result object into text
 * with toString and send it with UnityPlayer.UnitySendMessage to the "GSDKProxy" object, using one
 * OnJava... method name per operation. Query methods return plain values on the caller's thread,
 * and JSON-string entry points first build the matching info object.
 */
package com.garreren.gsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garreren.gsdk.core.BoolCallBack;
import com.garreren.gsdk.core.GSDKAppInfo;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.account.WXLogin.IWXLoginHandler;
import com.garreren.gsdk.core.account.WXLogin.WXLoginResultInfo;
import com.garreren.gsdk.core.account.login.ILoginHandler;
import com.garreren.gsdk.core.account.login.LoginResultInfo;
import com.garreren.gsdk.core.account.restorePass.IRestorePassHandler;
import com.garreren.gsdk.core.account.restorePass.RestorePassResultInfo;
import com.garreren.gsdk.core.mainUpgrade.IMainUpgradeHandler;
import com.garreren.gsdk.core.mainUpgrade.MainUpgradeInfo;
import com.garreren.gsdk.core.mainUpgrade.MainUpgradeResultInfo;
import com.garreren.gsdk.core.pay.AuthPermissionHandler;
import com.garreren.gsdk.core.pay.AuthPermissionResultInfo;
import com.garreren.gsdk.core.pay.IPayHandler;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.core.pay.PayResultInfo;
import com.garreren.gsdk.core.pay.checkOrder.CheckOrderResultInfo;
import com.garreren.gsdk.core.pay.checkOrder.ICheckOrderHandler;
import com.garreren.gsdk.core.pay.checkOrder.IReturnCheckOrder;
import com.unity3d.player.UnityPlayer;
import com.telnorel.base.util.Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @ClassName: GSDKJNI
 * @Description:通用Platform的JNI接口,游戏程序不要动这里的代码
 */
public class GSDKJNI {

    /**
     * Log tag for most messages here; the PayInfo dump and the upgrade JSON error log use their
     * own literal tags instead.
     */
    public static String TAG = GSDKJNI.class.getSimpleName();

    /**
     * @Title: ChangeWXLoginAccountUUID
     * @Description: 切换手势登录账号
     */
    public static void ChangeWXLoginAccountUUID() {
        Log.i(TAG, "GSDKJNI:ChangeWXLoginAccountUUID called");
        // Called directly on the caller's thread; unlike StartWXLoginWithGUI, nothing is posted to
        // the UI thread.
        PlatformImpl.ChangeWXLoginAccountUUID();
    }


    /**
     * 主Activity与主View，由Initialize从平台实例中取得
     */
    public static Activity Activity;
    /**
     * Both fields are static and shared by every call; a second Initialize replaces them along
     * with PlatformImpl.
     */
    public static View View;

    /**
     * Must be called before any method that reads PlatformImpl or Activity, or those calls throw
     * NullPointerException. PlatformImpl is assigned first because the next two lines read from
     * it.
     */
    public static void Initialize(PlatformBase platform){
        PlatformImpl = platform;
        Activity = PlatformImpl.MainActivity;
        View = PlatformImpl.MainView;
    }

    /**
     * 平台/平台服务
     */
    public static PlatformBase PlatformImpl;


    /**
     * @Title: RelaunchGame
     * @Description:重启游戏
     */
    public static void RelaunchGame() {
        // The base context supplies both the package manager and this app's own package name for
        // the launch lookup.
        Context context = PlatformImpl.MainActivity.getBaseContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_ACTIVITY_CLEAR_TOP makes Android finish any activities above the launch activity if
        // it is already in the task, so the game comes back at its entry screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PlatformImpl.MainActivity.startActivity(intent);
    }


    /**
     * @Title: OnAppExiting
     * @Description: 游戏关闭时的处理，通知平台SDK退出游戏，方法声明为public static就可以，具体在那里调用由游戏程序决定
     */
    public static void OnAppExiting() {
        Log.i(TAG, "OnAppExiting() called  ");
        PlatformImpl.OnAppExiting();
    }


    /**
     * @return boolean
     * @Title: SupportPlatformAccount
     * @Description: 平台是否支持平台账号
     */
    public static boolean SupportPlatformAccount() {
        Log.i(TAG, "SupportPlatformAccount() called");
        return PlatformImpl.SupportPlatformAccount();
    }


    /**
     * @return void
     * @Title: SetCharacterID
     * @Description: 设置角色id到帐号系统中
     */
    public static void SetCharacterID(String CharacterID) {
        Log.i(TAG, "SetCharacterID:" + CharacterID);
        // AccountProvider is dereferenced without a null check here and in the other account
        // methods; only DeviceProvider gets one (see APIAvailableGetDeviceInfo).
        PlatformImpl.AccountProvider.SetCharacterID(CharacterID);
    }


    /**
     * @return void
     * @Title: SetServerID
     * @Description: 设置服务器ID到帐号系统中
     */
    public static void SetServerID(int ServerID) {
        Log.i(TAG, "SetServerID:" + ServerID);
        PlatformImpl.AccountProvider.SetServerID(ServerID);
    }


    /**
     * @return void
     * @Title: StartRestorePassWithGUI
     * @Description: 弹出找回密码的GUI窗口界面，方法声明为public static就可以，具体在那里调用由游戏程序决定
     */
    public static void StartRestorePassWithGUI() {

        Log.i(TAG, "GSDKJNI:StartRestorePassWithGUI called");

        Activity mainActivity = Activity;
        // Platform GUI is shown from the UI thread, so the work is posted and this method returns
        // before any result exists. The outcome reaches Unity later, as a message.
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PlatformImpl.StartRestorePassWithGUI(new IRestorePassHandler() {

                    @Override
                    public void Callback(RestorePassResultInfo resultInfo) {
                        String resultText = resultInfo.toString();
                        Log.i(TAG, "StartRestorePassWithGUI结果: " + resultText);
                        // The Unity scene needs an object named "GSDKProxy" with a method
                        // OnJavaRestorePassResult to receive this string, which is the result's
                        // toString output.
                        UnityPlayer.UnitySendMessage("GSDKProxy", "OnJavaRestorePassResult", resultText);

                    }

                });

            }
        });
    }

    /**
     * @return void
     * @Title: platformExitGame
     * @Description: 调用平台的退出游戏，结果发送给Unity
     */
    public static void platformExitGame() {

        Activity mainActivity = Activity;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformImpl.platformExitGame(new BoolCallBack() {
                    @Override
                    public void Callback(boolean status) {
                        // UnitySendMessage carries only a string, so the flag is sent as the
                        // literal "true" or "false".
                        String resultText = status? "true":"false";
                        Log.i(TAG, "platformExitGame结果: " + resultText);
                        UnityPlayer.UnitySendMessage("GSDKProxy", "OnJavaReturnPlatformExitGame", resultText);
                    }
                });
            }
        });
    }

    /**
     * @return boolean
     * @Title: GuiAvailableRestorePass
     * @Description: 检查StartRestorePassWithGUI方法是否可用
     */
    public static boolean GuiAvailableRestorePass() {
        return PlatformImpl.AccountProvider.GuiAvailableRestorePass();
    }

    /**
     * @return void
     * @Title: StartWXLoginWithGUI
     * @Description: 弹出手势登录的GUI窗口界面
     */

    public static void StartWXLoginWithGUI() {

        Log.i(TAG, "GSDKJNI:StartWXLoginWithGUI called");

        Activity mainActivity = Activity;
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PlatformImpl.StartWXLoginWithGUI(new IWXLoginHandler() {
                    @Override
                    public void CallBack(WXLoginResultInfo resultInfo) {
                        String resultText = resultInfo.toString();
                        Log.i(TAG, "StartWXLoginWithGUI结果: " + resultText);
                        UnityPlayer.UnitySendMessage("GSDKProxy", "OnJavaWXLoginResult", resultText);
                    }

                });
            }
        });

    }

    /**
     * @return void
     * @Title: StartLoginWithGUI
     * @Description: 弹出登录的GUI窗口界面，方法声明为public static就可以，具体在那里调用由游戏程序决定
     */
    public static void StartLoginWithGUI() {

        Log.i(TAG, "GSDKJNI:StartLoginWithGUI called");

        Activity mainActivity = Activity;
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PlatformImpl.StartLoginWithGUI(new ILoginHandler() {

                    @Override
                    public void Callback(LoginResultInfo resultInfo) {

                        // If the platform's login result carries no AccountInfo, the
                        // AccountProvider's current account is filled in first, so the text sent
                        // to Unity includes account data whenever the provider has it.
                        if (resultInfo.AccountInfo == null) {
                            resultInfo.AccountInfo = PlatformImpl.AccountProvider.GetAccountInfo();
                        }

                        String resultText = resultInfo.toString();
                        Log.i(TAG, "StartLoginWithGUI结果: " + resultText);
                        UnityPlayer.UnitySendMessage("GSDKProxy", "OnJavaLoginResult", resultText);
                    }

                });
            }
        });

    }

    /**
     * Takes an already built PayInfo; the JSON overload below ends by calling this one. The
     * PayInfo is captured by the callback setup and handed to the platform unchanged.
     */
    public static void StartPayWithGUI(PayInfo payInfo) {
        Activity mainActivity = Activity;
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PlatformImpl.StartPayWithGUI(payInfo, new IPayHandler() {

                    @Override
                    public void Callback(PayResultInfo resultInfo) {
                        String resultText = resultInfo.toString();
                        Log.i(TAG, "返回给native层的支付信息:" + resultText);
                        Log.i(TAG, "StartPayWithGUI结果: " + resultText);
                        UnityPlayer.UnitySendMessage("GSDKProxy", "OnJavaPayResult", resultText);
                    }
                });
            }
        });
    }

    /**
     * 只接收Json格式PayInfo对象了
     * path 参数没有使用，留着兼容
     *
     * @param JsonStr
     * @param path
     */
    public static void StartPayWithGUI(String JsonStr, String path) {

        Log.i(TAG, "GSDKJNI:StartPayWithGUI called!");
        PayInfo payInfo = new PayInfo();

        // Every key is optional: a missing key leaves that PayInfo field at its default. Any
        // lookup that throws aborts the whole payment in the catch block.
        JSONTokener jsonParser = new JSONTokener(JsonStr);
        try {
            JSONObject rootJson = new JSONObject(jsonParser);
            if (rootJson.has("PropName")) payInfo.PropName = rootJson.getString("PropName");
            if (rootJson.has("PriceInCurrency"))
                payInfo.PriceInCurrency = rootJson.getLong("PriceInCurrency");
            if (rootJson.has("PropID")) payInfo.PropID = rootJson.getString("PropID");
            if (rootJson.has("ExchangeRate"))
                payInfo.ExchangeRate = rootJson.getLong("ExchangeRate");
            if (rootJson.has("UserID")) payInfo.UserID = rootJson.getString("UserID");
            if (rootJson.has("UserAccount"))
                payInfo.UserAccount = rootJson.getString("UserAccount");


            if (rootJson.has("ServerID")) {
                payInfo.ServerID = rootJson.getString("ServerID");
            }

            if (rootJson.has("PropDesc")) payInfo.PropDesc = rootJson.getString("PropDesc");
            if (rootJson.has("CallbackExtraInfo"))
                payInfo.CallbackExtraInfo = rootJson.getString("CallbackExtraInfo");
            if (rootJson.has("IsBuyCycle")) {
                // The value is read as a string three times here, once for the log and twice for
                // the comparison.
                Log.i(TAG, "IsBuyCycle:" + rootJson.getString("IsBuyCycle"));
                // Only the exact texts "true" and "True" set the flag. For example "TRUE" or "1"
                // gives false, the same as an explicit "false".
                if (rootJson.getString("IsBuyCycle").equals("true") || rootJson.getString("IsBuyCycle").equals("True")) {
                    payInfo.IsBuyCycle = true;
                } else {
                    payInfo.IsBuyCycle = false;
                }

            }


        } catch (JSONException ex) {
            // On a parse error the method only logs and returns. StartPayWithGUI(PayInfo) is never
            // called, so Unity receives no OnJavaPayResult for this request.
            String ErrorInfo = ex.getMessage() + "\r\n" + Util.GetStackTraceString(ex);
            Log.e(TAG, "JSON错误: " + ErrorInfo);
            return;
        }

        Log.i("PlatformJNO", "构建PayInfo:" + payInfo.toString());

        // Parsing runs on the caller's thread; only the platform pay call below is posted to the
        // UI thread.
        StartPayWithGUI(payInfo);

    }


    public static void StartCheckOrder(final String orderIDStr) {

        Activity mainActivity = Activity;
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A default PayInfo is passed, so the order is identified to the platform only by
                // orderIDStr.
                PayInfo payInfo = new PayInfo();
                PlatformImpl.StartCheckOrder(payInfo, orderIDStr,
                        new ICheckOrderHandler() {

                            @Override
                            public void Callback(CheckOrderResultInfo resultInfo) {
                                String resultText = resultInfo.toString();
                                Log.i(TAG, "返回给native层的订单查询信息:" + resultText);
                                Log.i(TAG, "StartCheckOrder结果: " + resultText);
                                UnityPlayer.UnitySendMessage("GSDKProxy", "OnJavaCheckOrderResult", resultText);
                            }
                        });
            }
        });
    }

    /**
     * 平台是否支持切换帐号，目前平台还不支持切换帐号，不需要考虑
     */
    public static boolean GuiAvailableChangeAccount() {
        // Fixed to false; PlatformImpl is not consulted.
        return false;
    }

    /**
     * 平台是否支持注册
     */
    public static boolean GuiAvailableRegist() {
        return PlatformImpl.AccountProvider.GuiAvailableRegist();
    }

    /**
     * 平台是否支持登录
     */
    public static boolean GuiAvailableLogin() {
        return PlatformImpl.AccountProvider.GuiAvailableLogin();
    }

    /**
     * 平台是否支持修改密码
     */
    public static boolean GuiAvailableChangePass() {
        return PlatformImpl.AccountProvider.GuiAvailableChangePass();
    }

    /**
     * 获取支付类型UserID,封装平台差异
     */
    public static String GetPayUseId() {
        Log.i(TAG, "GetPayUseId() called");
        // GetPayProvider needs a PayInfo; a fresh default one is passed here, as in
        // GetExchangeRate, GetExchangeName and StartAuthPermissionGUI, so provider selection gets
        // no payment details.
        PayInfo payInfo = new PayInfo();
        return PlatformImpl.GetPayProvider(payInfo).getPayUserId();

    }


    /**
     * 易接账号平台一般会有一个独立的UserID,其它平台使用GetPayUseId()获取
     */
    public static String GetYiJieUseId() {
        Log.i(TAG, "GetYiJieUseId() called");
        return PlatformImpl.GetYiJieUseId();
    }

    /**
     * 是否启用二次确认成功码机制
     */
    public static boolean GetIsPayTwoConfirmation() {
        Log.i(TAG, "GetIsPayTwoConfirmation() called");
        return PlatformImpl.GetIsPayTwoConfirmation();
    }


    public static void StartMainVerUpgrade(final String mainUpgradeInfoJsonStr) {
        // The logged text is the raw JSON before parsing, which helps trace the fallback case
        // below.
        Log.i(TAG, "StartMainVerUpgrade called <mainUpgradeInfoJsonStr> " + mainUpgradeInfoJsonStr);

        Activity mainActivity = Activity;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing happens inside the posted runnable, on the UI thread rather than the
                // caller's thread.
                MainUpgradeInfo info = null;
                try {
                    info = new MainUpgradeInfo(mainUpgradeInfoJsonStr);
                } catch (JSONException e) {
                    Log.e("PlatformJNI ", "StartMainVerUpgrade() MainUpgradeInfo处理时出现json错误，采用默认值!");
                    // Unlike StartPayWithGUI, a bad JSON string does not abort: a default
                    // MainUpgradeInfo is used and the upgrade check still runs and reports to
                    // Unity.
                    info = new MainUpgradeInfo();
                }
                PlatformImpl.MainUpgradeBase.StartMainUpgradeCheck(info, new IMainUpgradeHandler() {
                    @Override
                    public void Callback(MainUpgradeResultInfo resultInfo) {
                        // 返回主版本更新的结果
                        String resultInfoStr = resultInfo.toString();
                        Log.i(TAG, "StartMainVerUpgrade callback with resultInfo: " + resultInfoStr);
                        UnityPlayer.UnitySendMessage("GSDKProxy", "OnJavaMainUpgradeResult", resultInfoStr);
                    }
                });
            }
        });
    }

    /**
     * 获取app信息, 供native层调用
     */
    public static String GetGSDKAppInfoJson() {
        GSDKAppInfo info = PlatformImpl.GetGSDKAppInfo();
        // The native layer receives the GSDKAppInfo's toString output.
        return info.toString();
    }

    /**
     * 设置app信息, 供native层调用；解析失败时使用默认值
     *
     * @param jsonStr
     */
    public static void SetGSDKAppInfoJson(String jsonStr) {
        Log.i(TAG, "SetGSDKAppInfoJson() called <jsonStr> " + jsonStr);
        GSDKAppInfo info = null;
        try {
            info = new GSDKAppInfo(jsonStr);
        } catch (JSONException e) {
            Log.e(TAG, "SetGSDKAppInfoJson() GSDKAppInfo在做json解析时出现问题，取消操作 <jsonStr> " + jsonStr);
            // On a parse failure a default-constructed GSDKAppInfo is still passed to
            // SetGSDKAppInfo below, so the call goes ahead with default values.
            info = new GSDKAppInfo();
        }
        PlatformImpl.SetGSDKAppInfo(info);
    }

    // 是否启用官方的支付验证订单入口
    public static boolean GetIsOpenCheckOrder() {
        Log.i(TAG, "GetIsOpenCheckOrder() called");
        return PlatformImpl.GetIsOpenCheckOrder();
    }

    // 当前的支付方式汇率
    public static float GetExchangeRate() {
        // Each call asks GetPayProvider anew with a default PayInfo; the rate is not cached here.
        PayInfo payInfo = new PayInfo();
        return PlatformImpl.GetPayProvider(payInfo).GetExchangeRate();
    }

    // 当前的支付方式汇率单位
    public static String GetExchangeName() {
        PayInfo payInfo = new PayInfo();
        return PlatformImpl.GetPayProvider(payInfo).GetExchangeName();
    }

    // 设置订单检查结果的回调，结果发送给Unity
    public static void SetReturnCheckOrder() {
        Log.i(TAG, "GSDKJNI:SetReturnCheckOrder called");
        Activity mainActivity = Activity;
        // The callback is registered only when the posted runnable runs on the UI thread, not by
        // the time this method returns.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformImpl.SetReturnCheckOrder(new IReturnCheckOrder() {
                    @Override
                    public void Callback(String resultInfo) {
                        // The platform supplies a string, so it is forwarded as-is, with no
                        // toString conversion.
                        Log.i(TAG, "ReturnCheckOrder结果: " + resultInfo);
                        UnityPlayer.UnitySendMessage("GSDKProxy", "OnJavaReturnCheckOrder", resultInfo);
                    }
                });
            }
        });
    }

    // 发起授权支付的请求
    public static void StartAuthPermissionGUI(final String propid, final String productType) {
        Log.i(TAG, "StartAuthPermissionGUI() called");
        Activity mainActivity = Activity;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayInfo payInfo = new PayInfo();
                // propid and productType pass through unchanged to the pay provider chosen for a
                // default PayInfo.
                PlatformImpl.GetPayProvider(payInfo).StartAuthPermissionGUI(propid, productType, new AuthPermissionHandler() {
                    @Override
                    public void Callback(AuthPermissionResultInfo authPermissionResultInfo) {
                        String resultText = authPermissionResultInfo.toString();
                        Log.i(TAG, "ReturnAuthPermission结果: " + resultText);
                        UnityPlayer.UnitySendMessage("GSDKProxy", "OnJavaReturnAuthPermission", resultText);
                    }
                });
            }
        });
    }

    // 是否内部网络平台
    public static boolean IsInternalNetworkPlatform() {
        Log.i(TAG, "IsInternalNetworkPlatform() called");
        return PlatformImpl.IsInternalNetworkPlatform();
    }

    // 获取设备信息
    public static String GetDeivceInfo() {
        // GetDeviceInfo is called without checking DeviceProvider; callers can query
        // APIAvailableGetDeviceInfo first. The returned JSONObject is turned into its compact
        // string form for the native layer.
        JSONObject deviceInfoJson = PlatformImpl.GetDeviceInfo().ToJsonObject();
        String retInfo = deviceInfoJson.toString();
        Log.i(TAG, "GetDeviceInfo returns:" + retInfo);
        return retInfo;
    }

    // 获取设备信息的API是否可用
    public static boolean APIAvailableGetDeviceInfo() {
        // A missing DeviceProvider is reported as false instead of throwing, so this method is
        // callable before a device provider exists.
        if (null != PlatformImpl.DeviceProvider) {
            return PlatformImpl.DeviceProvider.APIAvailableGetDeviceInfo();
        }
        return false;
    }

    // 账号平台名称
    public static String GetAccountProviderName() {
        Log.i(TAG, "GetAccountProviderName() called");
        return PlatformImpl.GetAccountProviderName();
    }

    // 平台是否提供退出游戏
    public static boolean hasPlatformExitGame() {
        // Lets the game check for a platform exit dialog before calling platformExitGame, whose
        // answer arrives later as the Unity message OnJavaReturnPlatformExitGame.
        return PlatformImpl.hasPlatformExitGame();
    }
}
