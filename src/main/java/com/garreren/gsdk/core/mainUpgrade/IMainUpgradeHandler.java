/*
 * Receives the outcome of a main version upgrade check.
 */
package com.garreren.gsdk.core.mainUpgrade;

public interface IMainUpgradeHandler {
    void Callback(MainUpgradeResultInfo resultInfo);
}
