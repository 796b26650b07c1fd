/*
 * Turns the HTTP reply of an order-status check into a CheckOrderResultInfo and passes it to the
 * ICheckOrderHandler given at construction. A failed transport becomes NetworkError. A reply that
 * is not JSON, or that lacks an integer "status", becomes JsonError. A status of 1 becomes Paid
 * and any other status becomes Unpaid. Each path ends in a single handler call.
 */
package com.garreren.gsdk.core.pay;

import android.util.Log;

import com.garreren.gsdk.core.pay.checkOrder.CheckOrderResultInfo;
import com.garreren.gsdk.core.pay.checkOrder.ECheckOrderResultStatus;
import com.garreren.gsdk.core.pay.checkOrder.ICheckOrderHandler;
import com.telnorel.base.util.EHttpResponseStatus;
import com.telnorel.base.util.HttpResponseInfo;
import com.telnorel.base.util.IHttpRequestHandler;
import com.telnorel.base.util.Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class CheckOrderResponseHandler implements IHttpRequestHandler {
    final PayProviderBase payProvider;
    final ICheckOrderHandler checkOrderHandler;

    CheckOrderResponseHandler(PayProviderBase provider, ICheckOrderHandler handler) {
        payProvider = provider;
        checkOrderHandler = handler;
    }

    @Override
    public void Callback(HttpResponseInfo httpResponse) {
        Log.i(this.getClass().getSimpleName(), "PHP检查订单状态回复:" + httpResponse.Content);
        // Any transport status other than Succeed is reported before the body is parsed, so an
        // error page is never read as JSON.
        if (httpResponse.Status != EHttpResponseStatus.Succeed) {
            CheckOrderResultInfo checkOrderResInfo = new CheckOrderResultInfo();
            checkOrderResInfo.Status = ECheckOrderResultStatus.NetworkError;
            checkOrderResInfo.ErrorMsg = "http response status: " + httpResponse.Status.toString();
            checkOrderHandler.Callback(checkOrderResInfo);
            return;
        }
        JSONTokener jsonTokener = new JSONTokener(httpResponse.Content);
        try {
            JSONObject jsonObj = new JSONObject(jsonTokener);
            // getInt throws JSONException when "status" is absent or cannot be coerced to an int,
            // which routes the reply to the JsonError branch.
            int status = jsonObj.getInt("status");
            // For example, {"status":1} gives Paid with ErrorMsg "1", and {"status":0} gives
            // Unpaid with ErrorMsg "0". ErrorMsg holds the raw status in both cases.
            if (status != 1) {
                Log.e(this.getClass().getSimpleName(), "PHP检查订单接口返回错误 <status> " + status);
                CheckOrderResultInfo checkOrderResInfo = new CheckOrderResultInfo();
                checkOrderResInfo.Status = ECheckOrderResultStatus.Unpaid;
                checkOrderResInfo.ErrorMsg = String.valueOf(status);
                checkOrderHandler.Callback(checkOrderResInfo);
                return;
            }
            else {
                Log.e(this.getClass().getSimpleName(), "PHP检查订单接口返回成功 <status> " + status);
                CheckOrderResultInfo checkOrderResInfo = new CheckOrderResultInfo();
                checkOrderResInfo.Status = ECheckOrderResultStatus.Paid;
                checkOrderResInfo.ErrorMsg = String.valueOf(status);
                checkOrderHandler.Callback(checkOrderResInfo);
                return;
            }
        }
        catch (JSONException e) {
            // ErrorMsg carries the exception message and the stack trace, separated by CRLF, so
            // the handler sees the whole parse failure.
            String errorStr = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
            Log.e(this.getClass().getSimpleName(), "JSON错误: " + errorStr);

            CheckOrderResultInfo checkOrderResInfo = new CheckOrderResultInfo();
            checkOrderResInfo.Status = ECheckOrderResultStatus.JsonError;
            checkOrderResInfo.ErrorMsg = errorStr;
            checkOrderHandler.Callback(checkOrderResInfo);

        }
    }
}
