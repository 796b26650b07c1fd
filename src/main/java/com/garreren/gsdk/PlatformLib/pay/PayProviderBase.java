/*
 * Payment providers build on this abstract base, which depends on a PlatformBase platform for its
 * assets, app info bundle, IDs and server clock. Initialize must run first: it loads an optional
 * PropID-to-PayID map from an asset file and copies the order-server URLs and keys from the app
 * info bundle. StartGetOrder and StartCheckOrder first check their URL and key, then build a query
 * URL carrying a server-clock time and an MD5 token and hand it to an HttpRequestTask. Each
 * reply's JSON "status" (1 means success) is turned into a result object for the caller's handler.
 * StartPayWithGUI only fills a missing PayID from the map and logs the request.
 */
package com.garreren.gsdk.PlatformLib.pay;

import android.util.Log;

import com.garreren.gsdk.core.IPlatform;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.PlatformConsts;
import com.garreren.gsdk.core.pay.IPayHandler;
import com.garreren.gsdk.core.pay.IPayProvider;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.core.pay.checkOrder.CheckOrderResultInfo;
import com.garreren.gsdk.core.pay.checkOrder.ECheckOrderResultStatus;
import com.garreren.gsdk.core.pay.checkOrder.ICheckOrderHandler;
import com.garreren.gsdk.core.pay.getOrder.EGetOrderStatus;
import com.garreren.gsdk.core.pay.getOrder.GetOrderInfo;
import com.garreren.gsdk.core.pay.getOrder.IGetOrderHandler;
import com.telnorel.base.util.EHttpResponseStatus;
import com.telnorel.base.util.HttpRequestTask;
import com.telnorel.base.util.HttpResponseInfo;
import com.telnorel.base.util.IHttpRequestHandler;
import com.telnorel.base.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class PayProviderBase implements IPayProvider {
    /**
     * Every method casts this to PlatformBase, so any other IPlatform implementation fails with a
     * ClassCastException in Initialize.
     */
    public IPlatform Platform;

    //支付Key，地址，等常用配置，如果不使用相关接口，这些字段为空字符串
    public String GetOrderURL = "";
    public String GetOrderKey = "";
    public String CheckOrderURL = "";
    public String CheckOrderKey = "";


    //PropID<-->PayID，来自GSDK_PayIDMap.json
    public Map<String, String> PayIDMap;

    /**
     * Set to true only after loadPayIDMap reads and parses the whole asset; when the read fails
     * PayIDMap stays null.
     */
    public boolean UsePayIDMap = false;

    /**
     * Used only by StartPayWithGUI; the other logs use getClass().getSimpleName(), which names the
     * concrete subclass.
     */
    public static String TAG = PayProviderBase.class.getSimpleName();

    public PayProviderBase(IPlatform Platform) {
        this.Platform = Platform;
    }

    /**
     * Expects {"payIDMap":[{"propID":"...","payID":"..."},...]}; a later entry with a repeated
     * propID overwrites the earlier one, and a missing key in any entry rejects the whole file.
     */
    private void loadPayIDMap() {
        String PayIDMapJson;
        try {
            InputStream inputStream = ((PlatformBase) this.Platform).MainActivity.getAssets().open("GSDK_PayIDMap.json");
            // The buffer is sized from available(), and the single read below fills it before the
            // bytes are decoded as UTF-8.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            PayIDMapJson = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Log.i(getClass().getSimpleName(), "无法读取GSDK_PayIDMap.json，不使用计费点");
            UsePayIDMap = false;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(PayIDMapJson);
            JSONArray payIDMapStr = jsonObject.getJSONArray("payIDMap");
            PayIDMap = new HashMap<String, String>();
            for (int i = 0; i < payIDMapStr.length(); i++) {
                JSONObject obj = payIDMapStr.getJSONObject(i);
                String PropID = obj.getString("propID");
                String PayID = obj.getString("payID");
                PayIDMap.put(PropID, PayID);
            }
        } catch (JSONException ex) {
            // Drops the partly filled map so that entries read before the bad one are never used.
            PayIDMap = null;
            Log.e(getClass().getSimpleName(), "无法解析GSDK_PayIDMap.json，不使用计费点");
            UsePayIDMap = false;
            return;
        }
        // Reached only when both the read and the parse succeed; an empty payIDMap array still
        // enables the map, which then matches nothing.
        UsePayIDMap = true;
    }


    @Override
    public void Initialize() {
        loadPayIDMap();
        PlatformBase PlatformObj = (PlatformBase) Platform;


        //GetOrder
        if (PlatformObj.AppInfoBundle.containsKey("GSDK_GetOrderURL")) {
            GetOrderURL = PlatformObj.AppInfoBundle.getString("GSDK_GetOrderURL");
        }
        if (PlatformObj.AppInfoBundle.containsKey("GSDK_GetOrderKey")) {
            GetOrderKey = PlatformObj.AppInfoBundle.getString("GSDK_GetOrderKey");
        }


        //CheckOrder
        if (PlatformObj.AppInfoBundle.containsKey("GSDK_CheckOrderURL")) {
            CheckOrderURL = PlatformObj.AppInfoBundle.getString("GSDK_CheckOrderURL");
        }
        if (PlatformObj.AppInfoBundle.containsKey("GSDK_CheckOrderKey")) {
            CheckOrderKey = PlatformObj.AppInfoBundle.getString("GSDK_CheckOrderKey");
        }


    }

    @Override
    public void StartCheckOrder(String Order, final ICheckOrderHandler Handler) {
        if (Util.StringIsNullOrEmpty(CheckOrderURL)) {
            Log.e(getClass().getSimpleName(), "StartCheckOrder: 未配置GSDK_CheckOrderURL");

            CheckOrderResultInfo ResultInfo = new CheckOrderResultInfo();
            ResultInfo.Status = ECheckOrderResultStatus.InternalError;
            ResultInfo.ErrorMsg = "StartCheckOrder: 未配置GSDK_CheckOrderURL";
            Handler.Callback(ResultInfo);

            return;
        }

        if (Util.StringIsNullOrEmpty(CheckOrderKey)) {
            Log.e(getClass().getSimpleName(), "StartCheckOrder: 未配置GSDK_CheckOrderKey");

            CheckOrderResultInfo ResultInfo = new CheckOrderResultInfo();
            ResultInfo.Status = ECheckOrderResultStatus.InternalError;
            ResultInfo.ErrorMsg = "StartCheckOrder: 未配置GSDK_CheckOrderKey";
            Handler.Callback(ResultInfo);

            return;
        }



        HttpRequestTask CheckOrderTask = new HttpRequestTask(new IHttpRequestHandler() {
            @Override
            public void Callback(HttpResponseInfo response) {
                String s = response.Content;
                Log.i(getClass().getSimpleName(), "PHP检查订单状态回复:" + s);
                // A transport failure is reported as NetworkError before any parsing is tried.
                if (response.Status != EHttpResponseStatus.Succeed) {
                    CheckOrderResultInfo ResultInfo = new CheckOrderResultInfo();
                    ResultInfo.Status = ECheckOrderResultStatus.NetworkError;
                    ResultInfo.ErrorMsg = "http response status: " + response.Status;
                    Handler.Callback(ResultInfo);
                    return;
                }

                JSONTokener CheckOrderTokener = new JSONTokener(s);
                int status = 0;
                try {
                    JSONObject CheckOrderRootObj = new JSONObject(CheckOrderTokener);
                    status = CheckOrderRootObj.getInt("status");
                } catch (JSONException e) {
                    String ErrorMsg = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                    Log.e(getClass().getSimpleName(), "JSON错误: " + ErrorMsg);

                    CheckOrderResultInfo ResultInfo = new CheckOrderResultInfo();
                    ResultInfo.Status = ECheckOrderResultStatus.JsonError;
                    ResultInfo.ErrorMsg = ErrorMsg;
                    Handler.Callback(ResultInfo);

                    return;
                }

                // Any status other than 1, including 0 or a negative code, is reported as Unpaid
                // rather than as an error, with the code kept as text in ErrorMsg.
                if (status != 1) {
                    Log.e(getClass().getSimpleName(), "PHP检查订单接口返回错误 <status> " + status);

                    CheckOrderResultInfo ResultInfo = new CheckOrderResultInfo();
                    ResultInfo.Status = ECheckOrderResultStatus.Unpaid;
                    ResultInfo.ErrorMsg = String.valueOf(status);
                    Handler.Callback(ResultInfo);

                    return;
                } else {
                    Log.e(getClass().getSimpleName(), "PHP检查订单接口返回成功 <status> " + status);

                    CheckOrderResultInfo ResultInfo = new CheckOrderResultInfo();
                    ResultInfo.Status = ECheckOrderResultStatus.Paid;
                    ResultInfo.ErrorMsg = String.valueOf(status);
                    Handler.Callback(ResultInfo);

                    return;
                }
            }
        });
        String time = ((PlatformBase) Platform).GetServerTimeStamp() + "";
        // Example: order "1001", time "50" and key "k" give md5("100150k"); the server must build
        // the same string to match.
        String token = Util.md5(Order + time + CheckOrderKey);
        String CheckOrderURLFull = CheckOrderURL + "?";
        // Only the order id needs encoding here, since time is digits and the MD5 token is hex
        // text.
        CheckOrderURLFull += "orderid=" + encodeParam(Order);
        CheckOrderURLFull += "&time=" + time;
        CheckOrderURLFull += "&token=" + token;
        Log.i(getClass().getSimpleName(), "检查-订单状态:" + CheckOrderURLFull);
        CheckOrderTask.execute(CheckOrderURLFull);
    }


    /**
     * Asks the order server for a new order id; failures reach Handler as InternalError (config),
     * ServerError (transport or a status other than 1) or JSONError (bad or missing fields).
     */
    public void StartGetOrder(final PayInfo Info, Map<String, String> ExtraParas, final IGetOrderHandler Handler) {
        if (Util.StringIsNullOrEmpty(GetOrderURL)) {
            Log.e(getClass().getSimpleName(), "StartGetOrder: 未配置GSDK_GetOrderURL");

            GetOrderInfo ResultInfo = new GetOrderInfo();
            ResultInfo.Status = EGetOrderStatus.InternalError;
            ResultInfo.ErrorMsg = "StartGetOrder: 未配置GSDK_GetOrderURL";
            Handler.Callback(ResultInfo);

            return;
        }

        if (Util.StringIsNullOrEmpty(GetOrderKey)) {
            Log.e(getClass().getSimpleName(), "StartGetOrder: 未配置GSDK_GetOrderKey");

            GetOrderInfo ResultInfo = new GetOrderInfo();
            ResultInfo.Status = EGetOrderStatus.InternalError;
            ResultInfo.ErrorMsg = "StartGetOrder: 未配置GSDK_GetOrderKey";
            Handler.Callback(ResultInfo);

            return;
        }

        // A null map is replaced by an empty one so that the loop appending extra parameters needs
        // no null check.
        if(ExtraParas == null) {
            ExtraParas = new HashMap<String, String>();
        }

        //请求PHP获取订单号
        HttpRequestTask GetOrderTask = new HttpRequestTask(new IHttpRequestHandler() {
            @Override
            public void Callback(HttpResponseInfo response) {
                String str = response.Content;
                Log.i(getClass().getSimpleName(), "PHP订单号回复:" + str);
                if (response.Status != EHttpResponseStatus.Succeed) {
                    GetOrderInfo ResultInfo = new GetOrderInfo();
                    ResultInfo.Status = EGetOrderStatus.ServerError;
                    ResultInfo.ErrorMsg = "http response status: " + response.Status;
                    Handler.Callback(ResultInfo);
                    return;
                }

                int status;

                String GetOrderStr;

                JSONObject GetOrderRootObj;

                JSONTokener GetOrderTokener = new JSONTokener(str);
                try {
                    GetOrderRootObj = new JSONObject(GetOrderTokener);
                    status = GetOrderRootObj.getInt("status");
                } catch (JSONException e) {
                    String ErrorMsg = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                    Log.e(getClass().getSimpleName(), "JSON错误: " + ErrorMsg);

                    GetOrderInfo ResultInfo = new GetOrderInfo();
                    ResultInfo.Status = EGetOrderStatus.JSONError;
                    ResultInfo.ErrorMsg = ErrorMsg;
                    Handler.Callback(ResultInfo);

                    return;
                }

                // A rejected request carries the server's status in InternalErrorCode and leaves
                // ErrorMsg unset.
                if (status != 1) {
                    Log.e(getClass().getSimpleName(), "从PHP获取订单号时返回错误 <status> " + status);

                    GetOrderInfo ResultInfo = new GetOrderInfo();
                    ResultInfo.Status = EGetOrderStatus.ServerError;
                    ResultInfo.InternalErrorCode = status;
                    Handler.Callback(ResultInfo);

                    return;
                }

                try {
                    // "data" must be a number, or text org.json can read as a long; for example
                    // 987654 becomes the order id "987654", while "abc" gives JSONError.
                    GetOrderStr = String.valueOf(GetOrderRootObj.getLong("data"));
                } catch (JSONException e) {
                    String ErrorMsg = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                    Log.e(getClass().getSimpleName(), "JSON错误: " + ErrorMsg);

                    GetOrderInfo ResultInfo = new GetOrderInfo();
                    ResultInfo.Status = EGetOrderStatus.JSONError;
                    ResultInfo.ErrorMsg = ErrorMsg;
                    Handler.Callback(ResultInfo);

                    return;
                }

                // Besides the order id, the raw text and parsed object are passed on so callers
                // can read other reply fields.
                GetOrderInfo ResultInfo = new GetOrderInfo();
                ResultInfo.Status = EGetOrderStatus.Succeed;
                ResultInfo.Order = GetOrderStr;
                ResultInfo.RawResStr = str;
                ResultInfo.RawResJson = GetOrderRootObj;
                Handler.Callback(ResultInfo);

            }
        });
        String gGame = ((PlatformBase) Platform).GSDK_GameID;
        String gPackage = ((PlatformBase) Platform).GSDK_Channel_ID;
        String gTime = ((PlatformBase) Platform).GetServerTimeStamp() + "";
        // The price becomes its plain string form, and this same string is used both in the
        // signature and in the money parameter.
        String gMoney = Info.PriceInCurrency + "";
        String PropID = Info.PropID;
        String ServerID = Info.ServerID;
        String gUser = Info.UserID;
        String signStr = gGame + gPackage + gUser;
        // Signs game + channel + user + money + time + the platform's GSDK_PayKey; for example
        // "g","c","u","6","50","p" give md5("gcu650p").
        String gSign = Util.md5(signStr + gMoney + gTime + ((PlatformBase) Platform).GSDK_PayKey);
        String GetOrderStrFull = GetOrderURL + "?";

        GetOrderStrFull = GetOrderStrFull + "&pid=" + encodeParam(PropID);
        GetOrderStrFull = GetOrderStrFull + "&cid=" + encodeParam(Info.UserID);

        // For this channel the uid parameter is fixed to 1 instead of the user's account.
        if (((PlatformBase) Platform).GSDK_Channel_ID.equals(PlatformConsts.CHANNEL_ID_STR_ALITV)) {
            GetOrderStrFull = GetOrderStrFull + "&uid=1";
        } else {
            GetOrderStrFull = GetOrderStrFull + "&uid=" + encodeParam(Info.UserAccount);
        }
        GetOrderStrFull = GetOrderStrFull + "&sid=" + encodeParam(ServerID);
        GetOrderStrFull = GetOrderStrFull + "&money=" + encodeParam(gMoney);
        GetOrderStrFull = GetOrderStrFull + "&paytype=" + ((PlatformBase) Platform).GSDK_Channel_ID;
        // t is the local clock in milliseconds, while time comes from the server clock and is the
        // value that enters the token.
        GetOrderStrFull = GetOrderStrFull + "&t=" + System.currentTimeMillis();
        GetOrderStrFull = GetOrderStrFull + "&time=" + gTime;
        GetOrderStrFull = GetOrderStrFull + "&token=" + gSign;

        // Extra parameters come after the token and are not part of the signature; both key and
        // value are encoded, and a null value is sent as the text "null".
        for(String key : ExtraParas.keySet()) {
            GetOrderStrFull = GetOrderStrFull + "&" + encodeParam(key) + "=" + encodeParam(ExtraParas.get(key));
        }

        // The extra JSON is sent as one encoded privateData value; if encoding fails the parameter
        // is left out and the request still goes ahead.
        if(Info.ExtraJson != null) {
            try {
                String privateData = URLEncoder.encode(Info.ExtraJson.toString(), "UTF-8");
                GetOrderStrFull = GetOrderStrFull + "&privateData=" + privateData;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Log.i(getClass().getSimpleName(), "请求-订单号:" + GetOrderStrFull);
        GetOrderTask.execute(GetOrderStrFull);

    }


    /**
     * Percent-encodes as UTF-8, with spaces becoming "+"; String.valueOf turns null into "null",
     * and the raw text is returned if the encoding is unavailable.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }


    @Override
    public void StartPayWithGUI(PayInfo Info, final IPayHandler Handler) {
        //在这里配置计费点
        if (Util.StringIsNullOrEmpty(Info.PayID) && UsePayIDMap && PayIDMap.containsKey(Info.PropID)) {
            Info.PayID = PayIDMap.get(Info.PropID);
        }

        Log.i(TAG, "PayInfo:" + Info.toString());
    }


}
