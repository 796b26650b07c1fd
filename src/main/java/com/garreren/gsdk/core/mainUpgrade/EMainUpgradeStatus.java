/*
 * Main version upgrade outcomes with codes 0 to 5, from Succeed to PHPError, as written into
 * MainUpgradeResultInfo's JSON.
 */
package com.garreren.gsdk.core.mainUpgrade;

public enum EMainUpgradeStatus {
    Succeed(0),
    Failed(1),
    NoNewVersion(2),
    SourceListEmpty(3),
    ServerError(4),
    PHPError(5);

    private final int id;

    private EMainUpgradeStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
