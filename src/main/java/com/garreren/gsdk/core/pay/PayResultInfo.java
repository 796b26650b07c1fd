/*
 * Carries the outcome of one payment and serializes it to a JSON string in toString. Status starts
 * as Failed, so a result whose Status is never set reads as a failure. toString writes the
 * status's integer value plus the string fields.
 */
package com.garreren.gsdk.core.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultInfo {
    public EPayResultStatus Status = EPayResultStatus.Failed;

    public String InfoStr;

    public int InternalErrorCode;

    public String InternalErrorStr;

    public String OrderIDStr;

    public String CheckOrder;
    @Override
    public String toString() {
        JSONObject resObj = new JSONObject();
        String s = "";
        try
        {
            // In org.json, putting a null value removes the key, so null string fields are left
            // out of the output. If a JSONException occurs, toString returns "".
            resObj.put("Status", this.Status.getValue());
            resObj.put("InfoStr", this.InfoStr);
            resObj.put("InternalErrorCode", this.InternalErrorCode);
            resObj.put("InternalErrorStr", this.InternalErrorStr);
            resObj.put("OrderIDStr", this.OrderIDStr);
            resObj.put("CheckOrder", this.CheckOrder);
            s = resObj.toString();
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        return s;
    }
}
