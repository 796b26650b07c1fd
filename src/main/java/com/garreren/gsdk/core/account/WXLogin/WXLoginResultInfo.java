/*
 * Holds the outcome of a QR-code login and turns it into a JSON string in toString.
 */
package com.garreren.gsdk.core.account.WXLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginResultInfo {

    public WXLoginResultStatus Status;

    public int InternalErrorCode;
    public String ErrorMsg;
    public WXLoginAccountInfo AccountInfo;


    @Override
    public String toString() {
        JSONObject obj;
        // Starting from the account's own JSON puts its fields at the top level, then the account
        // is added again as a nested string; Status must be non-null or getValue throws.
        if(AccountInfo != null){
            obj = AccountInfo.ToJsonObject();
        }else{
            obj = new JSONObject();
        }

        try {
            obj.put("Status", Status.getValue());
            obj.put("InternalErrorCode", InternalErrorCode);
            obj.put("ErrorMsg", ErrorMsg);

            if(AccountInfo != null){
                obj.put("AccountInfo", AccountInfo.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }


}
