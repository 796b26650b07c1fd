/*
 * Receives the token or error produced by account verification.
 */
package com.garreren.gsdk.core.account.verifyAccount;

public interface IVerifyAccountHandler {
    void Callback(VerifyAccountInfo verifyInfo);
}
