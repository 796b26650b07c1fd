/*
 * Receives the result of a login flow started with StartLoginWithGUI.
 */
package com.garreren.gsdk.core.account.login;

public interface ILoginHandler {
    void Callback(LoginResultInfo resultInfo);
}
