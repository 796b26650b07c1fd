/*
 * Holds a payment call's outcome, defaulting to Failed, and serializes it as JSON keyed by field
 * name.
 */
package com.garreren.gsdk.PlatformLib.pay;

import com.garreren.gsdk.core.pay.EPayResultStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultInfo {
    //调用支付是否成功
    public EPayResultStatus Status = EPayResultStatus.Failed;
    //调用支付解析过程中产生的错误信息
    public String InfoStr;
    //渠道SDK的错误码
    public int InternalErrorCode;
    //如果渠道SDK返回错误，记录错误信息。
    public String InternalErrorStr;


    @Override
    public String toString() {
        // Status is written through getValue(); null string fields are left out by JSONObject.put.
        JSONObject RootObj = new JSONObject();
        String JsonStr = "";
        try {
            RootObj.put("Status", this.Status.getValue());
            RootObj.put("InfoStr", this.InfoStr);
            RootObj.put("InternalErrorCode", this.InternalErrorCode);
            RootObj.put("InternalErrorStr", this.InternalErrorStr);
            JsonStr = RootObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JsonStr;
    }
}
