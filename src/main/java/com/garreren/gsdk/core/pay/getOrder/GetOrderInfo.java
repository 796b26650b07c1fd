/*
 * Carries the reply to an order request, parsed fields plus raw response, and converts it to a
 * JSON object or string built fresh from the current fields.
 */
package com.garreren.gsdk.core.pay.getOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderInfo {
	public EGetOrderStatus Status;
	public JSONObject RawResJson;
	public String RawResStr;
    public String Order;//订单号
    public String CheckOrder;//二维码Order
    public String ErrorMsg;//错误文字描述信息

    public int InternalErrorCode;
    public String InternalErrorMsg;

    public GetOrderInfo() {
        RawResJson = new JSONObject();
    }

    public JSONObject ToJsonObject() {
        JSONObject jo = new JSONObject();
		try {
			// A field that is still null is dropped, since JSONObject.put removes the key for a
			// null value; RawResJson starts as an empty object so it appears.
			jo.put("Status", Status);
			jo.put("Order", Order);
			jo.put("ErrorMsg", ErrorMsg);
			jo.put("InternalErrorCode", InternalErrorCode);
			jo.put("InternalErrorMsg", InternalErrorMsg);
			jo.put("RawResStr", RawResStr);
			jo.put("RawResJson", RawResJson);
            jo.put("CheckOrder", CheckOrder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return jo;
    }
    public String toString() {
        return ToJsonObject().toString();
    }
}
