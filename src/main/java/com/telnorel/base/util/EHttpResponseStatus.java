/*
 * HTTP request outcomes: a 200 reply, any other reply, or no reply because of an I/O failure.
 */
package com.telnorel.base.util;

public enum EHttpResponseStatus {
    Succeed(0),
    HttpError(1),
    NetworkError(2);

    private final int id;

    private EHttpResponseStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
