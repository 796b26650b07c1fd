/*
 * Order request outcomes: Succeed 0, ServerError 1, JSONError 2, InternalError 3.
 */
package com.garreren.gsdk.core.pay.getOrder;

public enum EGetOrderStatus {
    Succeed(0),
    ServerError(1),
    JSONError(2),
    InternalError(3);

    private final int id;

    private EGetOrderStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
