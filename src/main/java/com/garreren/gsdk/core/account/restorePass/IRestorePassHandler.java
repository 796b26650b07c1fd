/*
 * Receives the result of a flow started with StartRestorePassWithGUI.
 */
package com.garreren.gsdk.core.account.restorePass;

public interface IRestorePassHandler {
    void Callback(RestorePassResultInfo resultInfo);
}
