/*
 * Account bind modes with integer codes; only Login, with code 0, is defined.
 */
package com.garreren.gsdk.core.account.bind;

public enum EAccountBindMode {
    Login(0);

    private final int id;

    private EAccountBindMode(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
