/*
 * Holds an order-check result and serialises it to JSON, with Status written as its enum value.
 */
package com.garreren.gsdk.core.pay.checkOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderResultInfo {
	public ECheckOrderResultStatus Status; // 充值状态
	public String ErrorMsg;
	public String Order;    // 订单号

    @Override
    public String toString()
    {
        JSONObject json = new JSONObject();
        // Stays empty if a JSONException is thrown, so callers get an empty string rather than
        // null.
        String res = "";
        try {
            json.put("Status", Status.getValue());
            json.put("ErrorMsg", ErrorMsg);
            json.put("Order", Order);
            res = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
}
