/*
 * Outcomes of a WX login, each with a fixed integer code from 0 for Succeed to 5 for
 * GetPictureFail, read through getValue.
 */
package com.garreren.gsdk.core.account.WXLogin;

public enum WXLoginResultStatus {
    Succeed(0),
    Failed(1),
    Cancelled(2),
    OverTime(3),
    GetUlrFail(4),
    GetPictureFail(5);

    private final int id;

    private WXLoginResultStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
