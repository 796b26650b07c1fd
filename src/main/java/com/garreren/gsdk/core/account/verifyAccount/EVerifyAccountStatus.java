/*
 * Account verification outcomes: Succeed is 0, then PHPError, JSONError and InternalError are 1 to
 * 3.
 */
package com.garreren.gsdk.core.account.verifyAccount;

public enum EVerifyAccountStatus {
    Succeed(0),
    PHPError(1),
    JSONError(2),
    InternalError(3);

    private final int id;

    private EVerifyAccountStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
