/*
 * Base payment provider with four jobs: it loads an optional asset that maps prop IDs to pay IDs,
 * reads order endpoints and keys from the platform's app info bundle, creates orders over HTTP,
 * and checks order status through CheckOrderOnce. Initialize fills the fields that StartGetOrder
 * and StartCheckOrder read. Until it runs they stay empty strings, and StartCheckOrder then
 * reports InternalError. StartGetOrder picks one of three request layouts from platform flags and
 * GetOrderURL, builds the query string, and parses the reply in an anonymous callback. That
 * callback also stores CheckOrder on the provider and forwards it to
 * PlatformBase.ReturnCheckOrderCallBack.
 */
package com.garreren.gsdk.core.pay;

import android.net.Uri;
import android.util.Log;

import com.garreren.gsdk.core.IPlatform;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.PlatformConsts;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class PayProviderBase implements IPayProvider {

    /**
     * Chooses the URL and parameter layout that StartGetOrder uses for the create-order request.
     * The integer id is exposed through getValue.
     */
    private enum ETempFix_GetOrderMode {
        right(0),
        hysg(1),
        hywx_pigBro(2);

        private final int id;

        private ETempFix_GetOrderMode(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }
    }

    /**
     * Public, static and non-final. The anonymous reply callback in StartGetOrder logs through it.
     */
    public static String TAG = PayProviderBase.class.getSimpleName();

    /**
     * Platform and platformBase refer to the same object. The constructor casts it, so a platform
     * that is not a PlatformBase fails with ClassCastException at construction.
     */
    public IPlatform Platform;
    public PlatformBase platformBase;

    /**
     * These endpoints and keys default to "" so the StringIsNullOrEmpty checks treat an
     * unconfigured value as missing.
     */
    public String GetOrderURL = "";
    public String GetOrderKey = "";
    public String CheckOrderURL = "";
    public String CheckOrderKey = "";
    /**
     * Overwritten with each successful create-order reply's check value, which may be "" when the
     * reply carries none.
     */
    public String CheckOrder = "";
    /**
     * Becomes true only when loadPayIDMap both reads and parses the asset. StartPayWithGUI
     * consults PayIDMap only while it is true.
     */
    public boolean UsePayIDMap;
    public Map<String, String> PayIDMap;

    public PayProviderBase(IPlatform platform) {
        this.Platform = platform;
        platformBase = (PlatformBase) platform;
    }

    /**
     * Expects an asset shaped as {"payIDMap":[{"propID":..,"payID":..}, ...]}. A duplicate propID
     * keeps the last payID because HashMap.put overwrites. An empty array still enables the map,
     * with no entries.
     */
    private void loadPayIDMap() {
        String jsonStr = null;
        try {
            InputStream is = platformBase.MainActivity.getAssets().open("GSDK_PayIDMap.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonStr = new String(buffer, "UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset only turns the map off. Initialize goes on with the
            // bundle settings.
            Log.i(this.getClass().getSimpleName(), "无法读取GSDK_PayIDMap.json，不使用计费点");
            this.UsePayIDMap = false;
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("payIDMap");
            int length = jsonArray.length();
            // The map is built in place. The catch below nulls it, so an array that fails halfway
            // through is not kept as a partial map.
            this.PayIDMap = new HashMap<String, String>();
            for (int i = 0; i < length; i++) {
                JSONObject payIDObj = jsonArray.getJSONObject(i);
                String k = payIDObj.getString("propID");
                String v = payIDObj.getString("payID");
                this.PayIDMap.put(k, v);
            }
            for (Map.Entry<String, String> pair : this.PayIDMap.entrySet()) {
                Log.i(this.getClass().getSimpleName(), pair.getKey() + "====" + pair.getValue());
            }
        } catch (JSONException e) {
            // Any entry without "propID" or "payID", or a top level without "payIDMap", discards
            // the whole map.
            this.PayIDMap = null;
            Log.e(this.getClass().getSimpleName(), "无法解析GSDK_PayIDMap.json，不使用计费点");
            this.UsePayIDMap = false;
            return;
        }

        this.UsePayIDMap = true;
    }

    @Override
    public void Initialize() {
        // The pay ID map is loaded first. After that, each bundle key is copied only if present,
        // so an absent key leaves the "" default.
        loadPayIDMap();

        if (platformBase.AppInfoBundle.containsKey("GSDK_GetOrderURL")) {
            this.GetOrderURL = platformBase.AppInfoBundle.getString("GSDK_GetOrderURL");
        }

        if (platformBase.AppInfoBundle.containsKey("GSDK_GetOrderKey")) {
            this.GetOrderKey = platformBase.AppInfoBundle.getString("GSDK_GetOrderKey");
        }

        if (platformBase.AppInfoBundle.containsKey("GSDK_CheckOrderURL"))
            this.CheckOrderURL = platformBase.AppInfoBundle.getString("GSDK_CheckOrderURL");

        if (platformBase.AppInfoBundle.containsKey("GSDK_CheckOrderKey"))
            this.CheckOrderKey = platformBase.AppInfoBundle.getString("GSDK_CheckOrderKey");


    }

    @Override
    public void StartCheckOrder(String orderIDStr, ICheckOrderHandler checkOrderHandler) {
        // URL and key are both required. When either is empty, the handler is called right away
        // with InternalError and no request is sent.
        if (Util.StringIsNullOrEmpty(this.CheckOrderURL)) {
            Log.e(this.getClass().getSimpleName(), "StartCheckOrder: 未配置GSDK_CheckOrderURL");
            CheckOrderResultInfo checkOrderResInfo = new CheckOrderResultInfo();
            checkOrderResInfo.Status = ECheckOrderResultStatus.InternalError;
            checkOrderResInfo.ErrorMsg = "StartCheckOrder: 未配置GSDK_CheckOrderURL";
            checkOrderHandler.Callback(checkOrderResInfo);
            return;
        }
        if (Util.StringIsNullOrEmpty(this.CheckOrderKey)) {
            Log.e(this.getClass().getSimpleName(), "StartCheckOrder: 未配置GSDK_CheckOrderKey");
            CheckOrderResultInfo checkOrderResInfo = new CheckOrderResultInfo();
            checkOrderResInfo.Status = ECheckOrderResultStatus.InternalError;
            checkOrderResInfo.ErrorMsg = "StartCheckOrder: 未配置GSDK_CheckOrderKey";
            checkOrderHandler.Callback(checkOrderResInfo);
            return;
        }

        Log.i(this.getClass().getSimpleName(), "PayProviderBase + CheckOrderOnce orderIDStr= " + orderIDStr);
        // One server timestamp feeds both the time parameter and the token that CheckOrderOnce
        // builds, so the two stay consistent.
        String onetime = String.valueOf(platformBase.GetServerTimeStamp());
        // A new CheckOrderOnce per call keeps each check's order ID apart, even when several
        // checks overlap.
        CheckOrderOnce checkOrderOnce = new CheckOrderOnce(this.CheckOrderURL, this.CheckOrderKey, onetime);
        checkOrderOnce.StartCheck(orderIDStr, checkOrderHandler);
    }


    /**
     * Mode selection comes first. Both hysg and ALIHYSG use the hysg layout, each with its own
     * fixed host plus the lowercased platform name. The hywx/pigBro layout needs a configured
     * GetOrderURL while isHYSGUSEGSDKPAY is false. Otherwise the new layout posts to
     * GSDK_CreateOrderURL with an MD5 token.
     */
    public void StartGetOrder(PayInfo payInfo, Map<String, String> extrasMap, final IGetOrderHandler getOrderHandler) {
        ETempFix_GetOrderMode mode = ETempFix_GetOrderMode.right;

        // Locale.ENGLISH keeps lowercasing the same on every device locale; under a Turkish
        // locale, for instance, "I" would otherwise lower to a dotless i.
        String PayID = platformBase.GSDK_PlatformName.toLowerCase(Locale.ENGLISH);
        String createOrderURL;

        // This branch needs both IsHYSG and isHYSGUSEGSDKPAY. A hysg platform without that flag
        // falls through to the later branches.
        if (platformBase.IsHYSG() && platformBase.isHYSGUSEGSDKPAY() ) {



            Log.i(TAG, "StartGetOrder legacy mode: hysg");
            mode = ETempFix_GetOrderMode.hysg;
             createOrderURL = "http://orders.example/pay/create/"+ PayID;
        }
        else if (platformBase.ALIHYSG()){

            Log.i(TAG, "Star阿里花样三国单独走的cy mode: alihysg");
            mode = ETempFix_GetOrderMode.hysg;
            createOrderURL = "http://203.0.113.10/pay/create/"+ PayID;

        }
        else if (!Util.StringIsNullOrEmpty(this.GetOrderURL)&&!platformBase.isHYSGUSEGSDKPAY()) {
            Log.i(TAG, "StartGetOrder legacy mode: hywx & pigBro");
            mode = ETempFix_GetOrderMode.hywx_pigBro;
            createOrderURL = this.GetOrderURL;
        }
        else {
            Log.i(TAG, "StartGetOrder new mode.");
            mode = ETempFix_GetOrderMode.right;
            createOrderURL = platformBase.GSDK_CreateOrderURL;

        }

        // A null extras map is replaced so the loop that appends extras can always iterate.
        if (extrasMap == null) {
            extrasMap = new HashMap<String, String>();
        }


        HttpRequestTask getOrderTask = new HttpRequestTask(new IHttpRequestHandler() {
            @Override
            public void Callback(HttpResponseInfo httpResponse) {
                // A transport failure is reported as ServerError, the same status used when the
                // server returns a non-1 status.
                if (httpResponse.Status != EHttpResponseStatus.Succeed) {
                    GetOrderInfo getOrderInfo = new GetOrderInfo();
                    getOrderInfo.Status = EGetOrderStatus.ServerError;
                    getOrderInfo.ErrorMsg = "http response status: " + httpResponse.Status.toString();
                    Log.e(TAG, "GetOrder failed: " + getOrderInfo.ErrorMsg);
                    getOrderHandler.Callback(getOrderInfo);
                    return;
                }

                Log.i(TAG, "PHP订单号回复:" + httpResponse.Content);

                // 解析json
                String orderIDStr = "";
                String checkOrder = "";
                JSONObject orderJsonObj;
                int status;
                JSONTokener jsonTokener = new JSONTokener(httpResponse.Content);
                try {
                    orderJsonObj = new JSONObject(jsonTokener);

                    // A body that is not JSON, or has no integer "status", is reported as
                    // JSONError with the message and stack trace.
                    status = orderJsonObj.getInt("status");
                } catch (JSONException e) {
                    String errorStr = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                    Log.e(TAG, "JSON错误: " + errorStr);

                    GetOrderInfo getOrderInfo = new GetOrderInfo();
                    getOrderInfo.Status = EGetOrderStatus.JSONError;
                    getOrderInfo.ErrorMsg = errorStr;
                    getOrderHandler.Callback(getOrderInfo);
                    return;
                }

                // For a status other than 1, the status goes into InternalErrorCode; ErrorMsg is
                // left unset.
                if (status != 1) {
                    Log.e(TAG, "从PHP获取订单号时返回错误 <status> " + status);
                    GetOrderInfo getOrderInfo = new GetOrderInfo();
                    getOrderInfo.Status = EGetOrderStatus.ServerError;
                    getOrderInfo.InternalErrorCode = status;
                    getOrderHandler.Callback(getOrderInfo);
                    return;
                }

                try {
                    // The reply layout is chosen here by IsHYSG and GetOrderURL rather than by
                    // mode. Examples: hysg {"status":1,"data":123,"id":45} gives Order "123" and
                    // CheckOrder "45". New layout {"status":1,"data":{"orderid":987}} gives "987".
                    // Legacy {"status":1,"data":555,"identifier":77} gives "555" and "77".
                    if (platformBase.IsHYSG()) {
                        orderIDStr = String.valueOf(orderJsonObj.getLong("data"));
                        Log.i(TAG, "GSDK Order id <hysg>:" + orderIDStr);
                        try {
                            // Only a missing or non-numeric "id" is swallowed here, so CheckOrder
                            // stays "". A bad "data" still fails the whole order as JSONError.
                            checkOrder = String.valueOf(orderJsonObj.getLong("id"));
                        } catch (JSONException e) {
                            // "id" is optional
                        }
                    } else {
                        if (Util.StringIsNullOrEmpty(PayProviderBase.this.GetOrderURL)) {
                            orderIDStr = String.valueOf(orderJsonObj.getJSONObject("data").getLong("orderid"));
                            Log.i(TAG, "GSDK Order id <right>:" + orderIDStr);
                        } else {
                            try {
                                checkOrder = String.valueOf(orderJsonObj.getLong("identifier"));

                            } catch (JSONException e) {
                                // "identifier" is optional
                            }

                            Log.i(TAG, "GSDK  checkOrder checkOrder:" + checkOrder);
                            orderIDStr = String.valueOf(orderJsonObj.getLong("data"));
                            Log.i(TAG, "GSDK Order id <pigbro/hywx>:" + orderIDStr);
                        }
                    }


                } catch (JSONException e) {
                    String errorStr = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                    Log.e(TAG, "JSON错误: " + errorStr);

                    GetOrderInfo getOrderInfo = new GetOrderInfo();
                    getOrderInfo.Status = EGetOrderStatus.JSONError;
                    getOrderInfo.ErrorMsg = errorStr;
                    getOrderHandler.Callback(getOrderInfo);
                    return;
                }

                GetOrderInfo getOrderInfo = new GetOrderInfo();
                getOrderInfo.Status = EGetOrderStatus.Succeed;
                getOrderInfo.Order = orderIDStr;
                getOrderInfo.RawResStr = httpResponse.Content;
                getOrderInfo.RawResJson = orderJsonObj;
                getOrderInfo.CheckOrder = checkOrder;
                // The provider's CheckOrder field is updated on every successful reply. The static
                // callback fires only for a non-empty value, and it fires before getOrderHandler
                // gets the result.
                CheckOrder = getOrderInfo.CheckOrder;
                if (CheckOrder != null && !CheckOrder.equals("")) {
                    if (PlatformBase.ReturnCheckOrderCallBack != null) {
                        PlatformBase.ReturnCheckOrderCallBack.Callback(CheckOrder);

                    }
                }


                getOrderHandler.Callback(getOrderInfo);
            }
        });

        String gsdkGameID = platformBase.GSDK_GameID;
        String gsdkPlatformID = platformBase.GSDK_PlatformID;
        // The server timestamp is used only by the new layout. The legacy layouts send the
        // device's System.currentTimeMillis as "t".
        String timeStamp = String.valueOf(platformBase.GetServerTimeStamp());
        String priceStr = String.valueOf(payInfo.PriceInCurrency);
        String pid = payInfo.PropID;
        String sid = payInfo.ServerID;
        String cpUserID = payInfo.UserID;
        String cpOrderID = payInfo.CallbackExtraInfo;



        // The new layout's token is the MD5 of this exact concatenation: game ID, platform ID,
        // user ID, price, CallbackExtraInfo, timestamp, then pay key. Reordering it or changing
        // any part changes every token.
        String signStr = gsdkGameID + gsdkPlatformID + cpUserID + priceStr + cpOrderID + timeStamp + platformBase.GSDK_PayKey;
        String urlStr = createOrderURL + "?";


        if (mode == ETempFix_GetOrderMode.hysg) {
            // In the hysg layout only the user ID is URL-encoded. The server ID, prop ID and price
            // go in as they are.
            urlStr += "cid=" + Uri.encode(payInfo.UserID);
            urlStr += "&sid=" + payInfo.ServerID;
            urlStr += "&pid=" + payInfo.PropID;
            urlStr += "&money=" + payInfo.PriceInCurrency;
            urlStr += "&t=" + System.currentTimeMillis();
        } else if (mode == ETempFix_GetOrderMode.hywx_pigBro) {
            urlStr += "pid=" + pid;
            urlStr += "&cid=" + Uri.encode(payInfo.UserID);

            // ALITV channels send a fixed uid of 1 in place of the encoded user account.
            if (platformBase.GSDK_PlatformID.equals(PlatformConsts.CHANNEL_ID_STR_ALITV)) {
                urlStr += "&uid=1";
            } else {
                urlStr += "&uid=" + Uri.encode(payInfo.UserAccount);
            }

            urlStr += "&sid=" + sid;
            urlStr += "&money=" + priceStr;
            urlStr += "&paytype=" + platformBase.GSDK_PlatformID;
            urlStr += "&t=" + System.currentTimeMillis();

        } else if (mode == ETempFix_GetOrderMode.right) {
            String md5Str = Util.md5(signStr);

            urlStr += "gid=" + gsdkGameID;
            urlStr += "&cid=" + platformBase.GSDK_PlatformID ;
            urlStr += "&uid=" + Uri.encode(cpUserID);
            urlStr += "&money=" + priceStr;
            urlStr += "&paytype=" + platformBase.GSDK_PlatformID;
            urlStr += "&time=" + timeStamp;
            // privateData is sent URL-encoded, while the token above was built from the same
            // CallbackExtraInfo unencoded.
            urlStr += "&privateData=" + Uri.encode(payInfo.CallbackExtraInfo);


            urlStr += "&token=" + md5Str;
        }

        // Extras are appended in every layout, with keys and values encoded. HashMap iteration
        // order is unspecified, and a key that repeats a built-in parameter appears twice.
        for (String key : extrasMap.keySet()) {
            urlStr += "&" + Uri.encode(key) + "=" + Uri.encode(extrasMap.get(key));
        }

        Log.i(this.getClass().getSimpleName(), "请求-订单号:" + urlStr);

        // The outcome is delivered later through the anonymous handler built above.
        getOrderTask.execute(urlStr);
    }

    @Override
    public void StartPayWithGUI(PayInfo payInfo, IPayHandler payHandler) {
        // A PayID already set on payInfo wins. The map only fills an empty PayID, and only for a
        // mapped PropID; otherwise PayID stays empty. The caller's PayInfo object is modified in
        // place.
        if (Util.StringIsNullOrEmpty(payInfo.PayID) // 有值时一律以payInfo.PayID为准
                && this.UsePayIDMap
                ) {
            if (PayIDMap.containsKey(payInfo.PropID)) {
                payInfo.PayID = PayIDMap.get(payInfo.PropID);
            }
        }

        Log.i(TAG, "PayInfo:" + payInfo.toString());
    }


    @Override
    public String getPayUserId() {
        Log.i(TAG, "getPayUserId: this is base");
        return "";
    }

    @Override
    public void StartAuthPermissionGUI(String roleID, String ServerID, AuthPermissionHandler handler) {
        Log.i(TAG, "StartAuthPermissionGUI: this is base");
    }


    /**
     * Holds the state for a single order-status request. StartCheck records the order, signs the
     * request, sends it, and stamps that order on every result passed to the handler.
     */
    public static class CheckOrderOnce {
        public String oneOrder = "";
        public String oneCheckOrderURL = "";
        public String oneCheckOrderKey = "";
        public String onetime = "";


        public CheckOrderOnce(String checkOrderURL, String checkOrderKey, String timestamp) {
            this.oneCheckOrderURL = checkOrderURL;
            this.oneCheckOrderKey = checkOrderKey;
            this.onetime = timestamp;
        }

        public void StartCheck(String orderIDStr, final ICheckOrderHandler checkOrderHandler) {
            this.oneOrder = orderIDStr;
            HttpRequestTask checkOrderTask = new HttpRequestTask(new IHttpRequestHandler() {


                @Override
                public void Callback(HttpResponseInfo httpResponse) {

                    Log.i(this.getClass().getSimpleName(), "PHP检查订单状态回复:" + httpResponse.Content + " oneOrder= " + oneOrder);

                    if (httpResponse.Status != EHttpResponseStatus.Succeed) {
                        CheckOrderResultInfo checkOrderResInfo = new CheckOrderResultInfo();
                        checkOrderResInfo.Order = oneOrder;
                        checkOrderResInfo.Status = ECheckOrderResultStatus.NetworkError;
                        checkOrderResInfo.ErrorMsg = "http response status: " + httpResponse.Status.toString();
                        checkOrderHandler.Callback(checkOrderResInfo);
                        return;
                    }
                    JSONTokener jsonTokener = new JSONTokener(httpResponse.Content);
                    try {
                        JSONObject jsonObj = new JSONObject(jsonTokener);
                        int status = jsonObj.getInt("status");
                        // A status of 1 means Paid; any other integer means Unpaid. The status
                        // text goes into ErrorMsg either way.
                        if (status != 1) {
                            Log.e(this.getClass().getSimpleName(), "PHP检查订单接口返回错误 <status> " + status);
                            CheckOrderResultInfo checkOrderResInfo = new CheckOrderResultInfo();
                            checkOrderResInfo.Order = oneOrder;
                            checkOrderResInfo.Status = ECheckOrderResultStatus.Unpaid;
                            checkOrderResInfo.ErrorMsg = String.valueOf(status);
                            checkOrderHandler.Callback(checkOrderResInfo);
                            return;
                        } else {
                            Log.e(this.getClass().getSimpleName(), "PHP检查订单接口返回成功 <status> " + status);
                            CheckOrderResultInfo checkOrderResInfo = new CheckOrderResultInfo();
                            checkOrderResInfo.Order = oneOrder;
                            checkOrderResInfo.Status = ECheckOrderResultStatus.Paid;
                            checkOrderResInfo.ErrorMsg = String.valueOf(status);
                            checkOrderHandler.Callback(checkOrderResInfo);
                            return;
                        }
                    } catch (JSONException e) {
                        String errorStr = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                        Log.e(this.getClass().getSimpleName(), "JSON错误: " + errorStr);

                        CheckOrderResultInfo checkOrderResInfo = new CheckOrderResultInfo();
                        checkOrderResInfo.Order = oneOrder;
                        checkOrderResInfo.Status = ECheckOrderResultStatus.JsonError;
                        checkOrderResInfo.ErrorMsg = errorStr;
                        checkOrderHandler.Callback(checkOrderResInfo);

                    }
                }
            });

            // The token is the MD5 of order ID, then timestamp, then key. For example, order
            // "1001", time "12345" and key K give md5("1001"+"12345"+K).
            String signStr = oneOrder + onetime + oneCheckOrderKey;
            String tokenStr = Util.md5(signStr);

            String urlStr = oneCheckOrderURL + "?";
            // The order ID and timestamp are appended without URL encoding.
            urlStr += "orderid=" + oneOrder;
            urlStr += "&time=" + onetime;
            urlStr += "&token=" + tokenStr;

            Log.i(this.getClass().getSimpleName(), "检查-订单状态:" + urlStr);

            checkOrderTask.execute(urlStr);
        }


    }

}
