/*
 * Login outcome codes; only Succeed, with value 0, is defined here.
 */
package com.garreren.gsdk.core.account.login;

public enum ELoginResultStatus {
    Succeed(0);

    private final int id;

    private ELoginResultStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
