/*
 * Receives the result of a permission authorization request.
 */
package com.garreren.gsdk.core.pay;

public interface AuthPermissionHandler {
    void Callback(AuthPermissionResultInfo resultInfo);
}
