/*
 * Order check outcomes 0 to 4; the tests expect Unpaid as 1, NetworkError as 2 and JsonError as 3.
 */
package com.garreren.gsdk.core.pay.checkOrder;

public enum ECheckOrderResultStatus {
    Paid(0),
    Unpaid(1),
    NetworkError(2),
    JsonError(3),
    InternalError(4);

    private final int id;

    private ECheckOrderResultStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
