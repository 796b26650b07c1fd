/*
 * Payment outcome codes 0 to 3: Succeed, Failed, Cancelled and InternalError.
 */
package com.garreren.gsdk.core.pay;

public enum EPayResultStatus {
    Succeed(0),
    Failed(1),
    Cancelled(2),
    InternalError(3);

    private final int id;

    private EPayResultStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
