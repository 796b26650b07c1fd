/*
 * Holds a login outcome, including the NoVerify flag, and renders it as a JSON string in toString.
 */
package com.garreren.gsdk.core.account.login;

import com.garreren.gsdk.core.account.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultInfo {

    public ELoginResultStatus Status;

    public int InternalErrorCode;
    public String ErrorMsg;
    public AccountInfo AccountInfo;
    public boolean NoVerify = false;

    @Override
    public String toString() {
        JSONObject obj;
        // Account fields land at the top level because the object starts as the account's JSON;
        // Status, the error fields and NoVerify are added over it, and a JSONException is only
        // printed, returning whatever was added so far.
        if(AccountInfo != null){
            obj = AccountInfo.ToJsonObject();
        }else{
            obj = new JSONObject();
        }

        try {
            obj.put("Status", Status.getValue());
            obj.put("InternalErrorCode", InternalErrorCode);
            obj.put("ErrorMsg", ErrorMsg);
            obj.put("NoVerify", NoVerify);

            if(AccountInfo != null){
                obj.put("AccountInfo", AccountInfo.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }


}
