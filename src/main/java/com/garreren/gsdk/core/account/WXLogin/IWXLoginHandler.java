/*
 * Receives the outcome of a WX login attempt as one result object.
 */
package com.garreren.gsdk.core.account.WXLogin;

public interface IWXLoginHandler {
    void CallBack(WXLoginResultInfo resultInfo);
}
