/*
 * Authorization outcome codes; only Failed, with value 0, is defined.
 */
package com.garreren.gsdk.core.pay;

public enum AuthPermissionResultStatus {
    Failed(0);

    private final int id;

    private AuthPermissionResultStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
