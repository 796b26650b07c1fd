/*
 * Result of account verification: status, token, internal error code, message and extra JSON.
 */
package com.garreren.gsdk.core.account.verifyAccount;

import org.json.JSONObject;

public class VerifyAccountInfo {
    public EVerifyAccountStatus Status;
    public String Token;
    public int InternalErrorCode;
    public String ErrorMsg;
    public JSONObject ExtraJson;
}
